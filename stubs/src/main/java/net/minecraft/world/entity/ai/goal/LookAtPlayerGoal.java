// Stand-in for Minecraft's LookAtPlayerGoal: plain replacement so the mod's code runs; not the real API.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

/** Now and then looks at the nearest entity of a class within range for a while. */
public class LookAtPlayerGoal extends Goal {
    protected final Mob f_25512_;
    protected final Class<? extends LivingEntity> f_25517_;
    protected final float f_25513_;
    protected Entity f_25514_;
    private int lookTime;

    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> lookAtType, float lookDistance) {
        this.f_25512_ = mob;
        this.f_25517_ = lookAtType;
        this.f_25513_ = lookDistance;
        this.m_7021_(EnumSet.of(Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        // A current attack target is not preferred here, while Minecraft's goal looks at that
        // target whenever one is set.
        if (f_25512_.m_217043_().m_188501_() >= 0.02F || f_25512_.m_9236_() == null) return false;
        f_25514_ = null;
        double best = Double.MAX_VALUE;
        for (LivingEntity e : f_25512_.m_9236_().m_6443_(f_25517_, f_25512_.m_20191_().m_82400_(f_25513_), e -> e != f_25512_)) {
            double d = f_25512_.m_20280_(e);
            if (d <= f_25513_ * f_25513_ && d < best) {
                best = d;
                f_25514_ = e;
            }
        }
        return f_25514_ != null;
    }

    @Override
    public boolean m_8045_() {
        return f_25514_ != null && f_25514_.m_6084_() && f_25512_.m_20280_(f_25514_) <= f_25513_ * f_25513_ && lookTime > 0;
    }

    @Override
    public void m_8056_() {
        lookTime = 40 + f_25512_.m_217043_().m_188503_(40);
    }

    @Override
    public void m_8041_() {
        f_25514_ = null;
    }

    @Override
    public void m_8037_() {
        if (f_25514_ != null && f_25514_.m_6084_()) {
            f_25512_.m_21563_().m_24946_(f_25514_.m_20185_(), f_25514_.m_20188_(), f_25514_.m_20189_());
            lookTime--;
        }
    }
}
