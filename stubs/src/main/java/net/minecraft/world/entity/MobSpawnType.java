// Stand-in for Minecraft's MobSpawnType: plain replacement so the mod's code runs; not the real API.
package net.minecraft.world.entity;

public enum MobSpawnType {
    NATURAL, SPAWNER, TRIGGERED, BUCKET, MOB_SUMMONED, COMMAND, SPAWN_EGG, EVENT
}
