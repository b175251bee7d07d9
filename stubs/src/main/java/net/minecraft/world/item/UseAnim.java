// Stand-in for Minecraft's UseAnim: plain replacement so the mod's code runs; not the real API.
package net.minecraft.world.item;

public enum UseAnim {
    NONE, EAT, BOW
}
