// Stand-in for Minecraft's AbstractHurtingProjectile: plain replacement so the mod's code runs; not the real API.
package net.minecraft.world.entity.projectile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

/** Flies along its motion with its own acceleration and no gravity. */
public abstract class AbstractHurtingProjectile extends Projectile {
    public double f_36813_;
    public double f_36814_;
    public double f_36815_;

    protected AbstractHurtingProjectile(EntityType<? extends AbstractHurtingProjectile> type, Level level) {
        super(type, level);
    }

    public AbstractHurtingProjectile(EntityType<? extends AbstractHurtingProjectile> type, double x, double y, double z,
                                     double dx, double dy, double dz, Level level) {
        this(type, level);
        m_7678_(x, y, z, m_146908_(), m_146909_());
        double length = Math.sqrt(dx * dx + dy * dy + dz * dz);
        if (length != 0.0D) {
            this.f_36813_ = dx / length * 0.1D;
            this.f_36814_ = dy / length * 0.1D;
            this.f_36815_ = dz / length * 0.1D;
        }
    }

    protected boolean m_5931_() { return true; }

    protected float m_6884_() { return 0.95F; }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_9236_() == null) return;
        HitResult hit = findHit();
        if (hit.m_6662_() != HitResult.Type.MISS) m_6532_(hit);
        if (m_213877_()) return;
        if (m_5931_()) m_20254_(1);
        m_6034_(m_20185_() + m_20184_().f_82479_, m_20186_() + m_20184_().f_82480_, m_20189_() + m_20184_().f_82481_);
        m_20256_(m_20184_().m_82520_(f_36813_, f_36814_, f_36815_).m_82490_(m_6884_()));
    }

    @Override
    protected void m_8097_() {
    }

    /**
     * Only the owner is saved in this stub and there is no matching read, so the three
     * acceleration fields come back as zero after a reload; Minecraft saves them under "power".
     */
    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
    }
}
