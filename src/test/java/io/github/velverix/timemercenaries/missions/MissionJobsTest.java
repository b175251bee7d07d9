/*
 * Drives the mercenary and mission jobs from the clock screens, the way a player does, and checks
 * both the server-side player data and the screen that opens next. start logs a player in past the
 * tutorial, enables the given modules and opens the recruit screen; recruit presses Recruit and
 * remembers the mercenary. sendFirstMission gives that mission's items and presses its Send
 * button, and waitForTheEnd ticks until the mission ends. The screens keep their data and buttons
 * in static fields, so the helpers redraw a frame before reading or pressing them. The last group
 * sends raw packets while buttons are inactive and checks that the server changes nothing.
 */
package io.github.velverix.timemercenaries.missions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.velverix.timemercenaries.client.screen.dtc.DimensionalTimeClockEndMissionScreen;
import io.github.velverix.timemercenaries.client.screen.dtc.DimensionalTimeClockMissionScreen;
import io.github.velverix.timemercenaries.client.screen.dtc.DimensionalTimeClockRecruitScreen;
import io.github.velverix.timemercenaries.client.screen.dtc.DimensionalTimeClockWaitingMissionScreen;
import io.github.velverix.timemercenaries.data.PlayerData;
import io.github.velverix.timemercenaries.entity.Portal;
import io.github.velverix.timemercenaries.init.ItemInit;
import io.github.velverix.timemercenaries.item.DimensionalTimeClock;
import io.github.velverix.timemercenaries.lore.Lore;
import io.github.velverix.timemercenaries.mercenary.Mercenary;
import io.github.velverix.timemercenaries.mercenary.MercenaryPlayerData;
import io.github.velverix.timemercenaries.module.Module;
import io.github.velverix.timemercenaries.network.PacketHandler;
import io.github.velverix.timemercenaries.utils.Utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.StandInGame;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/** Mercenary and mission jobs started from the clock screens: button, packet, server logic, reply, next screen. */
class MissionJobsTest {
    /**
     * Recreated by start in every test.
     */
    private StandInGame game;
    /**
     * The logged-in player's data; tests read and set mercenary state in it directly.
     */
    private PlayerData data;
    /**
     * Set by recruit, or taken straight from the recruits list in the revive tests; null until
     * then.
     */
    private String merc;

    /** A player past the tutorial, with those modules, carrying a clock; the clock opens the recruit screen. */
    private void start(String name, String... modules) {
        game = new StandInGame();
        game.login(name);
        DimensionalTimeClock.lastUpdate = 0; // the client clock's static mark, as a freshly started client has it
        data = PlayerData.getPlayerData(game.player);
        Lore.setPlayerLoreProgress(data, 1f);
        // Each module named by the test is switched on, which brings up the matching buttons.
        for (String module : modules) Module.setModule(data, module, true);
        game.give("timemercenaries:dimensional_time_clock");
        // The first use opens the recruit screen.
        useClock();
    }

    private Screen useClock() {
        // One tick before use, then the screen that opened is returned after one frame.
        game.tick();
        game.useItem();
        return screen();
    }

    /** The open screen after one frame (the screens add their panel widgets while drawing). */
    private Screen screen() {
        game.printScreen();
        // Null once a reply has closed the screen.
        return game.minecraft.f_91080_;
    }

    private void press(String label) {
        // Draws a frame first so the labelled button exists; on failure the message is the printed
        // screen.
        screen();
        assertTrue(game.pressButton(label), game.printScreen());
    }

    private void press(Button button) {
        // Static screen fields can still hold a button from an older screen, so the button must
        // belong to the current one.
        assertTrue(screen().m_6702_().contains(button), game.printScreen());
        assertTrue(button.press(), game.printScreen());
    }

    private void recruit() {
        press("Recruit");
        // After recruiting, the current mercenary is read back from the player data.
        merc = MercenaryPlayerData.getCurrentMercenary(data);
    }

    private List<ResourceLocation> offered() {
        // Ordered by card: index 0 is the first card on the mission screen.
        return MercenaryPlayerData.getMercenaryMissionsAvailable(data, merc);
    }

    private MissionItem[] required() {
        ResourceLocation id = offered().get(0);
        // The items depend on the mission and its per-mercenary seed, so the first offered mission
        // is resolved through both.
        return Mission.getMissionFromId(id).getRequiredItems(MercenaryPlayerData.getMercenaryMissionSeed(data, merc, id));
    }

    private void give(Item item, int count) {
        game.player.m_150109_().m_36054_(new ItemStack(item, count));
    }

    private int count(Item item) {
        return Utils.countItemInInventory(item, game.player);
    }

    private String status() {
        return MercenaryPlayerData.getMercenaryMissionStatus(data, merc);
    }

    private int health() {
        return MercenaryPlayerData.getMercenaryCurrentHealth(data, merc);
    }

    /** Gathers the first offered mission's items, reopens the clock and presses that card's Send button. */
    private void sendFirstMission() {
        // Exactly the needed counts; reopening the clock rebuilds the screen so that Send reflects
        // the new inventory.
        for (MissionItem item : required()) give(item.itemStack.m_41720_(), item.number);
        useClock();
        // Confirms the first card still shows the first offered mission before its button is
        // pressed.
        assertEquals(offered().get(0), DimensionalTimeClockMissionScreen.missionsData[0].id);
        press(DimensionalTimeClockMissionScreen.missionsData[0].buttonSendMission);
    }

    /** Carries the clock until the mission's timer ends, then opens the waiting screen with the clock. */
    private void waitForTheEnd() {
        // At most 5000 ticks, which is 250 seconds at 20 ticks per second, stopping as soon as the
        // status is EndMission.
        for (int i = 0; i < 5000 && !status().equals("EndMission"); i++) game.tick();
        useClock();
    }

    @Test
    void recruitOpensTheMissionScreenWithThreeMissions() {
        start("MissionsRecruit");
        assertInstanceOf(DimensionalTimeClockRecruitScreen.class, screen());
        recruit();
        assertEquals("SendingMission", data.getCurrentState());
        // Three different missions, none of them the "none" id used for a skip.
        assertEquals(3, new HashSet<>(offered()).size());
        assertFalse(offered().contains(new ResourceLocation("timemercenaries", "none")));
        assertInstanceOf(DimensionalTimeClockMissionScreen.class, screen());
        assertEquals(merc, DimensionalTimeClockMissionScreen.mercenaryData.name);
    }

    @Test
    void sendTakesTheItemsIntoAPortalAndStartsTheTimer() {
        start("MissionsSend");
        recruit();
        sendFirstMission();
        // Every required item has left the inventory.
        for (MissionItem item : required()) assertEquals(0, count(item.itemStack.m_41720_()));
        assertTrue(game.level.getAllEntities().stream().anyMatch(e -> e instanceof Portal));
        assertEquals("Ongoing", status());
        assertEquals(offered().get(0), MercenaryPlayerData.getMercenaryChosenMission(data, merc));
        int time = MercenaryPlayerData.getMercenaryMissionTimeTotal(data, merc);
        assertTrue(time > 0);
        // A just-started timer has its full time left, both in the mercenary's data and in the
        // player's timer map.
        assertEquals(time, MercenaryPlayerData.getMercenaryMissionTimeLeft(data, merc));
        assertEquals(time, data.missionTimeLeft.get(merc));
        assertEquals("WaitingMission", data.getCurrentState());
        assertNull(game.minecraft.f_91080_); // MissionSentAccept closes the screen
        assertInstanceOf(DimensionalTimeClockWaitingMissionScreen.class, useClock());
        assertEquals(merc, DimensionalTimeClockWaitingMissionScreen.mercenaryData.name);
        // Wait stays inactive while the mission is running.
        assertFalse(game.findButton("Wait").f_93623_);
    }

    @Test
    void rerollDrawsAMissionNotOfferedYet() {
        start("MissionsReroll", "Dice Module");
        recruit();
        List<ResourceLocation> before = offered();
        press(DimensionalTimeClockMissionScreen.missionsData[0].buttonRerollMission);
        // Only the first card changes, to a mission that was not on offer before.
        assertFalse(before.contains(offered().get(0)));
        assertEquals(before.subList(1, 3), offered().subList(1, 3));
        // One reroll with the Dice Module, now used up.
        assertEquals(0, MercenaryPlayerData.getMercenaryMissionRerollLeft(data, merc));
        // Redraws so the static card data shows the new mission.
        screen();
        assertEquals(offered().get(0), DimensionalTimeClockMissionScreen.missionsData[0].id);
    }

    @Test
    void sameRarityRerollSpendsATimeCrystalForAnotherMissionOfThatRarity() {
        start("MissionsSameReroll", "Dice Module", "D-Infinite Module");
        recruit();
        give(ItemInit.TIMECRYSTRAL.get(), 1); // level-1 missions are Common, rerolled with the plain time crystal
        useClock();
        List<ResourceLocation> before = offered();
        press(DimensionalTimeClockMissionScreen.missionsData[0].buttonSameRerollMission);
        // The single crystal is consumed.
        assertEquals(0, count(ItemInit.TIMECRYSTRAL.get()));
        assertEquals(0, MercenaryPlayerData.getMercenaryMissionRerollLeft(data, merc));
        assertFalse(before.contains(offered().get(0)), before + " -> " + offered());
        assertEquals(before.subList(1, 3), offered().subList(1, 3));
        // The new mission keeps the old one's rarity.
        assertEquals(Mission.getMissionFromId(before.get(0)).rarity, Mission.getMissionFromId(offered().get(0)).rarity);
    }

    @Test
    void difficultyButtonCyclesNormalHeroicMythic() {
        start("MissionsDifficulty", "Heroic Difficulty Module", "Mythic Difficulty Module");
        recruit();
        List<String> seen = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            press(DimensionalTimeClockMissionScreen.missionsData[0].buttonDifficultyMission);
            seen.add(MercenaryPlayerData.getMercenaryMissionDifficulty(data, merc, offered().get(0)));
        }
        // Each press moves one step and Mythic wraps back to Normal.
        assertEquals(List.of("Heroic", "Mythic", "Normal"), seen);
    }

    @Test
    void skipSendsTheMercenaryAwayFor150Seconds() {
        start("MissionsSkip");
        recruit();
        press("Skip");
        assertEquals("Skipped", status());
        // A skip sets 150 seconds with the "none" mission chosen.
        assertEquals(150, MercenaryPlayerData.getMercenaryMissionTimeLeft(data, merc));
        assertEquals("timemercenaries:none", MercenaryPlayerData.getMercenaryChosenMission(data, merc).toString());
        assertEquals("WaitingMission", data.getCurrentState());
        assertNull(game.minecraft.f_91080_);
        assertInstanceOf(DimensionalTimeClockWaitingMissionScreen.class, useClock());
    }

    @Test
    void scoutingBackReturnsToTheRecruitScreen() {
        start("MissionsScouting", "Scouting Module");
        recruit();
        press("Back");
        assertEquals("Recruiting", data.getCurrentState());
        // Going back clears the current mercenary to "None".
        assertEquals("None", MercenaryPlayerData.getCurrentMercenary(data));
        assertInstanceOf(DimensionalTimeClockRecruitScreen.class, screen());
    }

    @Test
    void skippingModuleLeavesTheWaitingScreenAndReopensItForTheAwayMercenary() {
        start("MissionsSkipping", "Skipping Module");
        recruit();
        sendFirstMission();
        assertInstanceOf(DimensionalTimeClockWaitingMissionScreen.class, useClock());
        press("Back"); // SkippingReturn
        assertEquals("Recruiting", data.getCurrentState());
        assertInstanceOf(DimensionalTimeClockRecruitScreen.class, screen());
        press("Mission"); // the away mercenary's slot: MercenaryWaitingScreen
        assertEquals("WaitingMission", data.getCurrentState());
        assertEquals(merc, MercenaryPlayerData.getCurrentMercenary(data));
        assertInstanceOf(DimensionalTimeClockWaitingMissionScreen.class, screen());
        assertEquals(merc, DimensionalTimeClockWaitingMissionScreen.mercenaryData.name);
    }

    @Test
    void bribeTakesTheBribeItem() {
        start("MissionsBribe");
        recruit();
        MissionItem bribe = Mercenary.getMercenaryActiveBribeItem(data, merc);
        // Exactly the bribe's count, so the inventory is empty of it afterwards.
        give(bribe.itemStack.m_41720_(), bribe.number);
        useClock();
        press(DimensionalTimeClockMissionScreen.buttonBribe);
        assertTrue(MercenaryPlayerData.isMercenaryBribed(data, merc));
        assertEquals(0, count(bribe.itemStack.m_41720_()));
        assertTrue(DimensionalTimeClockMissionScreen.mercenaryData.isBribed);
    }

    @Test
    void totemTakesATotemOfUndying() {
        start("MissionsTotem");
        recruit();
        give(Mercenary.totemItem.itemStack.m_41720_(), 1);
        useClock();
        press(DimensionalTimeClockMissionScreen.buttonTotem);
        assertTrue(MercenaryPlayerData.doesMercenaryHaveTotem(data, merc));
        assertEquals(0, count(Mercenary.totemItem.itemStack.m_41720_()));
    }

    @Test
    void feedTakesTheFoodAndRestoresFiveHunger() {
        start("MissionsFeed");
        recruit();
        // Hunger 2 plus 5 from feeding gives 7.
        MercenaryPlayerData.setMercenaryHunger(data, merc, 2);
        Item food = Mercenary.getMercenaryFoodItem(data, merc).itemStack.m_41720_();
        give(food, 1);
        useClock();
        press(DimensionalTimeClockMissionScreen.buttonFeed);
        assertEquals(7, MercenaryPlayerData.getMercenaryCurrentHunger(data, merc));
        assertEquals(0, count(food));
        assertTrue(DimensionalTimeClockMissionScreen.mercenaryData.isFed);
    }

    @Test
    void reviveCostsTheMercenaryLevelPlusTenPlayerLevels() {
        start("MissionsRevive");
        merc = MercenaryPlayerData.getRecruitsAvailable(data)[0];
        // 1000 damage kills the level-1 recruit.
        MercenaryPlayerData.damageMercenary(data, merc, 1000);
        // 12 levels, one more than the 11 that revival costs.
        game.player.m_6749_(12);
        useClock();
        press("Revive");
        assertEquals(1, game.player.f_36078_); // level 1 mercenary: 11 levels
        assertFalse(MercenaryPlayerData.isMercenaryDead(data, merc));
        // Revived at a quarter of max health, rounded down by integer division: a max of 40 gives
        // 10.
        assertEquals(MercenaryPlayerData.getMercenaryMaxHealth(data, merc) / 4, health());
        screen();
        // The revived mercenary can be recruited again.
        assertTrue(game.findButton("Recruit") != null, game.printScreen());
    }

    @Test
    void carriedClockCountsTheMissionDownNotifiesAndEndsIt() {
        start("MissionsTimer");
        recruit();
        sendFirstMission();
        int total = MercenaryPlayerData.getMercenaryMissionTimeLeft(data, merc);
        // Takes the clock out of the inventory so the countdown must stop.
        ItemStack clock = game.player.m_150109_().m_8016_(game.player.m_150109_().f_35977_);
        game.tick(60);
        assertEquals(total, MercenaryPlayerData.getMercenaryMissionTimeLeft(data, merc)); // no clock, no countdown
        game.player.m_150109_().m_36054_(clock);
        game.tick(40);
        // 40 ticks is 2 seconds, so the timer counts in seconds and only while the clock is
        // carried.
        assertEquals(total - 2, MercenaryPlayerData.getMercenaryMissionTimeLeft(data, merc));
        while (MercenaryPlayerData.getMercenaryMissionTimeLeft(data, merc) > 1) game.tick();
        assertEquals("Ongoing", status());
        assertTrue(game.clientPlayer.getMessages().stream().anyMatch(m -> m.getString().equals("Dimensional Time Clock: Ready to use!")));
        // The last 20 ticks end the mission and remove the timer entry.
        game.tick(20);
        assertEquals("EndMission", status());
        assertFalse(data.missionTimeLeft.containsKey(merc));
        assertEquals(0f, DimensionalTimeClock.getTimeDisplay()); // the clock's time_phase once no timer is left
    }

    /** The rolls are forced through the mercenary's own data: Reliable 100 never fails; Mythic difficulty (+100 %) always fails and its damage kills unless the health is raised. */
    @ParameterizedTest
    @ValueSource(strings = {"Success", "Failed", "Death"})
    void resultsComeFromTheModsRollsAndShowOnTheEndScreen(String expected) {
        start("MissionsResults" + expected, "Heroic Difficulty Module", "Mythic Difficulty Module");
        recruit();
        MercenaryPlayerData.setMercenaryTraitLevel(data, merc, "Speed", 100);
        if (expected.equals("Success")) {
            MercenaryPlayerData.setMercenaryTraitLevel(data, merc, "Reliable", 100);
        } else {
            // Two changes move the difficulty from Normal to Heroic to Mythic.
            MercenaryPlayerData.changeMercenaryMissionDifficulty(data, merc, offered().get(0));
            MercenaryPlayerData.changeMercenaryMissionDifficulty(data, merc, offered().get(0));
        }
        if (expected.equals("Failed")) {
            // With 1000 health the Mythic damage does not kill, so the mission fails without a
            // death.
            MercenaryPlayerData.setMercenaryMaxHealth(data, merc, 1000);
            MercenaryPlayerData.healMercenaryFull(data, merc);
        }
        sendFirstMission();
        waitForTheEnd();
        press("Results");
        assertEquals(expected, status());
        assertEquals("EndMission", data.getCurrentState());
        assertInstanceOf(DimensionalTimeClockEndMissionScreen.class, screen());
        String title = switch (expected) {
            case "Success" -> "Mission is a success!";
            case "Failed" -> "Mission has been failed!";
            // The death title uses the mercenary's name.
            default -> merc + " has died.";
        };
        assertTrue(game.printScreen().contains(title), game.printScreen());
    }

    // ---- rules and refusals the jobs rest on ----

    /** The packet a button would send, sent as a modified client would while the button is inactive. */
    private void request(String action, ResourceLocation mission) {
        CompoundTag request = new CompoundTag();
        request.m_128359_("Mercenary", merc);
        // A mission tag is added only when one is given; Resurrect sends none.
        if (mission != null) request.m_128359_("Mission", mission.toString());
        PacketHandler.sendToServer(action, request);
    }

    @Test
    void sendWithoutTheItemsIsRefused() {
        start("MissionsSendRefused");
        recruit();
        screen();
        assertFalse(DimensionalTimeClockMissionScreen.missionsData[0].buttonSendMission.f_93623_);
        // With the items missing, the server leaves the status at "None", the state at
        // SendingMission and no timer.
        request("SendMission", offered().get(0));
        assertEquals("None", status());
        assertEquals("SendingMission", data.getCurrentState());
        assertTrue(data.missionTimeLeft.isEmpty());
    }

    @Test
    void sendOfAMissionNoLongerOfferedIsRefused() {
        start("MissionsSendNotOffered", "Dice Module");
        recruit();
        ResourceLocation rerolled = offered().get(0);
        press(DimensionalTimeClockMissionScreen.missionsData[0].buttonRerollMission);
        // The id rerolled away is no longer offered, so a send for it must be refused.
        request("SendMission", rerolled);
        assertEquals("None", status());
        assertTrue(data.missionTimeLeft.isEmpty());
    }

    @Test
    void aRarityWithNoMissionsIsDrawnAgain() {
        start("MissionsEmptyRarity");
        recruit();
        // Experience for level 10 opens the higher rarities to the draw.
        MercenaryPlayerData.setMercenaryExp(data, merc, Mercenary.getRequiredExpLevel(10));
        List<ResourceLocation> legendary = Mercenary.getMercenary(merc).missionRarityList.get(4);
        List<ResourceLocation> kept = new ArrayList<>(legendary);
        // Clears the mercenary's shared rarity list; the finally block puts it back so later tests
        // see it whole.
        legendary.clear();
        try {
            // 50 draws so the emptied rarity is hit repeatedly; each draw must still yield three
            // distinct missions.
            for (int i = 0; i < 50; i++) {
                MercenaryPlayerData.generateMissionsForMercenary(data, merc);
                assertEquals(3, new HashSet<>(offered()).size());
            }
        } finally {
            legendary.addAll(kept);
        }
    }

    @Test
    void rerollsAreRefusedWithoutTheTimeCrystalOrRerollsLeft() {
        start("MissionsRerollRefused", "Dice Module", "D-Infinite Module");
        recruit();
        List<ResourceLocation> before = offered();
        // Without a crystal nothing changes and the one reroll is still left.
        request("SameRerollMission", before.get(0)); // no time crystal
        assertEquals(before, offered());
        assertEquals(1, MercenaryPlayerData.getMercenaryMissionRerollLeft(data, merc));
        // Spends the only reroll on the second card.
        press(DimensionalTimeClockMissionScreen.missionsData[1].buttonRerollMission);
        List<ResourceLocation> after = offered();
        give(ItemInit.TIMECRYSTRAL.get(), 1);
        useClock();
        // Even with a crystal, the same-rarity reroll is inactive once no rerolls remain.
        assertFalse(DimensionalTimeClockMissionScreen.missionsData[0].buttonSameRerollMission.f_93623_);
        request("RerollMission", before.get(0)); // no rerolls left
        request("SameRerollMission", before.get(0));
        assertEquals(after, offered());
        assertEquals(0, MercenaryPlayerData.getMercenaryMissionRerollLeft(data, merc));
        // Neither refused request took the crystal.
        assertEquals(1, count(ItemInit.TIMECRYSTRAL.get()));
    }

    @Test
    void missingHungerCostsTwoHealthPerPoint() {
        start("MissionsHunger");
        recruit();
        MercenaryPlayerData.setMercenaryTraitLevel(data, merc, "Reliable", 100);
        MercenaryPlayerData.setMercenaryTraitLevel(data, merc, "Speed", 100);
        MercenaryPlayerData.setMercenaryMaxHealth(data, merc, 100);
        MercenaryPlayerData.healMercenaryFull(data, merc);
        MercenaryPlayerData.setMercenaryHunger(data, merc, 1);
        ResourceLocation id = offered().get(0);
        // The hunger cost comes from the same rarity and seed the mission is sent with.
        int cost = Mission.getMissionHungerCost(Mission.getMissionFromId(id).rarity, MercenaryPlayerData.getMercenaryMissionSeed(data, merc, id));
        sendFirstMission();
        waitForTheEnd();
        press("Results");
        assertEquals("Success", status());
        assertEquals(0, MercenaryPlayerData.getMercenaryCurrentHunger(data, merc));
        // Hunger 1 covers one point and each missing point costs 2 health: with a cost of 4, 100 -
        // 2 × 3 = 94.
        assertEquals(100 - 2 * (cost - 1), health());
    }

    @Test
    void skippedMercenaryComesBackHealedAndFedToTheRecruitScreen() {
        start("MissionsSkipReturn");
        recruit();
        MercenaryPlayerData.setMercenaryMaxHealth(data, merc, 100);
        MercenaryPlayerData.healMercenaryFull(data, merc);
        MercenaryPlayerData.damageMercenary(data, merc, 50);
        MercenaryPlayerData.setMercenaryHunger(data, merc, 3);
        press("Skip");
        waitForTheEnd();
        press("Next");
        assertEquals("Recruiting", data.getCurrentState());
        // Damage of 50 left 50 health; the return brings it to 75 and hunger from 3 to 5.
        assertEquals(75, health());
        assertEquals(5, MercenaryPlayerData.getMercenaryCurrentHunger(data, merc));
        assertInstanceOf(DimensionalTimeClockRecruitScreen.class, screen());
    }

    @Test
    void reviveIsRefusedWithTooFewLevels() {
        start("MissionsReviveRefused");
        merc = MercenaryPlayerData.getRecruitsAvailable(data)[0];
        MercenaryPlayerData.damageMercenary(data, merc, 1000);
        // 10 levels, one short of the 11 that revival costs.
        game.player.m_6749_(10);
        useClock();
        assertFalse(game.findButton("Revive").f_93623_);
        request("Resurrect", null);
        // A refused Resurrect takes no levels and leaves the mercenary dead.
        assertEquals(10, game.player.f_36078_);
        assertTrue(MercenaryPlayerData.isMercenaryDead(data, merc));
    }
}
