// Stand-in for Minecraft's PathComputationType: plain replacement so the mod's code runs; not the real API.
package net.minecraft.world.level.pathfinder;

public enum PathComputationType {
    LAND, WATER, AIR
}
