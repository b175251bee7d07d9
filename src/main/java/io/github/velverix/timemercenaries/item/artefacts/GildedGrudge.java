/*
 * Defines a gold-tier sword that never takes durability damage, accepts enchantments and always
 * glints. When a server-side hit leaves the target with m_21224_() true inside the Level.f_46429_
 * dimension, it drops one Items.f_42417_ stack at the target. Every hit path still ends in the
 * SwordItem behaviour.
 */
package io.github.velverix.timemercenaries.item.artefacts;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GildedGrudge extends SwordItem {
    public GildedGrudge(Properties pProperties) {
        // SwordItem receives Tiers.GOLD with 12 as the extra attack damage and -2.4 as the attack
        // speed modifier.
        super(Tiers.GOLD, 12, -2.4f, pProperties);
    }

    @Override
    public boolean m_7579_(@NotNull ItemStack pStack, @NotNull LivingEntity pTarget, LivingEntity pAttacker) {
        // On the client side the drop logic is skipped entirely.
        if (pAttacker.m_9236_().f_46443_) {
            return super.m_7579_(pStack, pTarget, pAttacker);
        }

        if (pTarget.m_21224_()) {
            Level targetLevel = pTarget.m_9236_();
            // The level key is compared by identity with Level.f_46429_, so kills in any other
            // dimension drop nothing.
            if (targetLevel.m_46472_() == Level.f_46429_) {
                pTarget.m_19983_(new ItemStack(Items.f_42417_));
            }
        }
        // Super runs on every path, so a drop never replaces the normal hit handling.
        return super.m_7579_(pStack, pTarget, pAttacker);
    }

    @Override
    public boolean isDamageable(ItemStack stack) {
        // Reporting false stops this sword from taking durability damage at all.
        return false;
    }
    @Override
    public boolean m_8120_(@NotNull ItemStack pStack) {
        // Allow for additional enchants
        return true;
    }

    @Override
    public boolean m_5812_(@NotNull ItemStack pStack) {
        // Always glints
        return true;
    }

    @Override
    public void m_7373_(@NotNull ItemStack pStack, @Nullable Level pLevel,
                                List<Component> pTooltipComponents, @NotNull TooltipFlag pIsAdvanced) {
        // Unlike the other artefacts, the custom lines come before super's lines.
        pTooltipComponents.add(
                Component.m_237115_("tooltip.timemercenaries.gilded_grudge.effect")
                        .m_130940_(ChatFormatting.GOLD)
        );
        pTooltipComponents.add(
                Component.m_237115_("tooltip.timemercenaries.gilded_grudge.flavor")
                        .m_130940_(ChatFormatting.GOLD)
        );
        super.m_7373_(pStack, pLevel, pTooltipComponents, pIsAdvanced);
    }
}
