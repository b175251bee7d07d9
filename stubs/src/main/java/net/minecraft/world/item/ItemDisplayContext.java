// Stand-in for Minecraft's ItemDisplayContext: plain replacement so the mod's code runs; not the real API.
package net.minecraft.world.item;

public enum ItemDisplayContext {
    NONE, GUI, GROUND
}
