// Stand-in for ParticleTypes (skeleton): plain replacement so the mod's code runs; not the real API.
package net.minecraft.core.particles;

public class ParticleTypes {
}
