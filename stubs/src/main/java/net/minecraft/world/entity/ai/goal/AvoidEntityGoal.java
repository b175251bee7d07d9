// Stand-in for Minecraft's AvoidEntityGoal: plain replacement so the mod's code runs; not the real API.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;

/** Notices the nearest entity of a class within range; there is no path to flee along here. */
public class AvoidEntityGoal<T extends LivingEntity> extends Goal {
    protected final PathfinderMob f_25015_;
    protected final Class<T> f_25020_;
    protected final float f_25017_;
    protected T f_25016_;

    public AvoidEntityGoal(PathfinderMob mob, Class<T> avoidClass, float maxDist, double walkSpeedModifier, double sprintSpeedModifier) {
        this.f_25015_ = mob;
        this.f_25020_ = avoidClass;
        this.f_25017_ = maxDist;
        this.m_7021_(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        if (f_25015_.m_9236_() == null) return false;
        f_25016_ = null;
        for (T e : f_25015_.m_9236_().m_6443_(f_25020_, f_25015_.m_20191_().m_82400_(f_25017_), e -> e != f_25015_)) {
            if (f_25016_ == null || f_25015_.m_20280_(e) < f_25015_.m_20280_(f_25016_)) f_25016_ = e;
        }
        return f_25016_ != null;
    }

    @Override
    public boolean m_8045_() {
        return !f_25015_.m_21573_().m_26571_();
    }

    @Override
    public void m_8041_() {
        f_25016_ = null;
    }
}
