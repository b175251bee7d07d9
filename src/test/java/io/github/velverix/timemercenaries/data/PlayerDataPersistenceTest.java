/*
 * Checks that the mod's per-player data survives save and reload, respawn, login sync and
 * migration of older save layouts. startMission writes an ongoing mission straight into the data.
 * loginWithSave builds a player save whose mod tag sits either under the capability key or under
 * the legacy persistent-data key, then logs that player in. The timer tests count 20 ticks per
 * second: after 40 ticks, 30 seconds show as 28. They compare the time in PlayerData's
 * missionTimeLeft, in DimensionalTimeClock's static map and through MercenaryPlayerData. Each
 * migration test starts from a save with no version or with version 1 to 4 and expects version 5.
 */
package io.github.velverix.timemercenaries.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.velverix.timemercenaries.client.screen.dtc.DimensionalTimeClockRecruitScreen;
import io.github.velverix.timemercenaries.item.DimensionalTimeClock;
import io.github.velverix.timemercenaries.mercenary.Mercenary;
import io.github.velverix.timemercenaries.mercenary.MercenaryManager;
import io.github.velverix.timemercenaries.mercenary.MercenaryPlayerData;
import io.github.velverix.timemercenaries.mercenary.Shopkeeper;
import io.github.velverix.timemercenaries.mercenary.Trait;
import io.github.velverix.timemercenaries.missions.MissionManager;
import io.github.velverix.timemercenaries.module.ModuleManager;
import io.github.velverix.timemercenaries.utils.NBTKeys;

import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.StandInGame;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

/** The player's data lasts: save and load, respawn, migration of older saves, login sync. */
class PlayerDataPersistenceTest {
    /**
     * Item id given to the player before the timer is ticked and before the clock is used.
     */
    private static final String CLOCK = "timemercenaries:dimensional_time_clock";

    private static String mercenary() {
        // Picks the first mercenary other than Vael, because the migrations give Vael coins, a
        // shop and quests that the other mercenaries do not get.
        return Mercenary.getMercenariesName().stream().filter(n -> !n.equals("Vael")).findFirst().orElseThrow();
    }

    private static PlayerData data(StandInGame game) {
        return PlayerData.getPlayerData(game.player);
    }

    /** Sends the mercenary on a mission of that many seconds the way Mission.sendMission leaves the data. */
    private static String startMission(StandInGame game, int seconds) {
        PlayerData data = data(game);
        String name = mercenary();
        MercenaryPlayerData.setMercenaryMissionTimes(data, name, seconds);
        MercenaryPlayerData.setMercenaryMissionStatus(data, name, "Ongoing");
        // The clock-side time is set on the server as well; the clone test shows that this alone
        // does not fill DimensionalTimeClock.mapMercenaryTimeLeft.
        DimensionalTimeClock.addMercenaryTimeServer(game.player, name, seconds);
        MercenaryPlayerData.setCurrentMercenary(data, name);
        data.setState("WaitingMission");
        return name;
    }

    /** Logs in a player whose save holds that mod data in the capability, or in the legacy persistent-data key. */
    private static PlayerData loginWithSave(StandInGame game, String name, CompoundTag modData, boolean legacyKey) {
        CompoundTag holder = new CompoundTag();
        // The capability layout keys the tag by timemercenaries:player_data under ForgeCaps, and
        // the legacy layout uses TimeMercenaries under ForgeData.
        holder.m_128365_(legacyKey ? "TimeMercenaries" : "timemercenaries:player_data", modData);
        CompoundTag save = new CompoundTag();
        save.m_128365_(legacyKey ? "ForgeData" : "ForgeCaps", holder);
        // The save is loaded into a new player before login, so any migration runs on the way in.
        game.login(game.loadPlayer(name, save));
        return data(game);
    }

    private static CompoundTag tag(String key, CompoundTag value) {
        CompoundTag tag = new CompoundTag();
        tag.m_128365_(key, value);
        return tag;
    }

    @Test
    void logoutAndLoginKeepTheDataAndTheRunningTimer() {
        StandInGame game = new StandInGame();
        game.login("SaveLoadPlayer");
        String name = startMission(game, 30);
        game.give(CLOCK);
        // 40 ticks are two seconds, so the 30-second mission has 28 left when saved.
        game.tick(40);
        CompoundTag saved = data(game).getCompoundTag().m_6426_();
        ServerPlayer before = game.player;

        game.saveAndReload();
        // Reload builds a new player object, so the equal tag and times must have come through the
        // save.
        assertNotSame(before, game.player);
        assertEquals(saved, data(game).getCompoundTag());
        assertEquals(28, data(game).missionTimeLeft.get(name));
        assertEquals(28, DimensionalTimeClock.mapMercenaryTimeLeft.get(name));
        // 20 more ticks take one more second off: 28 becomes 27.
        game.tick(20);
        assertEquals(27, MercenaryPlayerData.getMercenaryMissionTimeLeft(data(game), name));
    }

    @Test
    void deathRespawnAndEndReturnCopyTheDataAndRebuildTimers() {
        StandInGame game = new StandInGame();
        game.login("ClonePlayer");
        String name = startMission(game, 30);
        CompoundTag saved = data(game).getCompoundTag().m_6426_();
        // Starting the mission leaves the clock's static map without this mercenary; only the
        // respawn below fills it.
        assertFalse(DimensionalTimeClock.mapMercenaryTimeLeft.containsKey(name));

        game.respawn(true);
        assertEquals(saved, data(game).getCompoundTag());
        // No time has passed, so both maps hold the full 30 seconds after the copy.
        assertEquals(30, data(game).missionTimeLeft.get(name));
        assertEquals(30, DimensionalTimeClock.mapMercenaryTimeLeft.get(name));

        game.respawn(false);
        game.give(CLOCK);
        // After the second respawn, one second of ticks takes 30 to 29, so the timer runs on the
        // copied data.
        game.tick(20);
        assertEquals(29, MercenaryPlayerData.getMercenaryMissionTimeLeft(data(game), name));
    }

    @Test
    void loginSyncFillsTheClientAndTheClockShowsTheServersRecruits() {
        StandInGame game = new StandInGame();
        // The server-side objects are captured before login, so the client-side managers filled by
        // the sync can be compared against them.
        Mercenary serverMercenary = Mercenary.getMercenary(mercenary());
        Map<?, ?> serverMissions = MissionManager.getMissionManager().getAllMissions();
        Map<?, ?> serverModules = ModuleManager.getModuleManager().getAllModules();
        game.login("SyncPlayer");

        // The client managers now hold what the three packets decoded, equal to the server's.
        assertNotSame(serverMercenary, Mercenary.getMercenary(mercenary()));
        assertEquals(serverMercenary.name, Mercenary.getMercenary(mercenary()).name);
        assertNotSame(serverMissions, MissionManager.getMissionManager().getAllMissions());
        assertEquals(serverMissions.keySet(), MissionManager.getMissionManager().getAllMissions().keySet());
        assertNotSame(serverModules, ModuleManager.getModuleManager().getAllModules());
        assertEquals(serverModules.keySet(), ModuleManager.getModuleManager().getAllModules().keySet());
        // Five mercenaries are enabled under the default configuration.
        assertEquals(5, MercenaryManager.getMercenaryManager().getEnabledMercenaries().size());
        // The client's global copy of the player tag must equal the server's.
        assertEquals(data(game).getCompoundTag(), PlayerData.globalPlayerData.playerDataTag);

        // Lore progress is set to 1 before the clock is used, and the test then expects the
        // recruit screen.
        data(game).getCompoundTag().m_128469_("Lore").m_128350_("Progress", 1f);
        game.give(CLOCK);
        game.useItem();
        assertInstanceOf(DimensionalTimeClockRecruitScreen.class, game.minecraft.f_91080_);
        CompoundTag recruits = data(game).getCompoundTag().m_128469_("RecruitsAvailable");
        // Every value in RecruitsAvailable, one per slot key, must appear in the printed screen.
        for (String slot : recruits.m_128431_()) {
            assertTrue(game.printScreen().contains(recruits.m_128461_(slot)), game.printScreen());
        }
    }

    @Test
    void changedModVersionResetsTheCurrentMissions() {
        StandInGame game = new StandInGame();
        game.login("ModVersionPlayer");
        String name = startMission(game, 30);
        // The save is marked as written by 0.14.2, with a mission still running for the current
        // mercenary.
        data(game).getCompoundTag().m_128359_("ModVersion", "0.14.2");
        data(game).getCompoundTag().m_128359_("CurrentMercenary", name);

        game.saveAndReload();
        CompoundTag tag = data(game).getCompoundTag();
        // On reload the version becomes 0.14.3, and the state, the current mercenary, the mission
        // status and the timers are all reset.
        assertEquals("0.14.3", tag.m_128461_("ModVersion"));
        assertEquals("Recruiting", tag.m_128461_("State"));
        assertEquals("None", tag.m_128461_("CurrentMercenary"));
        assertEquals("None", MercenaryPlayerData.getMercenaryMissionStatus(data(game), name));
        assertTrue(data(game).missionTimeLeft.isEmpty());
    }

    @Test
    void saveWithNoVersionGetsEachMercenarysFlatExpAndTraitLevels() {
        StandInGame game = new StandInGame();
        int nbMercenaries = Mercenary.getMercenariesName().size();
        int[] exp = new int[nbMercenaries];
        int[] traits = new int[nbMercenaries * 5];
        // Five trait levels per mercenary, numbered 1 to 5n in mercenary order; mercenary i has
        // exp 10 * (i + 1).
        for (int i = 0; i < traits.length; i++) traits[i] = i + 1;
        for (int i = 0; i < nbMercenaries; i++) exp[i] = 10 * (i + 1);
        CompoundTag save = new CompoundTag();
        save.m_128385_("Exp", exp);
        save.m_128385_("Traits", traits);

        CompoundTag tag = loginWithSave(game, "NoVersionPlayer", save, false).getCompoundTag();
        // Version 5 is where every migration in this class ends.
        assertEquals(5, tag.m_128451_("Version"));
        for (int i = 0; i < nbMercenaries; i++) {
            CompoundTag mercenary = tag.m_128469_("Mercenaries").m_128469_(Mercenary.getMercenariesName().get(i));
            assertEquals(10 * (i + 1), mercenary.m_128451_("Exp"));
            assertTrue(mercenary.m_128451_("Seed") >= 1000, "mission fields are written");
            CompoundTag levels = mercenary.m_128469_("Traits");
            int sum = 0, leveled = 0;
            for (Map.Entry<String, Trait> entry : Trait.getTraitsMap()) {
                String trait = entry.getKey();
                // Every trait of Trait.getTraitsMap must be written, including those at level 0.
                assertTrue(levels.m_128441_(trait), trait);
                sum += levels.m_128451_(trait);
                if (levels.m_128451_(trait) > 0) leveled++;
            }
            // All five old values are positive, so exactly five traits are above zero.
            assertEquals(5, leveled);
            // Mercenary i gets levels 5i + 1 to 5i + 5, which sum to 25i + 15; for i = 0 that is 1
            // + 2 + 3 + 4 + 5 = 15.
            assertEquals(25 * i + 15, sum);
        }
    }

    @Test
    void version1SaveGetsShopQuestsAndMissionSlots() {
        StandInGame game = new StandInGame();
        String name = mercenary();
        CompoundTag mercenaryTag = new CompoundTag();
        mercenaryTag.m_128405_("ChosenMission", -1);
        // Old slot layout: ChosenMission and MissionsAvailable hold ints of -1.
        mercenaryTag.m_128385_("MissionsAvailable", new int[]{-1, -1, -1});
        // Vael gets an empty tag, which the migration must fill with a shop and quests.
        CompoundTag mercenaries = tag("Vael", new CompoundTag());
        mercenaries.m_128365_(name, mercenaryTag);
        CompoundTag save = tag("Mercenaries", mercenaries);
        save.m_128405_("Version", 1);

        CompoundTag tag = loginWithSave(game, "Version1Player", save, false).getCompoundTag();
        assertEquals(5, tag.m_128451_("Version"));
        CompoundTag vael = tag.m_128469_("Mercenaries").m_128469_("Vael");
        // ShopStatus gets one entry per Shopkeeper.maxItems, and Vael gets three quests.
        assertEquals(Shopkeeper.maxItems, vael.m_128463_("ShopStatus").length);
        assertEquals(3, vael.m_128469_("QuestsAvailable").m_128431_().size());
        CompoundTag slots = tag.m_128469_("Mercenaries").m_128469_(name).m_128469_("MissionsAvailable");
        // The int array becomes a compound of named slots whose Id is the empty mission id.
        assertEquals(NBTKeys.MISSION_EMPTY_ID.toString(), slots.m_128469_("Mission1").m_128461_("Id"));
    }

    @Test
    void version2SaveMovesCoinsRenamesTraitsAndAddsHunger() {
        StandInGame game = new StandInGame();
        String name = mercenary();
        CompoundTag traits = new CompoundTag();
        traits.m_128405_("Random", 2);
        traits.m_128405_("Healthy", 1);
        CompoundTag mercenaries = tag("Vael", new CompoundTag());
        mercenaries.m_128365_(name, tag("Traits", traits));
        CompoundTag save = tag("Mercenaries", mercenaries);
        save.m_128405_("Version", 2);
        // In version 2 the coins sit at the top level; the migration moves them into Vael's tag.
        save.m_128405_("Coins", 7);

        CompoundTag tag = loginWithSave(game, "Version2Player", save, false).getCompoundTag();
        assertEquals(5, tag.m_128451_("Version"));
        assertFalse(tag.m_128441_("Coins"));
        assertEquals(7, tag.m_128469_("Mercenaries").m_128469_("Vael").m_128451_("Coins"));
        CompoundTag mercenary = tag.m_128469_("Mercenaries").m_128469_(name);
        // Random is renamed Scavenger and Healthy becomes Sturdiness, keeping levels 2 and 1.
        assertEquals(2, mercenary.m_128469_("Traits").m_128451_("Scavenger"));
        assertEquals(1, mercenary.m_128469_("Traits").m_128451_("Sturdiness"));
        assertFalse(mercenary.m_128469_("Traits").m_128441_("Random"));
        // Hunger is added at 10 to every mercenary.
        assertEquals(10, mercenary.m_128451_("Hunger"));
    }

    @Test
    void version3SaveGivesVaelMissionTimes() {
        StandInGame game = new StandInGame();
        CompoundTag vael = new CompoundTag();
        vael.m_128405_("Coins", 4);
        CompoundTag save = tag("Mercenaries", tag("Vael", vael));
        save.m_128405_("Version", 3);

        CompoundTag tag = loginWithSave(game, "Version3Player", save, false).getCompoundTag();
        assertEquals(5, tag.m_128451_("Version"));
        CompoundTag loaded = tag.m_128469_("Mercenaries").m_128469_("Vael");
        // Vael gains a mission status of "None" and a TimeLeft entry, and keeps his 4 coins.
        assertEquals("None", loaded.m_128461_("MissionStatus"));
        assertTrue(loaded.m_128441_("TimeLeft"));
        assertEquals(4, loaded.m_128451_("Coins"));
    }

    @Test
    void version4SaveDropsTheStoredPosition() {
        StandInGame game = new StandInGame();
        CompoundTag player = new CompoundTag();
        // Version 4 still stores the last position and dimension, which the migration must drop
        // while keeping HatCoinCount.
        for (String key : new String[]{"LastCoordX", "LastCoordY", "LastCoordZ"}) player.m_128405_(key, 64);
        player.m_128359_("LastDimension", "minecraft:overworld");
        player.m_128405_("HatCoinCount", 3);
        CompoundTag save = tag("Player", player);
        save.m_128365_("Mercenaries", new CompoundTag());
        save.m_128405_("Version", 4);

        CompoundTag tag = loginWithSave(game, "Version4Player", save, false).getCompoundTag();
        assertEquals(5, tag.m_128451_("Version"));
        assertFalse(tag.m_128469_("Player").m_128441_("LastCoordX"));
        assertFalse(tag.m_128469_("Player").m_128441_("LastDimension"));
        assertEquals(3, tag.m_128469_("Player").m_128451_("HatCoinCount"));
        // The empty Mercenaries tag is filled with one entry per mercenary name.
        assertEquals(Mercenary.getMercenariesName().size(), tag.m_128469_("Mercenaries").m_128431_().size());
    }

    @Test
    void legacyKeyIsMovedIntoTheCapabilityAndItsRunningTimerGoesOn() {
        StandInGame game = new StandInGame();
        String name = mercenary();
        CompoundTag mercenaryTag = new CompoundTag();
        mercenaryTag.m_128359_("MissionStatus", "Skipped");
        mercenaryTag.m_128359_("ChosenMission", NBTKeys.MISSION_EMPTY_ID.toString());
        mercenaryTag.m_128405_("TotalTime", 150);
        mercenaryTag.m_128405_("TimeLeft", 40);
        CompoundTag save = tag("Mercenaries", tag(name, mercenaryTag));
        save.m_128405_("Version", 4);
        save.m_128359_("ModVersion", "0.14.3");
        save.m_128359_("State", "WaitingMission");
        save.m_128359_("CurrentMercenary", name);

        // With legacyKey true, the data is read from ForgeData/TimeMercenaries, and that key must
        // be gone from the persistent data after login.
        PlayerData data = loginWithSave(game, "LegacyPlayer", save, true);
        assertFalse(game.player.getPersistentData().m_128441_("TimeMercenaries"));
        assertEquals(5, data.getCompoundTag().m_128451_("Version"));
        assertEquals("WaitingMission", data.getCurrentState());
        // The legacy TimeLeft of 40 reaches both the data's map and the clock's map.
        assertEquals(40, data.missionTimeLeft.get(name));
        assertEquals(40, DimensionalTimeClock.mapMercenaryTimeLeft.get(name));
        game.give(CLOCK);
        game.tick(20);
        // One second of ticks takes the migrated timer from 40 to 39.
        assertEquals(39, MercenaryPlayerData.getMercenaryMissionTimeLeft(data, name));
    }
}
