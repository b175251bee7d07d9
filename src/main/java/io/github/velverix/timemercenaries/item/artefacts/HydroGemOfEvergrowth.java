package io.github.velverix.timemercenaries.item.artefacts;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Implements the Hydro Gem of Evergrowth (See Docs)
 */
public class HydroGemOfEvergrowth extends Item {
    /**
     * An x/z radius of 4 with a y range of ±1 covers 9 × 3 × 9 = 243 positions.
     */
    private static final int EFFECT_RADIUS = 4;
    /**
     * 400 ticks is 20 seconds.
     */
    private static final int COOLDOWN_TICKS = 400;

    public HydroGemOfEvergrowth(Properties pProperties) {
        super(pProperties);
    }

    /**
     * Logic that occurs when the gem is right-clicked.
     * If on server, applies one bone meal to every growable plant nearby
     * @param level The world in which the player right-clicked with the item
     * @param player The player who right-clicked the item
     * @param usedHand The hand in which the player was holding the artefact item
     * @return The result of the right-click
     */
    @NotNull
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(@NotNull Level level, Player player, @NotNull InteractionHand usedHand) {
        ItemStack heldStack = player.m_21120_(usedHand);

        // This logic ensures this action only happens on the server
        if (!level.f_46443_ && level instanceof ServerLevel serverLevel) {
            // This flag is true exactly when blocksAffected is greater than 0.
            boolean success = false;

            BlockPos centerPos = player.m_20183_();
            int blocksAffected = 0;

            // Scan a cube around the player
            for (BlockPos pos : BlockPos.m_121940_(
                    centerPos.m_7918_(-EFFECT_RADIUS, -1, -EFFECT_RADIUS),
                    centerPos.m_7918_(EFFECT_RADIUS, 1, EFFECT_RADIUS)))
            {
                BlockState blockState = serverLevel.m_8055_(pos);
                // Check if the block is a growable plant
                if (blockState.m_60734_() instanceof BonemealableBlock growable) {
                    // Check if the block is a valid bone meal target
                    if (growable.m_7370_(serverLevel, pos, blockState, false)) {
                        // If it's a valid bonemealable block, apply bone meal to it
                        growable.m_214148_(serverLevel, serverLevel.f_46441_, pos, blockState);
                        // Each position is visited once in the scan, so a block gets at most one
                        // application from this loop.
                        success = true;
                        blocksAffected++;
                    }
                }
            }

            // The particle count equals the number of plants grown. For example, 5 plants give 5
            // particles, spread 4, 1, 4 around a point one block above the player's feet.
            if (success) {
                // Trigger particles as a visual indicator
                serverLevel.m_8767_(ParticleTypes.f_123748_,
                        player.m_20185_(), player.m_20186_() + 1, player.m_20189_(), blocksAffected,
                        EFFECT_RADIUS, 1.0, EFFECT_RADIUS, 0.1);
                // Play a sound to indicate use of artefact
                level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12275_, SoundSource.PLAYERS, 0.5F, 1.5F);
                player.m_36335_().m_41524_(this, COOLDOWN_TICKS);
                // The cooldown is set only on success, just before returning.
                return InteractionResultHolder.m_19090_(heldStack);
            } else {
                // If no plants are affected, play a sound and fail but don't place on cooldown
                level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11797_, SoundSource.PLAYERS, 0.5F, 1.5F);
                // No cooldown on failure, so the player can move to a new spot and retry at once.
                return InteractionResultHolder.m_19100_(heldStack);
            }
        }
        // If on the client, always pass, we'll see the success on the other side.
        return InteractionResultHolder.m_19098_(heldStack);
    }

    /**
     * Check if the stack is able to be damaged
     * Since there is no durability, returns False
     * @param stack The stack we are checking
     * @return Returns False
     */
    @Override
    public boolean isDamageable(ItemStack stack) {
        // With no durability, using the gem never wears it down.
        return false;
    }

    /**
     * Whether the stack should be glowing in the inventory
     * @param pStack The stack in question
     * @return When checked, returns true
     */
    @Override
    public boolean m_5812_(@NotNull ItemStack pStack) {
        return true;
    }

    /**
     * Adds custom tooltip lines to the item when hovered over in a player's inventory
     * @param stack The stack whose tooltips are being added to
     * @param level In which level the stack is in currently
     * @param tooltipComponents The added components from other methods in the class
     * @param isAdvanced True if the player has the "Advanced Tooltips" setting enabled (F3 + H)
     */
    @Override
    public void m_7373_(@NotNull ItemStack stack, @Nullable Level level, @NotNull List<Component> tooltipComponents, @NotNull TooltipFlag isAdvanced) {
        super.m_7373_(stack, level, tooltipComponents, isAdvanced);

        tooltipComponents.add(Component.m_237115_("tooltip.timemercenaries.hydro_gem_of_evergrowth.effect")
                .m_130940_(ChatFormatting.GOLD));
        tooltipComponents.add(Component.m_237115_("tooltip.timemercenaries.hydro_gem_of_evergrowth.flavor")
                .m_130940_(ChatFormatting.AQUA));
    }
}
