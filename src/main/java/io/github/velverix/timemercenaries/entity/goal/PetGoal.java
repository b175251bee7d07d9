/*
 * Turns an ordinary mob into a pet driven by PetCompanionCapability data: owner UUID, isPet and
 * isSitting. attachPetGoals removes any PanicGoal or AvoidEntityGoal from f_21345_, then registers
 * sitting, melee and follow goals there and three target goals on f_21346_. The follow and target
 * goals look the owner up again by UUID in the mob's level on each check, so with no capability or
 * no owner found in that level they never start. PetMeleeAttackGoal reads damage and attack speed
 * at attack time, and handleChangeTargetEvent separately drops any new target that
 * Utils.areEntitiesAllied reports as allied.
 */
package io.github.velverix.timemercenaries.entity.goal;

import io.github.velverix.timemercenaries.capability.PetCompanionCapability;
import io.github.velverix.timemercenaries.utils.Utils;

import java.util.EnumSet;
import java.util.UUID;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.AvoidEntityGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.PanicGoal;
import net.minecraft.world.entity.ai.goal.WrappedGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.TargetGoal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PetGoal {

    /** Attach managed pet goals (mob-agnostic); no stroll goal is added here. */
    public static void attachPetGoals(Mob mob) {
        // ------------------------------------------------------------------
        // Iterate over a snapshot to avoid ConcurrentModificationException.
        // Remove Panic / AvoidEntity movement goals.
        // ------------------------------------------------------------------
        for (WrappedGoal wrapped : mob.f_21345_.m_148105_().toArray(new WrappedGoal[0])) {
            var g = wrapped.m_26015_();
            if (g instanceof PanicGoal || g instanceof AvoidEntityGoal) {
                // Goals are removed by the inner instance, so every wrapper holding a PanicGoal or
                // AvoidEntityGoal is dropped, at whatever priority it was registered.
                mob.f_21345_.m_25363_(g);
            }
        }

        // SITTING CONTROL
        mob.f_21345_.m_25352_(2, new SitWhenOrderedGoalGeneric(mob));

        // FOLLOW OWNER: lower numeric priority = higher importance
        mob.f_21345_.m_25352_(4, new FollowOwnerGoalGeneric(mob, 1.1, 6.0f, 2.0f));

        // MELEE
        mob.f_21345_.m_25352_(3, new PetMeleeAttackGoal(mob, 1.2D, true));

        // Target order: revenge on whoever hurt the owner is tried first (1), then helping the
        // owner's own attack (2), then the pet's own revenge with the owner exemption (3).
        mob.f_21346_.m_25352_(1, new OwnerHurtByTargetGoalGeneric(mob));
        mob.f_21346_.m_25352_(2, new OwnerHurtTargetGoalGeneric(mob));
        // Both this goal and PetMeleeAttackGoal cast the mob to PathfinderMob in their
        // constructors, so attachPetGoals throws ClassCastException for any other Mob after some
        // goals have already been added.
        mob.f_21346_.m_25352_(3, new IgnoreOwnerHurtByTargetGoal(mob).m_26044_());
    }

    // SIT GOAL
    public static class SitWhenOrderedGoalGeneric extends Goal {
        private final Mob mob;

        public SitWhenOrderedGoalGeneric(Mob mob) {
            this.mob = mob;
            // Holding MOVE and JUMP keeps goals that need those flags, such as
            // FollowOwnerGoalGeneric at priority 4, from running while the mob sits.
            this.m_7021_(EnumSet.of(Flag.MOVE, Flag.JUMP));
        }

        @Override
        public boolean m_8036_() {
            // A mob without the capability reads as not sitting, so the goal never starts for it.
            return PetCompanionCapability.get(mob)
                    .map(PetCompanionCapability.IPetCompanion::isSitting)
                    .orElse(false);
        }

        /**
         * Continuation repeats the start test, so clearing the sitting flag ends the goal at the
         * next check.
         */
        @Override
        public boolean m_8045_() { return m_8036_(); }

        @Override
        public void m_8056_() {
            mob.m_21573_().m_26573_();
        }

        @Override
        public void m_8037_() {
            mob.m_21573_().m_26573_();
        }
    }

    // FOLLOW OWNER: only starts if farther than the start radius
    public static class FollowOwnerGoalGeneric extends Goal {
        private final Mob mob;
        private final double speed;
        /**
         * Both distances are compared against their squares: the 6 and 2 passed by attachPetGoals
         * become 36 and 4, so following starts only beyond 6 and goes on until within 2.
         */
        private final float startDist;   // only start if farther than this
        private final float stopDist;    // stop when closer than this

        public FollowOwnerGoalGeneric(Mob mob, double speed, float startDist, float stopDist) {
            this.mob = mob;
            this.speed = speed;
            this.startDist = startDist;
            this.stopDist = stopDist;
            this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        /**
         * Resolves the stored UUID through m_46003_ on the mob's level each time; gives null when
         * the capability is absent, holds no owner, or the lookup finds no one.
         */
        private Player owner() {
            return PetCompanionCapability.get(mob).map(p ->
                    p.getOwner() == null ? null : mob.m_9236_().m_46003_(p.getOwner())
            ).orElse(null);
        }

        @Override
        public boolean m_8036_() {
            var capOpt = PetCompanionCapability.get(mob);
            if (capOpt.isEmpty()) return false;
            var cap = capOpt.get();
            if (!cap.isPet() || cap.isSitting()) return false;
            Player o = owner();
            if (o == null || o.m_5833_()) return false;
            // Example with startDist 6: a squared distance of 49 starts the goal, 25 does not.
            return mob.m_20280_(o) > startDist * startDist;
        }

        @Override
        public boolean m_8045_() {
            Player o = owner();
            if (o == null) return false;
            // Continuation tests only owner presence, distance and sitting; isPet and m_5833_ are
            // checked just at start.
            return mob.m_20280_(o) > stopDist * stopDist
                    && PetCompanionCapability.get(mob).map(c -> !c.isSitting()).orElse(false);
        }

        @Override
        public void m_8037_() {
            Player o = owner();
            if (o == null) return;

            // The mob turns toward the owner on every m_8037_, even when the movement branch below
            // is skipped.
            mob.m_21563_().m_24960_(o, 10.0f, mob.m_8132_());

            if (!mob.m_21523_() && !mob.m_20159_()) {
                // A fresh path is requested on every m_8037_; only when none is found and the
                // squared distance exceeds 144 is a teleport tried.
                var p = mob.m_21573_().m_6570_(o, 0);
                if (p != null) {
                    mob.m_21573_().m_26536_(p, speed);
                } else {
                    double distSqr = mob.m_20280_(o);
                    if (distSqr > 12.0 * 12.0) tryTeleportNear(o);
                }
            }
        }

        private void tryTeleportNear(Player o) {
            // Up to 10 random candidates around the owner; the first whose shifted bounding box
            // passes m_45756_ is used, and if all fail the mob stays where it is.
            for (int i = 0; i < 10; i++) {
                int dx = mob.m_217043_().m_188503_(7) - 3;
                int dz = mob.m_217043_().m_188503_(7) - 3;
                // Casting to int truncates toward zero, so an owner x of -2.7 with dx 1 gives
                // (int) -1.7 = -1.
                int x = (int) (o.m_20185_() + dx);
                int y = (int) o.m_20186_();
                int z = (int) (o.m_20189_() + dz);
                if (mob.m_9236_().m_45756_(mob, mob.m_20191_().m_82386_(x - mob.m_20185_(), y - mob.m_20186_(), z - mob.m_20189_()))) {
                    // The 0.5 offsets centre the mob on the chosen block in x and z; y is the
                    // owner's y, truncated.
                    mob.m_6021_(x + 0.5, y, z + 0.5);
                    mob.m_21573_().m_26573_();
                    return;
                }
            }
        }
    }

    // OWNER HURT BY TARGET
    public static class OwnerHurtByTargetGoalGeneric extends TargetGoal {
        /**
         * Set by m_8036_ and read by m_8056_ without a null check, so m_8056_ depends on a
         * preceding m_8036_ that returned true.
         */
        private Player owner;
        /**
         * Once an attacker's UUID is stored here, that same attacker never starts this goal again;
         * only a different attacker replaces it.
         */
        private UUID lastAttackerId;

        public OwnerHurtByTargetGoalGeneric(Mob mob) {
            super(mob, false);
            this.m_7021_(EnumSet.of(Flag.TARGET));
        }

        @Override
        public boolean m_8036_() {
            owner = PetCompanionCapability.get(this.f_26135_).map(p ->
                    p.getOwner() == null ? null : this.f_26135_.m_9236_().m_46003_(p.getOwner())
            ).orElse(null);
            if (owner == null) return false;
            var attacker = owner.m_21188_();
            if (attacker == null) return false;
            var id = attacker.m_20148_();
            if (lastAttackerId != null && lastAttackerId.equals(id)) return false;
            return m_26150_(attacker, TargetingConditions.f_26872_);
        }

        @Override
        public void m_8056_() {
            // The attacker is read again rather than reusing the one checked in m_8036_; if it is
            // null by now, no target is set and super.m_8056_ is skipped.
            var attacker = owner.m_21188_();
            if (attacker != null) {
                this.f_26135_.m_6710_(attacker);
                lastAttackerId = attacker.m_20148_();
                super.m_8056_();
            }
        }
    }

    // OWNER HURT TARGET (assist attack)
    public static class OwnerHurtTargetGoalGeneric extends TargetGoal {
        private Player owner;
        /**
         * Works like lastAttackerId above: the owner's current target is taken up only once until
         * a different target is stored.
         */
        private UUID lastTargetId;

        public OwnerHurtTargetGoalGeneric(Mob mob) {
            super(mob, false);
            this.m_7021_(EnumSet.of(Flag.TARGET));
        }

        @Override
        public boolean m_8036_() {
            owner = PetCompanionCapability.get(this.f_26135_).map(p ->
                    p.getOwner() == null ? null : this.f_26135_.m_9236_().m_46003_(p.getOwner())
            ).orElse(null);
            if (owner == null) return false;
            var target = owner.m_21214_();
            if (target == null) return false;

            // A target that Utils.isEntityFriendly reports as friendly to the owner is skipped
            // unless target.m_21224_() is true.
            if (!target.m_21224_() && Utils.isEntityFriendly(owner, target)) return false;

            var id = target.m_20148_();
            if (lastTargetId != null && lastTargetId.equals(id)) return false;
            return m_26150_(target, TargetingConditions.f_26872_);
        }

        @Override
        public void m_8056_() {
            var target = owner.m_21214_();
            if (target != null) {
                this.f_26135_.m_6710_(target);
                lastTargetId = target.m_20148_();
                super.m_8056_();
            }
        }
    }

    // IGNORE HURT BY TARGET
    public static class IgnoreOwnerHurtByTargetGoal extends HurtByTargetGoal {
        public IgnoreOwnerHurtByTargetGoal(Mob mob) {
            super((PathfinderMob) mob);
        }

        /**
         * Reads the UUID straight from the capability with no level lookup, so isOwner needs only
         * the UUID to match a player.
         */
        @Nullable
        private UUID ownerId() {
            return PetCompanionCapability.get(this.f_26135_)
                    .map(PetCompanionCapability.IPetCompanion::getOwner)
                    .orElse(null);
        }

        private boolean isOwner(Entity e) {
            UUID oid = ownerId();
            return oid != null && e instanceof Player p && p.m_20148_().equals(oid);
        }

        @Override
        public boolean m_8036_() {
            if (!super.m_8036_()) return false;
            var last = this.f_26135_.m_21188_();
            var owner = PetCompanionCapability.get(this.f_26135_).map(p ->
                    p.getOwner() == null ? null : this.f_26135_.m_9236_().m_46003_(p.getOwner())
            ).orElse(null);
            if (owner == null) return false;

            // Start is refused only when the last attacker is both the owner and friendly to the
            // owner: the owner hitting the pet while friendly gives false, while any other
            // attacker, an unfriendly owner or no attacker gives true, provided super passed and
            // the owner was found.
            return last == null || !Utils.isEntityFriendly(owner, last) || !isOwner(last);
        }

        @Override
        public void m_8056_() {
            var owner = PetCompanionCapability.get(this.f_26135_).map(p ->
                    p.getOwner() == null ? null : this.f_26135_.m_9236_().m_46003_(p.getOwner())
            ).orElse(null);
            if (owner == null) return;

            var last = this.f_26135_.m_21188_();
            // Don't retaliate against a friendly owner
            if(last != null && isOwner(last) && Utils.isEntityFriendly(owner, last)){
                this.f_26135_.m_6703_(null);
                this.f_26135_.m_6710_(null);
            } else {
                super.m_8056_();
            }
        }
    }

    public static class PetMeleeAttackGoal extends MeleeAttackGoal {
        private final Mob mob;

        public PetMeleeAttackGoal(Mob mob, double speedModifier, boolean followWhenNotSeen) {
            super((PathfinderMob) mob, speedModifier, followWhenNotSeen);
            this.mob = mob;
        }

        @Override
        protected void m_6739_(@NotNull LivingEntity target, double distToEnemySqr) {
            // don't allow pets to hit their owner
            UUID ownerId = PetCompanionCapability.get(mob)
                    .map(PetCompanionCapability.IPetCompanion::getOwner)
                    .orElse(null);
            // An owner target clears the mob's target and returns before any reach or cooldown
            // check, so this goal never strikes the owner.
            if (ownerId != null && target instanceof Player p && p.m_20148_().equals(ownerId)) {
                mob.m_6710_(null);
                return;
            }

            // vanilla attack logic, but read damage dynamically
            double reachSqr = m_6639_(target);
            if (distToEnemySqr <= reachSqr && this.m_25565_() <= 0) {
                this.m_25563_();
                mob.m_6674_(InteractionHand.MAIN_HAND);

                // fetch current attack damage (attribute, or the value stored in persistent data)
                float damage = 1.0f;
                // The attribute wins whenever it exists and replaces the 1.0 base; only without it
                // is the stored value added, so a stored 4.0 gives 5.0, and with neither the
                // damage stays 1.0.
                AttributeInstance atk = mob.m_21051_(Attributes.f_22281_);
                if (atk != null) {
                    damage = (float) atk.m_22135_();
                } else if (mob.getPersistentData().m_128441_("timemercenaries_arena_atk_dmg")) {
                    damage += mob.getPersistentData().m_128457_("timemercenaries_arena_atk_dmg");
                }

                target.m_6469_(mob.m_269291_().m_269333_(mob), damage);
            }
        }

        /**
         * Attacks per second become ticks through 20 / aps, rounded, with a floor of 5: aps 1.6
         * gives 12.5, rounded to 13; aps 8 gives 3, raised to 5; with no usable speed it stays 20.
         */
        @Override
        protected int m_25566_() {
            // default: 20 ticks, one attack per second
            int interval = 20; // ticks

            double aps = 0.0; // attacks per second

            // Vanilla attribute (if present)
            AttributeInstance atkSpd = mob.m_21051_(Attributes.f_22283_);
            // The attribute counts only when its value is above 0; otherwise the stored value is
            // used, and a stored value of 0 or below leaves aps at 0 and the interval at 20.
            if (atkSpd != null && atkSpd.m_22135_() > 0) {
                aps += atkSpd.m_22135_();
            } else if (mob.getPersistentData().m_128441_("timemercenaries_arena_attack_speed")) {
                aps += mob.getPersistentData().m_128457_("timemercenaries_arena_attack_speed");
            }

            if (aps > 0) {
                interval = (int) Math.round(20.0 / aps);
            }

            return Math.max(5, interval);
        }
    }

    /**
     * Clears a new target that Utils.areEntitiesAllied reports as allied with the attacker, both
     * on the event and, for Mob attackers, on the mob itself; a null new target is left alone.
     */
    public static void handleChangeTargetEvent(LivingChangeTargetEvent event){
        LivingEntity attacker = event.getEntity();
        LivingEntity newTarget = event.getNewTarget();

        if(newTarget == null) return;

        if(Utils.areEntitiesAllied(attacker, newTarget)){
            event.setNewTarget(null);
            if(attacker instanceof Mob m){
                m.m_6710_(null);
            }
        }
    }
}
