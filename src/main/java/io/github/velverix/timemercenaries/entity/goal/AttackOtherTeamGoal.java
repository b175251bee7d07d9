/*
 * Picks an attack target for a mob that belongs to a team. The check scans living entities near
 * the mob, keeps those that pass the filter, and stores the one with the smallest m_20280_ value
 * from the mob. The start method then hands that stored entity to the mob, so the check must run
 * first.
 */
package io.github.velverix.timemercenaries.entity.goal;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.target.TargetGoal;
import net.minecraft.world.scores.Team;

public class AttackOtherTeamGoal extends TargetGoal {

    private LivingEntity targetEntity;

    public AttackOtherTeamGoal(Mob mob) {
        super(mob, false);
        // Only the TARGET flag is claimed, leaving the movement and look flags free for other
        // goals.
        this.m_7021_(EnumSet.of(Goal.Flag.TARGET));
    }

    @Override
    public boolean m_8036_() {
        Team ownTeam = this.f_26135_.m_5647_();
        // A mob without a team never selects anything, so the goal never starts for it.
        if (ownTeam == null) {
            return false;
        }

        // Buscar entidades vivas y no invulnerables de un equipo diferente al suyo
        List<LivingEntity> potentialTargets = this.f_26135_.m_9236_().m_6443_(
                LivingEntity.class,
                this.f_26135_.m_20191_().m_82400_(64.0),
                potentialTarget -> !potentialTarget.m_21224_() && !potentialTarget.m_20147_() && !ownTeam.m_83536_(potentialTarget.m_5647_())
        );

        if (potentialTargets.isEmpty()) {
            return false;
        }

        // Elegir el objetivo más cercano
        this.targetEntity = potentialTargets.stream()
                .min((e1, e2) -> Double.compare(this.f_26135_.m_20280_(e1), this.f_26135_.m_20280_(e2)))
                .orElse(null);

        return true;
    }

    @Override
    public void m_8056_() {
        this.f_26135_.m_6710_(this.targetEntity);
        super.m_8056_();
    }
}
