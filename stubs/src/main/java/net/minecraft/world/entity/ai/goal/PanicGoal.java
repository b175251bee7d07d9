// Stand-in for Minecraft's PanicGoal: plain replacement so the mod's code runs; not the real API.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.PathfinderMob;

/** Wants to run while the mob was hurt by something or burns; there is no path to run along here. */
public class PanicGoal extends Goal {
    protected final PathfinderMob f_25684_;
    protected final double f_25685_;

    public PanicGoal(PathfinderMob mob, double speedModifier) {
        this.f_25684_ = mob;
        this.f_25685_ = speedModifier;
        this.m_7021_(EnumSet.of(Flag.MOVE));
    }

    protected boolean m_202729_() {
        return f_25684_.m_21188_() != null || f_25684_.m_6060_();
    }

    @Override
    public boolean m_8036_() {
        return m_202729_();
    }

    @Override
    public boolean m_8045_() {
        return !f_25684_.m_21573_().m_26571_();
    }
}
