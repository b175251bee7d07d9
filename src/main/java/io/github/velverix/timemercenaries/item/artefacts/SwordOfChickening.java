/*
 * A diamond-tier sword whose m_7203_ summons a named, owned BattleChicken at the player's position
 * and then starts a cooldown. The spawn, cooldown and sound happen only where f_46443_ is false.
 * The other side only builds the return value. m_5812_ returns true for every stack, and the
 * tooltip puts its two translatable lines before whatever super adds.
 */
package io.github.velverix.timemercenaries.item.artefacts;

import io.github.velverix.timemercenaries.entity.BattleChicken;
import io.github.velverix.timemercenaries.init.EntityInit;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SwordOfChickening extends SwordItem {

    private static final int COOLDOWN = 1200; // 1 นาที

    public SwordOfChickening(Properties pProperties) {
        // The tier, the 6 and the -2.4F are fixed here, so only the Properties come from the
        // caller.
        super(Tiers.DIAMOND, 6, -2.4F, pProperties);
    }

    @Override
    public @NotNull InteractionResultHolder<ItemStack> m_7203_(Level pLevel, Player pPlayer, @NotNull InteractionHand pUsedHand) {
        ItemStack heldStack = pPlayer.m_21120_(pUsedHand);

        if (!pLevel.f_46443_) {
            // Each use builds a new chicken, and this method keeps no reference to earlier ones.
            BattleChicken chicken = new BattleChicken(EntityInit.BATTLE_CHICKEN.get(), pLevel);
            // Placed at the player's exact coordinates rather than an offset spot.
            chicken.m_6034_(pPlayer.m_20185_(), pPlayer.m_20186_(), pPlayer.m_20189_());
            chicken.setOwner(pPlayer); // กำหนดเจ้าของไก่
            // All setup runs before m_7967_, so the chicken is already owned, named and given
            // m_20340_(true) when it enters the level.
            chicken.m_6593_(Component.m_237113_("Nugget").m_130940_(ChatFormatting.DARK_GREEN));
            chicken.m_20340_(true);
            pLevel.m_7967_(chicken);

            pPlayer.m_36335_().m_41524_(this, COOLDOWN);
            // The sound source comes from the player's m_5720_ rather than a fixed SoundSource.
            pLevel.m_6263_(null, pPlayer.m_20185_(), pPlayer.m_20186_(), pPlayer.m_20189_(), SoundEvents.f_11750_, pPlayer.m_5720_(), 1.0F, 1.0F);
        }

        // The flag comes from m_5776_, so the two sides return different results for the same use.
        return InteractionResultHolder.m_19092_(heldStack, pLevel.m_5776_());
    }

    @Override
    public boolean m_5812_(@NotNull ItemStack pStack) {
        return true;
    }

    @Override
    public void m_7373_(@NotNull ItemStack pStack, @Nullable Level pLevel, List<Component> pTooltipComponents, @NotNull TooltipFlag pIsAdvanced) {
        // Unlike RiftInABottle, these lines are added before the super call and so come first.
        pTooltipComponents.add(Component.m_237115_("tooltip.timemercenaries.sword_of_chickening.effect").m_130940_(ChatFormatting.GOLD));
        pTooltipComponents.add(Component.m_237115_("tooltip.timemercenaries.sword_of_chickening.flavor").m_130940_(ChatFormatting.DARK_GREEN));
        super.m_7373_(pStack, pLevel, pTooltipComponents, pIsAdvanced);
    }
}
