// Stand-in for Minecraft's SimpleParticleType: plain replacement so the mod's code runs; not the real API.
package net.minecraft.core.particles;

/** A particle kind named by the id it is declared under; particles are never drawn. */
public class SimpleParticleType implements ParticleOptions {
    private final String name;

    public SimpleParticleType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
