/*
 * Lets a player bond an animal as a pet by using this item on it, and then switch that pet between
 * sitting and following. All pet state lives in PetCompanionCapability on the mob. The item use
 * writes the pet flag, the owner and the sitting flag there, and the static helpers and the
 * empty-hand event handler read and toggle those same fields. Binding also calls
 * PetGoal.attachPetGoals once the fields are set. An animal already owned by another player is
 * left untouched.
 */
package io.github.velverix.timemercenaries.item.artefacts;

import io.github.velverix.timemercenaries.capability.PetCompanionCapability;
import io.github.velverix.timemercenaries.entity.goal.PetGoal;

import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BeastbinderWand extends Item {
	public BeastbinderWand(Properties props) {
		super(props);
	}

	@Override
	public @NotNull InteractionResult m_6880_(@NotNull ItemStack stack, @NotNull Player player, @NotNull LivingEntity target, @NotNull InteractionHand hand) {
		// Both checks must pass: the target has to be a Mob for the capability and navigation
		// calls, and also an Animal, so non-animal mobs get PASS.
		if (!(target instanceof Mob mob)) {
			return InteractionResult.PASS;
		}
		if (!(target instanceof Animal)) {
			return InteractionResult.PASS;
		}
		// When the level's f_46443_ flag is set, the method reports SUCCESS without touching the
		// capability, so every state change below happens only when that flag is clear.
		if (player.m_9236_().f_46443_) {
			return InteractionResult.SUCCESS;
		}

		// A mob without the capability gets PASS, so nothing is bound or toggled.
		var cap = PetCompanionCapability.get(mob).orElse(null);
		if (cap == null) {
			return InteractionResult.PASS;
		}

		// already bound to this player: toggle sit/follow
		if (cap.isPet() && player.m_20148_().equals(cap.getOwner())) {
			// The new value is computed once and reused for the sound and the message, so a pet
			// that was sitting gets the second sound and "Follow!".
			boolean sit = !cap.isSitting();
			cap.setSitting(sit);
			mob.m_21573_().m_26573_();
			player.m_9236_().m_5594_(null, mob.m_20183_(), sit ? SoundEvents.f_12625_ : SoundEvents.f_12623_, SoundSource.PLAYERS, 0.7f, 1.0f);
			player.m_5661_(Component.m_237113_(sit ? "Sit." : "Follow!").m_130940_(ChatFormatting.GRAY), true);
			return InteractionResult.CONSUME;
		}

		// bind a new pet
		if (!cap.isPet()) {
			// The owner is the player's m_20148_ UUID, the same value the toggle branch and
			// isMobBound compare against. Sitting starts false, so a newly bonded pet follows.
			cap.setPet(true);
			cap.setOwner(player.m_20148_());
			cap.setSitting(false);

			// keep the bonded creature from despawning
			mob.m_21530_();

			// Goals are attached only after all three capability fields are set.
			PetGoal.attachPetGoals(mob);

			player.m_9236_().m_5594_(null, mob.m_20183_(), SoundEvents.f_144243_, SoundSource.PLAYERS, 0.8f, 1.2f);
			player.m_5661_(Component.m_237113_("You have bonded with this creature.").m_130940_(ChatFormatting.AQUA), true);
			return InteractionResult.CONSUME;
		}

		// already bonded to someone else: do nothing
		return InteractionResult.PASS;
	}

	// Utility: get bound owner for an entity (null if none)
	public static @Nullable Player getBoundPetOwner(Entity entity) {
		// Yields null when the entity has no capability or its owner is null; otherwise the owner
		// UUID is looked up in the entity's own level and that lookup's result is returned as is.
		return PetCompanionCapability.get(entity).map(p -> {
			if (p.getOwner() == null) return null;
			return entity.m_9236_().m_46003_(p.getOwner());
		}).orElse(null);
	}

	// Utility: check if an entity is bound to a specific player
	public static boolean isMobBound(Player player, Mob mob) {
		UUID pid = player.m_20148_();
		// A present capability with a null or different owner gives false. isPet is not checked,
		// so only the stored UUID decides.
		var cap = PetCompanionCapability.get(mob);
		if (cap.isPresent()) {
			var owner = cap.orElseThrow().getOwner();
			return owner != null && owner.equals(pid);
		}
		return false;
	}

	// Right-click with an empty hand toggles sit/follow for the owner
	public static void handleBeastbinderWandSitClick(PlayerInteractEvent.EntityInteract event) {
		var player = event.getEntity();
		var target = event.getTarget();
		if (!(target instanceof Mob mob)) return;
		PetCompanionCapability.get(mob).ifPresent(cap -> {
			// All three conditions must hold: the mob is a pet, the interacting player is its
			// owner, and the event's item stack passes the m_41619_ check. Otherwise the event is
			// left unchanged.
			if (!cap.isPet()) return;
			if (!player.m_20148_().equals(cap.getOwner())) return;
			if (!event.getItemStack().m_41619_()) return;
			// toggle sit/follow
			cap.setSitting(!cap.isSitting());
			mob.m_21573_().m_26573_();
			// Unlike the item path, the sound is chosen by reading isSitting after the toggle,
			// which picks the same sound for the same new state.
			event.getLevel().m_5594_(
				null,
				mob.m_20183_(),
				cap.isSitting() ? SoundEvents.f_12625_ : SoundEvents.f_12623_,
				SoundSource.PLAYERS,
				0.7f,
				1.0f
			);
			// Canceling with CONSUME marks the interaction as handled once the pet has been
			// toggled.
			event.setCanceled(true);
			event.setCancellationResult(InteractionResult.CONSUME);
		});
	}

	@Override
	public boolean isDamageable(ItemStack stack) {
		return false;
	}

	@Override
	public boolean m_5812_(@NotNull ItemStack pStack) {
		return true;
	}

	@Override
	public void m_7373_(@NotNull ItemStack pStack, @Nullable Level pLevel, @NotNull List<Component> pTooltipComponents, @NotNull TooltipFlag pIsAdvanced) {
		// The two fixed translation-key lines are appended after whatever the parent adds.
		super.m_7373_(pStack, pLevel, pTooltipComponents, pIsAdvanced);
		pTooltipComponents.add(Component.m_237115_("tooltip.timemercenaries.beastbinder_wand.effect").m_130940_(ChatFormatting.GOLD));
		pTooltipComponents.add(Component.m_237115_("tooltip.timemercenaries.beastbinder_wand.flavor").m_130940_(ChatFormatting.RED));
	}
}
