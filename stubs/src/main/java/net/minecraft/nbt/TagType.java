// Stand-in for Minecraft's TagType: plain replacement so the mod's code runs; not the real API.
package net.minecraft.nbt;

/** One shared instance per tag type id, so types compare by identity. */
public final class TagType<T extends Tag> {
    private static final String[] NAMES = {"END", "BYTE", "SHORT", "INT", "LONG", "FLOAT", "DOUBLE", "BYTE[]", "STRING", "LIST", "COMPOUND", "INT[]", "LONG[]"};
    private static final TagType<?>[] BY_ID = new TagType<?>[NAMES.length];

    static {
        for (int i = 0; i < NAMES.length; i++) BY_ID[i] = new TagType<>(NAMES[i]);
    }

    private final String name;

    private TagType(String name) {
        this.name = name;
    }

    static TagType<?> byId(int id) {
        return BY_ID[id];
    }

    @Override
    public String toString() {
        return "TAG_" + name;
    }
}
