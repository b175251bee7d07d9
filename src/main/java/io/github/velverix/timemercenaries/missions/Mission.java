/*
 * Defines a mission a mercenary can be sent on, and runs the server-side steps of sending,
 * skipping, rerolling, resolving and finishing one. A mission is either predefined, built from a
 * MissionDefinition held by MissionManager, or random, built by a Mercenary from an id of the form
 * random/<mercenary>/<rarity>. For random missions, the required and reward items are picked from
 * pools by a per-mission seed from MercenaryPlayerData, so the same seed always gives the same
 * items, time, experience and hunger cost. The usual flow is sendMission, then
 * generateMissionResult once the status is EndMission, then finishMission, which applies the
 * outcome stored as the status string and returns the player to the Recruiting state. Rarity
 * strings key every static table, so an unknown rarity makes the unboxing lookups throw a
 * NullPointerException.
 */
package io.github.velverix.timemercenaries.missions;

import io.github.velverix.timemercenaries.TimeMercenaryAdvancements;
import io.github.velverix.timemercenaries.admin.Admin;
import io.github.velverix.timemercenaries.data.PlayerData;
import io.github.velverix.timemercenaries.entity.Portal;
import io.github.velverix.timemercenaries.init.ItemInit;
import io.github.velverix.timemercenaries.item.DimensionalTimeClock;
import io.github.velverix.timemercenaries.mercenary.Mercenary;
import io.github.velverix.timemercenaries.mercenary.MercenaryPlayerData;
import io.github.velverix.timemercenaries.mercenary.Quest;
import io.github.velverix.timemercenaries.mercenary.Trait;
import io.github.velverix.timemercenaries.module.Module;
import io.github.velverix.timemercenaries.network.PacketHandler;
import io.github.velverix.timemercenaries.utils.NBTKeys;
import io.github.velverix.timemercenaries.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Random;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;

public class Mission {
    public final ResourceLocation id;                  // unique identifier to the mission
    public final String description;                // description displayed on missions' page
    public final String mercenaryName;              // mercenary's name associated with the mission
    private final MissionItem[] requiredItems;        // set of items required to accept the mission
    private final MissionItem[] successItems;         // items given in case of mission success
    private final MissionItem[] failItems;            // items given in case of mission failure
    public final String failDescription;            // description displayed if mission is a failure
    public final String successDescription;         // description displayed if mission is a success
    public final String rarity;                     // mission difficulty influencing time and EXP gained
    public final ResourceLocation backgroundTexture;        // specific missions may have custom gui
    public final int failChance;                    // likelihood of failure (0-100)
    public final int failDamage;                    // potential damage inflicted on mercenary

    /**
     * True only for missions built by the random-mission constructor; it makes getRequiredItems
     * and getSuccessItems pick from the pools by seed, and lets getItemTooltips hide the picked
     * items.
     */
    public final boolean isRandomMission;
    /**
     * Order matches the values in mapRarityIndex, so arrayRarityIndex[mapRarityIndex.get(r) - 1]
     * is the rarity just below r; getMissionTime and getMissionExperience rely on this to find
     * their minimums.
     */
    public final static String[] arrayRarityIndex = {"Common", "Uncommon", "Rare", "Epic", "Legendary"};
    /**
     * Compared case-insensitively against the whole id string in isMissionRandom, and matches the
     * namespace and "random/" path that the random-mission constructor builds.
     */
    public final static String randomMissionPrefix = "timemercenaries:random/";
    public final static HashMap<String, Integer> mapRarityIndex = new HashMap<>() {{
        put("Common", 0);
        put("Uncommon", 1);
        put("Rare", 2);
        put("Epic", 3);
        put("Legendary", 4);
    }};
    /**
     * RGB text colors, one per rarity, read by getTextColor.
     */
    public final static HashMap<String, Integer> mapRarityToColor = new HashMap<>() {{
        put("Common", 0xFFFFFF);
        put("Uncommon", 0x00FF00);
        put("Rare", 0x0000FF);
        put("Epic", 0x800080);
        put("Legendary", 0xFFA500);
    }};
    /**
     * Each value serves twice: as the modulus for its own rarity in getMissionTime and as the
     * minimum time of the next rarity up.
     */
    public final static HashMap<String, Integer> mapRarityToTime = new HashMap<>() {{
        put("Common", 150);
        put("Uncommon", 210);
        put("Rare", 360);
        put("Epic", 600);
        put("Legendary", 900);
    }};
    /**
     * Used like mapRarityToTime, but by getMissionExperience.
     */
    public final static HashMap<String, Integer> mapRarityToExperience = new HashMap<>() {{
        put("Common", 40);
        put("Uncommon", 90);
        put("Rare", 150);
        put("Epic", 300);
        put("Legendary", 500);
    }};
    // Colors for mission duration labels
    private static final HashMap<String, Integer> mapDurationColor = new HashMap<>() {{
        // Keys are exactly the labels getMissionLengthString returns, so
        // getMissionDurationColor(int) always finds an entry.
        put("Very Short", 0x00FF00);
        put("Short", 0x50FF00);
        put("Normal", 0xFFFFFF);
        put("Long", 0xFF5000);
        put("Very Long", 0xFF0000);
    }};
    /**
     * Keys are exactly the labels getFailChanceString returns.
     */
    public final static HashMap<String, Integer> mapFailChanceColor = new HashMap<>() {{
        put("Infallible", 0x00FF00);
        put("Unlikely", 0xFFFFFF);
        put("Unclear", 0x500050);
        put("Likely", 0xFF00FF);
        put("Certain", 0xFF0000);
    }};
    /**
     * Keys are exactly the labels getFailDamageString returns.
     */
    public final static HashMap<String, Integer> mapDeathChanceColor = new HashMap<>() {{
        put("Safe", 0x00FF00);
        put("Harmless", 0xFFFFFF);
        put("Risky", 0x500050);
        put("Deadly", 0xFF00FF);
        put("Suicide", 0xFF0000);
    }};
    /**
     * Built when the class is first loaded, so each ItemInit entry's get() runs at that moment;
     * Rare and Epic share the same reroll item.
     */
    public final static HashMap<String, Item> mapRarityRerollItem = new HashMap<>() {{
        put("Common", ItemInit.TIMECRYSTRAL.get());
        put("Uncommon", ItemInit.GREEN_TIMECRYSTRAL.get());
        put("Rare", ItemInit.BLUE_TIMECRYSTRAL.get());
        put("Epic", ItemInit.BLUE_TIMECRYSTRAL.get());
        put("Legendary", ItemInit.RED_TIMECRYSTRAL.get());
    }};
    /**
     * Names for the difficulty index that MercenaryPlayerData stores per mission and that
     * changeMissionDifficulty changes.
     */
    public final static HashMap<Integer, String> mapIndexDifficulty = new HashMap<>() {{
        put(0, "Normal");
        put(1, "Heroic");
        put(2, "Mythic");
    }};
    /**
     * An unknown rarity makes getMissionMaxCoins throw, because the null from get is unboxed to
     * int.
     */
    public final static HashMap<String, Integer> mapRarityMaxCoins = new HashMap<>() {{
        put("Common", 5);
        put("Uncommon", 10);
        put("Rare", 15);
        put("Epic", 30);
        put("Legendary", 100);
    }};
    /**
     * Base cost before the seed variance in getMissionHungerCost is applied.
     */
    public final static HashMap<String, Integer> mapRarityToHunger = new HashMap<>() {{
        put("Common", 6);
        put("Uncommon", 8);
        put("Rare", 11);
        put("Epic", 15);
        put("Legendary", 18);
    }};
    /**
     * These thresholds are static but not final, so a change at runtime affects every later call
     * to the label and color methods.
     */
    public static Integer VERY_SHORT_DURATION = 30;
    public static Integer SHORT_DURATION = 120;
    public static Integer NORMAL_DURATION = 200;
    public static Integer LONG_DURATION = 400;
    public static Integer MEAGER_EXPERIENCE = 100;
    public static Integer MODEST_EXPERIENCE = 200;
    public static Integer DECENT_EXPERIENCE = 300;
    public static Integer GENEROUS_EXPERIENCE = 1000;
    public static Integer HUNGER_LOW = 5;
    public static Integer HUNGER_MEDIUM = 8;
    public static Integer HUNGER_HIGH = 11;
    public static Integer HUNGER_VERY_HIGH = 15;

    /**
     * Constructor for random missions.
     */
    public Mission(String description, String mercenaryName, MissionItem[] requiredItems, MissionItem[] successItems, MissionItem[] failItems, String failDescription, String rarity, int failChance, int failDamage) {
        // Random missions are identified by mercenary and rarity
        this.id = new ResourceLocation("timemercenaries", "random/" + sanitize(mercenaryName) + "/" + sanitize(rarity));
        // The random-mission id comes from the sanitized mercenary and rarity names, so two random
        // missions with the same mercenary and rarity share an id, and getMissionFromId can
        // rebuild one from its id alone.
        this.description = description;
        this.mercenaryName = mercenaryName;
        this.requiredItems = requiredItems;
        this.successItems = successItems;
        this.failItems = failItems;
        // A null fail description falls back to the generic text; the success text is the same for
        // every mission.
        this.failDescription = Objects.requireNonNullElse(failDescription, "The mercenary failed to fulfill his mission.");
        this.successDescription = "The Mercenary correctly managed to fulfill his mission! He gained experience from it and you receive your fair share of the loot.";
        this.rarity = rarity;
        this.failChance = failChance;
        this.failDamage = failDamage;
        this.backgroundTexture = null; // Random missions use the default background

        this.isRandomMission = true;

        // Each success item is stamped with the mission's rarity, overwriting any earlier value;
        // successItems must not be null or this loop throws.
        for (MissionItem item : this.successItems) {
            item.rarity = this.rarity;
        }
    }

    // Constructor for predefined missions
    public Mission(ResourceLocation id, MissionDefinition definition) {
        // Predefined missions keep the id they were registered under in MissionManager, rather
        // than building one.
        this.id = id;
        this.description = definition.description();
        this.mercenaryName = definition.mercenary();
        this.requiredItems = definition.requiredItems().toArray(new MissionItem[0]);
        this.successItems = definition.successItems().toArray(new MissionItem[0]);
        this.failItems = definition.failItems().toArray(new MissionItem[0]);
        this.failDescription = definition.failDescription().orElse("The mercenary failed to fulfill his mission.");
        this.successDescription = "The Mercenary correctly managed to fulfill his mission! He gained experience from it and you receive your fair share of the loot.";
        this.rarity = definition.rarity();
        this.failChance = definition.failChance();
        this.failDamage = definition.failDamage();
        // A background name such as "forest" becomes timemercenaries:textures/gui/forest.png; when
        // no name is given, the field stays null and the default background is used.
        String tmpBackground = definition.backgroundTexture().orElse(null);
        if(tmpBackground != null) {
            this.backgroundTexture = new ResourceLocation("timemercenaries", "textures/gui/" + tmpBackground + ".png");
        } else {
            this.backgroundTexture = null;
        }

        this.isRandomMission = false;

        // The same rarity stamping as in the random constructor, done on the items copied out of
        // the definition.
        for (MissionItem item : successItems) {
            item.rarity = this.rarity;
        }
    }

    public static int getMissionMaxCoins(String rarity) {
        // Throws on an unknown rarity, because a null Integer is unboxed to int.
        return mapRarityMaxCoins.get(rarity);
    }

    /**
     * Bounds are checked in order, so each label covers up to just below the next limit; for
     * example, 5 gives "Unclear" and 80 gives "Certain". A negative percent also gives "Unlikely".
     */
    public static String getFailChanceString(int percent) {
        if (percent == 0) return "Infallible";  // No chance of failure
        if (percent < 5) return "Unlikely";    // Very low probability of failure (0-5)
        if (percent < 30) return "Unclear";   // Moderate probability of failure (5-30)
        if (percent < 80) return "Likely";   // High probability of failure (30-80)
        return "Certain";                   // Near certainty of failure (80-100)
    }

    /**
     * For example, 2 or 3 give "Risky" and 6 gives "Suicide"; any value of zero or less counts as
     * "Safe".
     */
    public static String getFailDamageString(int failDamage) {
        if (failDamage <= 0) return "Safe";    // No damage
        if (failDamage == 1) return "Harmless"; // Minor injury
        if (failDamage <= 3) return "Risky";    // Noticeable wounds
        if (failDamage <= 5) return "Deadly";   // High risk of death
        return "Suicide";                       // Fatal consequence or near-certain death
    }

    public static Integer getMissionDurationColor(String duration) {
        return mapDurationColor.get(duration);
    }

    public static Integer getMissionDurationColor(int duration) {
        // The duration is first turned into its label; for example, 250 becomes "Long", which
        // gives 0xFF5000.
        return mapDurationColor.get(getMissionLengthString(duration));
    }

    public static String getMissionLengthString(int time) {
        // Upper bounds are inclusive: 30 gives "Very Short" and 31 gives "Short".
        if (time <= VERY_SHORT_DURATION) return "Very Short";   // Fast mission (0-30)
        if (time <= SHORT_DURATION) return "Short";             // Quick mission (30-120)
        if (time <= NORMAL_DURATION) return "Normal";           // Normal task (120-200)
        if (time <= LONG_DURATION) return "Long";               // Lengthy mission (200-400)
        return "Very Long";                                    // Very long mission
    }

    public static boolean checkIfPlayerHasResourcesToStartMission(ResourceLocation missionId, Player player, boolean isServerSide) {
        // The player is passed only on the server side; otherwise null is passed, and PlayerData
        // decides which data that returns.
        PlayerData playerData = PlayerData.getPlayerData(isServerSide ? player : null);
        if (playerData == null) {
            Admin.playerRequestError(player, "Player Data is null.");
            return false;
        }
        Mission mission = getMissionFromId(missionId);
        // Uses the player's current mercenary to fetch the seed, so the result holds only for that
        // mercenary's copy of the mission.
        String mercenaryName = MercenaryPlayerData.getCurrentMercenary(playerData);
        int seed = MercenaryPlayerData.getMercenaryMissionSeed(playerData, mercenaryName, missionId);
        assert mission != null;

        // Stops at the first item the player lacks; an empty required list gives true.
        for (MissionItem missionItem : mission.getRequiredItems(seed)) {
            if (!Utils.hasEnoughItems(missionItem.itemStack.m_41720_(), player, missionItem.number)){
                return false;
            }
        }
        return true;
    }

    public static boolean checkIfPlayerCanRerollMission(Player player, ResourceLocation missionId, boolean isServerSide) {
        PlayerData playerData = PlayerData.getPlayerData(isServerSide ? player : null);
        if (playerData == null) {
            Admin.playerRequestError(player, "Player Data is null.");
            return false;
        }
        Mission mission = getMissionFromId(missionId);
        assert mission != null;
        // Needs one item of the kind mapped to the mission's rarity; this check does not remove
        // it.
        return Utils.hasEnoughItems(getRerollItem(mission.rarity), player, 1);
    }

    public static void rerollMission(ServerPlayer player, String mercenaryName, ResourceLocation missionId) {
        // The checks below run in order, and the first one that fails reports an error and
        // returns, so nothing changes unless every check passes.
        if (Admin.ADMIN_SERVER_CONSOLE_LOG) System.out.println("Received reroll Mission : " + player.m_6302_() + ", mercenary : " + mercenaryName + ", index : " + missionId);
        PlayerData playerData = PlayerData.getPlayerData(player);
        if (playerData == null) {Admin.playerRequestError(player, "Player Data is null."); return;}
        if (MercenaryPlayerData.isMercenaryOnMission(playerData, mercenaryName)) {Admin.playerRequestError(player, "Mercenary is on mission."); return;}
        if (!MercenaryPlayerData.getCurrentMercenary(playerData).equals(mercenaryName)) {Admin.playerRequestError(player, "Current mercenary does not match. Received " + mercenaryName + " expected " + MercenaryPlayerData.getCurrentMercenary(playerData) + "."); return;}
        if (!MercenaryPlayerData.isMercenaryMissionAvailable(playerData, mercenaryName, missionId)) {Admin.playerRequestError(player, "Mercenary does not have available mission with id " + missionId + "."); return;}
        if (MercenaryPlayerData.getMercenaryMissionRerollLeft(playerData, mercenaryName) <= 0) {Admin.playerRequestError(player, "Mercenary does not have any mission reroll left."); return;}
        // A plain reroll uses up a reroll charge but no item; compare sameRerollMission, which
        // also costs an item.
        MercenaryPlayerData.rerollMercenaryMission(playerData, mercenaryName, missionId);
        PacketHandler.sendToPlayer("RefreshData", playerData, player);
    }

    public static void sameRerollMission(ServerPlayer player, String mercenaryName, ResourceLocation missionId) {
        if (Admin.ADMIN_SERVER_CONSOLE_LOG) System.out.println("Received same reroll Mission : " + player.m_6302_() + ", mercenary : " + mercenaryName + ", index : " + missionId);
        PlayerData playerData = PlayerData.getPlayerData(player);
        if (playerData == null) {Admin.playerRequestError(player, "Player Data is null."); return;}
        if (MercenaryPlayerData.isMercenaryOnMission(playerData, mercenaryName)) {Admin.playerRequestError(player, "Mercenary is on mission."); return;}
        if (!MercenaryPlayerData.getCurrentMercenary(playerData).equals(mercenaryName)) {Admin.playerRequestError(player, "Current mercenary does not match. Received " + mercenaryName + " expected " + MercenaryPlayerData.getCurrentMercenary(playerData) + "."); return;}
        if (!MercenaryPlayerData.isMercenaryMissionAvailable(playerData, mercenaryName, missionId)) {Admin.playerRequestError(player, "Mercenary does not have available mission with id " + missionId + "."); return;}
        if (MercenaryPlayerData.getMercenaryMissionRerollLeft(playerData, mercenaryName) <= 0) {Admin.playerRequestError(player, "Mercenary does not have any mission reroll left."); return;}
        // Besides the checks shared with rerollMission, a same-reroll needs one reroll item of the
        // mission's rarity.
        if (!checkIfPlayerCanRerollMission(player, missionId, true)) {Admin.playerRequestError(player, "Player does not have item requirement."); return;}
        Mission mission = getMissionFromId(missionId);
        assert mission != null;
        // The item is removed before the reroll is recorded; the checks above have already made
        // sure the player holds it.
        Utils.removeItemInInventory(getRerollItem(mission.rarity), 1, player);
        MercenaryPlayerData.sameRerollMercenaryMission(playerData, mercenaryName, missionId);
        PacketHandler.sendToPlayer("RefreshData", playerData, player);
    }

    public static void skipMission(ServerPlayer player, String mercenaryName) {
        if (Admin.ADMIN_SERVER_CONSOLE_LOG) System.out.println("Received skip Mission : " + player.m_6302_() + ", mercenary : " + mercenaryName);
        PlayerData playerData = PlayerData.getPlayerData(player);
        if (playerData == null) {Admin.playerRequestError(player, "Player Data is null."); return;}
        // Unlike sendMission, skipping does not need a chosen mission id or the SendingMission
        // state.
        if (MercenaryPlayerData.isMercenaryNotAvailable(playerData, mercenaryName)) {Admin.playerRequestError(player, "Mercenary is not available."); return;}
        if (!MercenaryPlayerData.isMercenaryIdle(playerData, mercenaryName)) {Admin.playerRequestError(player, "Mercenary is not idle."); return;}

        // The times are reset only when the Skipping Module is active or the player is still
        // choosing a mission; otherwise the mercenary keeps the time already left, which is then
        // added to the clock below.
        if (Module.isModuleActive(playerData, "Skipping Module") || playerData.getCurrentState().equals("SendingMission")) {
            if (Admin.arePlayerMissionsInstant(player))
                MercenaryPlayerData.setMercenaryMissionTimes(playerData, mercenaryName, 5);
            else
                MercenaryPlayerData.setMercenaryMissionTimes(playerData, mercenaryName, 150);
            MercenaryPlayerData.setMercenaryMissionStatus(playerData, mercenaryName, "Skipped");
        }

        // Adds whatever time is left after the branch above, for example 150 when not in instant
        // mode.
        DimensionalTimeClock.addMercenaryTimeServer(player, mercenaryName, MercenaryPlayerData.getMercenaryMissionTimeLeft(playerData, mercenaryName));
        // With the chosen mission cleared, generateMissionResult later takes its empty-id branch
        // and treats the mission as skipped.
        MercenaryPlayerData.cleanMercenaryChosenMission(playerData, mercenaryName);
        if (playerData.getCurrentState().equals("SendingMission"))
            playerData.setState("WaitingMission");

        PacketHandler.sendToPlayer("MissionSkipAccept", playerData, player);
        if (Admin.ADMIN_SERVER_CONSOLE_LOG) System.out.println("Skipped Missions : " + player.m_6302_() + ", mercenary : " + mercenaryName);
    }

    public static void sendMission(ServerPlayer player, String mercenaryName, ResourceLocation missionId) {
        if (Admin.ADMIN_SERVER_CONSOLE_LOG) System.out.println("Received send Mission : " + player.m_6302_() + ", mercenary : " + mercenaryName + ", index : " + missionId);

        PlayerData playerData = PlayerData.getPlayerData(player);
        if (playerData == null) {Admin.playerRequestError(player, "Player Data is null."); return;}
        if (MercenaryPlayerData.isMercenaryNotAvailable(playerData, mercenaryName)) {Admin.playerRequestError(player, "Mercenary is not available."); return;}
        if (!MercenaryPlayerData.isMercenaryIdle(playerData, mercenaryName)) {Admin.playerRequestError(player, "Mercenary is not idle."); return;}
        // Ids are compared as strings against the empty-mission key, so an empty selection is
        // rejected before any lookup.
        if (missionId.toString().equals(NBTKeys.MISSION_EMPTY_ID.toString())) {Admin.playerRequestError(player, "MissionId is None."); return;}
        if (!playerData.getCurrentState().equals("SendingMission")) {Admin.playerRequestError(player, "Player State is not SendingMission."); return;}
        if (!MercenaryPlayerData.getCurrentMercenary(playerData).equals(mercenaryName)) {Admin.playerRequestError(player, "Current mercenary does not match. Received " + mercenaryName + " expected " + MercenaryPlayerData.getCurrentMercenary(playerData) + "."); return;}
        if (!MercenaryPlayerData.isMercenaryMissionAvailable(playerData, mercenaryName, missionId)) {Admin.playerRequestError(player, "Mercenary does not have available mission with id " + missionId + "."); return;}
        Mission mission = getMissionFromId(missionId);
        if (mission == null) {Admin.playerRequestError(player, "Mission is null."); return;}

        // When the procurer trait procs, the mission is free: no items are checked or taken, and
        // no portal animation plays.
        boolean isMissionFree = MercenaryPlayerData.doesMercenaryProcurerTraitProc(playerData, mercenaryName, missionId);
        int missionSeed = MercenaryPlayerData.getMercenaryMissionSeed(playerData, mercenaryName, missionId);

        if (!isMissionFree) {
            // The same check as the loop just below; both pass over every item before any is
            // removed, so a missing item never leaves the inventory partly emptied.
            if (!checkIfPlayerHasResourcesToStartMission(missionId, player, true)) {Admin.playerRequestError(player, "Player does not have resources for mission, but tried to start it."); return;}

            for (MissionItem missionItem : mission.getRequiredItems(missionSeed)) {
                if (!Utils.hasEnoughItems(missionItem.itemStack.m_41720_(), player, missionItem.number)){
                    Admin.playerRequestError(player, "Player has not enough item to start Mission");
                    return;
                }
            }
            // The seed is the same one used for the checks, so getRequiredItems returns the same
            // items to remove as it did to check.
            for (MissionItem missionItem : mission.getRequiredItems(missionSeed)) {
                Utils.removeItemInInventory(missionItem.itemStack.m_41720_(), missionItem.number, player);
            }

            Portal.playPortalAnimation(player, mission, missionSeed);
        }

        if (Admin.arePlayerMissionsInstant(player))
            MercenaryPlayerData.setMercenaryMissionTimes(playerData, mercenaryName, 5);
        else {
            // Instant mode sets a fixed 5; otherwise the seeded base time for the rarity is
            // adjusted by MercenaryPlayerData for the chosen difficulty.
            int difficulty = MercenaryPlayerData.getMercenaryMissionDifficultyIndex(playerData, mercenaryName, missionId);
            int time = MercenaryPlayerData.getMercenaryMissionUpdatedTime(playerData, mercenaryName, getMissionTime(mission.rarity, missionSeed), difficulty);
            MercenaryPlayerData.setMercenaryMissionTimes(playerData, mercenaryName, time);
        }
        MercenaryPlayerData.setMercenaryMissionStatus(playerData, mercenaryName, "Ongoing");
        // The mission time has to be set before this line, since the clock gets the time left that
        // was just written.
        DimensionalTimeClock.addMercenaryTimeServer(player, mercenaryName, MercenaryPlayerData.getMercenaryMissionTimeLeft(playerData, mercenaryName));
        // Stored as a string; generateMissionResult and the finish methods read it back through
        // getMercenaryChosenMission.
        MercenaryPlayerData.setMercenaryChosenMission(playerData, mercenaryName, missionId.toString());
        MercenaryPlayerData.incrementMercenarySentMissionStat(playerData, mercenaryName, mission.rarity);
        if (playerData.getCurrentState().equals("SendingMission"))
            playerData.setState("WaitingMission");

        PacketHandler.sendToPlayer("MissionSentAccept", playerData, player);
        TimeMercenaryAdvancements.checkAndTestGrantAdvancement(player, "Send Mission");
        if (Admin.ADMIN_SERVER_CONSOLE_LOG) System.out.println("Mission sent : " + player.m_6302_() + ", mercenary : " + mercenaryName + ", index : " + missionId);
    }

    public static void generateMissionResult(ServerPlayer serverPlayer, String mercenaryName) {
        PlayerData playerData = PlayerData.getPlayerData(serverPlayer);
        if (playerData == null) {Admin.playerRequestError(serverPlayer, "Player Data is null."); return;}
        // Runs only after the mission has reached EndMission; any other status is reported and
        // nothing changes.
        if (!MercenaryPlayerData.getMercenaryMissionStatus(playerData, mercenaryName).equals("EndMission")) {Admin.playerRequestError(serverPlayer, "Wrong Mercenary Mission Status expected EndMission received " + MercenaryPlayerData.getMercenaryMissionStatus(playerData, mercenaryName) + "."); return;}
        ResourceLocation missionId = MercenaryPlayerData.getMercenaryChosenMission(playerData, mercenaryName);
        // An empty chosen id means the mission was skipped: the mercenary heals 25 percent and
        // gains 2 hunger, capped at its maximum (for example, 9 of 10 becomes 10), and the player
        // goes straight back to recruiting without an end-mission screen.
        if (missionId.toString().equals(NBTKeys.MISSION_EMPTY_ID.toString())) {
            playerData.setState("Recruiting");
            MercenaryPlayerData.setCurrentMercenary(playerData, "None");
            MercenaryPlayerData.finishMercenaryMission(playerData, mercenaryName, "Skipped");
            MercenaryPlayerData.healMercenaryPercent(playerData, mercenaryName, 25);
            // Vael is left out of the hunger change, here and in finishMission.
            if (!mercenaryName.equals("Vael")) {
                int currentHunger = MercenaryPlayerData.getMercenaryCurrentHunger(playerData, mercenaryName);
                int maxHunger = MercenaryPlayerData.getMercenaryMaximumHunger(playerData, mercenaryName);
                int newHunger = Math.min(maxHunger, currentHunger + 2);
                MercenaryPlayerData.setMercenaryHunger(playerData, mercenaryName, newHunger);
            }
            MercenaryPlayerData.generateRecruitsIfNecessary(playerData);
            PacketHandler.sendToPlayer("OpenRecruitScreen", playerData, serverPlayer);
        } else {
            int result = 0; // 0 success, 1 failed, 2 death
            Mission mission = getMissionFromId(missionId);
            assert mission != null;

            int currentHunger = MercenaryPlayerData.getMercenaryCurrentHunger(playerData, mercenaryName);
            int hungerCost = getMissionHungerCost(mission.rarity, MercenaryPlayerData.getMercenaryMissionSeed(playerData, mercenaryName, missionId));
            // Hunger cannot go below zero; any cost beyond the current hunger turns into damage at
            // 2 per point. For example, hunger 5 and cost 8 leave hunger at 0, with hungerRest 3
            // and 6 damage.
            MercenaryPlayerData.setMercenaryHunger(playerData, mercenaryName, Math.max(currentHunger - hungerCost, 0));
            int hungerRest = hungerCost - currentHunger;
            if (hungerRest > 0) {
                MercenaryPlayerData.damageMercenary(playerData, mercenaryName, hungerRest * 2);
                if (MercenaryPlayerData.isMercenaryDead(playerData, mercenaryName))
                    result = 2;
            }
            // you don't have fail chance if you die from hunger
            if (result != 2) {
                int difficulty = MercenaryPlayerData.getMercenaryMissionDifficultyIndex(playerData, mercenaryName, missionId);
                Random random = new Random();
                // nextInt(100) gives 0 to 99, so an updated fail chance of 0 never fails and one
                // of 100 or more always fails; for example, 30 fails on rolls 0 to 29.
                if (random.nextInt(100) < MercenaryPlayerData.getMercenaryMissionUpdatedFailChance(playerData, mercenaryName, mission.failChance, difficulty)) {
                    result = 1;
                    // Failure damage is scaled by difficulty and can itself kill the mercenary,
                    // which turns the result into a death.
                    MercenaryPlayerData.damageMercenary(playerData, mercenaryName, MercenaryPlayerData.getMercenaryMissionUpdatedDamages(mission.failDamage, difficulty));
                    if (MercenaryPlayerData.isMercenaryDead(playerData, mercenaryName))
                        result = 2;
                }
            }
            // The status string set here is what finishMission switches on to choose the reward
            // path.
            if (result == 0) {
                MercenaryPlayerData.setMercenaryMissionStatus(playerData, mercenaryName, "Success");
            }
            else if (result == 1)
                MercenaryPlayerData.setMercenaryMissionStatus(playerData, mercenaryName, "Failed");
            else MercenaryPlayerData.setMercenaryMissionStatus(playerData, mercenaryName, "Death");
            playerData.setState("EndMission");
            PacketHandler.sendToPlayer("OpenEndMissionScreen", playerData, serverPlayer);
        }
    }

    private static void missionSuccess(ServerPlayer player, PlayerData playerData, String mercenaryName) {
        ResourceLocation missionId = MercenaryPlayerData.getMercenaryChosenMission(playerData, mercenaryName);
        Mission mission = getMissionFromId(missionId);
        int missionSeed = MercenaryPlayerData.getMercenaryMissionSeed(playerData, mercenaryName, missionId);
        int mercenarySeed = MercenaryPlayerData.getMercenarySeed(playerData, mercenaryName);
        // The multiplier scales the item rewards in the portal animation; it is read before the
        // items are built.
        int multiplier = MercenaryPlayerData.getMercenaryMissionTotalMultiplier(playerData, mercenaryName, missionId);
        assert mission != null;

        MissionItem[] successItems = mission.getSuccessItems(missionSeed);

        // When the glitch module procs, the mercenary's glitch items are appended after the normal
        // success items, so the normal items come first.
        if (Module.doesDimensionalGlitchModuleProc(playerData, mercenaryName)) {
            Mercenary mercenary = Mercenary.getMercenary(mercenaryName);
            MissionItem[] glitchItems = mercenary.getDimensionalGlitchSuccessItems(mercenarySeed, mission.rarity);

            MissionItem[] combinedItems = new MissionItem[successItems.length + glitchItems.length];
            System.arraycopy(successItems, 0, combinedItems, 0, successItems.length);
            System.arraycopy(glitchItems, 0, combinedItems, successItems.length, glitchItems.length);
            successItems = combinedItems; // Replace successItems with the combined array
        }

        int difficulty = MercenaryPlayerData.getMercenaryMissionDifficultyIndex(playerData, mercenaryName, missionId);
        int baseMissionExp = getMissionExperience(mission.rarity, missionSeed);
        // The mercenary always gains the seeded base experience, adjusted for difficulty inside
        // mercenaryGainMissionExp.
        MercenaryPlayerData.mercenaryGainMissionExp(playerData, mercenaryName, baseMissionExp, difficulty);

        int playerExperience = 0;
        if (Module.isModuleActive(playerData, "Multi-EXP Module")) {
            int totalMissionExp = MercenaryPlayerData.getMercenaryMissionUpdatedExperience(playerData, mercenaryName, baseMissionExp, difficulty);
            // The int cast truncates: a total of 95 gives 9, and anything under 10 gives 0.
            playerExperience = (int)(totalMissionExp * 0.1);  // 10% of mission experience
            if (Admin.ADMIN_SERVER_CONSOLE_LOG) System.out.println("Multi-EXP Module: Gave " + playerExperience + " XP to player " + player.m_7755_().getString());

            if (Module.isModuleActive(playerData, "EXP-All Module")) {
                // With EXP-All also active, every other mercenary in the list, Vael included,
                // gains the same amount the player gets; without Multi-EXP, nobody gets this
                // share.
                for (String otherMercenaryName : Mercenary.getMercenariesName()) {
                    if (!otherMercenaryName.equals(mercenaryName)) {
                        MercenaryPlayerData.mercenaryGainExp(playerData, otherMercenaryName, playerExperience);
                    }
                }
            }
        }

        // The player's experience share goes to the animation along with the items; it stays 0
        // when Multi-EXP is off.
        Portal.playPortalAnimation(player, successItems, multiplier, playerExperience, Portal.PortalType.BLUE);

        if (Module.isModuleActive(playerData, "Coin Module")) {
            int totalCoins = MercenaryPlayerData.getMercenaryMissionTotalCoins(playerData, mercenaryName, missionId);
            // The coins are credited to the "Vael" entry rather than to the mercenary who ran the
            // mission.
            MercenaryPlayerData.addMercenaryCoins(playerData, "Vael", totalCoins);
            if (Admin.ADMIN_SERVER_CONSOLE_LOG) System.out.println("Coin Module: Gave " + totalCoins + " coins to player " + player.m_7755_().getString());
        }

        if (MercenaryPlayerData.doesMercenaryScavengerTraitProc(playerData, mercenaryName)) {
            // The trait's value picks which trait, through Trait.getTrait, gets its level raised.
            int randomValue = MercenaryPlayerData.getMercenaryScavengerTraitValue(playerData, mercenaryName);
            Trait trait = Trait.getTrait(randomValue);
            MercenaryPlayerData.increaseMercenaryTraitLevel(playerData, mercenaryName, trait.name);
        }

        MercenaryPlayerData.incrementMercenarySuccessMissionStat(playerData, mercenaryName, mission.rarity);
    }

    private static void missionFailed(ServerPlayer player, PlayerData playerData, String mercenaryName) {
        ResourceLocation missionId = MercenaryPlayerData.getMercenaryChosenMission(playerData, mercenaryName);
        Mission mission = getMissionFromId(missionId);
        int multiplier = MercenaryPlayerData.getMercenaryMissionTotalMultiplier(playerData, mercenaryName, missionId);
        assert mission != null;
        MissionItem[] failedItems = mission.getFailedItems();
        // The red portal plays only when the mission has failure items, and the same multiplier as
        // success is applied to them.
        if (failedItems.length > 0)
            Portal.playPortalAnimation(player, failedItems, multiplier, 0, Portal.PortalType.RED);

        MercenaryPlayerData.incrementMercenaryStat(playerData, mercenaryName, "Fails");
    }

    private static void missionDeath(PlayerData playerData, String mercenaryName) {
        // A totem prevents the death penalty: it is used up and the mercenary is fully healed.
        if (MercenaryPlayerData.doesMercenaryHaveTotem(playerData, mercenaryName)) {
            // The totem is consumed and the mercenary is fully healed
            MercenaryPlayerData.setMercenaryTotem(playerData, mercenaryName, false);
            MercenaryPlayerData.healMercenaryFull(playerData, mercenaryName);
        } else {
            MercenaryPlayerData.applyMercenaryDeathPenalty(playerData, mercenaryName);
        }
    }

    public static void finishMission(ServerPlayer player, String mercenaryName) {
        PlayerData playerData = PlayerData.getPlayerData(player);
        // Nothing here checks playerData for null before it is used.
        String missionStatus = MercenaryPlayerData.getMercenaryMissionStatus(playerData, mercenaryName);

        switch (missionStatus) {
            case "Success":
                missionSuccess(player, playerData, mercenaryName);
                break;
            case "Failed":
                missionFailed(player, playerData, mercenaryName);
                break;
            case "Death":
                missionDeath(playerData, mercenaryName);
                break;
            // Any status other than the three outcomes, such as Ongoing, returns before any state
            // change, so calling this early does nothing.
            default:
                if (Admin.ADMIN_SERVER_CONSOLE_LOG)
                    System.out.println("No ongoing mission, status: " + missionStatus);
                return;
        }

        if (Admin.ADMIN_SERVER_CONSOLE_LOG) System.out.println("Mission completed, status: " + missionStatus);

        // Restore one hunger point to all other mercenaries except the one on mission and Vael
        for (String otherMercenaryName : Mercenary.getMercenariesName()) {
            // Each other mercenary except Vael gains 1 hunger, and only if below its maximum, so
            // hunger never goes over the cap.
            if (!otherMercenaryName.equals(mercenaryName) && !otherMercenaryName.equals("Vael")) {
                int currentHunger = MercenaryPlayerData.getMercenaryCurrentHunger(playerData, otherMercenaryName);
                int maxHunger = MercenaryPlayerData.getMercenaryMaximumHunger(playerData, otherMercenaryName);
                if (currentHunger < maxHunger)
                    MercenaryPlayerData.setMercenaryHunger(playerData, otherMercenaryName, currentHunger + 1);
            }
        }

        Quest.updateQuestOnMission(playerData);

        playerData.setState("Recruiting");
        MercenaryPlayerData.setCurrentMercenary(playerData, "None");
        // The mission is finished only after the outcome and the quest update have used the chosen
        // mission and status; the status is passed in to be recorded.
        MercenaryPlayerData.finishMercenaryMission(playerData, mercenaryName, missionStatus);
        MercenaryPlayerData.generateRecruitsIfNecessary(playerData);
        PacketHandler.sendToPlayer("FinishMission", playerData, player);
        // Checked after the experience gains above, so a level gained on this mission can grant
        // the advancement.
        TimeMercenaryAdvancements.checkAndTestGrantAdvancement(player, "Level Up");

        if (Admin.ADMIN_SERVER_CONSOLE_LOG) System.out.println("Completed Finish Mission");
    }

    public static void changeMissionDifficulty(ServerPlayer player, String mercenaryName, ResourceLocation missionId) {
        PlayerData playerData = PlayerData.getPlayerData(player);
        if (playerData == null) {
            Admin.playerRequestError(player, "Player Data is null.");
            return;
        }
        // Difficulty can change only while a mission is being chosen, and only with the Heroic
        // Difficulty Module active.
        if (!playerData.getCurrentState().equals("SendingMission")) {
            Admin.playerRequestError(player, "Wrong state, expected SendingMission received " + playerData.getCurrentState() + ".");
            return;
        }
        if (!Module.isModuleActive(playerData, "Heroic Difficulty Module")) {
            Admin.playerRequestError(player, "Heroic Difficulty Module is not active.");
            return;
        }
        MercenaryPlayerData.changeMercenaryMissionDifficulty(playerData, mercenaryName, missionId);
        PacketHandler.sendToPlayer("RefreshData", playerData, player);
    }

    /**
     * Getters for Items.
     */

    public MissionItem [] getRequiredItems(int seed) {
        // An empty pool gives no items.
        if (this.isRandomMission && requiredItems.length > 0) {
            // Four divisors, one per possible pick, since number is at most 4.
            int[] randomValues = {11, 50, 123, 674};
            // For a non-negative sum, number is 1 to 4; for example, seed 9 on a Common mission
            // gives (9 + 0) % 4 + 1 = 2. A negative seed gives a remainder from -3 to 0, and then
            // at most one pick happens.
            int number = ((seed + mapRarityIndex.get(this.rarity)) % 4) + 1;
            ArrayList<MissionItem> items = new ArrayList<>();
            HashSet<Item> uniqueItems = new HashSet<>();

            for (int i = 0; i < number; i++) {
                // The pick depends only on the seed, so checkIfPlayerHasResourcesToStartMission
                // and the removal in sendMission see the same items when they use the same seed.
                // Repeated picks are dropped, so fewer than number items can come back. With seed
                // 7 on a Rare mission, number is 2, and 7 % 11 and 7 % 50 both give index 7, so
                // only one item is returned.
                MissionItem missionItem = requiredItems[(seed % randomValues[i]) % requiredItems.length];
                // Duplicates are judged by the value of m_41720_(), so two pool entries with
                // different counts of the same item still count as one.
                if (!uniqueItems.contains(missionItem.itemStack.m_41720_())) {
                    uniqueItems.add(missionItem.itemStack.m_41720_());
                    items.add(missionItem);
                }
            }
            return items.toArray(new MissionItem[0]);
        }
        // Predefined missions, and random ones with an empty pool, return their own array as it
        // is.
        return requiredItems;
    }

    public MissionItem [] getSuccessItems(int seed) {
        if (this.isRandomMission && successItems.length > 0) {
            // The divisors differ from the required-item ones, so rewards are picked apart from
            // requirements, though the count formula is the same.
            int[] randomValues = {12, 51, 124, 675};
            int number = ((seed + mapRarityIndex.get(this.rarity)) % 4) + 1;
            ArrayList<MissionItem> items = new ArrayList<>();
            HashSet<Item> uniqueItems = new HashSet<>();
            HashSet<EntityType> uniqueEntities = new HashSet<>();

            for (int i = 0; i < number; i++) {
                MissionItem missionItem = successItems[(seed % randomValues[i]) % successItems.length];
                // Entity rewards are deduplicated by entity type, and item rewards by the value of
                // m_41720_(); an entry with neither is skipped.
                if (missionItem.entity != null) {
                    if (!uniqueEntities.contains(missionItem.entity)) {
                        uniqueEntities.add(missionItem.entity);
                        items.add(missionItem);
                    }
                } else if (missionItem.itemStack != null) {
                    if (!uniqueItems.contains(missionItem.itemStack.m_41720_())) {
                        uniqueItems.add(missionItem.itemStack.m_41720_());
                        items.add(missionItem);
                    }
                }
            }
            return items.toArray(new MissionItem[0]);
        }
        return successItems;
    }

    public MissionItem [] getFailedItems() {
        // A null failure list is returned as an empty array, so callers can always check the
        // length.
        if (failItems == null) {
            return new MissionItem[0];
        }
        return failItems;
    }

    /**
     * Getters for GUI display.
     */

    public int getTextColor() {
        return mapRarityToColor.get(rarity);
    }

    public String getMissingMissionItemsString(int seed, Player player) {
        StringBuilder _tooltip = new StringBuilder();

        // The seed must be the mission's own seed so the tooltip lists the same items that
        // sendMission checks and removes.
        MissionItem[] requiredItems = getRequiredItems(seed);
        if (requiredItems != null && requiredItems.length != 0) {
            _tooltip.append("\nMissing Items :");

            boolean itemsMissing = false;

            for (MissionItem item : requiredItems) {
                int owned = Utils.countItemInInventory(item.itemStack.m_41720_(), player);
                int needed = item.number;
                // Only the shortfall is listed; for example, owning 3 of 5 adds "- 2 <name>". When
                // nothing is short, the method returns an empty string rather than the header
                // alone.
                if (owned < needed) {
                    itemsMissing = true;
                    _tooltip.append(String.format("\n- %d %s", needed - owned, item.getName()));
                }
            }
            if (!itemsMissing) return "";
            return _tooltip.toString();
        }
        return "";
    }

    public static String getItemTooltips(int multiplier, String rarity, boolean isRandomMission, boolean hideRandom, MissionItem[] items) {
        if (items == null)
            return "";
        StringBuilder _tooltip = new StringBuilder();

        // For a random mission with hiding on, only a summary such as "Random Rare Items" is
        // shown, singular when there is one item or none.
        if (isRandomMission && hideRandom) {
            if (items.length > 1)
                _tooltip.append("Random ").append(rarity).append(" Items");
            else
                _tooltip.append("Random ").append(rarity).append(" Item");
        } else {
            // Items are joined by newlines, with none after the last.
            for (int j = 0; j < items.length; j++) {
                _tooltip.append(items[j].getItemTooltip(multiplier));
                if (j < items.length - 1)
                    _tooltip.append("\n");
            }
        }
        return _tooltip.toString();
    }

    public String getSuccessItemsString(int seed, int multiplier, boolean hideRandom) {
        return getItemTooltips(multiplier, rarity, isRandomMission, hideRandom, getSuccessItems(seed));
    }

    public String getFailItemsString(int multiplier) {
        return getItemTooltips(multiplier, rarity, isRandomMission, false, getFailedItems());
    }

    public String getRequiredItemsString(int seed) {
        // Required items are always listed in full, with multiplier 1 and hiding off, so random
        // requirements are never hidden.
        return "Required Items :" + "\n" + getItemTooltips(1, rarity, isRandomMission, false, getRequiredItems(seed));
    }

    /**
     * Static methods.
     */

    public static int[] getMissionsProbability(int recruitLevel) {
        // Each array has one entry per rarity in arrayRarityIndex order; the values rise to 100
        // and are 0 for rarities not yet open at that level. For example, level 4 opens Common and
        // Uncommon only.
        if (recruitLevel < 3) return new int[] {100, 0, 0, 0, 0};
        if (recruitLevel < 5) return new int[] {80, 100, 0, 0, 0};
        if (recruitLevel < 7) return new int[] {65, 85, 100, 0, 0};
        if (recruitLevel < 10) return new int[] {35, 65, 85, 100 ,0};
        return new int[] {10, 40, 70, 95, 100};
    }

    public static Item getRerollItem(String rarity) {
        return mapRarityRerollItem.get(rarity);
    }

    public static String getSameRerollItemTooltip(String rarity) {
        // The null rarity is never read, because isRandomMission is false and the item is listed
        // in full.
        return getItemTooltips(1, null, false,
                false,
                new MissionItem[] {new MissionItem(1, getRerollItem(rarity))});
    }

    public static boolean isMissionRandom(ResourceLocation missionId) {
        List<String> rarities = List.of(arrayRarityIndex);
        String id = missionId.toString();

        // The prefix test ignores case, and the prefix length is then cut from the original
        // string; the two lengths match because the prefix is plain ASCII.
        if (!id.toLowerCase().startsWith(randomMissionPrefix.toLowerCase())) {
            return false;
        }

        String remaining = id.substring(randomMissionPrefix.length());
        String[] parts = remaining.split("/");

        // Exactly two segments must follow the prefix; for example,
        // "timemercenaries:random/vael/rare" gives "vael" and "rare".
        if (parts.length != 2) {
            return false;
        }

        String name = sanitize(parts[0]);
        String rarity = sanitize(parts[1]);

        // Both sides are sanitized and compared ignoring case, so "Vael" and "vael" match, and so
        // do names that differ only in dropped characters.
        boolean nameMatch = Mercenary.getMercenariesName().stream()
                .anyMatch(n -> sanitize(n).equalsIgnoreCase(name));

        boolean rarityMatch = rarities.stream()
                .anyMatch(r -> sanitize(r).equalsIgnoreCase(rarity));

        return nameMatch && rarityMatch;
    }

    public static String sanitize(String input) {
        if (input == null) return null;
        String lower = input.toLowerCase();
        // Lowercases first, then drops anything other than a-z, 0-9 and underscore; for example,
        // "Time Crystal!" becomes "timecrystal".
        return lower.replaceAll("[^a-z0-9_]", "");
    }

    public static int getMissionTime(String rarity, int seed) {
        int indexRarity = mapRarityIndex.get(rarity);
        int minimumTime = 30;

        // If not common rarity, minimum time correspond previous rarity
        if (indexRarity > 0) {
            // Common has a fixed minimum of 30; each other rarity starts at the maximum of the
            // rarity below it.
            minimumTime = mapRarityToTime.get(arrayRarityIndex[indexRarity - 1]);
        }
        // maximum time depends on rarity
        int maximumTime = mapRarityToTime.get(rarity);
        // For a non-negative sum the result runs from the minimum up to the minimum plus the
        // rarity's time minus one; for example, Rare gives 210 to 569. If seed plus the offset
        // overflows to a negative number, the remainder is negative and the result drops below the
        // minimum.
        return (seed + 25675176) % maximumTime + minimumTime;
    }

    public static String getExperienceString(int experience) {
        // Upper bounds are exclusive: 100 is already "Modest", and 1000 or more is "Bountiful".
        if (experience < MEAGER_EXPERIENCE) return "Meager";
        if (experience < MODEST_EXPERIENCE) return "Modest";
        if (experience < DECENT_EXPERIENCE) return "Decent";
        if (experience < GENEROUS_EXPERIENCE) return "Generous";
        return "Bountiful";
    }

    public static int getExperienceColor(int experience) {
        // Same thresholds as getExperienceString, going from red for low values to green for high
        // ones.
        if (experience < MEAGER_EXPERIENCE) return 0xFF0000;
        if (experience < MODEST_EXPERIENCE) return 0xFF5000;
        if (experience < DECENT_EXPERIENCE) return 0xFFFFFF;
        if (experience < GENEROUS_EXPERIENCE) return 0x50FF00;
        return 0x00FF00;
    }

    public static int getMissionExperience(String rarity, int seed) {
        int indexRarity = mapRarityIndex.get(rarity);
        int minimumExperience = 10;

        // If not common rarity, minimum EXP corresponds to previous rarity
        if (indexRarity > 0) {
            // Common starts at 10; each other rarity starts at the maximum of the rarity below it.
            minimumExperience = mapRarityToExperience.get(arrayRarityIndex[indexRarity - 1]);
        }
        // Maximum EXP depends on rarity
        int maximumExp = mapRarityToExperience.get(rarity);
        // For a non-negative sum the range is the minimum up to the minimum plus the rarity's
        // maximum minus one; for example, Epic gives 150 to 449. The addition overflows for seeds
        // above 572867999 and then gives a result below the minimum.
        return (seed + 1574615648) % maximumExp + minimumExperience;
    }

    public static int getMissionHungerCost(String rarity, int seed) {
        // Base hunger cost defined by rarity
        int baseCost = mapRarityToHunger.get(rarity);

        // Use the seed to introduce slight variation (±3 bars)
        int variance = ((seed + 156435) % 7) - 3;  // [-3, +3]

        // Common, with base 6, ranges from 3 to 9, and Legendary, with base 18, from 15 to 21; the
        // floor of 1 matters only when a negative seed pushes the variance below -3.
        return Math.max(1, baseCost + variance);  // Ensure at least 1 bar of hunger
    }

    public static String getHungerCostString(int hunger) {
        // Bounds are inclusive: 5 is "Snack", 9 is "Serving", and 16 or more is "Banquet".
        if (hunger <= HUNGER_LOW) return "Snack";
        if (hunger <= HUNGER_MEDIUM) return "Meal";
        if (hunger <= HUNGER_HIGH) return "Serving";
        if (hunger <= HUNGER_VERY_HIGH) return "Feast";
        return "Banquet";
    }

    public static int getHungerCostColor(int cost) {
        // Same inclusive thresholds as getHungerCostString.
        if (cost <= HUNGER_LOW) return 0x00FF00;     // Green
        if (cost <= HUNGER_MEDIUM) return 0xFFFFFF;  // White
        if (cost <= HUNGER_HIGH) return 0x500050;    // Dark purple
        if (cost <= HUNGER_VERY_HIGH) return 0xFF00FF; // Magenta
        return 0xFF0000;                              // Red (extreme hunger cost)
    }

    public static String getMissionSuccessDescription() {
        // The same text the constructors store in successDescription.
        return "The Mercenary correctly managed to fulfill his mission! He gained experience from it and you receive your fair share of the loot.";

    }

    public static Mission getMissionFromId(ResourceLocation missionId) {
        // Logic for handling randomly generated missions
        if (isMissionRandom(missionId)) {
            // The path is re-split here; a valid random id has three segments, because
            // isMissionRandom has already checked for two after the prefix.
            String[] parts = missionId.m_135815_().split("/");
            if (parts.length == 3) { // random/mercenary/rarity
                // Only the first letter is upper-cased, so the sanitized "vael" becomes "Vael" to
                // match the name Mercenary.getMercenary expects, and "rare" becomes "Rare" to
                // match the rarity tables.
                String mercenaryName = parts[1].substring(0, 1).toUpperCase() + parts[1].substring(1);
                String rarity = parts[2].substring(0, 1).toUpperCase() + parts[2].substring(1);

                Mercenary mercenary = Mercenary.getMercenary(mercenaryName);
                if (mercenary != null) {
                    // Each call builds a fresh random mission from the mercenary; the items picked
                    // from it still depend only on the seed the caller passes in.
                    return mercenary.generateRandomMissionForRarity(rarity);
                }
            }
            System.err.println("Could not generate random mission from invalid ID: " + missionId);
            return null;
        }

        // Predefined mission logic
        MissionManager manager = MissionManager.getMissionManager();
        MissionDefinition definition = manager.getMission(missionId);
        if (definition != null) {
            // A new Mission is built from the definition on every lookup; none is cached.
            return new Mission(missionId, definition);
        }

        System.err.println("Could not find predefined mission in manager for ID: " + missionId);
        return null;
    }
}
