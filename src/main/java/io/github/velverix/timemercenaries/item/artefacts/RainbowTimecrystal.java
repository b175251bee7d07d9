/*
 * Drives a beam that lasts while the item is held. m_7203_ starts the use, and each call of
 * m_5929_ during the use makes sure the player's BeamProjectile exists and is alive, then applies
 * its damage and effects. m_5551_ destroys it on release. BeamProjectile's static
 * getBeamForPlayer, createBeamForPlayer and destroyBeamForPlayer keep the beam per player between
 * calls, so successive calls find the same beam. Creation, damage and destruction happen only
 * where f_46443_ is false, while updateBeam runs on either side whenever a beam is found.
 */
package io.github.velverix.timemercenaries.item.artefacts;

import io.github.velverix.timemercenaries.entity.projectile.BeamProjectile;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RainbowTimecrystal extends Item {

    public static final int BEAM_RANGE = 10;

    public RainbowTimecrystal(Properties properties) {
        super(properties);
    }

    @Override
    public @NotNull UseAnim m_6164_(@NotNull ItemStack stack) {
        return UseAnim.BOW;
    }

    @Override
    public int m_8105_(@NotNull ItemStack stack) {
        // With a use length of 72000 the beam in practice lasts until the player lets go.
        return 72000;
    }

    @Override
    public @NotNull InteractionResultHolder<ItemStack> m_7203_(@NotNull Level level, Player player, @NotNull InteractionHand usedHand) {
        player.m_6672_(usedHand);
        return InteractionResultHolder.m_19096_(player.m_21120_(usedHand));
    }

    @Override
    public void m_5929_(@NotNull Level level, @NotNull LivingEntity livingEntity, @NotNull ItemStack stack, int remainingUseDuration) {
        if (livingEntity instanceof Player player) {
            // Looked up on both sides; if the result is null where f_46443_ is true, nothing is
            // done for this call.
            BeamProjectile beam = BeamProjectile.getBeamForPlayer(player);

            if (!level.f_46443_) {
                // A missing or no-longer-alive beam is replaced, so a beam removed elsewhere is
                // rebuilt on the next call while the item is still held.
                if (beam == null || !beam.m_6084_()) {
                    beam = BeamProjectile.createBeamForPlayer(player);
                }

                // Damage and effects are applied on every call while held, not once per use.
                beam.dealDamageAndEffects();
            }

            if (beam != null) {
                // Runs after any server-side creation, so a newly made beam is also updated in the
                // same call.
                beam.updateBeam(player);
            }
        }
    }


    @Override
    public void m_5551_(@NotNull ItemStack stack, @NotNull Level level, @NotNull LivingEntity livingEntity, int timeLeft) {
        if (livingEntity instanceof Player player) {
            // Where f_46443_ is true the method returns at once, so only the other side destroys
            // the beam.
            if (level.f_46443_) return;

            // The beam is destroyed however long the item was held.
            BeamProjectile.destroyBeamForPlayer(player);
        }
    }

    @Override
    public  boolean m_5812_(@NotNull ItemStack stack) {
        return true;
    }

    @Override
    public void m_7373_(@NotNull ItemStack stack, @Nullable Level level, List<Component> tooltipComponents, @NotNull TooltipFlag isAdvanced) {
        // Both lines are added before the super call, so they come ahead of anything the parent
        // adds.
        tooltipComponents.add(Component.m_237115_("tooltip.timemercenaries.rainbow_timecrystal.effect").m_130940_(ChatFormatting.GOLD));
        tooltipComponents.add(Component.m_237115_("tooltip.timemercenaries.rainbow_timecrystal.flavor").m_130940_(ChatFormatting.GOLD));
        super.m_7373_(stack, level, tooltipComponents, isAdvanced);
    }
}
