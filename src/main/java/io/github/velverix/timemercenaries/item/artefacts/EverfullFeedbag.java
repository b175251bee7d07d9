/*
 * Gives nearby animals a timed mob effect when the item is used, then signals the result with
 * particles, a sound and the returned holder. All the work happens in the branch where f_46443_ is
 * false and the level is a ServerLevel; the other branches only return a holder built from
 * m_5776_(). The cooldown is set only when at least one animal was affected, so a fruitless use
 * can be tried again at once. The glint and tooltip overrides read no stack data.
 */
package io.github.velverix.timemercenaries.item.artefacts;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EverfullFeedbag extends Item {

    /**
     * Amount passed to m_82400_ on the player's bounding box to build the search area.
     */
    private static final int EFFECT_RADIUS = 10;
    /**
     * Applied only after a use that affected at least one animal.
     */
    private static final int COOLDOWN_TICKS = 400;
    /**
     * Duration and amplifier of every effect instance created below; amplifiers count from zero,
     * so 2 is the effect's third level.
     */
    private static final int REGEN_DURATION_TICKS = 100;
    private static final int REGEN_AMPLIFIER = 2;

    public EverfullFeedbag(Properties pProperties) {
        super(pProperties);
    }

    @Override
    public @NotNull InteractionResultHolder<ItemStack> m_7203_(@NotNull Level pLevel, Player pPlayer, @NotNull InteractionHand pUsedHand) {
        ItemStack heldStack = pPlayer.m_21120_(pUsedHand);

        if (!pLevel.f_46443_) {
            // Check if pLevel is a ServerLevel before proceeding
            if (pLevel instanceof ServerLevel serverLevel) {
                // Bounding box for nearby animals
                AABB searchArea = pPlayer.m_20191_().m_82400_(EFFECT_RADIUS);
                // Animals
                List<Animal> nearbyAnimals = pLevel.m_45976_(Animal.class, searchArea);

                int affectedAnimals = 0;

                // Ownership rule traced: three wild cows and one wolf tamed by another player give
                // affectedAnimals = 3, because the wolf fails m_21830_ and is excluded by the
                // second clause.
                for (Animal animal : nearbyAnimals) {
                    // Tamable animals only get the effect if owned by the player; all others always do
                    if ((animal instanceof TamableAnimal tamable && tamable.m_21830_(pPlayer))
                            || (!(animal instanceof TamableAnimal))) {

                        animal.m_7292_(new MobEffectInstance(MobEffects.f_19605_, REGEN_DURATION_TICKS, REGEN_AMPLIFIER));
                        affectedAnimals++;
                    }

                    // Runs for every animal in the box, apart from the ownership test above, so an
                    // animal skipped for the effect can still reach m_27595_.
                    if (animal.m_5957_()) {
                        animal.m_27595_(pPlayer);
                    }
                }

                // The particle count equals affectedAnimals, so four affected animals give four
                // particles spread by 3, 1 and 3 around a point one block above the player.
                if (affectedAnimals > 0) {
                    // Use serverLevel for particles
                    serverLevel.m_8767_(
                            ParticleTypes.f_123750_,
                            pPlayer.m_20185_(), pPlayer.m_20186_() + 1, pPlayer.m_20189_(),
                            affectedAnimals, 3.0, 1.0, 3.0, 0.1
                    );
                    pLevel.m_6263_(null, pPlayer.m_20185_(), pPlayer.m_20186_(), pPlayer.m_20189_(),
                            SoundEvents.f_12509_, SoundSource.PLAYERS, 0.7f, 1.2f);
                    pPlayer.m_36335_().m_41524_(this, COOLDOWN_TICKS);
                    return InteractionResultHolder.m_19090_(heldStack);
                } else {
                    // No animal affected, play a failure sound
                    pLevel.m_6263_(null, pPlayer.m_20185_(), pPlayer.m_20186_(), pPlayer.m_20189_(),
                            SoundEvents.f_11797_, SoundSource.PLAYERS, 0.5f, 1.5f);
                    // No cooldown is set on this path.
                    return InteractionResultHolder.m_19100_(heldStack);
                }
            } else {
                // This case should ideally not happen if usage is initiated server-side/synced properly
                return InteractionResultHolder.m_19092_(heldStack, pLevel.m_5776_());
            }
        } else {
            // Client side reports success and lets the server do the work
            return InteractionResultHolder.m_19092_(heldStack, pLevel.m_5776_());
        }
    }

    @Override
    public boolean m_5812_(@NotNull ItemStack pStack) {
        // Returns true for every stack.
        return true;
    }
    
    @Override
    public void m_7373_(@NotNull ItemStack pStack, @Nullable Level pLevel,
                                @NotNull List<Component> pTooltipComponents, @NotNull TooltipFlag pIsAdvanced) {
        super.m_7373_(pStack, pLevel, pTooltipComponents, pIsAdvanced);
        // The two translated lines go after whatever super added.
        pTooltipComponents.add(
                Component.m_237115_("tooltip.timemercenaries.everfull_feedbag.effect")
                        .m_130940_(ChatFormatting.GOLD)
        );
        pTooltipComponents.add(
                Component.m_237115_("tooltip.timemercenaries.everfull_feedbag.flavor")
                        .m_130940_(ChatFormatting.YELLOW)
        );

    }
}
