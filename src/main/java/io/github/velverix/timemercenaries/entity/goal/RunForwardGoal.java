/*
 * Keeps a mob moving along a direction built from its own m_146908_ value: the goal claims only
 * MOVE, always starts, continues while mob.m_6084_() holds, and on each m_8037_ passes m_20256_
 * that Vec3.m_82498_ vector scaled by speedModifier.
 */
package io.github.velverix.timemercenaries.entity.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

public class RunForwardGoal extends Goal  {
    private final Mob mob;
    private final double speedModifier;

    public RunForwardGoal(Mob pMob, double pSpeedModifier) {
        this.mob = pMob;
        this.speedModifier = pSpeedModifier;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        return true;
    }

    @Override
    public boolean m_8045_(){return mob.m_6084_();}

    @Override
    public void m_8037_() {
        Vec3 lookVector = Vec3.m_82498_(0, mob.m_146908_());
        mob.m_20256_(lookVector.m_82490_(speedModifier));
    }
}
