/*
 * Makes a charge-and-release throwing item and gives its melee hits bonus damage from a per-target
 * hit counter. The counter lives in each target's persistent data under STACK_COUNT_KEY. m_7579_
 * only reads it, and it grows only through calls to incrementSpearHitCount. m_7203_ starts the
 * hold, m_8105_ sets the 72000 use length, and m_5551_ turns the time held into a charge that
 * scales a ThrownPrimalSpear's launch and damage. The item cannot be damaged and accepts five
 * listed enchantments at the table on top of the parent's.
 */
package io.github.velverix.timemercenaries.item.artefacts;

import io.github.velverix.timemercenaries.entity.ThrownPrimalSpear;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PrimalHuntingSpear extends Item {

    /**
     * The count is stored on the hit entity, not on the item stack, so every spear using this
     * static key adds to and reads the same count on that entity.
     */
    private static final String STACK_COUNT_KEY = "timemercenaries_SpearHitCount";

    public PrimalHuntingSpear(Properties properties) {
        super(properties);
    }

    /**
     * Returns 0 when m_128441_ reports the key absent, so an entity that was never hit reads as
     * zero.
     */
    public static int getSpearHitCount(LivingEntity entity) {
        if (entity.getPersistentData().m_128441_(STACK_COUNT_KEY)) {
            return entity.getPersistentData().m_128451_(STACK_COUNT_KEY);
        }
        return 0;
    }

    /**
     * Read-then-write: stores the current count plus one, so the first call on a fresh entity
     * stores 1; no upper bound is applied.
     */
    public static void incrementSpearHitCount(LivingEntity entity) {
        int currentCount = getSpearHitCount(entity);
        entity.getPersistentData().m_128405_(STACK_COUNT_KEY, currentCount + 1);
    }

    @Override
    public boolean m_7579_(@NotNull ItemStack stack, @NotNull LivingEntity target, LivingEntity attacker) {
        // The count is only read here; this method never changes it.
        int stacks = getSpearHitCount(target);
        // Each stored hit adds 0.5 damage, e.g. 4 hits give 2.0. This is dealt as a separate
        // damage call after the base hit, so with stored hits the target's hurt immunity is
        // cleared first. With 0 hits the call still happens, with 0 damage, inside the immunity.
        float bonusDamage = stacks * 0.5F;
        if (stacks > 0) target.f_19802_ = 0;
        target.m_6469_(attacker.m_269291_().m_269333_(attacker), bonusDamage);
        return super.m_7579_(stack, target, attacker);
    }


    @Override
    public @NotNull UseAnim m_6164_(@NotNull ItemStack stack) {
        return UseAnim.BOW;
    }

    @Override
    public int m_8105_(@NotNull ItemStack stack) {
        return 72000;
    }

    @Override
    public @NotNull InteractionResultHolder<ItemStack> m_7203_(@NotNull Level level, Player player, @NotNull InteractionHand hand) {
        // Only starts the hold; the throw happens when the use ends, in m_5551_.
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(player.m_21120_(hand));
    }

    @Override
    public void m_5551_(@NotNull ItemStack stack, @NotNull Level level, @NotNull LivingEntity entityLiving, int timeLeft) {
        if (entityLiving instanceof Player player) {
            // timeLeft counts down from m_8105_, so this is how long the item was held; a hold
            // under 5 returns with no throw and no sound.
            int chargeDuration = this.m_8105_(stack) - timeLeft;
            if (chargeDuration < 5) {
                return;
            }

            float charge = chargeDuration / 20.0F;
            // Eases the linear value: a hold of 10 gives 0.5, which becomes (0.25 + 1.0) / 3 ≈
            // 0.417, while a hold of 20 gives exactly 1.0, and longer holds are clamped to 1.0
            // below.
            charge = (charge * charge + charge * 2.0F) / 3.0F;
            if (charge > 1.0F) {
                charge = 1.0F;
            }

            if (!level.f_46443_) {
                ThrownPrimalSpear spear = new ThrownPrimalSpear(level, player, stack);
                // At charge 0.417 the spear gets 2.5 × 0.417 ≈ 1.04 as the fifth m_37251_ argument
                // and a damage of 5 × 0.417 ≈ 2.08; at full charge these are 2.5 and 5.0.
                spear.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, charge * 2.5F, 1.0F);
                spear.setDamage(charge * 5.0F);

                // m_36762_(true) is set only on a full charge, that is after a hold of 20 or more.
                if (charge >= 1.0F) {
                    spear.m_36762_(true);
                }

                // The spear is created and added only where f_46443_ is false, while the sound
                // below plays on both sides.
                level.m_7967_(spear);
            }

            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_12520_, SoundSource.PLAYERS, 1.0F, 1.0F);
        }
    }

    @Override
    public boolean isDamageable(ItemStack stack) {
        return false;
    }

    @Override
    public boolean m_8120_(@NotNull ItemStack stack) {
        return true;
    }

    @Override
    public  boolean m_5812_(@NotNull ItemStack stack) {
        return true;
    }

    @Override
    public int getEnchantmentValue(ItemStack stack) {
        return 15;
    }

    @Override
    public boolean canApplyAtEnchantingTable(ItemStack stack, Enchantment enchantment) {
        // Checks by identity against five fixed enchantments and falls back to the parent's rule
        // for any other, so the list only widens what the parent allows.
        return enchantment == Enchantments.f_44988_ ||
                enchantment == Enchantments.f_44989_ ||
                enchantment == Enchantments.f_44990_ ||
                enchantment == Enchantments.f_44961_ ||
                enchantment == Enchantments.f_44956_ ||
                super.canApplyAtEnchantingTable(stack, enchantment);
    }

    @Override
    public void m_7373_(@NotNull ItemStack stack, @Nullable Level level, @NotNull List<Component> tooltipComponents, @NotNull TooltipFlag isAdvanced) {
        tooltipComponents.add(Component.m_237115_("tooltip.timemercenaries.primal_hunting_spear.effect").m_130940_(ChatFormatting.GOLD));
        tooltipComponents.add(Component.m_237115_("tooltip.timemercenaries.primal_hunting_spear.flavor").m_130940_(ChatFormatting.GOLD));
        super.m_7373_(stack, level, tooltipComponents, isAdvanced);
    }
}
