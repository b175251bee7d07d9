// Stand-in for Minecraft's InstantenousMobEffect: plain replacement so the mod's code runs; not the real API.
package net.minecraft.world.effect;

public class InstantenousMobEffect extends MobEffect {
    public InstantenousMobEffect(MobEffectCategory category, int color) {
        super(category, color);
    }

    @Override
    public boolean m_8093_() { return true; }

    @Override
    public boolean m_6584_(int duration, int amplifier) { return duration >= 1; }
}
