/*
 * Trades the same fixed villager offer through the game and checks two artefacts. The cap of
 * commerce pays Vael coins only when worn on the head, with a daily limit counted in the player's
 * HatCoinCount. The guild bearer's seal, when held, brings the traded offer's use count back to 0.
 */
package io.github.velverix.timemercenaries.worn;

import static org.junit.jupiter.api.Assertions.assertEquals;

import io.github.velverix.timemercenaries.data.PlayerData;
import io.github.velverix.timemercenaries.init.ItemInit;
import io.github.velverix.timemercenaries.mercenary.MercenaryPlayerData;

import net.minecraft.server.StandInGame;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;

import org.junit.jupiter.api.Test;

/** Villager trades with the Cap of Commerce worn and the Guild Bearer's Seal held. */
class TradeArtefactsTest {
    private static MerchantOffer offer() {
        // Builds a new offer with 12 maximum uses on each call, so uses from one trade never carry
        // into another test's offer.
        return new MerchantOffer(new ItemStack(Items.f_42417_), new ItemStack(Items.f_42417_), 12, 1, 0.05F);
    }

    @Test
    void capPaysOneVaelCoinPerTradeUpToTenADay() {
        StandInGame game = new StandInGame();
        game.login("CapPlayer");
        PlayerData data = PlayerData.getPlayerData(game.player);
        // Reads the starting balance first, because the checks below compare against it rather
        // than against zero.
        int before = MercenaryPlayerData.getCurrentMercenaryCoins(data, "Vael");
        game.give("timemercenaries:cap_of_commerce");
        game.trade(offer()); // held, not worn: nothing
        assertEquals(before, MercenaryPlayerData.getCurrentMercenaryCoins(data, "Vael"));

        game.player.m_8061_(EquipmentSlot.HEAD, new ItemStack(ItemInit.CAP_OF_COMMERCE.get()));

        for (int i = 0; i < 11; i++) game.trade(offer());
        // Worked example: 11 trades pay only 10 coins, because the eleventh goes past the daily
        // limit of 10.
        assertEquals(before + 10, MercenaryPlayerData.getCurrentMercenaryCoins(data, "Vael"));
        assertEquals(10, data.getPlayerInformation().m_128451_("HatCoinCount"));

        // 24000 ticks is one full day, so the count restarts: one more coin, for a total of 11,
        // and a count of 1.
        game.level.m_8615_(24000L); // next day: the count starts again
        game.trade(offer());
        assertEquals(before + 11, MercenaryPlayerData.getCurrentMercenaryCoins(data, "Vael"));
        assertEquals(1, data.getPlayerInformation().m_128451_("HatCoinCount"));
    }

    @Test
    void sealInHandResetsTheTradedOffersUses() {
        StandInGame game = new StandInGame();
        game.login("SealPlayer");
        MerchantOffer offer = offer();
        game.trade(offer);
        assertEquals(1, offer.getUses());

        game.give("timemercenaries:guild_bearers_seal");
        game.trade(offer);
        // Without the seal the use count ended at 1. With it, the second trade leaves 0 instead of
        // 2.
        assertEquals(0, offer.getUses());
    }
}
