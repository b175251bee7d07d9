/*
 * Item whose use toggles a ridden NomadicLlama. If the player is already riding one, use dismounts
 * them and starts a 200-tick cooldown. Otherwise, where f_46443_ is false, it spawns a new llama
 * at the player, adds it to the ServerLevel, sets it up with the player's identity and mounts the
 * player on it. Only the dismount path sets a cooldown.
 */
package io.github.velverix.timemercenaries.item.artefacts;

import io.github.velverix.timemercenaries.entity.NomadicLlama;
import io.github.velverix.timemercenaries.init.EntityInit;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class WalkingStick extends Item {
    public WalkingStick(Properties pProperties) {
        super(pProperties);
    }

    @NotNull
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(@NotNull Level pLevel, Player pPlayer, @NotNull InteractionHand pUsedHand) {
        ItemStack heldStack = pPlayer.m_21120_(pUsedHand);

        // Using the stick while riding a NomadicLlama dismounts the player instead of spawning a
        // llama. This path runs on both sides and sets the cooldown, 200 ticks (ten seconds).
        if (pPlayer.m_20159_() && pPlayer.m_20202_() instanceof NomadicLlama) {
            pPlayer.m_8127_();
            pPlayer.m_36335_().m_41524_(this, 200);
            // Returning here means one use never both dismounts and spawns a new llama.
            return InteractionResultHolder.m_19090_(heldStack);
        }
        // Spawning and mounting happen only when f_46443_ is false, which is the
        // only case where the ServerLevel cast is made.
        if (!pLevel.f_46443_) {
            // The llama gets the player's position and the player's m_146908_ value for both
            // rotations before it is added, so it appears facing the player's way.
            NomadicLlama llama = new NomadicLlama(EntityInit.NOMADIC_LLAMA.get(), pLevel);
            llama.m_6034_(pPlayer.m_20185_(), pPlayer.m_20186_(), pPlayer.m_20189_());
            llama.m_146922_(pPlayer.m_146908_());
            llama.m_5616_(pPlayer.m_146908_());
            ((ServerLevel) pLevel).m_47205_(llama);
            // These setup calls and the mount run after m_47205_ has added the llama to the level.
            llama.m_30651_(true);
            llama.m_30586_(pPlayer.m_20148_());
            pPlayer.m_7998_(llama, true);
            pLevel.m_6263_(null, pPlayer.m_20185_(), pPlayer.m_20186_(), pPlayer.m_20189_(),
                    SoundEvents.f_12092_, pPlayer.m_5720_(), 1.0F, 1.0F);
        }
        // The result depends on the level's m_5776_ value, so client and server return different
        // outcomes for the same use.
        return InteractionResultHolder.m_19092_(heldStack, pLevel.m_5776_());
    }

    @Override
    public boolean m_5812_(@NotNull ItemStack pStack) {
        return true;
    }

    @Override
    public void m_7373_(@NotNull ItemStack pStack, @Nullable Level pLevel, List<Component> pTooltipComponents, @NotNull TooltipFlag pIsAdvanced) {
        pTooltipComponents.add(Component.m_237115_("tooltip.timemercenaries.walking_stick.effect").m_130940_(ChatFormatting.GOLD));
        pTooltipComponents.add(Component.m_237115_("tooltip.timemercenaries.walking_stick.flavor").m_130940_(ChatFormatting.YELLOW));
        super.m_7373_(pStack, pLevel, pTooltipComponents, pIsAdvanced);
    }
}
