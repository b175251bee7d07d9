// Stand-in for Minecraft's DustParticleOptions: plain replacement so the mod's code runs; not the real API.
package net.minecraft.core.particles;

import org.joml.Vector3f;

/** A coloured dust particle: its colour and scale; particles are never drawn. */
public class DustParticleOptions implements ParticleOptions {
    private final Vector3f color;
    private final float scale;

    public DustParticleOptions(Vector3f color, float scale) {
        this.color = color;
        this.scale = scale;
    }
}
