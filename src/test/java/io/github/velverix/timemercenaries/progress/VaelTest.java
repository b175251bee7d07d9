/*
 * Drives Vael's shop and quest screens the way a player would: it logs in, opens the clock, then
 * presses screen buttons by label or sends packets straight to the server. After each step it
 * reads coins, experience, quest status and mission status back through MercenaryPlayerData, and
 * it asserts which screen is open. start must run first, because it sets the game and data fields
 * that every other helper reads. shopItem works out Vael's first offer again from his current seed
 * on each call, so the price and item it returns always match the seed at that moment.
 */
package io.github.velverix.timemercenaries.progress;

import static org.junit.jupiter.api.Assertions.*;

import io.github.velverix.timemercenaries.client.screen.dtc.DimensionalTimeClockQuestScreen;
import io.github.velverix.timemercenaries.client.screen.dtc.DimensionalTimeClockShopScreen;
import io.github.velverix.timemercenaries.client.screen.dtc.DimensionalTimeClockWaitingMissionScreen;
import io.github.velverix.timemercenaries.data.PlayerData;
import io.github.velverix.timemercenaries.lore.Lore;
import io.github.velverix.timemercenaries.mercenary.Mercenary;
import io.github.velverix.timemercenaries.mercenary.MercenaryPlayerData;
import io.github.velverix.timemercenaries.mercenary.Shopkeeper;
import io.github.velverix.timemercenaries.missions.MissionItem;
import io.github.velverix.timemercenaries.module.Module;
import io.github.velverix.timemercenaries.network.PacketHandler;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.StandInGame;
import net.minecraft.world.entity.item.ItemEntity;

import org.junit.jupiter.api.Test;

/** Vael's shop and quests, from his panel on the recruit screen. */
class VaelTest {
    /**
     * Set by start. Every helper below dereferences these, so a helper called before start fails
     * with a null pointer.
     */
    private StandInGame game;
    private PlayerData data;

    /** A player past the tutorial with both Caravaneer modules, Vael among the recruits and that many coins. */
    private void start(String name, int coins) {
        // A fresh game for each test. Static screen state is the exception: the quest-skip test
        // clears it by hand.
        game = new StandInGame();
        game.login(name);
        data = PlayerData.getPlayerData(game.player);
        Lore.setPlayerLoreProgress(data, 1f);
        Module.setModule(data, "Caravaneer Module", true);
        Module.setModule(data, "Caravaneer Questing Module", true);
        data.playerDataTag.m_128469_("RecruitsAvailable").m_128359_("Recruit3", "Vael");
        MercenaryPlayerData.setMercenaryCoins(data, "Vael", coins);
        // The clock has to be in hand before useItem, so that the first press in each test finds
        // the clock's screen open.
        game.give("timemercenaries:dimensional_time_clock");
        game.useItem();
    }

    /** Draws the open screen (which places its buttons), then presses the one with that label. */
    private boolean press(String label) {
        game.printScreen();
        return game.pressButton(label);
    }

    private MissionItem shopItem() {
        // Asks for one item from Vael's current seed and takes index 0. buyFirst and the price
        // checks rely on that same first slot.
        return ((Shopkeeper) Mercenary.getMercenary("Vael")).getShopItems(MercenaryPlayerData.getMercenarySeed(data, "Vael"), 1)[0];
    }

    /**
     * Finds the purchase button through TraitsTest.tooltipButton by the item's count followed by a
     * space, then presses it.
     */
    private void buyFirst() { TraitsTest.tooltipButton(game, shopItem().number + " ").press(); }

    /**
     * Collects ItemEntity instances near the player. The tests use it to see whether a purchase
     * dropped anything.
     */
    private List<ItemEntity> drops() { return game.level.m_45976_(ItemEntity.class, game.player.m_20191_().m_82400_(2)); }

    private int coins() { return MercenaryPlayerData.getCurrentMercenaryCoins(data, "Vael"); }

    private String questStatus() { return MercenaryPlayerData.getMercenaryQuestStatus(data, "Vael"); }

    @Test
    void buyingCostsCoinsGivesVaelExpAndDropsTheItemThenSkipSendsHimAway() {
        start("ShopBuyer", 100);
        assertTrue(press("Shop"));
        assertInstanceOf(DimensionalTimeClockShopScreen.class, game.minecraft.f_91080_);
        MissionItem item = shopItem();
        buyFirst();
        // Worked example: a price of 7 leaves 93 coins and gives 70 experience, which is ten
        // experience per coin spent.
        assertEquals(100 - item.price, coins());
        assertEquals(item.price * 10, MercenaryPlayerData.getMercenaryExp(data, "Vael"));
        // One purchase should leave exactly one drop. The next two asserts compare that drop with
        // the shop item.
        assertEquals(1, drops().size());
        assertEquals(item.itemStack.m_41720_(), drops().get(0).m_32055_().m_41720_());
        assertEquals(item.number, drops().get(0).m_32055_().m_41613_());
        // Redraws the screen; the balance line must show the coins left after the purchase.
        assertTrue(game.printScreen().contains("You have " + (100 - item.price)), game.printScreen());

        // Skip on the shop screen ends Vael's turn: his mission status becomes Skipped and the
        // player's state becomes WaitingMission.
        assertTrue(press("Skip"));
        assertEquals("Skipped", MercenaryPlayerData.getMercenaryMissionStatus(data, "Vael"));
        assertEquals("WaitingMission", data.getCurrentState());
        assertInstanceOf(DimensionalTimeClockWaitingMissionScreen.class, game.minecraft.f_91080_);
    }

    @Test
    void skipQuestsSendsVaelAwayWithoutTheShopOpened() {
        start("QuestSkipper", 0);
        // mercenaryData is static, so a value left by an earlier test in the same run would
        // otherwise still be set here.
        DimensionalTimeClockShopScreen.mercenaryData = null; // no shop screen opened yet
        assertTrue(press("Quests"));
        // Skip Quests has to work even though the shop never filled the static shop data.
        assertTrue(press("Skip Quests"));
        assertEquals("Skipped", MercenaryPlayerData.getMercenaryMissionStatus(data, "Vael"));
        assertEquals("WaitingMission", data.getCurrentState());
        assertInstanceOf(DimensionalTimeClockWaitingMissionScreen.class, game.minecraft.f_91080_);
    }

    /** Puts a quest in Vael's first offer slot; its target and reward numbers follow from the seed. */
    private void offerQuest(String requirement, int seed) {
        // The quest goes into the Quest1 key, which is why the chosen index read after Accept is
        // 1.
        CompoundTag quest = new CompoundTag();
        quest.m_128359_("RequirementId", requirement);
        quest.m_128359_("RewardId", "Number Coin");
        quest.m_128405_("Seed", seed);
        MercenaryPlayerData.getMercenaryQuestsTag(data, "Vael").m_128365_("Quest1", quest);
    }

    @Test
    void aQuestIsAcceptedProgressedByAPurchaseAndCompletedForItsReward() {
        start("QuestTaker", 100);
        offerQuest("Buy Number Items", 19); // buy 1 item, gain 11 coins
        assertTrue(press("Quests"));
        assertInstanceOf(DimensionalTimeClockQuestScreen.class, game.minecraft.f_91080_);
        assertTrue(game.printScreen().contains("Buy 1 items"), game.printScreen());
        assertTrue(press("Accept"));
        // Accept picked the quest stored under Quest1, so the chosen index is 1.
        assertEquals(1, MercenaryPlayerData.getMercenaryChosenQuestIndex(data, "Vael"));
        assertEquals("Ongoing", questStatus());
        // Progress reads 0 of 1 before any purchase has been made.
        assertTrue(game.printScreen().contains("Done: 0/1"), game.printScreen());

        assertTrue(press("Shop"));
        int price = shopItem().price;
        buyFirst();
        // One purchase meets the target of 1, so the status moves straight from Ongoing to
        // Success.
        assertEquals("Success", questStatus());
        assertTrue(press("Quests"));
        assertTrue(press("Complete"));
        // Worked example: with a price of 7 the balance is 93 after buying, and 104 after the
        // 11-coin reward.
        assertEquals(100 - price + 11, coins());
        assertEquals("None", questStatus());
        // Completing refills slot 1; its RequirementId is only checked to be something other than
        // None.
        assertNotEquals("None", MercenaryPlayerData.getMercenaryQuestTagByIndex(data, "Vael", 1).m_128461_("RequirementId"));
    }

    /**
     * Skips the screens so the server's own checks run on each request. A null key leaves only the
     * Mercenary entry in the tag.
     */
    private void send(String action, String key, int value) {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("Mercenary", "Vael");
        if (key != null) tag.m_128405_(key, value);
        PacketHandler.sendToServer(action, tag);
    }

    @Test
    void refusalsAFailedMissionsProgressAndAbandoning() {
        start("QuestRules", 0);
        offerQuest("Fail Number Mission", 20); // fail 1 mission
        assertTrue(press("Shop"));
        buyFirst(); // too few coins
        assertEquals(0, coins());
        assertTrue(drops().isEmpty());
        // Enough coins for exactly two items. Ending with one price left shows that the second
        // request for the same index was refused.
        MercenaryPlayerData.setMercenaryCoins(data, "Vael", 2 * shopItem().price);
        send("BuyShopItem", "Index", 0);
        send("BuyShopItem", "Index", 0); // already bought
        assertEquals(shopItem().price, coins());

        assertTrue(press("Quests"));
        send("CompleteQuest", null, 0); // none accepted
        send("AcceptQuest", "Quest", 1);
        send("AcceptQuest", "Quest", 2); // one at a time
        // The index is still 1, so the second accept was refused.
        assertEquals(1, MercenaryPlayerData.getMercenaryChosenQuestIndex(data, "Vael"));
        send("CompleteQuest", null, 0); // not done
        assertEquals("Ongoing", questStatus());

        // A failed mission, finished from the end screen, counts for a "Fail" objective.
        String merc = MercenaryPlayerData.getRecruitsAvailable(data)[0];
        // Builds the common_1 mission id for the first available recruit and sets it as that
        // recruit's chosen and only listed mission.
        String mission = "timemercenaries:" + merc.toLowerCase() + "/common_1";
        MercenaryPlayerData.getMercenaryTag(data, merc).m_128469_("MissionsAvailable").m_128469_("Mission1").m_128359_("Id", mission);
        MercenaryPlayerData.setMercenaryChosenMission(data, merc, mission);
        MercenaryPlayerData.setMercenaryMissionStatus(data, merc, "Failed");
        MercenaryPlayerData.setCurrentMercenary(data, merc);
        // With the state set to EndMission, useItem opens the end screen that shows the Finish
        // button.
        data.setState("EndMission");
        game.useItem();
        assertTrue(press("Finish"));
        // The recruit's Fails count goes to 1, and that meets Vael's target of one failed mission.
        assertEquals("Success", questStatus());
        assertEquals(1, MercenaryPlayerData.getMercenaryStatisticsTag(data, merc).m_128451_("Fails"));

        // Finishing draws new recruits; Vael is put back among them.
        data.playerDataTag.m_128469_("RecruitsAvailable").m_128359_("Recruit3", "Vael");
        // Opens the clock again after finishing, so that Vael's panel and its Quests button are
        // back.
        game.useItem();
        assertTrue(press("Quests"));
        assertTrue(press("Abandon"));
        // Abandon both ends Vael's turn and resets the chosen quest index to 0.
        assertEquals("Skipped", MercenaryPlayerData.getMercenaryMissionStatus(data, "Vael"));
        assertEquals(0, MercenaryPlayerData.getMercenaryChosenQuestIndex(data, "Vael"));
        assertInstanceOf(DimensionalTimeClockWaitingMissionScreen.class, game.minecraft.f_91080_);
    }
}
