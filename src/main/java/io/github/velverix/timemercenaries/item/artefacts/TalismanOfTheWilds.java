/*
 * Applies an effect to a player who has the talisman in either hand, or in a Curios slot when that
 * mod is loaded, and who has a matching wolf nearby. m_6883_ is the entry point. It checks
 * isItemEquipped and then calls applyEffect, which throttles on f_19797_, searches a box around
 * the player for wolves passing m_21824_ and m_21830_(player), and applies the effect at amplifier
 * 2. Nothing is stored on the stack; each call reads the player and world fresh.
 */
package io.github.velverix.timemercenaries.item.artefacts;

import io.github.velverix.timemercenaries.compat.CuriosCompat;
import io.github.velverix.timemercenaries.init.ItemInit;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.fml.ModList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TalismanOfTheWilds extends Item {

    /**
     * The buff outlasts the check interval by 100 ticks. A wolf still nearby at the next check
     * therefore renews the effect before it expires.
     */
    private static final int CHECK_INTERVAL_TICKS = 500;
    private static final int BUFF_DURATION_TICKS = 600;
    private static final int WOLF_DETECTION_RANGE = 16;

    public TalismanOfTheWilds(Properties pProperties) {
        super(pProperties);
    }

    private void applyEffect(Player player) {
        if (player.m_9236_().m_5776_()) {
            return;
        }
        // Passes only when f_19797_ is a multiple of 500, for example 0, 500 or 1000. Every other
        // tick returns before the entity scan.
        if (player.f_19797_ % CHECK_INTERVAL_TICKS != 0) {
            return;
        }

        AABB searchArea = player.m_20191_().m_82400_(WOLF_DETECTION_RANGE);
        // findAny().isPresent() asks only whether any wolf passed the filter.
        boolean ownedWolfIsNearby = player.m_9236_().m_6443_(Wolf.class, searchArea,
                wolf -> wolf.m_21824_() && wolf.m_21830_(player)
        ).stream().findAny().isPresent();

        if (ownedWolfIsNearby) {
            // Amplifiers count from zero, so 2 gives the third level of the effect.
            player.m_7292_(new MobEffectInstance(MobEffects.f_19600_, BUFF_DURATION_TICKS, 2, false, false, true));
        }
    }

    @Override
    public void m_6883_(@NotNull ItemStack pStack, @NotNull Level pLevel, @NotNull Entity pEntity, int pSlotId, boolean pIsSelected) {
        // The equip test looks at the player's hands and curios, not at pSlotId or pIsSelected. A
        // talisman elsewhere in the inventory therefore reaches applyEffect only while one is also
        // equipped.
        if (pEntity instanceof Player player && isItemEquipped(player)) {
            applyEffect(player);
        }
    }

    private static boolean isItemEquipped(Player player) {
        if (player.m_21205_().m_150930_(ItemInit.TALISMAN_OF_THE_WILDS.get()) || player.m_21206_().m_150930_(ItemInit.TALISMAN_OF_THE_WILDS.get())) {
            return true;
        }
        // Reached only when neither hand matches. It runs only when ModList reports curios loaded,
        // so CuriosCompat is never called without that mod.
        if (ModList.get().isLoaded("curios")) {
            return CuriosCompat.hasItemEquippedAsCurio(player, ItemInit.TALISMAN_OF_THE_WILDS.get());
        }
        return false;
    }

    @Override
    public boolean m_5812_(@NotNull ItemStack pStack) {
        return true;
    }

    @Override
    public void m_7373_(@NotNull ItemStack pStack, @Nullable Level pLevel, @NotNull List<Component> pTooltipComponents, @NotNull TooltipFlag pIsAdvanced) {
        super.m_7373_(pStack, pLevel, pTooltipComponents, pIsAdvanced);
        pTooltipComponents.add(Component.m_237115_("tooltip.timemercenaries.talisman_of_the_wilds.effect").m_130940_(ChatFormatting.GOLD));
        pTooltipComponents.add(Component.m_237115_("tooltip.timemercenaries.talisman_of_the_wilds.flavor").m_130940_(ChatFormatting.GREEN));
    }
}
