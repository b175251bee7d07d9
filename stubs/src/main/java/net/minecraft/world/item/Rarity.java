// Stand-in for Minecraft's Rarity: plain replacement so the mod's code runs; not the real API.
package net.minecraft.world.item;

public enum Rarity {
    COMMON, UNCOMMON, RARE, EPIC
}
