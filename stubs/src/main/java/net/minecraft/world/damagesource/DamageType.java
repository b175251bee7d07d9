// Stand-in for Minecraft's DamageType: plain replacement so the mod's code runs; not the real API.
package net.minecraft.world.damagesource;

public record DamageType(String msgId) {
}
