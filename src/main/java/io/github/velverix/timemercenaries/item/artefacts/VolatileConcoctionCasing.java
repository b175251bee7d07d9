/*
 * Hand or curio item that now and then gives its holder a short positive effect.
 * handleVolatileConcoctionCasingEffect takes a ServerPlayer, and when isItemEquipped finds the
 * item, a 0.1 roll on the player's random source leads to applyRandomBuff. That method picks one
 * of POSITIVE_EFFECTS with equal chance, applies it and plays a sound. The chance applies once per
 * call, so how often buffs land depends on how often callers invoke the entry point.
 */
package io.github.velverix.timemercenaries.item.artefacts;

import io.github.velverix.timemercenaries.compat.CuriosCompat;
import io.github.velverix.timemercenaries.init.ItemInit;

import java.util.List;
import java.util.Random;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.fml.ModList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VolatileConcoctionCasing extends Item {
    public VolatileConcoctionCasing(Properties pProperties) {
        super(pProperties);
    }

    /**
     * Nine effects in a List.of list, which cannot be modified; index draws in applyRandomBuff
     * rely on its size.
     */
    private static final List<MobEffect> POSITIVE_EFFECTS = List.of(
            MobEffects.f_19601_,
            MobEffects.f_19605_,
            MobEffects.f_19596_,
            MobEffects.f_19600_,
            MobEffects.f_19611_,
            MobEffects.f_19608_,
            MobEffects.f_19617_,
            MobEffects.f_19607_,
            MobEffects.f_19606_
    );

    public static void handleVolatileConcoctionCasingEffect(ServerPlayer player) {
        // isItemEquipped is evaluated first, so the random draw is taken only when the item is
        // found.
        if (isItemEquipped(player) && player.m_217043_().m_188501_() < 0.1f) {
            applyRandomBuff(player);
        }
    }

    private static boolean isItemEquipped(Player player) {
        if (player.m_21205_().m_150930_(ItemInit.VOLATILE_CONCOCTION_CASING.get())
                || player.m_21206_().m_150930_(ItemInit.VOLATILE_CONCOCTION_CASING.get())) {
            return true;
        }
        // The curio lookup is reached only when the "curios" mod is loaded, and only after both
        // hand stacks miss.
        if (ModList.get().isLoaded("curios")) {
            return CuriosCompat.hasItemEquippedAsCurio(player, ItemInit.VOLATILE_CONCOCTION_CASING.get());
        }
        return false;
    }

    private static void applyRandomBuff(ServerPlayer player) {
        // A fresh Random on each call, separate from the player's random source used for the 0.1
        // roll.
        Random random = new Random();
        // nextInt(9) yields 0 to 8, so each of the nine effects has a one-in-nine chance.
        MobEffect chosenEffect = POSITIVE_EFFECTS.get(random.nextInt(POSITIVE_EFFECTS.size()));
        int duration = 200;
        int amplifier = 0;

        // Instant effects only need a single tick
        if (chosenEffect.m_8093_()){
            duration = 1;
        }

        player.m_7292_(new MobEffectInstance(chosenEffect, duration, amplifier));

        player.m_6330_(SoundEvents.f_11772_, SoundSource.PLAYERS, 1.0F, 1.5F);
    }

    @Override
    public boolean m_5812_(@NotNull ItemStack pStack) {
        return true;
    }

    @Override
    public void m_7373_(@NotNull ItemStack pStack, @Nullable Level pLevel, @NotNull List<Component> pTooltipComponents, @NotNull TooltipFlag pIsAdvanced) {
        // Unlike the other two items, super runs first here, so the effect and flavor lines come
        // after anything it adds.
        super.m_7373_(pStack, pLevel, pTooltipComponents, pIsAdvanced);
        pTooltipComponents.add(Component.m_237115_("tooltip.timemercenaries.volatile_concoction_casing.effect").m_130940_(ChatFormatting.GOLD));
        pTooltipComponents.add(Component.m_237115_("tooltip.timemercenaries.volatile_concoction_casing.flavor").m_130940_(ChatFormatting.LIGHT_PURPLE));
    }
}
