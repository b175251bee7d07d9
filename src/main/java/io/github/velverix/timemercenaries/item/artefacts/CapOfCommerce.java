/*
 * A helmet that pays its wearer one Vael mercenary coin per villager trade, up to
 * MAX_COINS_PER_DAY per in-game day. The trade handler keeps the day and the count in the player's
 * PlayerData information tag under HatLastTradeDay and HatCoinCount. The tooltip reads the same
 * two keys to show today's progress. In both places, a day is the level's m_46468_ value divided
 * by 24000.
 */
package io.github.velverix.timemercenaries.item.artefacts;

import io.github.velverix.timemercenaries.capability.PlayerCapability;
import io.github.velverix.timemercenaries.data.PlayerData;
import io.github.velverix.timemercenaries.item.ModArmorMaterials;
import io.github.velverix.timemercenaries.mercenary.MercenaryPlayerData;
import io.github.velverix.timemercenaries.network.PacketHandler;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.player.TradeWithVillagerEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CapOfCommerce extends ArmorItem {
    /**
     * Shared by the handler's cap check and both progress messages, which show it as the
     * denominator.
     */
    public static final int MAX_COINS_PER_DAY = 10;

    public CapOfCommerce(Item.Properties pProperties) {
        super(ModArmorMaterials.TRADER, Type.HELMET, pProperties);
    }

    @Override
    public boolean m_5812_(@NotNull ItemStack pStack) {
        return true;
    }

    @Override
    public void m_7373_(@NotNull ItemStack pStack, @Nullable Level pLevel, @NotNull List<Component> pTooltipComponents, @NotNull TooltipFlag pIsAdvanced) {
        super.m_7373_(pStack, pLevel, pTooltipComponents, pIsAdvanced);
        pTooltipComponents.add(Component.m_237115_("tooltip.timemercenaries.cap_of_commerce.effect").m_130940_(ChatFormatting.GOLD));
        pTooltipComponents.add(Component.m_237115_("tooltip.timemercenaries.cap_of_commerce.flavor").m_130940_(ChatFormatting.GOLD));

        // Progress is shown only when there is a level and it passes m_5776_; otherwise only the
        // two fixed lines appear.
        if (pLevel == null || !pLevel.m_5776_()) {
            return;
        }

        PlayerData playerData = PlayerData.getPlayerData(null);
        // A null result ends the tooltip without a progress line.
        if (playerData == null) {
            return;
        }

        long currentDay = pLevel.m_46468_() / 24000L;
        long lastTradeDay = playerData.getPlayerInformation().m_128454_("HatLastTradeDay");
        int coinCount = playerData.getPlayerInformation().m_128451_("HatCoinCount");
        // A stored count applies only to its stored day. With m_46468_ at 50000 the day is 2, so a
        // count of 7 saved on day 2 shows 7/10, while one saved on day 1 shows 0/10.
        int coinsEarnedToday = (currentDay == lastTradeDay) ? coinCount : 0;
        // Red once the cap is reached, green before it.
        ChatFormatting color = coinsEarnedToday >= MAX_COINS_PER_DAY ? ChatFormatting.RED : ChatFormatting.GREEN;
        pTooltipComponents.add(Component.m_237110_("tooltip.timemercenaries.cap_of_commerce.progress", coinsEarnedToday, MAX_COINS_PER_DAY).m_130940_(color));
    }

    public static void handleCapOfCommerceEffect(TradeWithVillagerEvent event) {
        Player player = event.getEntity();
        ItemStack headSlotItem = player.m_6844_(EquipmentSlot.HEAD);
        // Only a CapOfCommerce in the head slot triggers the reward; any other head item ends the
        // handler.
        if (!(headSlotItem.m_41720_() instanceof CapOfCommerce)) {
            return;
        }

        player.getCapability(PlayerCapability.PLAYER_DATA).ifPresent(capability -> {
            PlayerData playerData = capability.getPlayerData();
            CompoundTag playerInfo = playerData.getPlayerInformation();
            long currentDay = player.m_9236_().m_46468_() / 24000L;
            long lastTradeDay = playerInfo.m_128454_("HatLastTradeDay");
            int coinCount = playerInfo.m_128451_("HatCoinCount");

            // A later day resets the count. On the same or a lower day, the stored count carries
            // on.
            if (currentDay > lastTradeDay) {
                coinCount = 0;
            }

            // At the cap nothing is written, so HatLastTradeDay keeps the day of the last paid
            // trade. Example: the tenth trade of a day raises the count from 9 to 10 and pays, and
            // an eleventh trade that day pays nothing.
            if (coinCount < MAX_COINS_PER_DAY) {
                coinCount++;
                // The coin and the updated tag both go into the same PlayerData object, which is
                // then sent in the RefreshData packet below.
                MercenaryPlayerData.addMercenaryCoins(playerData, "Vael", 1);
                playerInfo.m_128356_("HatLastTradeDay", currentDay);
                playerInfo.m_128405_("HatCoinCount", coinCount);

                // Only a ServerPlayer gets the sound, the progress message and the RefreshData
                // packet sent to that player.
                if (player instanceof ServerPlayer serverPlayer) {
                    serverPlayer.m_6330_(SoundEvents.f_11871_, SoundSource.PLAYERS, 0.5F, 1.0F);
                    serverPlayer.m_240418_(Component.m_237110_("feedback.timemercenaries.cap_of_commerce.progress", coinCount, MAX_COINS_PER_DAY).m_130940_(ChatFormatting.GOLD), true);
                    PacketHandler.sendToPlayer("RefreshData", playerData, serverPlayer);
                }
            }
        });
    }
}
