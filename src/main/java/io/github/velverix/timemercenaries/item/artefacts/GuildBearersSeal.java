/*
 * Adds an effect to villager trades made while the player holds the seal, or wears it as a curio
 * when that mod is loaded. handleGuildBearersSealEffect must be called from a
 * TradeWithVillagerEvent handler. On the server, when the seal is equipped, it calls m_45372_ on
 * the event's merchant offer. The item class itself supplies only an always-on glint and two
 * tooltip lines.
 */
package io.github.velverix.timemercenaries.item.artefacts;

import io.github.velverix.timemercenaries.compat.CuriosCompat;
import io.github.velverix.timemercenaries.init.ItemInit;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.player.TradeWithVillagerEvent;
import net.minecraftforge.fml.ModList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GuildBearersSeal extends Item {
    public GuildBearersSeal(Properties pProperties) {
        super(pProperties);
    }
    @Override
    public boolean m_5812_(@NotNull ItemStack pStack) {
        // Returns true for every stack, so the seal always glints.
        return true;
    }

    @Override
    public void m_7373_(@NotNull ItemStack pStack, @Nullable Level pLevel,
                                @NotNull List<Component> pTooltipComponents, @NotNull TooltipFlag pIsAdvanced) {
        super.m_7373_(pStack, pLevel, pTooltipComponents, pIsAdvanced);
        // Both translated lines are added after whatever super added.
        pTooltipComponents.add(
                Component.m_237115_("tooltip.timemercenaries.guild_bearers_seal.effect")
                        .m_130940_(ChatFormatting.GOLD));
        pTooltipComponents.add(
                Component.m_237115_("tooltip.timemercenaries.guild_bearers_seal.flavor")
                        .m_130940_(ChatFormatting.GOLD));
    }

    /**
     * Same test as the other charms: main and off hand first, then the curios slots only when that
     * mod is loaded, so CuriosCompat is not touched otherwise.
     */
    private static boolean isItemEquipped(Player player) {
        if (player.m_21205_().m_150930_(ItemInit.GUILD_BEARERS_SEAL.get()) ||
            player.m_21206_().m_150930_(ItemInit.GUILD_BEARERS_SEAL.get())) {
            return true;
        }
        if (ModList.get().isLoaded("curios")) {
            return (CuriosCompat.hasItemEquippedAsCurio(player, ItemInit.GUILD_BEARERS_SEAL.get()));
        }
        return false;
    }

    public static void handleGuildBearersSealEffect(TradeWithVillagerEvent event) {
        Player player = event.getEntity();
        // A null player or a client-side level returns at once, leaving the offer untouched.
        if (player == null || player.m_9236_().f_46443_) {
            return;
        }

        // The offer is changed only while the seal is in a hand or curio slot at the moment of the
        // trade.
        if (isItemEquipped(player)) {
            MerchantOffer offer = event.getMerchantOffer();
            offer.m_45372_();
        }
    }
}
