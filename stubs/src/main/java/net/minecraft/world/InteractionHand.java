// Stand-in for Minecraft's InteractionHand: plain replacement so the mod's code runs; not the real API.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND, OFF_HAND
}
