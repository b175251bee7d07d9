/*
 * Item that, on m_7203_, builds a new Items.f_42736_ stack holding one effect drawn at random from
 * a fixed list of eleven MobEffects and plays a sound. When f_46443_ is false, it launches that
 * stack as a ThrownPotion from the player. The random pick, the sound and the 100-tick cooldown
 * run outside the f_46443_ guard. Only the ThrownPotion spawn is limited to that branch.
 */
package io.github.velverix.timemercenaries.item.artefacts;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DeliriumConcoction extends Item {
    /**
     * Pool for the random pick. One index is drawn with size() as the bound, so each entry has an
     * equal chance, and adding or removing entries changes every entry's odds.
     */
    private static final List<MobEffect> NEGATIVE_EFFECTS = List.of(
            MobEffects.f_19614_, MobEffects.f_19613_, MobEffects.f_19599_, MobEffects.f_19597_,
            MobEffects.f_19602_, MobEffects.f_19604_, MobEffects.f_19610_, MobEffects.f_216964_,
            MobEffects.f_19612_, MobEffects.f_19620_, MobEffects.f_19615_
    );

    public DeliriumConcoction(Properties pProperties) {
        super(pProperties);
    }

    @Override
    public @NotNull InteractionResultHolder<ItemStack> m_7203_(Level pLevel, Player pPlayer, @NotNull InteractionHand pUsedHand) {
        ItemStack heldStack = pPlayer.m_21120_(pUsedHand);
        ItemStack potionToThrow = new ItemStack(Items.f_42736_);
        // The draw happens before the f_46443_ check, so it runs on either side. Only the stack
        // built inside the guarded branch is ever thrown.
        MobEffect randomEffect = NEGATIVE_EFFECTS.get(pLevel.f_46441_.m_188503_(NEGATIVE_EFFECTS.size()));

        MobEffectInstance effectInstance;
        // Branch order matters: an effect for which m_8093_ is true takes this branch even if it
        // is f_19614_. That gives it a 1-tick instance at amplifier 1 rather than 200 ticks.
        if (randomEffect.m_8093_()) {
            effectInstance = new MobEffectInstance(randomEffect, 1, 1);
        } else if (randomEffect == MobEffects.f_19614_) {
            effectInstance = new MobEffectInstance(randomEffect, 200, 1);
        } else {
            // Every remaining effect gets 600 ticks at amplifier 0, one level below the two
            // earlier branches.
            effectInstance = new MobEffectInstance(randomEffect, 600, 0);
        }

        // The single-instance list is written onto the stack before the ThrownPotion exists, so
        // m_37446_ later receives a stack that already carries the effect.
        PotionUtils.m_43552_(potionToThrow, List.of(effectInstance));
        // Pitch is 0.4 divided by (draw × 0.4 + 0.8). For example, a draw of 0.5 gives 0.4 / (0.2
        // + 0.8) = 0.4, so each use sounds slightly different.
        pLevel.m_6263_(null, pPlayer.m_20185_(), pPlayer.m_20186_(), pPlayer.m_20189_(), SoundEvents.f_12437_, SoundSource.PLAYERS, 0.5f, 0.4f / (pLevel.f_46441_.m_188501_() * 0.4f + 0.8f));

        if (!pLevel.f_46443_) {
            ThrownPotion thrownpotion = new ThrownPotion(pLevel, pPlayer);
            thrownpotion.m_37446_(potionToThrow);
            // The launch direction comes from the player's m_146909_ and m_146908_ angles, with
            // -20.0, 0.5 and 1.0 passed as the remaining arguments.
            thrownpotion.m_37251_(pPlayer, pPlayer.m_146909_(), pPlayer.m_146908_(), -20.0f, 0.5f, 1.0f);
            pLevel.m_7967_(thrownpotion);
        }

        // The 100-tick cooldown sits outside the f_46443_ guard, so it is set on whichever side
        // runs this method.
        pPlayer.m_36335_().m_41524_(this, 100);
        return InteractionResultHolder.m_19090_(heldStack);
    }

    @Override
    public boolean m_5812_(@NotNull ItemStack pStack) {
        return true;
    }

    @Override
    public void m_7373_(@NotNull ItemStack pStack, @Nullable Level pLevel, List<Component> pTooltipComponents, @NotNull TooltipFlag pIsAdvanced) {
        pTooltipComponents.add(Component.m_237115_("tooltip.timemercenaries.delirium_concoction.effect").m_130940_(ChatFormatting.GOLD));
        pTooltipComponents.add(Component.m_237115_("tooltip.timemercenaries.delirium_concoction.flavor").m_130940_(ChatFormatting.DARK_GREEN));
        // The inherited tooltip entries are appended after the two custom lines.
        super.m_7373_(pStack, pLevel, pTooltipComponents, pIsAdvanced);
    }
}
