package io.github.velverix.timemercenaries.item.artefacts;

import io.github.velverix.timemercenaries.entity.projectile.GoldenOrbProjectile;

import java.util.List;
import java.util.Objects;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.level.BlockEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Implements the Heart of The Mountain (See Docs)
 */
public class HeartOfTheMountain extends Item {
    // NBT tag used to store the BlockState of the ore the player last mined.
    private static final String TAG_STORED_ORE_STATE = "StoredOreState";
    // The horizontal and vertical range (in blocks) to scan for the stored ore when the artifact is used.
    private static final int MAX_RANGE = 60;
    // The cooldown duration in game ticks (400 ticks = 20 seconds).
    private static final int COOLDOWN_TICKS = 400;
    /**
     * Only blocks carrying this tag get recorded by the break handler, so anything outside it can
     * never become a search target.
     */
    public static final TagKey<Block> ORES = TagKey.m_203882_(Registries.f_256747_, new ResourceLocation("forge", "ores"));

    public HeartOfTheMountain(Properties properties) {
        super(properties);
    }

    /**
     * Handles what occurs on right-click of the artefact
     * @param level The world in which the player right-clicked with the item
     * @param player The player who right-clicked the item
     * @param usedHand The hand in which the player was holding the artefact item
     * @return The result of the right-click
     */
    @NotNull
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(@NotNull Level level, Player player, @NotNull InteractionHand usedHand) {
        // Every branch returns this same stack, so using the artefact never replaces or consumes
        // it.
        ItemStack heldStack = player.m_21120_(usedHand);

        // This logic ensures this action only happens on the server
        if (!level.f_46443_) {
            // Empty when the stack has no tag at all or lacks the stored-ore key.
            Optional<BlockState> storedOreState = getStoredOre(level.m_246945_(Registries.f_256747_), heldStack);

            // Failing without a cooldown lets the player mine an ore and try again straight away.
            if (storedOreState.isEmpty()) {
                // If nothing is stored, play a sound and fail without a cooldown.
                player.m_6330_(SoundEvents.f_11797_, SoundSource.PLAYERS, 1.0F, 1.5F);
                return InteractionResultHolder.m_19100_(heldStack);
            }

            // Matching uses BlockState equals, so a block of the same ore type with different
            // state properties is not found.
            Optional<BlockPos> closestBlockPos = findClosestOre(level, player, storedOreState.get());

            // If a target is found, fire the projectile.
            closestBlockPos.ifPresentOrElse(targetPos -> {
                // The orb is placed at the player's eye position before it is aimed, and it is
                // added to the level only after both steps.
                GoldenOrbProjectile orbProjectile = new GoldenOrbProjectile(level, player);
                orbProjectile.m_146884_(player.m_146892_());
                orbProjectile.shootTowards(targetPos);
                level.m_7967_(orbProjectile);

                // Play a sound when the block is found
                level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_144243_, SoundSource.PLAYERS, 1.0F, 1.0F);
                // A hit and a miss cost the same 400-tick (20 second) cooldown. Only the
                // nothing-stored case skips it.
                player.m_36335_().m_41524_(this, COOLDOWN_TICKS);
                // If no target is found, give feedback to the player.
            }, () -> {
                // Still play a sound even on failure to indicate the use of the artefact.
                player.m_6330_(SoundEvents.f_11797_, SoundSource.PLAYERS, 1.0F, 1.0F);
                // A miss still starts the cooldown, so repeated scans of an empty area are
                // rate-limited.
                player.m_36335_().m_41524_(this, COOLDOWN_TICKS);
            });
        }

        // The empty-store failure above is the only path that returns early. A server hit, a
        // server miss and any client call all end here.
        return InteractionResultHolder.m_19092_(heldStack, level.m_5776_());
    }

    /**
     * Event listener for whenever a player breaks a block
     * Checks if the held item is the Heart of the Mountain and the block that the player has broken is a Forge Ore block
     * If both conditions are true, stores the BlockState of that ore block on the artefact
     * @param event The BreakEvent emitted when a player attempts to break a block
     */
    public static void handleHeartOfTheMountainEffect(BlockEvent.BreakEvent event) {
        Player player = event.getPlayer();
        // The main hand is checked first. If both hands hold the artefact, only the main-hand one
        // is updated.
        ItemStack heldStack = player.m_21205_();
        // Find the Artifact regardless of which hand it's in.
        if (!(heldStack.m_41720_() instanceof HeartOfTheMountain)) {
            heldStack = player.m_21206_();
        }

        // If player has the required artefact in either hand, store the type of the broken block
        if (heldStack.m_41720_() instanceof HeartOfTheMountain) {
            BlockState brokenState = event.getState();
            // Breaking a block outside the tag leaves the previously stored ore unchanged.
            if (brokenState.m_204336_(ORES)) { // Check if the block is a Forge Ore
                // This overwrites the earlier ore, so only one ore type is tracked at a time.
                setStoredOre(heldStack, brokenState);

                player.m_6330_(SoundEvents.f_12216_.get(), SoundSource.PLAYERS, 1.0F, 1.5F);
            }
        }
    }

    /**
     * Finds the position of the closest block to the player that matches the target block state
     * @param level The world in which to search for the block
     * @param player The player from whose location to begin the search
     * @param targetState The BlockState of the stored block to search for
     * @return An Optional containing the BlockPos of the closest matching block if found, otherwise {@link Optional#empty()}.
     */
    private Optional<BlockPos> findClosestOre(Level level, Player player, BlockState targetState) {
        // Search in a 3D box centered around the player.
        return BlockPos.m_121930_(
                player.m_20183_(),
                MAX_RANGE, MAX_RANGE,
                (pos) -> level.m_8055_(pos).equals(targetState) // The condition for a block to match
        );
    }

    /**
     * Helper method to store a BlockState into an ItemStack's NBT data
     * @param stack The stack to store the BlockState in NBT in
     * @param oreState The ore block of the Forge Ore broken to store in NBT
     */
    public static void setStoredOre(ItemStack stack, BlockState oreState) {
        // Stacks of other items are left untouched and get no stored-ore entry.
        if (stack.m_41720_() instanceof HeartOfTheMountain) {
            CompoundTag tag = stack.m_41784_();
            // The full block state, properties included, is written here, which is what the exact
            // equals match in the search compares against.
            tag.m_128365_(TAG_STORED_ORE_STATE, NbtUtils.m_129202_(oreState));
        }
    }

    /**
     * Helper method to retrieve the stored BlockState from an ItemStack's NBT data.
     * @param blockHolderGetter Used when calling {@link NbtUtils#m_247651_(HolderGetter, CompoundTag)}
     * @param stack The ItemStack to get the BlockState from.
     * @return An Optional containing the stored BlockState if it exists, otherwise {@link Optional#empty()}.
     */
    public static Optional<BlockState> getStoredOre(HolderGetter<Block> blockHolderGetter, ItemStack stack) {
        // requireNonNull runs only after the has-tag check passes, thanks to short-circuit
        // evaluation.
        if (stack.m_41782_() && Objects.requireNonNull(stack.m_41783_()).m_128441_(TAG_STORED_ORE_STATE)) {
            return Optional.of(NbtUtils.m_247651_(blockHolderGetter, stack.m_41783_().m_128469_(TAG_STORED_ORE_STATE)));
        }
        return Optional.empty();
    }

    /**
     * Checks if the Artefact has Tag in the NBT
     * If yes, the stack is glowing
     * If no, the stack is not glowing
     * @param stack The stack to check if it is glowing
     * @return True if {@link #TAG_STORED_ORE_STATE} exists in the NBT
     */
    @Override
    public boolean m_5812_(@NotNull ItemStack stack) {
        // The glow follows the same key that getStoredOre reads, so a glowing stack always has an
        // ore to track.
        if (!stack.m_41782_()) {
            return false;
        }

        assert stack.m_41783_() != null;
        return stack.m_41783_().m_128441_(TAG_STORED_ORE_STATE);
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

        tooltipComponents.add(Component.m_237115_("tooltip.timemercenaries.heart_of_the_mountain.effect").m_130940_(ChatFormatting.GOLD));
        tooltipComponents.add(Component.m_237115_("tooltip.timemercenaries.heart_of_the_mountain.flavor").m_130940_(ChatFormatting.GRAY));

        // Dynamically determine text based on whether an ore is stored and which ore is stored
        if (level != null) {
            getStoredOre(level.m_246945_(Registries.f_256747_), stack)
                    .ifPresentOrElse(
                            state -> tooltipComponents.add(Component.m_237110_("tooltip.timemercenaries.heart_of_the_mountain.tracking", state.m_60734_().m_49954_()).m_130940_(ChatFormatting.AQUA)),
                            () -> tooltipComponents.add(Component.m_237115_("tooltip.timemercenaries.heart_of_the_mountain.empty").m_130940_(ChatFormatting.DARK_GRAY))
                    );
        }
    }
}
