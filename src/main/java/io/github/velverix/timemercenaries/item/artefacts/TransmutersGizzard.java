/*
 * Turns one block from a fixed ten-step chain into the next block in that chain after a wait, with
 * all progress kept in three keys on the gizzard's own tag. The use handler dispatches on the
 * stored state: EMPTY absorbs a block from the other hand and records the result and an absolute
 * end tick, PROCESSING only reports, and READY spawns the result and clears the keys. Only m_6883_
 * moves a stack from PROCESSING to READY, once m_46467_ reaches the stored end. The glint and the
 * tooltip read the same state, so the keys are shared by every method and must be written through
 * the helper methods below.
 */
package io.github.velverix.timemercenaries.item.artefacts;

import java.util.List;
import java.util.Objects;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TransmutersGizzard extends Item {

    /**
     * These three keys together hold the whole cycle; resetState removes all of them at once.
     */
    private static final String TAG_STATE = "GizzardState";
    private static final String TAG_RESULT_ID = "GizzardResultID";
    private static final String TAG_COOLDOWN_END = "GizzardCooldownEnd";

    /**
     * Stored as an int under TAG_STATE; the cycle runs EMPTY, then PROCESSING, then READY, then
     * back to EMPTY.
     */
    private static final int STATE_EMPTY = 0;
    private static final int STATE_PROCESSING = 1;
    private static final int STATE_READY = 2;

    /**
     * Each block turns into the one after it, so position doubles as the tier used for the wait;
     * the last entry has no successor and cannot be absorbed.
     */
    private static final java.util.List<Block> TRANSMUTATION_PATH = java.util.List.of(
            Blocks.f_50652_,
            Blocks.f_50080_,
            Blocks.f_50060_,
            Blocks.f_50330_,
            Blocks.f_152504_,
            Blocks.f_50075_,
            Blocks.f_50074_,
            Blocks.f_50268_,
            Blocks.f_50090_,
            Blocks.f_50721_
    );

    public TransmutersGizzard(Properties properties) {
        super(properties);
    }

    @Override
    public @NotNull InteractionResultHolder<ItemStack> m_7203_(@NotNull Level world, Player player, @NotNull InteractionHand usedHand) {
        ItemStack gizzardStack = player.m_21120_(usedHand);
        int currentState = getState(gizzardStack);

        // With f_46443_ true the handler stops here, so every state change and message below runs
        // only when it is false.
        if (world.f_46443_) {
            return InteractionResultHolder.m_19098_(gizzardStack);
        }

        switch (currentState) {
            case STATE_EMPTY:
                return handleAbsorb(world, player, usedHand, gizzardStack);
            case STATE_PROCESSING:
                player.m_213846_(Component.m_237113_("The gizzard is still digesting...").m_130940_(ChatFormatting.YELLOW));
                return InteractionResultHolder.m_19098_(gizzardStack);
            case STATE_READY:
                return handleEject(world, player, gizzardStack);
            // Any stored value outside the three states is refused without changing the stack.
            default:
                return InteractionResultHolder.m_19100_(gizzardStack);
        }
    }

    private InteractionResultHolder<ItemStack> handleAbsorb(Level world, Player player, InteractionHand usedHand, ItemStack gizzardStack) {
        InteractionHand otherHand = (usedHand == InteractionHand.MAIN_HAND) ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
        ItemStack blockStack = player.m_21120_(otherHand);

        // Only a BlockItem held in the other hand is accepted; an empty hand or any other item
        // gets the message below.
        if (blockStack.m_41720_() instanceof BlockItem blockItem) {
            Block inputBlock = blockItem.m_40614_();
            int index = TRANSMUTATION_PATH.indexOf(inputBlock);

            // The index is -1 for blocks outside the chain and 9 for the last entry, so only
            // indices 0 to 8 have a next block.
            if (index != -1 && index < TRANSMUTATION_PATH.size() - 1) {
                Block resultBlock = TRANSMUTATION_PATH.get(index + 1);

                // The wait grows by 600 ticks per step: index 0 gives (30 + 0) * 20 = 600 ticks,
                // and index 8 gives (30 + 240) * 20 = 5400 ticks.
                int cooldownTicks = (30 + index * 30) * 20;

                // Players for whom m_7500_ holds keep their block; everyone else loses one from
                // the stack.
                if (!player.m_7500_()) {
                    blockStack.m_41774_(1);
                }

                setState(gizzardStack, STATE_PROCESSING);
                setResult(gizzardStack, resultBlock);
                // An absolute tick is stored, not a countdown, so no per-tick update is needed and
                // m_6883_ and the tooltip just compare with the current m_46467_.
                setCooldown(gizzardStack, world.m_46467_() + cooldownTicks);

                world.m_5594_(null, player.m_20183_(), SoundEvents.f_12388_, SoundSource.PLAYERS, 1.0F, 0.8F);
                return InteractionResultHolder.m_19090_(gizzardStack);
            } else {
                // Covers both a block outside the chain and the final block of the chain.
                player.m_213846_(Component.m_237113_("This block cannot be transmuted further.").m_130940_(ChatFormatting.RED));
                world.m_5594_(null, player.m_20183_(), SoundEvents.f_11797_, SoundSource.PLAYERS, 1.0F, 1.0F);
                return InteractionResultHolder.m_19100_(gizzardStack);
            }
        } else {
            player.m_213846_(Component.m_237113_("The other hand must hold a valid block.").m_130940_(ChatFormatting.RED));
            return InteractionResultHolder.m_19100_(gizzardStack);
        }
    }

    private InteractionResultHolder<ItemStack> handleEject(Level world, Player player, ItemStack gizzardStack) {
        Optional<Block> resultBlock = getResult(gizzardStack);
        // If the stored id no longer resolves, the stack stays READY and the use fails, so nothing
        // is lost or spawned.
        if (resultBlock.isPresent()) {
            // Exactly one result block is spawned, using position values taken from the player.
            ItemEntity itemEntity = new ItemEntity(world, player.m_20185_(), player.m_20188_(), player.m_20189_(), new ItemStack(resultBlock.get()));
            itemEntity.m_32010_(0);
            itemEntity.m_20256_(player.m_20154_().m_82490_(0.3));
            world.m_7967_(itemEntity);

            // Clearing the keys here returns the stack to the state it had before its first
            // absorb.
            resetState(gizzardStack);

            world.m_5594_(null, player.m_20183_(), SoundEvents.f_12098_, SoundSource.PLAYERS, 1.0F, 1.0F);
            return InteractionResultHolder.m_19090_(gizzardStack);
        }
        return InteractionResultHolder.m_19100_(gizzardStack);
    }

    @Override
    public void m_6883_(@NotNull ItemStack stack, @NotNull Level world, @NotNull Entity entity, int slotId, boolean isSelected) {
        if (world.f_46443_) {
            return;
        }

        // Once the state changes to READY this check fails, so the switch and its sound happen
        // only once per digestion.
        if (getState(stack) == STATE_PROCESSING) {
            long cooldownEnd = getCooldown(stack);
            if (world.m_46467_() >= cooldownEnd) {
                setState(stack, STATE_READY);

                // The sound is only for a Player holder; for any other entity the state still
                // changes.
                if (entity instanceof Player player) {
                    player.m_6330_(SoundEvents.f_12216_.get(), SoundSource.PLAYERS, 1.0F, 1.5F);
                }
            }
        }
    }

    private int getState(ItemStack stack) {
        return stack.m_41784_().m_128451_(TAG_STATE);
    }

    private void setState(ItemStack stack, int state) {
        stack.m_41784_().m_128405_(TAG_STATE, state);
    }

    private void setResult(ItemStack stack, Block block) {
        // requireNonNull throws for a block without a registry key; every block in the chain comes
        // from Blocks.
        stack.m_41784_().m_128359_(TAG_RESULT_ID, Objects.requireNonNull(ForgeRegistries.BLOCKS.getKey(block)).toString());
    }

    /**
     * Wrapped in Optional so that an id with no registered block is reported as empty to callers.
     */
    private Optional<Block> getResult(ItemStack stack) {
        return Optional.ofNullable(ForgeRegistries.BLOCKS.getValue(new ResourceLocation(stack.m_41784_().m_128461_(TAG_RESULT_ID))));
    }

    private void setCooldown(ItemStack stack, long time) {
        stack.m_41784_().m_128356_(TAG_COOLDOWN_END, time);
    }

    private long getCooldown(ItemStack stack) {
        return stack.m_41784_().m_128454_(TAG_COOLDOWN_END);
    }

    private void resetState(ItemStack stack) {
        if (stack.m_41782_()) {
            // m_41782_ was just checked above, so the tag read here is present.
            assert stack.m_41783_() != null;
            stack.m_41783_().m_128473_(TAG_STATE);
            stack.m_41783_().m_128473_(TAG_RESULT_ID);
            stack.m_41783_().m_128473_(TAG_COOLDOWN_END);
        }
    }

    @Override
    public boolean m_5812_(@NotNull ItemStack stack) {
        // The item should only glint when it's in the 'Ready to Eject' state (STATE_READY).
        return getState(stack) == STATE_READY;
    }

    @Override
    public void m_7373_(@NotNull ItemStack stack, @Nullable Level world, @NotNull List<Component> tooltipComponents, @NotNull TooltipFlag isAdvanced) {
        super.m_7373_(stack, world, tooltipComponents, isAdvanced);

        tooltipComponents.add(Component.m_237115_("tooltip.timemercenaries.transmuters_gizzard.effect").m_130940_(ChatFormatting.GOLD));

        // Repeats the ten blocks of TRANSMUTATION_PATH by hand in the same order; changing the
        // chain means changing this text too.
        MutableComponent progression = Component.m_237113_("")
                .m_7220_(Component.m_237115_(Blocks.f_50652_.m_7705_()))
                .m_130946_(" -> ")
                .m_7220_(Component.m_237115_(Blocks.f_50080_.m_7705_()))
                .m_130946_(" -> ")
                .m_7220_(Component.m_237115_(Blocks.f_50060_.m_7705_()))
                .m_130946_(" -> ")
                .m_7220_(Component.m_237115_(Blocks.f_50330_.m_7705_()))
                .m_130946_(" -> ")
                .m_7220_(Component.m_237115_(Blocks.f_152504_.m_7705_()))
                .m_130946_(" -> ")
                .m_7220_(Component.m_237115_(Blocks.f_50075_.m_7705_()))
                .m_130946_(" -> ")
                .m_7220_(Component.m_237115_(Blocks.f_50074_.m_7705_()))
                .m_130946_(" -> ")
                .m_7220_(Component.m_237115_(Blocks.f_50268_.m_7705_()))
                .m_130946_(" -> ")
                .m_7220_(Component.m_237115_(Blocks.f_50090_.m_7705_()))
                .m_130946_(" -> ")
                .m_7220_(Component.m_237115_(Blocks.f_50721_.m_7705_()));

        tooltipComponents.add(progression.m_130940_(ChatFormatting.GRAY));

        tooltipComponents.add(Component.m_237115_("tooltip.timemercenaries.transmuters_gizzard.flavor").m_130940_(ChatFormatting.DARK_GREEN));

        // Without a world there is no current tick for the remaining time, so all state lines are
        // skipped.
        if (world == null) {
            return;
        }

        int state = getState(stack);
        switch (state) {
            case STATE_EMPTY:
                tooltipComponents.add(Component.m_237113_("State: Ready to Absorb").m_130940_(ChatFormatting.GRAY));
                break;
            case STATE_PROCESSING:
                // Integer division truncates, e.g. 599 ticks left shows as 29s; after the end tick
                // has passed but before m_6883_ has switched the state, the value can be zero or
                // negative.
                long timeLeft = (getCooldown(stack) - world.m_46467_()) / 20;
                tooltipComponents.add(Component.m_237113_("State: Digesting...").m_130940_(ChatFormatting.YELLOW));
                tooltipComponents.add(Component.m_237113_("Time remaining: " + timeLeft + "s").m_130940_(ChatFormatting.YELLOW));
                break;
            case STATE_READY:
                // If the stored id does not resolve, no state lines are shown for READY.
                getResult(stack).ifPresent(block -> {
                    tooltipComponents.add(Component.m_237113_("State: Ready to Eject").m_130940_(ChatFormatting.GREEN));
                    tooltipComponents.add(Component.m_237110_("tooltip.timemercenaries.transmuters_gizzard.output", block.m_49954_())
                            .m_130940_(ChatFormatting.AQUA));
                });
                break;
        }
    }
}
