/*
 * Permanently copies the stack's off-hand attribute modifiers onto a pet, under one fixed UUID and
 * name. handlePrimalInfusionEffect catches the entity interaction event and cancels it with
 * SUCCESS on both sides. It calls applyEffect only on the server. There, the existing infusion is
 * cleared and each modifier re-added. An attribute the entity lacks goes through Utils' custom
 * attributes instead. clearAll strips both kinds and is shared with PrimalHeartwood.
 */
package io.github.velverix.timemercenaries.item;

import com.google.common.collect.Multimap;

import io.github.velverix.timemercenaries.item.artefacts.BeastbinderWand;
import io.github.velverix.timemercenaries.utils.Utils;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PrimalInfusion extends Item {

	/**
	 * One fixed UUID marks every infusion modifier, so each attribute carries at most one.
	 * PrimalHeartwood and clearAll find and remove them by this id.
	 */
	public static final UUID PRIMAL_INFUSION_UPGRADE_UUID = UUID.fromString("e625a381-8b7b-4d2d-ab27-8f32e369c2d9");
	public static final String PRIMAL_INFUSION_UPGRADE_NAME = "Primal Infusion";

	public PrimalInfusion(Properties pProperties) {
		super(pProperties);
	}

	public void applyEffect(@NotNull ItemStack stack, @NotNull Player player, @NotNull LivingEntity entity) {
		Level level = player.m_9236_();
		if (level.f_46443_) {
			return;
		}

		// && binds tighter than ||, so this reads as (owned, tamed tamable) OR mob bound by
		// BeastbinderWand.
		if (entity instanceof TamableAnimal tamable && (tamable.m_21824_() && tamable.m_21830_(player)) || BeastbinderWand.isMobBound(player, (Mob) entity)) {
			Multimap<Attribute, AttributeModifier> modifiers = stack.m_41638_(EquipmentSlot.OFFHAND);

			// A stack with no off-hand modifiers is reported as inert and is not used up.
			if (modifiers.isEmpty()) {
				player.m_213846_(Component.m_237113_("This infusion is inert.").m_130940_(ChatFormatting.RED));
				return;
			}

			// Clearing first makes a new infusion replace the previous one instead of stacking
			// with it.
			clearAll(entity);

			for (Map.Entry<Attribute, AttributeModifier> entry : modifiers.entries()) {
				Attribute attribute = entry.getKey();
				AttributeModifier originalModifier = entry.getValue();
				AttributeInstance attributeInstance = entity.m_21051_(attribute);
				if (attributeInstance != null) {
					// Copies the two values from the stack's modifier under the shared UUID and
					// name, so it stays on the entity after the stack is gone.
					AttributeModifier permanentModifier = new AttributeModifier(
							PRIMAL_INFUSION_UPGRADE_UUID,
							PRIMAL_INFUSION_UPGRADE_NAME,
							originalModifier.m_22218_(),
							originalModifier.m_22217_()
					);
					// Removing by UUID before adding means that when one stack lists two modifiers
					// for the same attribute, only the later one stays.
					attributeInstance.m_22120_(PRIMAL_INFUSION_UPGRADE_UUID);
					attributeInstance.m_22125_(permanentModifier);
				} else {
					// Attributes the entity has no instance for are stored as a custom attribute
					// with the amount only.
					Utils.setCustomAttribute((Mob) entity, entry.getKey(), originalModifier.m_22218_());
				}
			}

			entity.m_21153_(entity.m_21233_());

			level.m_5594_(null, entity.m_20183_(), SoundEvents.f_11862_, SoundSource.PLAYERS, 1.0F, 1.0F);
			level.m_5594_(null, entity.m_20183_(), SoundEvents.f_144243_, SoundSource.PLAYERS, 1.0F, 1.2F);

			// The stack shrinks by one only when this player check is false.
			if (!player.m_7500_()) {
				stack.m_41774_(1);
			}
			player.m_213846_(Component.m_237113_(entity.m_7755_().getString() + " has been permanently empowered!").m_130940_(ChatFormatting.GREEN));

		} else {
			// Also reached for tamables that are untamed or owned by another player, which the
			// event handler lets through.
			player.m_213846_(Component.m_237113_("This can only be used on your tamed pets.").m_130940_(ChatFormatting.YELLOW));
		}
	}

	/**
	 * For each of nine attributes, it removes the UUID modifier only when the map reports one. It
	 * then drops custom attributes, which needs the entity to be a Mob.
	 */
	public static void clearAll(LivingEntity mob) {
		AttributeMap attributeMap = mob.m_21204_();

		// Check and remove for each attribute
		if (attributeMap.m_22154_(Attributes.f_22281_, PRIMAL_INFUSION_UPGRADE_UUID)) {
			AttributeInstance inst = mob.m_21051_(Attributes.f_22281_);
			if (inst != null) inst.m_22120_(PRIMAL_INFUSION_UPGRADE_UUID);
		}
		if (attributeMap.m_22154_(Attributes.f_22284_, PRIMAL_INFUSION_UPGRADE_UUID)) {
			AttributeInstance inst = mob.m_21051_(Attributes.f_22284_);
			if (inst != null) inst.m_22120_(PRIMAL_INFUSION_UPGRADE_UUID);
		}
		if (attributeMap.m_22154_(Attributes.f_22285_, PRIMAL_INFUSION_UPGRADE_UUID)) {
			AttributeInstance inst = mob.m_21051_(Attributes.f_22285_);
			if (inst != null) inst.m_22120_(PRIMAL_INFUSION_UPGRADE_UUID);
		}
		if (attributeMap.m_22154_(Attributes.f_22276_, PRIMAL_INFUSION_UPGRADE_UUID)) {
			AttributeInstance inst = mob.m_21051_(Attributes.f_22276_);
			if (inst != null) inst.m_22120_(PRIMAL_INFUSION_UPGRADE_UUID);
		}
		if (attributeMap.m_22154_(Attributes.f_22279_, PRIMAL_INFUSION_UPGRADE_UUID)) {
			AttributeInstance inst = mob.m_21051_(Attributes.f_22279_);
			if (inst != null) inst.m_22120_(PRIMAL_INFUSION_UPGRADE_UUID);
		}
		if (attributeMap.m_22154_(Attributes.f_22283_, PRIMAL_INFUSION_UPGRADE_UUID)) {
			AttributeInstance inst = mob.m_21051_(Attributes.f_22283_);
			if (inst != null) inst.m_22120_(PRIMAL_INFUSION_UPGRADE_UUID);
		}
		if (attributeMap.m_22154_(Attributes.f_22278_, PRIMAL_INFUSION_UPGRADE_UUID)) {
			AttributeInstance inst = mob.m_21051_(Attributes.f_22278_);
			if (inst != null) inst.m_22120_(PRIMAL_INFUSION_UPGRADE_UUID);
		}
		if (attributeMap.m_22154_(Attributes.f_22282_, PRIMAL_INFUSION_UPGRADE_UUID)) {
			AttributeInstance inst = mob.m_21051_(Attributes.f_22282_);
			if (inst != null) inst.m_22120_(PRIMAL_INFUSION_UPGRADE_UUID);
		}
		if (attributeMap.m_22154_(ForgeMod.STEP_HEIGHT_ADDITION.get(), PRIMAL_INFUSION_UPGRADE_UUID)) {
			AttributeInstance inst = mob.m_21051_(ForgeMod.STEP_HEIGHT_ADDITION.get());
			if (inst != null) inst.m_22120_(PRIMAL_INFUSION_UPGRADE_UUID);
		}


		// Remove the custom attributes as well
		Utils.removeCustomAttribute((Mob) mob);
	}

	public static void handlePrimalInfusionEffect(PlayerInteractEvent.EntityInteract event) {
		Player player = event.getEntity();
		ItemStack heldStack = event.getItemStack();

		// Any TamableAnimal passes here, even one owned by another player; applyEffect then
		// refuses it with a message.
		if (heldStack.m_41720_() instanceof PrimalInfusion primalInfusion && (event.getTarget() instanceof TamableAnimal || (event.getTarget() instanceof Mob mob && BeastbinderWand.isMobBound(player, mob)))) {
			// Cancelling on both sides with SUCCESS stops the default interaction with the target.
			// The client then returns without applying anything.
			event.setCancellationResult(InteractionResult.SUCCESS);
			event.setCanceled(true);

			if (player.m_9236_().m_5776_()) {
				/*CLIENT*/
				return;
			}

			primalInfusion.applyEffect(heldStack, player, (LivingEntity) event.getTarget());
		}
	}

	@Override
	public void m_7373_(@NotNull ItemStack pStack, @Nullable Level pLevel, @NotNull List<Component> pTooltipComponents, @NotNull TooltipFlag pIsAdvanced) {
		super.m_7373_(pStack, pLevel, pTooltipComponents, pIsAdvanced);
		// Appends one gold, translated line after the base tooltip.
		pTooltipComponents.add(Component.m_237115_("tooltip.timemercenaries.primal_infusion.effect").m_130940_(ChatFormatting.GOLD));
	}
}
