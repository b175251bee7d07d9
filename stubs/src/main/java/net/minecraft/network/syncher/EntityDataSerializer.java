// Stand-in for Minecraft's EntityDataSerializer: plain replacement so the mod's code runs; not the real API.
package net.minecraft.network.syncher;

/** Names the kind of value a synced entity field holds (values are never sent over a wire here). */
public final class EntityDataSerializer<T> {
    private final String name;

    EntityDataSerializer(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
