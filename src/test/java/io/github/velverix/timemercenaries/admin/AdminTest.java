/*
 * Drives the admin features end to end through a StandInGame. Each test logs in a fresh player,
 * turns admin mode on with the operator command, opens the clock, presses buttons by their label
 * and then reads the player's data tag through the PlayerData kept in the data field. The helpers
 * build on one another: adminAtClock opens the tutorial, adminAtRecruits skips it, adminAtVael
 * also turns on the Caravaneer modules and cycles Vael into slot 1, and press draws frames until a
 * button appears. After each test the static client flags are cleared so admin switches do not
 * carry over.
 */
package io.github.velverix.timemercenaries.admin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import io.github.velverix.timemercenaries.client.screen.dtc.DimensionalTimeClockEndMissionScreen;
import io.github.velverix.timemercenaries.client.screen.dtc.DimensionalTimeClockMissionScreen;
import io.github.velverix.timemercenaries.client.screen.dtc.DimensionalTimeClockRecruitScreen;
import io.github.velverix.timemercenaries.client.screen.dtc.DimensionalTimeClockShopScreen;
import io.github.velverix.timemercenaries.client.screen.dtc.DimensionalTimeClockTutorialScreen;
import io.github.velverix.timemercenaries.data.PlayerData;
import io.github.velverix.timemercenaries.mercenary.Mercenary;
import io.github.velverix.timemercenaries.missions.Mission;
import io.github.velverix.timemercenaries.module.Module;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.StandInGame;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The admin commands and the admin buttons of the clock screens, each checked on the player's server data. */
class AdminTest {
    /**
     * Both fields are set afresh by each test or helper; data is fetched once and then read again
     * after every press.
     */
    private StandInGame game;
    private PlayerData data;

    /** The client's admin flags are static and outlive the player: leave them off for the tests that follow. */
    @AfterEach
    void clientFlagsOff() {
        Admin.CLIENT_IS_ADMIN_MODE_ACTIVATED = Admin.CLIENT_ADMIN_NO_ITEM_REQUIRED = Admin.CLIENT_ADMIN_MISSION_INSTANT = false;
    }

    /** A new player who turns admin mode on with the command and opens the clock (tutorial screen). */
    private void adminAtClock(String name) throws Exception {
        game = new StandInGame();
        game.login(name);
        // The second argument true runs the command as an operator; the first test passes false to
        // show the command being refused.
        game.command("timemercenaries admin", true);
        game.give("timemercenaries:dimensional_time_clock");
        game.useItem();
        data = PlayerData.getPlayerData(game.player);
    }

    /** Same, past the tutorial: the recruit screen is open. */
    private void adminAtRecruits(String name) throws Exception {
        adminAtClock(name);
        press("SKIP TUTORIAL");
    }

    /** Draws the open screen (its per-frame buttons appear over the first frames), then presses the button. */
    private void press(String label) {
        // Up to three frames are drawn, and only while the button is still missing; the failure
        // message prints the screen so a wrong label shows what was there instead.
        for (int frame = 0; frame < 3 && game.findButton(label) == null; frame++) game.printScreen();
        assertTrue(game.pressButton(label), label + " missing in\n" + game.printScreen());
    }

    /** Recruits the first offered mercenary and presses Send on its first mission (unlabelled button); returns the mercenary. */
    private String sendFirstMission() {
        press("Recruit");
        // The recruited name is read from the tag right after Recruit, so the caller can inspect
        // that mercenary's entry.
        String name = data.getCompoundTag().m_128461_("CurrentMercenary");
        game.printScreen();
        // The send button has no label, so after printScreen has built the screen it is pressed
        // through the mission screen's static array.
        DimensionalTimeClockMissionScreen.missionsData[0].buttonSendMission.press();
        return name;
    }

    /**
     * Called again after every press rather than cached, so each assertion sees the mercenary's
     * entry as it is after that press.
     */
    private CompoundTag mercenary(String name) {
        return data.getCompoundTag().m_128469_("Mercenaries").m_128469_(name);
    }

    private String recruit(int slot) {
        // Offered slots are numbered from 1, stored under keys Recruit1, Recruit2 and Recruit3.
        return data.getCompoundTag().m_128469_("RecruitsAvailable").m_128461_("Recruit" + slot);
    }

    @Test
    void operatorSwitchesAdminModeAndLogOthersAreRefused() throws Exception {
        game = new StandInGame();
        game.login("AdminCommandPlayer");
        // Without operator rights both commands are rejected before they run, since AdminCommands
        // requires permission level 2, so admin mode stays off.
        assertThrows(CommandSyntaxException.class, () -> game.command("timemercenaries admin", false));
        assertThrows(CommandSyntaxException.class, () -> game.command("timemercenaries log", false));
        assertFalse(Admin.isPlayerAdministrator(game.player));

        assertEquals(1, game.command("timemercenaries admin", true));
        assertTrue(Admin.isPlayerAdministrator(game.player));
        assertTrue(Admin.CLIENT_IS_ADMIN_MODE_ACTIVATED);
        game.give("timemercenaries:dimensional_time_clock");
        game.useItem();
        // With admin mode on the tutorial shows a SKIP TUTORIAL button, printed in brackets.
        assertTrue(game.printScreen().contains("[SKIP TUTORIAL]"), game.printScreen());

        // The log flag is global and may already be on, so the test checks that each command flips
        // it rather than expecting a fixed value.
        boolean log = Admin.ADMIN_SERVER_CONSOLE_LOG;
        game.command("timemercenaries log", true);
        assertEquals(!log, Admin.ADMIN_SERVER_CONSOLE_LOG);
        game.command("timemercenaries log", true);
        assertEquals(log, Admin.ADMIN_SERVER_CONSOLE_LOG);

        game.command("timemercenaries admin", true);
        assertFalse(Admin.isPlayerAdministrator(game.player));
        assertFalse(Admin.CLIENT_IS_ADMIN_MODE_ACTIVATED);
        game.useItem();
        // After admin mode ends and the clock is opened again, the admin button is no longer on
        // the screen.
        assertNull(game.findButton("SKIP TUTORIAL"));
    }

    @Test
    void tutorialButtonsChangeLoreCountAndProgress() throws Exception {
        adminAtClock("AdminTutorialPlayer");
        // Two increments and one decrement must leave Count at 1, so a new player's count starts
        // at 0.
        press("+ COUNT");
        press("+ COUNT");
        press("- COUNT");
        assertEquals(1, data.getCompoundTag().m_128469_("Lore").m_128451_("Count"));
        press("NEXT STEP");
        // One step moves Progress strictly between 0 and 1 and keeps the tutorial open; skipping
        // then sets it to 1 and opens the recruit screen.
        float step = data.getCompoundTag().m_128469_("Lore").m_128457_("Progress");
        assertTrue(step > 0f && step < 1f, "progress " + step);
        assertInstanceOf(DimensionalTimeClockTutorialScreen.class, game.minecraft.f_91080_);
        press("SKIP TUTORIAL");
        assertEquals(1f, data.getCompoundTag().m_128469_("Lore").m_128457_("Progress"));
        assertInstanceOf(DimensionalTimeClockRecruitScreen.class, game.minecraft.f_91080_);
    }

    @Test
    void recruitGridLevelsHurtsKillsAndRevivesTheMercenaryOfThatSlot() throws Exception {
        adminAtRecruits("AdminRecruitGridPlayer");
        // Slot 2's buttons act on the mercenary offered in slot 2, so its name is fetched first to
        // read that entry, and MaxHealth is read once before anything changes.
        String name = recruit(2);
        int max = mercenary(name).m_128451_("MaxHealth");
        press("LEVEL 2");
        // Exp is compared with getRequiredExpLevel(2) rather than a literal, so the test follows
        // the level table.
        assertEquals(Mercenary.getRequiredExpLevel(2), mercenary(name).m_128451_("Exp"));
        press("Damage 2");
        // Damage and Heal move CurrentHealth by one, Kill sets it to 0 and Res brings it back to
        // the MaxHealth read at the start.
        assertEquals(max - 1, mercenary(name).m_128451_("CurrentHealth"));
        press("Heal 2");
        assertEquals(max, mercenary(name).m_128451_("CurrentHealth"));
        press("Kill 2");
        assertEquals(0, mercenary(name).m_128451_("CurrentHealth"));
        press("Res 2");
        assertEquals(max, mercenary(name).m_128451_("CurrentHealth"));
    }

    @Test
    void nextAndRerollChangeTheOfferedRecruits() throws Exception {
        adminAtRecruits("AdminRecruitListPlayer");
        String before = recruit(1);
        press("Next 1");
        // Next gives slot 1 the name after the current one in getMercenariesName, wrapping at the
        // end: with five names, index 4 moves to index 0.
        int at = Mercenary.getMercenariesName().indexOf(before);
        assertEquals(Mercenary.getMercenariesName().get((at + 1) % Mercenary.getMercenariesName().size()), recruit(1));
        // Next makes slot 1 repeat slot 2 within a full turn; a reroll draws three different recruits again.
        while (!recruit(1).equals(recruit(2))) press("Next 1");
        press("Reroll");
        // Set.of rejects duplicate arguments with IllegalArgumentException, so a repeated recruit
        // fails the test there, before the size is compared.
        assertEquals(3, Set.of(recruit(1), recruit(2), recruit(3)).size());
    }

    @Test
    void resetDataGivesFreshDataAndClosesTheScreen() throws Exception {
        adminAtRecruits("AdminResetPlayer");
        press("LEVEL 1");
        // The reset closes the clock screen and clears lore progress and every mercenary's Exp,
        // including the Exp that LEVEL 1 just raised.
        press("RESET DATA");
        assertNull(game.minecraft.f_91080_);
        assertEquals(0f, data.getCompoundTag().m_128469_("Lore").m_128457_("Progress"));
        for (String name : Mercenary.getMercenariesName()) assertEquals(0, mercenary(name).m_128451_("Exp"));
    }

    @Test
    void resetModulesAndAdvancementsUndoWhatWasGained() throws Exception {
        adminAtRecruits("AdminResetModulesPlayer");
        // The module is set directly on the data, not through a button, so only the reset goes
        // through the screen.
        Module.setModule(data, "Dice Module", true);
        press("LEVEL 1");
        var server = game.player.m_20194_();
        // The level_up advancement is looked up by id on the server; LEVEL 1 must grant it before
        // the reset can be shown to revoke it.
        var levelUp = server.m_129889_().m_136041_(new ResourceLocation("timemercenaries", "level_up"));
        assertTrue(game.player.m_8960_().m_135996_(levelUp).m_8193_());
        press("RESET ADVANCEMENTS");
        assertFalse(game.player.m_8960_().m_135996_(levelUp).m_8193_());
        press("RESET MODULES");
        assertFalse(Module.isModuleActive(data, "Dice Module"));
    }

    @Test
    void infiniteItemsAndInstantMissionsMakeASendFreeAndShort() throws Exception {
        adminAtRecruits("AdminSwitchesPlayer");
        press("INFINITE ITEMS");
        press("INSTANT MISSIONS");
        // Each switch is checked on both sides: the server's per-player check and the static
        // client flag.
        assertTrue(Admin.hasPlayerNoRequiredItem(game.player) && Admin.CLIENT_ADMIN_NO_ITEM_REQUIRED);
        assertTrue(Admin.arePlayerMissionsInstant(game.player) && Admin.CLIENT_ADMIN_MISSION_INSTANT);
        String name = sendFirstMission();
        assertEquals("Ongoing", mercenary(name).m_128461_("MissionStatus"));
        // With both switches on, the send goes through and the mission starts Ongoing with
        // TimeLeft at 5.
        assertEquals(5, mercenary(name).m_128451_("TimeLeft"));
        // The clock is reopened so the switch buttons can be pressed again, turning both off.
        game.useItem();
        press("INFINITE ITEMS");
        press("INSTANT MISSIONS");
        assertFalse(Admin.hasPlayerNoRequiredItem(game.player) || Admin.CLIENT_ADMIN_NO_ITEM_REQUIRED);
        assertFalse(Admin.arePlayerMissionsInstant(game.player) || Admin.CLIENT_ADMIN_MISSION_INSTANT);
    }

    @Test
    void missionScreenLevelsRerollsTraitsAndFeeds() throws Exception {
        adminAtRecruits("AdminMissionScreenPlayer");
        press("Recruit");
        String name = data.getCompoundTag().m_128461_("CurrentMercenary");
        // The first offered mission's id is kept to prove that Reroll 1 replaced it.
        String first = mercenary(name).m_128469_("MissionsAvailable").m_128469_("Mission1").m_128461_("Id");
        press("ADMIN LEVEL UP");
        assertEquals(Mercenary.getRequiredExpLevel(2), mercenary(name).m_128451_("Exp"));
        press("Reroll 1");
        CompoundTag offered = mercenary(name).m_128469_("MissionsAvailable");
        Set<String> ids = new HashSet<>();
        for (int i = 1; i <= 3; i++) ids.add(offered.m_128469_("Mission" + i).m_128461_("Id"));
        assertFalse(ids.contains(first), ids.toString());
        // The three offered ids must also be distinct from each other after the reroll.
        assertEquals(3, ids.size());
        press("ALL TRAITS");
        CompoundTag traits = mercenary(name).m_128469_("Traits");
        // Only two traits are sampled after ALL TRAITS: Greedy must read 20 and Speed 100.
        assertEquals(20, traits.m_128451_("Greedy"));
        assertEquals(100, traits.m_128451_("Speed"));
        // Hunger is read first, so the two presses are checked as one down and then back to the
        // start.
        int hunger = mercenary(name).m_128451_("Hunger");
        press("FEED -1");
        assertEquals(hunger - 1, mercenary(name).m_128451_("Hunger"));
        press("FEED +1");
        assertEquals(hunger, mercenary(name).m_128451_("Hunger"));
    }

    @Test
    void waitingScreenEndsTheMissionAsFailedOrSucceeded() throws Exception {
        adminAtRecruits("AdminWaitingPlayer");
        press("INFINITE ITEMS");
        String name = sendFirstMission();
        int health = mercenary(name).m_128451_("CurrentHealth");
        // The chosen mission is resolved from its stored id to get the failDamage used for the
        // expected health.
        Mission mission = Mission.getMissionFromId(new ResourceLocation(mercenary(name).m_128461_("ChosenMission")));
        game.useItem();
        press("FAIL");
        // FAIL takes failDamage off health, clamped at 0, and the status is Death unless health
        // was above failDamage: health 10 with failDamage 4 leaves 6 and Failed, while health 4
        // leaves 0 and Death.
        assertEquals(Math.max(0, health - mission.failDamage), mercenary(name).m_128451_("CurrentHealth"));
        assertEquals(health > mission.failDamage ? "Failed" : "Death", mercenary(name).m_128461_("MissionStatus"));
        assertEquals("EndMission", data.getCurrentState());
        assertInstanceOf(DimensionalTimeClockEndMissionScreen.class, game.minecraft.f_91080_);

        // Finish leaves the end screen; the clock is reopened and a fresh mission sent to check
        // the SUCCESS path.
        press("Finish");
        game.useItem();
        name = sendFirstMission();
        game.useItem();
        press("SUCCESS");
        assertEquals("Success", mercenary(name).m_128461_("MissionStatus"));
        assertEquals("EndMission", data.getCurrentState());
        assertInstanceOf(DimensionalTimeClockEndMissionScreen.class, game.minecraft.f_91080_);
    }

    /** Vael offered in slot 1 with the Caravaneer modules on, so the shop and quest screens open. */
    private void adminAtVael(String name) throws Exception {
        adminAtRecruits(name);
        Module.setModule(data, "Caravaneer Module", true);
        Module.setModule(data, "Caravaneer Questing Module", true);
        while (!recruit(1).equals("Vael")) press("Next 1");
    }

    @Test
    void shopButtonsLevelVaelChangeCoinsAndRerollTheShop() throws Exception {
        adminAtVael("AdminShopPlayer");
        press("Shop");
        press("ADMIN LEVEL UP");
        assertEquals(Mercenary.getRequiredExpLevel(2), mercenary("Vael").m_128451_("Exp"));
        press("+50 COINS");
        press("+50 COINS");
        // Two presses of +50 from a fresh 0 give exactly 100 coins.
        assertEquals(100, mercenary("Vael").m_128451_("Coins"));
        game.printScreen();
        // The shop item buttons have no label, so after a frame is drawn the first one is pressed
        // through the static shopData.
        DimensionalTimeClockShopScreen.shopData.shopButtons[0].press();
        // Pressing the first shop button sets entry 0 of ShopStatus to 1; REROLL SHOP sets it back
        // to 0 and RESET COINS brings Coins to 0.
        assertEquals(1, mercenary("Vael").m_128463_("ShopStatus")[0]);
        press("REROLL SHOP");
        assertEquals(0, mercenary("Vael").m_128463_("ShopStatus")[0]);
        press("RESET COINS");
        assertEquals(0, mercenary("Vael").m_128451_("Coins"));
    }

    @Test
    void questButtonsProgressAndRerollAQuest() throws Exception {
        adminAtVael("AdminQuestPlayer");
        press("Quests");
        press("Accept");
        // +1 PROGRESS acts on the quest accepted in slot 1, and rerolling that slot replaces it
        // with a quest at progress 0.
        press("+1 PROGRESS");
        CompoundTag quests = mercenary("Vael").m_128469_("QuestsAvailable");
        assertEquals(1, quests.m_128469_("Quest1").m_128451_("RequirementProgress"));
        press("REROLL 1");
        assertEquals(0, mercenary("Vael").m_128469_("QuestsAvailable").m_128469_("Quest1").m_128451_("RequirementProgress"));
    }

    @Test
    void testsButtonRunsTheDataSelfTest() throws Exception {
        adminAtRecruits("AdminSelfTestPlayer");
        // printedBy captures System.out while the button is pressed, so the self-test's report
        // text can be searched.
        assertTrue(printedBy("Tests").contains("CHECK MISSING"));
    }

    private String printedBy(String label) {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // One frame is drawn before the stream is swapped so that frame's output stays out of the
        // capture; any frames press draws are still captured.
        game.printScreen();
        System.setOut(new PrintStream(printed, true));
        try {
            press(label);
        } finally {
            System.setOut(out);
        }
        return printed.toString();
    }

    @Test
    void buttonsLeftOnScreenAfterAdminModeEndsAreIgnored() throws Exception {
        adminAtRecruits("AdminEndedPlayer");
        String name = recruit(1);
        // The whole tag is captured as text before admin mode is switched off, so any change by a
        // leftover button shows up in the comparison.
        String before = data.getCompoundTag().toString();
        game.command("timemercenaries admin", true);
        // These buttons were drawn while admin mode was on and remain on the open screen; press
        // asserts each one is found and pressed, yet none may change anything.
        for (String label : new String[] {"LEVEL 1", "Kill 1", "Next 1", "Reroll", "RESET MODULES", "INFINITE ITEMS", "RESET DATA"}) press(label);
        assertEquals(before, data.getCompoundTag().toString());
        assertEquals(name, recruit(1));
        // INFINITE ITEMS was among the presses, so the server flag staying off shows that switch
        // was refused too.
        assertFalse(Admin.hasPlayerNoRequiredItem(game.player));
    }
}
