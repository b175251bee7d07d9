// Stand-in for Minecraft's LookControl: plain replacement so the mod's code runs; not the real API.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

/** Remembers where the mob wants to look and turns its head and pitch there on tick. */
public class LookControl {
    protected final Mob f_24937_;
    protected double f_24941_, f_24942_, f_24943_;
    protected int f_186068_;

    public LookControl(Mob mob) {
        this.f_24937_ = mob;
    }

    public void m_24960_(Entity entity, float yMaxRot, float xMaxRot) {
        m_24946_(entity.m_20185_(), entity.m_20188_(), entity.m_20189_());
    }

    public void m_24946_(double x, double y, double z) {
        this.f_24941_ = x;
        this.f_24942_ = y;
        this.f_24943_ = z;
        this.f_186068_ = 2;
    }

    public boolean m_186069_() { return f_186068_ > 0; }

    public void m_8128_() {
        if (f_186068_ <= 0) return;
        f_186068_--;
        double dx = f_24941_ - f_24937_.m_20185_();
        double dy = f_24942_ - f_24937_.m_20188_();
        double dz = f_24943_ - f_24937_.m_20189_();
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        f_24937_.m_5616_((float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F);
        f_24937_.m_146926_((float) -Math.toDegrees(Math.atan2(dy, horizontal)));
    }
}
