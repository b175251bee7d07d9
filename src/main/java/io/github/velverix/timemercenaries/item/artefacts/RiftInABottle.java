/*
 * Binds the stack to a stored position and dimension, and later sends the player back there for a
 * price. A sneaking use through m_6225_ writes the RiftAnchorPos and RiftAnchorDim keys into the
 * stack's tag. A plain use through m_7203_ checks those keys, the experience and Ender Pearl
 * requirements, then hands the tag to performTeleport and charges afterwards. m_5812_ and the
 * tooltip read the same keys, so every reader and the writer depend on the two tag names staying
 * identical.
 */
package io.github.velverix.timemercenaries.item.artefacts;

import java.util.List;
import java.util.Objects;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gameevent.GameEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RiftInABottle extends Item {

    /**
     * Shared by the writer in m_6225_ and the readers in m_7203_, performTeleport, m_5812_ and the
     * tooltip. Renaming a key leaves anchors already stored on existing stacks unreadable.
     */
    private static final String TAG_ANCHOR_POS = "RiftAnchorPos";
    private static final String TAG_ANCHOR_DIM = "RiftAnchorDim";
    /**
     * Compared against f_36078_ before the move and passed negated to m_6749_ after it.
     */
    private static final int XP_COST_TELEPORT = 10;
    /**
     * Tick counts passed to m_41524_. At 20 ticks per second, 6000 is five minutes and 24000 is
     * twenty minutes.
     */
    private static final int COOLDOWN_ANCHOR = 6000;
    private static final int COOLDOWN_TELEPORT = 24000;

    public RiftInABottle(Properties pProperties) {
        super(pProperties);
    }

    @Override
    public @NotNull InteractionResult m_6225_(UseOnContext pContext) {
        Player player = pContext.m_43723_();
        Level level = pContext.m_43725_();
        ItemStack stack = pContext.m_43722_();

        // A null player, or one for whom m_36341_ is false, gets PASS without the tag being
        // touched or the sound playing.
        if (player == null || !player.m_36341_()) {
            return InteractionResult.PASS;
        }

        // The tag write, message and cooldown happen only where f_46443_ is false, while the sound
        // below plays on both sides.
        if (!level.f_46443_) {
            BlockPos anchorPos = pContext.m_8083_().m_7494_();
            ResourceLocation dimensionId = level.m_46472_().m_135782_();
            CompoundTag tag = stack.m_41784_();
            // Writing again replaces both keys, so only the latest anchor is kept.
            tag.m_128365_(TAG_ANCHOR_POS, NbtUtils.m_129224_(anchorPos));
            // The dimension is kept as a string so performTeleport can rebuild a ResourceLocation
            // from it.
            tag.m_128359_(TAG_ANCHOR_DIM, dimensionId.toString());
            player.m_213846_(Component.m_237113_("Rift anchored to your location.").m_130940_(ChatFormatting.LIGHT_PURPLE));
            player.m_36335_().m_41524_(this, COOLDOWN_ANCHOR);
        }

        level.m_6263_(player, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11889_, SoundSource.PLAYERS, 1.0F, 1.2F);
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    public @NotNull InteractionResultHolder<ItemStack> m_7203_(@NotNull Level pLevel, Player pPlayer, @NotNull InteractionHand pUsedHand) {
        ItemStack heldStack = pPlayer.m_21120_(pUsedHand);

        // Sneaking is reserved for anchoring via m_6225_
        if (pPlayer.m_36341_()) {
            return InteractionResultHolder.m_19098_(heldStack);
        }

        // Validation, the move and the charges all sit inside this branch; on the other side the
        // method goes straight to the return.
        if (!pLevel.f_46443_) {
            CompoundTag tag = heldStack.m_41783_();
            // Only RiftAnchorPos is tested, because m_6225_ writes both keys together.
            if (tag == null || !tag.m_128441_(TAG_ANCHOR_POS)) {
                pPlayer.m_213846_(Component.m_237113_("This rift is not anchored to a location.").m_130940_(ChatFormatting.RED));
                return InteractionResultHolder.m_19100_(heldStack);
            }

            // When m_7500_ is true, both checks and the later charge are skipped. The level check
            // comes first, so a player short on both sees only the experience message.
            if (!pPlayer.m_7500_()) {
                if (pPlayer.f_36078_ < XP_COST_TELEPORT) {
                    pPlayer.m_213846_(Component.m_237113_("Not enough experience levels.").m_130940_(ChatFormatting.RED));
                    return InteractionResultHolder.m_19100_(heldStack);
                }
                if (!pPlayer.m_150109_().m_18949_(Set.of(Items.f_42584_))) {
                    pPlayer.m_213846_(Component.m_237113_("Requires an Ender Pearl.").m_130940_(ChatFormatting.RED));
                    return InteractionResultHolder.m_19100_(heldStack);
                }
            }

            performTeleport((ServerPlayer) pPlayer, tag);

            if (!pPlayer.m_7500_()) {
                pPlayer.m_6749_(-XP_COST_TELEPORT);
                // The predicate matches the pearl and the count is 1, so exactly one pearl is
                // taken however many are carried.
                pPlayer.m_150109_().m_36022_(p -> p.m_150930_(Items.f_42584_), 1, pPlayer.m_150109_());
            }
            // Outside the m_7500_ check, so this cooldown applies to every player who reaches this
            // line.
            pPlayer.m_36335_().m_41524_(this, COOLDOWN_TELEPORT);
        }

        return InteractionResultHolder.m_19092_(heldStack, pLevel.m_5776_());
    }

    private void performTeleport(ServerPlayer player, CompoundTag tag) {
        BlockPos anchorPos = NbtUtils.m_129239_(tag.m_128469_(TAG_ANCHOR_POS));
        ResourceKey<Level> anchorDim = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(tag.m_128461_(TAG_ANCHOR_DIM)));

        // If the player's current level key equals the stored one, that level is reused. Otherwise
        // the key is looked up through m_129880_, and a null result skips the move, although the
        // sound and game event below still happen.
        if (player.m_9236_().m_46472_() == anchorDim && player.m_9236_() instanceof ServerLevel serverLevel) {
            // Adding 0.5 to x and z centres the player on the block while y is used as stored, so
            // an anchor at 12, 64, -3 lands at 12.5, 64, -2.5. The player's own m_146908_ and
            // m_146909_ values are passed through.
            player.m_8999_(serverLevel, anchorPos.m_123341_() + 0.5, anchorPos.m_123342_(), anchorPos.m_123343_() + 0.5, player.m_146908_(), player.m_146909_());
        } else {
            ServerLevel targetLevel = Objects.requireNonNull(player.m_20194_()).m_129880_(anchorDim);
            if (targetLevel != null) {
                player.m_8999_(targetLevel, anchorPos.m_123341_() + 0.5, anchorPos.m_123342_(), anchorPos.m_123343_() + 0.5, player.m_146908_(), player.m_146909_());
            }
        }

        // m_9236_ is read after the move, so this sound plays in the destination level.
        player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11852_, SoundSource.PLAYERS, 1.0F, 1.0F);
        player.m_146850_(GameEvent.f_238175_);
    }

    @Override
    public boolean m_5812_(@NotNull ItemStack pStack) {
        // False for a stack with no tag; otherwise the result is the same RiftAnchorPos test that
        // m_7203_ uses.
        if (!pStack.m_41782_()) {
            return false;
        }
        assert pStack.m_41783_() != null;
        return pStack.m_41783_().m_128441_(TAG_ANCHOR_POS);
    }

    @Override
    public void m_7373_(@NotNull ItemStack pStack, @Nullable Level pLevel, @NotNull List<Component> pTooltipComponents, @NotNull TooltipFlag pIsAdvanced) {
        super.m_7373_(pStack, pLevel, pTooltipComponents, pIsAdvanced);
        pTooltipComponents.add(Component.m_237115_("tooltip.timemercenaries.rift_in_a_bottle.effect").m_130940_(ChatFormatting.GOLD));
        pTooltipComponents.add(Component.m_237115_("tooltip.timemercenaries.rift_in_a_bottle.flavor").m_130940_(ChatFormatting.DARK_PURPLE));

        // An anchored stack gets the stored x, y, z and raw dimension string as arguments to a
        // translatable key. Any other stack gets the fixed unanchored line. Both follow whatever
        // super added.
        if (pStack.m_41782_() && Objects.requireNonNull(pStack.m_41783_()).m_128441_(TAG_ANCHOR_POS)) {
            CompoundTag tag = pStack.m_41783_();
            BlockPos pos = NbtUtils.m_129239_(tag.m_128469_(TAG_ANCHOR_POS));
            String dim = tag.m_128461_(TAG_ANCHOR_DIM);
            pTooltipComponents.add(Component.m_237110_("tooltip.timemercenaries.rift_in_a_bottle.anchored", pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), dim).m_130940_(ChatFormatting.AQUA));
        } else {
            pTooltipComponents.add(Component.m_237115_("tooltip.timemercenaries.rift_in_a_bottle.unanchored").m_130940_(ChatFormatting.DARK_GRAY));
        }
    }
}
