// Stand-in for Minecraft's EntityDataAccessor: plain replacement so the mod's code runs; not the real API.
package net.minecraft.network.syncher;

public final class EntityDataAccessor<T> {
    private final int id;
    private final EntityDataSerializer<T> serializer;

    EntityDataAccessor(int id, EntityDataSerializer<T> serializer) {
        this.id = id;
        this.serializer = serializer;
    }

    @Override
    public String toString() {
        return "<entity data: " + id + " " + serializer + ">";
    }
}
