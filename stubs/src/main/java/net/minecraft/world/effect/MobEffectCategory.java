// Stand-in for Minecraft's MobEffectCategory: plain replacement so the mod's code runs; not the real API.
package net.minecraft.world.effect;

public enum MobEffectCategory {
    BENEFICIAL, HARMFUL, NEUTRAL
}
