// Stand-in for Minecraft's MoverType: plain replacement so the mod's code runs; not the real API.
package net.minecraft.world.entity;

public enum MoverType {
    SELF, PLAYER, PISTON, SHULKER_BOX, SHULKER
}
