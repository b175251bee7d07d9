/*
 * Removes a primal infusion from the player's pet. Use on the client returns SUCCESS at once. On
 * the server, the target must be a tamable animal the player owns or a mob bound with
 * BeastbinderWand. The infusion must show either as a custom attribute or as a modifier under
 * PrimalInfusion's UUID on one of nine attributes. On success, it clears everything through
 * PrimalInfusion.clearAll, plays two sounds, may use up one item and reports to the player.
 */
package io.github.velverix.timemercenaries.item;

import io.github.velverix.timemercenaries.item.artefacts.BeastbinderWand;
import io.github.velverix.timemercenaries.utils.Utils;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.ForgeMod;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PrimalHeartwood extends Item {

	public PrimalHeartwood(Properties pProperties) {
		super(pProperties);
	}

	@Override
	public @NotNull InteractionResult m_6880_(@NotNull ItemStack pStack, @NotNull Player pPlayer, @NotNull LivingEntity pInteractionTarget, @NotNull InteractionHand pUsedHand) {
		if (pInteractionTarget.m_9236_().m_5776_()) return InteractionResult.SUCCESS;

		// Both accepted kinds are Mob subclasses, which keeps the (Mob) cast below valid.
		if ((pInteractionTarget instanceof TamableAnimal tamable && tamable.m_21830_(pPlayer)) || (pInteractionTarget instanceof Mob mob && BeastbinderWand.isMobBound(pPlayer, mob))) {

			// removeCustomAttribute runs first and already removes custom attributes; only when it
			// returns false is hasPrimalInfusion asked. Failing both leaves the stack untouched
			// and returns FAIL.
			if (!Utils.removeCustomAttribute((Mob) pInteractionTarget) && !hasPrimalInfusion(pInteractionTarget)) {
				pPlayer.m_213846_(Component.m_237113_(pInteractionTarget.m_7755_().getString() + " does not have a Primal Infusion to cleanse.").m_130940_(ChatFormatting.RED));
				return InteractionResult.FAIL;
			}

			PrimalInfusion.clearAll(pInteractionTarget);

			pInteractionTarget.m_9236_().m_5594_(null, pInteractionTarget.m_20183_(), SoundEvents.f_11998_, SoundSource.PLAYERS, 1.0F, 1.2F);
			pInteractionTarget.m_9236_().m_5594_(null, pInteractionTarget.m_20183_(), SoundEvents.f_11697_, SoundSource.PLAYERS, 1.0F, 1.0F);

			// The stack shrinks by one only when this player ability flag is not set.
			if (!pPlayer.m_150110_().f_35937_) {
				pStack.m_41774_(1);
			}
			pPlayer.m_213846_(Component.m_237113_("The Primal Infusion has been cleansed from " + pInteractionTarget.m_7755_().getString()).m_130940_(ChatFormatting.GREEN));

			return InteractionResult.CONSUME;
		}

		// Reached both for tamables owned by someone else and for entities that are neither
		// tamable nor bound; PASS lets other handling proceed.
		pPlayer.m_213846_(Component.m_237113_("This can only be used on your own pets.").m_130940_(ChatFormatting.YELLOW));
		return InteractionResult.PASS;
	}

	/**
	 * Checks the same nine attributes that clearAll removes from. Step height is only checked when
	 * its registry object is present.
	 */
	private boolean hasPrimalInfusion(LivingEntity entity) {
		return hasInfusionModifier(entity, Attributes.f_22276_) ||
				hasInfusionModifier(entity, Attributes.f_22281_) ||
				hasInfusionModifier(entity, Attributes.f_22284_) ||
				hasInfusionModifier(entity, Attributes.f_22285_) ||
				hasInfusionModifier(entity, Attributes.f_22279_) ||
				hasInfusionModifier(entity, Attributes.f_22283_) ||
				hasInfusionModifier(entity, Attributes.f_22278_) ||
				hasInfusionModifier(entity, Attributes.f_22282_) ||
				(ForgeMod.STEP_HEIGHT_ADDITION.isPresent() && hasInfusionModifier(entity, ForgeMod.STEP_HEIGHT_ADDITION.get()));
	}

	// An attribute the entity does not have carries no infusion
	private static boolean hasInfusionModifier(LivingEntity entity, Attribute attribute) {
		// An attribute the entity lacks has no instance, so it counts as not infused rather than
		// failing.
		AttributeInstance instance = entity.m_21051_(attribute);
		return instance != null && instance.m_22111_(PrimalInfusion.PRIMAL_INFUSION_UPGRADE_UUID) != null;
	}

	@Override
	public void m_7373_(@NotNull ItemStack pStack, @Nullable Level pLevel, @NotNull List<Component> pTooltipComponents, @NotNull TooltipFlag pIsAdvanced) {
		super.m_7373_(pStack, pLevel, pTooltipComponents, pIsAdvanced);
		// Appends one gold, translated line after the base tooltip.
		pTooltipComponents.add(Component.m_237115_("tooltip.timemercenaries.primal_heartwood.effect").m_130940_(ChatFormatting.GOLD));
	}
}
