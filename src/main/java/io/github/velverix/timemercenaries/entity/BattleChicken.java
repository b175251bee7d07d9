/*
 * BattleChicken is a tamable animal that starts from Chicken's attribute set and fights for an
 * owner. Its goals attack, follow the owner and look at players. Its targeting picks whoever hurt
 * the owner, then whatever the owner hit, then whatever hurt the chicken. A lifetime counter drops
 * once per server call of m_8107_ and removes the entity at zero. Breeding always yields null.
 */
package io.github.velverix.timemercenaries.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FollowOwnerGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.OwnerHurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.OwnerHurtTargetGoal;
import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BattleChicken extends TamableAnimal {
    /**
     * The counter only falls on the server, so the chicken lasts 600 calls of m_8107_.
     */
    private int lifeTicks = 600;

    public BattleChicken(EntityType<? extends TamableAnimal> pEntityType, Level pLevel) {
        super(pEntityType, pLevel);
        this.m_7105_(true);
    }

    public void setOwner(Player player) {
        this.m_21816_(player.m_20148_());
        this.m_7105_(true);
    }

    @Override
    protected void m_8099_() {
        // Lower numbers win in the goal selector, so attacking takes precedence over following.
        // The true flag keeps it chasing a target that it cannot see.
        this.f_21345_.m_25352_(1, new MeleeAttackGoal(this, 1.2D, true));

        // Following starts once the owner is more than 10 blocks away and stops within 2.
        this.f_21345_.m_25352_(2, new FollowOwnerGoal(this, 1.0D, 10.0F, 2.0F, false));

        this.f_21345_.m_25352_(3, new LookAtPlayerGoal(this, Player.class, 8.0F));

        this.f_21346_.m_25352_(1, new OwnerHurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new OwnerHurtTargetGoal(this));
        // This has the lowest target priority, so the chicken's own attackers come after both
        // owner-related targets.
        this.f_21346_.m_25352_(3, (new HurtByTargetGoal(this)).m_26044_());
    }

    public static AttributeSupplier.@NotNull Builder createAttributes() {
        return Chicken.m_28263_()
                .m_22268_(Attributes.f_22276_, 20.0D)
                .m_22268_(Attributes.f_22279_, 1.0D)
                .m_22268_(Attributes.f_22281_, 2.0D);
    }

    @Override
    public void m_8107_() {
        super.m_8107_();
        // The client check comes first, so only the server decrements. The pre-decrement reaches 0
        // on the 600th call.
        if (!this.m_9236_().f_46443_ && --this.lifeTicks <= 0) {
            this.m_146870_();
        }
    }

    @Override
    protected boolean m_6125_() {
        return false;
    }

    /**
     * The result is always null, so m_142606_ never produces a chick.
     */
    public @Nullable Chicken getBreedOffspring(@NotNull ServerLevel pLevel, @NotNull AgeableMob pOtherParent) {
        return null;
    }

    @Override
    public boolean m_6898_(ItemStack pStack) {
        return pStack.m_150930_(Items.f_42404_);
    }

    @Override
    public @Nullable AgeableMob m_142606_(@NotNull ServerLevel level, @NotNull AgeableMob mob) {
        return getBreedOffspring(level, mob);
    }
}
