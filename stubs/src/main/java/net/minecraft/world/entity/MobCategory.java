// Stand-in for Minecraft's MobCategory: plain replacement so the mod's code runs; not the real API.
package net.minecraft.world.entity;

public enum MobCategory {
    MONSTER, CREATURE, AMBIENT, WATER_CREATURE, WATER_AMBIENT, MISC
}
