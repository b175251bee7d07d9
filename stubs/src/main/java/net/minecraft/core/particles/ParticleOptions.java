// Stand-in for Minecraft's ParticleOptions: plain replacement so the mod's code runs; not the real API.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
