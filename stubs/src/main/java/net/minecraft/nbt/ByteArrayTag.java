// Stand-in for Minecraft's ByteArrayTag: plain replacement so the mod's code runs; not the real API.
package net.minecraft.nbt;

import java.util.Arrays;

/**
 * Unlike the game's, which is a list of byte tags, this tag is not a collection and only wraps the
 * array.
 */
public final class ByteArrayTag implements Tag {
    final byte[] data;

    public ByteArrayTag(byte[] data) {
        this.data = data;
    }

    @Override
    public byte m_7060_() {
        return 7;
    }

    @Override
    public TagType<?> m_6458_() {
        return TagType.byId(7);
    }

    @Override
    public Tag m_6426_() {
        return new ByteArrayTag(data.clone());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ByteArrayTag t && Arrays.equals(t.data, data);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(data);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[B;");
        for (int i = 0; i < data.length; i++) sb.append(i == 0 ? "" : ",").append(data[i]).append('B');
        return sb.append(']').toString();
    }
}
