/*
 * Handles the server side of every mercenary request a client sends. handlePlayerAction routes
 * each packet by its action string to a handler. A handler reads the player's PlayerData from
 * mapGlobalCustomData, checks the player's state, current mercenary, modules and inventory items,
 * and changes the data. It then calls serverUpdateAndAttachGlobalData, which stores the object in
 * the map and writes its tag into the player's persistent data under TAG_KEY. Last, it sends a
 * packet naming the screen or refresh the client should show. The normal flow moves the player
 * from "Recruiting" (playerRecruit) to "SendingMission", then "WaitingMission" (sendMission), then
 * "EndMission" (generateMissionResult) and back to "Recruiting" (finishMission). Item costs are
 * checked with countItemInInventory and paid with removeItemInInventory.
 */
package io.github.velverix.timemercenaries;

import io.github.velverix.timemercenaries.init.ItemInit;
import io.github.velverix.timemercenaries.item.DimensionalTimeClock;
import io.github.velverix.timemercenaries.network.CtoSPacket;
import io.github.velverix.timemercenaries.network.PacketHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Random;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

// Group : Util Server
// Stores all customData to the player NBT
// Receive all request from the player and do the action

public class CustomPlayerData {
    /**
     * Key that attachCustomData writes and retrieveCustomData reads, so data saved in one session
     * is found at the next login only if both keep using this same key.
     */
    public static final String TAG_KEY = "TimeMercenaries";

    /**
     * Filled on the client; getPlayerData(null) returns it, and the check methods read it when
     * called with isServerSide false.
     */
    public static PlayerData globalPlayerData = null; // Client side copy of the player data
    /**
     * Server-side live copy of each player's data, keyed by the Player object. Entries are put by
     * serverUpdateGlobalData and read by getPlayerData. Handlers change the stored object and then
     * put it back.
     */
    public static final HashMap<Player, PlayerData> mapGlobalCustomData = new HashMap<>();

    // Player Action Received
    public static void handlePlayerAction(@NotNull CtoSPacket message, ServerPlayer player) {
        // The action string selects the handler. The switch has no default, so an unknown action
        // does nothing, and a missing field just passes on whatever the tag accessor returns for
        // it.
        String action = message.action;
        CompoundTag data = message.data;
        switch (action) {
            case "Recruit" -> playerRecruit(player, data.m_128461_("Mercenary"));
            case "SendMission" ->
                    sendMission(player, data.m_128461_("Mercenary"), Integer.parseInt(message.data.m_128461_("Mission")));
            case "RerollMission" ->
                    rerollMission(player, data.m_128461_("Mercenary"), Integer.parseInt(message.data.m_128461_("Mission")));
            case "SameRerollMission" ->
                    sameRerollMission(player, data.m_128461_("Mercenary"), Integer.parseInt(message.data.m_128461_("Mission")));
            // Skipping reuses sendMission with the index -1, which sendMission and
            // generateMissionResult both treat as "no mission chosen".
            case "SkipMission" -> sendMission(player, data.m_128461_("Mercenary"), -1);
            case "FinishMission" -> finishMission(player, data.m_128461_("Mercenary"));
            case "LevelTrait" -> levelUpTrait(player, data.m_128461_("Mercenary"), data.m_128461_("Trait"));
            case "Bribe" -> playerMercenaryBribe(player, data.m_128461_("Mercenary"));
            case "Totem" -> playerMercenaryTotem(player, data.m_128461_("Mercenary"));
            case "Resurrect" -> playerResurrectMercenary(player, data.m_128461_("Mercenary"));
            case "ResetTraits" -> playerMercenaryResetTraits(player, data.m_128461_("Mercenary"));
            case "UseDimensionalTimeClock" -> checkIfPlayerCanUseClock(player);
            case "UnlockModule" -> unlockModule(player, Integer.parseInt(message.data.m_128461_("Module")));
            case "GenerateMissionResults" -> generateMissionResult(player, data.m_128461_("Mercenary"));
            // Prints the server-side map copy, not the client copy.
            case "Print NBT" -> logCustomData(player, true);
            case "Scouting Return" -> playerScoutingReturn(player);
            case "Skipping Return" -> playerSkippingReturn(player);
            case "MercenaryWaitingScreen" ->
                    playerGoToMercenaryWaitingScreen(player, data.m_128461_("Mercenary"));
            case "ChangeMissionDifficulty" ->
                    changeMissionDifficulty(player, data.m_128461_("Mercenary"), Integer.parseInt(data.m_128461_("Index")));
            // Admin actions pass their fields on unchanged. For ADMIN_NEXT and
            // ADMIN_REROLL_MISSION the Index stays a string, unlike ChangeMissionDifficulty, which
            // parses it here.
            case "ADMIN_RESET" -> Admin.adminResetPlayerData(player);
            case "ADMIN_LEVEL_UP" -> Admin.adminLevelUp(player, data.m_128461_("Mercenary"));
            case "ADMIN_KILL" -> Admin.adminKill(player, data.m_128461_("Mercenary"));
            case "ADMIN_RESURRECT" -> Admin.adminResurrect(player, data.m_128461_("Mercenary"));
            case "ADMIN_DAMAGE" -> Admin.adminDamage(player, data.m_128461_("Mercenary"));
            case "ADMIN_HEAL" -> Admin.adminHeal(player, data.m_128461_("Mercenary"));
            case "ADMIN_NEXT" -> Admin.adminNext(player, data.m_128461_("Index"));
            // These two read the "Active" field through m_128471_ rather than the accessor used
            // for the text fields, and hand the result to Admin as a flag.
            case "ADMIN_ITEMS" -> Admin.adminItems(player, data.m_128471_("Active"));
            case "ADMIN_INSTANT" -> Admin.adminInstant(player, data.m_128471_("Active"));
            case "ADMIN_RESET_ADVANCEMENTS" -> Admin.adminResetAdvancements(player);
            case "ADMIN_RESET_MODULES" -> Admin.adminResetModules(player);
            case "ADMIN_REROLL_RECRUITS" -> Admin.adminRerollRecruits(player);
            case "ADMIN_REROLL_MISSION" ->
                    Admin.adminRerollMission(player, data.m_128461_("Mercenary"), data.m_128461_("Index"));
            case "ADMIN_MERCENARY_TRAITS" -> Admin.adminUnlockAllMercenaryTraits(player, data.m_128461_("Mercenary"));
            case "ADMIN_SUCCESS_MISSION" -> Admin.adminSuccessMission(player, data.m_128461_("Mercenary"));
            case "ADMIN_FAIL_MISSION" -> Admin.adminFailMission(player, data.m_128461_("Mercenary"));
            case "ADMIN_TESTS" -> Admin.adminRunTests();
        }
    }

    // Get or Retrieve Player CustomData from forge persistentData
    public static void attachCustomData(@NotNull Player player, CompoundTag playerData) {
        // Replaces whatever tag was stored under TAG_KEY before, so each call stores one full
        // snapshot of the player's data.
        player.getPersistentData().m_128365_(TAG_KEY, playerData);
    }

    public static CompoundTag retrieveCustomData(@NotNull Player player) {
        // initializePlayerData treats a null result as a player with no saved data yet.
        return (CompoundTag) player.getPersistentData().m_128423_(TAG_KEY);
    }


    // Log Data

    public static void logCustomData(Player player, boolean serverSide) {
        // serverSide picks the map entry for this player; otherwise the player argument is ignored
        // and the client copy is logged.
        if (serverSide) {
            logCustomData(mapGlobalCustomData.get(player));
        } else {
            logCustomData(globalPlayerData);
        }
    }

    /**
     * A null PlayerData logs a notice instead of throwing, so logging a player who was never
     * loaded stays harmless.
     */
    public static void logCustomData(PlayerData playerData) {
        if (playerData == null) {
            System.out.println("Logged PlayerData is null");
            return;
        }
        logCustomData(playerData.getCompoundTag());
    }

    /**
     * Last step of the overload chain: prints the tag's text form, or a notice when the tag is
     * null.
     */
    public static void logCustomData(CompoundTag customData) {
        if (customData == null) {
            System.out.println("Logged CompoundTag is null");
            return;
        }
        System.out.println(customData);
    }

    // Get Action errors

    public static void playerRequestError(Player player, String errorMessage) {
        // Errors are only printed when admin console logging is on; otherwise a rejected request
        // leaves no trace.
        if (Admin.ADMIN_CONSOLE_LOG) {
            // Stack index 0 is getStackTrace itself and 1 is playerRequestError, so index 2 is the
            // handler that reported the error, for example sendMission.
            String callingMethodName = Thread.currentThread().getStackTrace()[2].getMethodName();
            System.out.println("Error from the player " + player.m_6302_() + " : " + errorMessage + " (called from " + callingMethodName + ")");
        }
    }

    // Player Actions


    // Recruit Mercenary
    private static void playerRecruit(ServerPlayer serverPlayer, String mercenaryName) {
        // Recruit request from the recruit screen; the named mercenary must be one of the current
        // recruit offers.
        if (Admin.ADMIN_CONSOLE_LOG) {
            System.out.println("Received recruit request from player : " + serverPlayer.m_6302_() + " name : " + mercenaryName);
        }

        PlayerData playerData = mapGlobalCustomData.get(serverPlayer);


        // With no loaded data there is nothing to check against, so the request is dropped.
        if (playerData == null) {
            playerRequestError(serverPlayer, "Player Data is null.");
            return;
        }
        // Requests made outside the "Recruiting" state are ignored silently, with no error logged.
        if (!playerData.getCurrentState().equals("Recruiting")) {
            return;
        }

        // Linear scan of the offered names; only an exact string match allows recruiting.
        String[] mercenariesAvailable = playerData.getRecruitsAvailable();
        boolean canRecruit = false;
        for (String mercenaryAvailable : mercenariesAvailable) {
            if (mercenaryAvailable.equals(mercenaryName)) {
                canRecruit = true;
                break;
            }
        }

        if (!canRecruit) {
            playerRequestError(serverPlayer, "Mercenary not in Recruits Available list.");
            return;
        }

        // Missions are prepared first, then the mercenary becomes current and the state moves to
        // "SendingMission". sendMission needs both that state and a matching current mercenary,
        // and the rerolls need the match.
        playerData.generateMissionsForMercenaryIfNecessary(mercenaryName);
        playerData.setCurrentMercenary(mercenaryName);
        playerData.setState("SendingMission");
        // Data is stored and attached before the packet is built, so the client receives the same
        // state that was saved.
        serverUpdateAndAttachGlobalData(serverPlayer, playerData);
        PacketHandler.sendToPlayer("OpenMissionsScreen", playerData, serverPlayer);
    }

    public static PlayerData getPlayerData(Player player) {
        // A null player means the client side; any real player is looked up in the server map and
        // may give null if not loaded.
        if (player == null) {
            return globalPlayerData; // Client Side
        }
        return mapGlobalCustomData.get(player); // Server Side
    }

    public static boolean checkIfPlayerHasEnoughLevel(Player player, int requiredLevel) {
        // f_36078_ is compared with the cost, and equality is enough, so a cost of 5 passes at
        // exactly 5.
        return player.f_36078_ >= requiredLevel;
    }

    public static void removePlayerLevel(Player player, int level) {
        // Subtracts and clamps at zero, so 3 minus 5 gives 0 rather than a negative value.
        player.f_36078_ = Math.max(player.f_36078_ - level, 0);
    }

    // Resurrect Mercenary
    public static void playerResurrectMercenary(ServerPlayer player, String mercenaryName) {
        // Resurrection costs player levels rather than items; the cost comes from PlayerData for
        // this mercenary.
        PlayerData playerData = getPlayerData(player);

        if (playerData == null) {
            playerRequestError(player, "Player Data is null.");
            return;
        }

        int requiredLevel = playerData.getRequiredPlayerLevelToResurrectMercenary(mercenaryName);
        // Too few levels ends the request silently; levels are only removed after the check
        // passes.
        if (!checkIfPlayerHasEnoughLevel(player, requiredLevel)) {
            return;
        }

        removePlayerLevel(player, requiredLevel);
        playerData.resurrectMercenary(mercenaryName);

        serverUpdateAndAttachGlobalData(player, playerData);
        PacketHandler.sendToPlayer("RefreshData", playerData, player);

        if (Admin.ADMIN_CONSOLE_LOG) {
            System.out.println("Mercenary resurrected : " + player.m_6302_() + ", mercenary : " + mercenaryName);
        }
    }

    // Check if has mission requirement to know if start mission is possible

    public static boolean checkIfPlayerHasResourcesToStartMission(int globalIndexMission, Player player, boolean isServerSide) {
        // With isServerSide false, the same check runs on the client against globalPlayerData,
        // while items are still counted in the given player's inventory.
        PlayerData playerData = getPlayerData(isServerSide ? player : null);

        if (playerData == null) {
            playerRequestError(player, "Player Data is null.");
            return false;
        }

        Mission mission = TimeMercenaries.missionArray.get(globalIndexMission);

        String mercenaryName = playerData.getCurrentMercenary();
        // The mercenary's seed selects the required item list. sendMission uses the same seed, so
        // this check and the later payment see the same items.
        int seed = playerData.getMercenarySeed(mercenaryName);

        // Every required item must be present in full; one shortfall returns false, and an empty
        // list returns true.
        for (MissionItem missionItem : mission.getRequiredItems(seed)) {
            if (countItemInInventory(missionItem.itemStack.m_41720_(), player) < missionItem.number) {
                return false;
            }
        }
        return true;
    }

    public static boolean checkIfPlayerCanRerollMission(Player player, int globalIndexMission, boolean isServerSide) {
        PlayerData playerData = getPlayerData(isServerSide ? player : null);

        if (playerData == null) {
            playerRequestError(player, "Player Data is null.");
            return false;
        }

        Mission mission = TimeMercenaries.missionArray.get(globalIndexMission);

        // Rerolling the same mission needs at least one of the mission's reroll items.
        return countItemInInventory(mission.getRerollItem(), player) >= 1;
    }

    /**
     * Returns null without data. Otherwise it returns the list of direct requirements not yet
     * active: empty when the module is already active or all of them are met. Only direct
     * requirements are checked here, unlike checkIfPlayerCanUnlockModule.
     */
    public static @Nullable ArrayList<String> missingPlayerModuleModulesRequirement(int moduleIndex, Player player) {
        PlayerData playerData = getPlayerData(player);

        if (playerData == null) {
            playerRequestError(player, "Player Data is null.");
            return null;
        }

        ArrayList<String> missingRequirements = new ArrayList<>();

        Module module = TimeMercenaries.moduleArray.get(moduleIndex);

        if (playerData.isModuleActive(module.name)) {
            return missingRequirements;
        }

        ArrayList<String> requirements = new ArrayList<>(Arrays.asList(module.requirements));

        for (String moduleName : requirements) {
            // "None" is a placeholder meaning no requirement and is never reported as missing.
            if (moduleName.equals("None")) {
                continue;
            }
            if (!playerData.isModuleActive(moduleName)) {
                missingRequirements.add(moduleName);
            }
        }

        return missingRequirements;
    }

    /**
     * Checks only the unlock items of the module, not its module requirements.
     */
    public static boolean checkIfPlayerHasModuleItemRequirements(int moduleIndex, Player player, boolean isServerSide) {
        PlayerData playerData = getPlayerData(isServerSide ? player : null);

        if (playerData == null) {
            playerRequestError(player, "Player Data is null.");
            return false;
        }

        Module module = TimeMercenaries.moduleArray.get(moduleIndex);
        for (MissionItem missionItem : module.unlockItems) {
            if (countItemInInventory(missionItem.itemStack.m_41720_(), player) < missionItem.number) {
                return false;
            }
        }
        return true;
    }


    public static boolean checkIfPlayerCanUnlockModule(int moduleIndex, Player player, boolean isServerSide) {
        PlayerData playerData = getPlayerData(isServerSide ? player : null);

        if (playerData == null) {
            playerRequestError(player, "Player Data is null.");
            return false;
        }

        Module module = TimeMercenaries.moduleArray.get(moduleIndex);

        // An already active module can't be unlocked again.
        if (playerData.isModuleActive(module.name)) {
            return false;
        }

        ArrayList<String> requirements = new ArrayList<>(Arrays.asList(module.requirements));

        boolean allRequirementsMet = true;
        // Walks the requirement tree one level per round: every name is checked, and its own
        // requirements are queued for the next round. For example, A needs B and B needs ["None"]:
        // round one checks B and queues "None", and round two skips it and queues nothing, ending
        // the loop.
        while (!requirements.isEmpty()) {
            ArrayList<String> subRequirements = new ArrayList<>();
            for (String moduleName : requirements) {
                if (moduleName.equals("None")) {
                    continue;
                }
                if (!playerData.isModuleActive(moduleName)) {
                    allRequirementsMet = false;
                    // The break only leaves the for loop. Names gathered before it still drive
                    // more rounds, but allRequirementsMet is never set back to true, so the result
                    // stays false.
                    break;
                }
                // Names are resolved through moduleMap, while the module being unlocked comes from
                // moduleArray by index.
                Module subModule = TimeMercenaries.moduleMap.get(moduleName);
                subRequirements.addAll(new ArrayList<>(Arrays.asList(subModule.requirements)));
            }
            requirements.clear();
            requirements.addAll(subRequirements);
        }

        if (!allRequirementsMet) {
            return false;
        }

        // Items are checked only after every module requirement at every depth is met.
        for (MissionItem missionItem : module.unlockItems) {
            if (countItemInInventory(missionItem.itemStack.m_41720_(), player) < missionItem.number) {
                return false;
            }
        }

        return true;
    }


    // Inventory functions

    public static int countItemInInventory(Item item, Player player) {

        // With the admin switch on, every count check passes, and removeItemInInventory returns
        // early, so nothing is taken either.
        if (Admin.ADMIN_NO_ITEM_REQUIRED) {
            return 9999;
        }

        int total = 0;
        // Scans every slot index from 0 up to m_6643_() of m_150109_() and sums the matching
        // stacks.
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack it = player.m_150109_().m_8020_(i);

            if (!it.m_41720_().equals(item)) {
                continue;
            }
            // Stacks skipped here are skipped the same way in removeItemInInventory, so the
            // counted items are exactly the ones that can be removed.
            if (it.m_41768_() || it.m_41793_() || it.m_41788_() || it.m_41790_()) // Only Current non nbt item
            {
                continue;
            }
            total += it.m_41613_();
        }
        return total;
    }

    public static void removeItemInInventory(Item item, int number, Player player) {

        if (Admin.ADMIN_NO_ITEM_REQUIRED) {
            return;
        }

        // Callers check the count first. If fewer items exist than requested, every matching stack
        // is cleared and the loop ends at the last slot.
        int toRemove = number;

        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack it = player.m_150109_().m_8020_(i);

            if (!it.m_41720_().equals(item)) {
                continue;
            }
            if (it.m_41768_() || it.m_41793_() || it.m_41788_() || it.m_41790_()) // Only Current non nbt item
            {
                continue;
            }

            // Case 1 : need to remove less
            int currentCount = it.m_41613_();

            // A stack larger than the remainder is shrunk and ends the loop. For example, removing
            // 12 from stacks of 10 and 5 clears the 10, leaves 2 to remove, and shrinks the 5 to
            // 3.
            if (currentCount > toRemove) {
                it.m_41764_(currentCount - toRemove);
                player.m_150109_().m_6836_(i, it);
                break;
            }

            // Case 2 : remove exact or more -> need to remove all and then go to next
            toRemove -= it.m_41613_();
            // A stack that is not larger than the remainder is replaced with ItemStack.f_41583_,
            // and the search goes on.
            player.m_150109_().m_6836_(i, ItemStack.f_41583_);

            // An exact match ends the loop at once, so later stacks of the same item are left
            // alone.
            if (toRemove == 0)
            {
                break;
            }
        }

        // Called once after the loop, even when nothing matched.
        player.m_150109_().m_6596_();
    }

    // Reroll Mission

    public static void rerollMission(ServerPlayer player, String mercenaryName, int globalIndexMission) {
        // Free reroll: it uses the mercenary's reroll allowance and takes no items.
        if (Admin.ADMIN_CONSOLE_LOG) {
            System.out.println("Received reroll Mission : " + player.m_6302_() + ", mercenary : " + mercenaryName + ", index : " + globalIndexMission);
        }

        PlayerData playerData = getPlayerData(player);
        if (playerData == null) {
            playerRequestError(player, "Player Data is null.");
            return;
        }
        // A mercenary out on a mission can't have its offers changed.
        if (playerData.isMercenaryOnMission(mercenaryName)) {
            playerRequestError(player, "Mercenary is on mission.");
            return;
        }

        // Only the mercenary chosen in playerRecruit can be rerolled, so a stale screen can't
        // change another one.
        if (!playerData.getCurrentMercenary().equals(mercenaryName)) {
            playerRequestError(player, "Current mercenary does not match. Received " + mercenaryName + " expected " + playerData.getCurrentMercenary() + ".");
            return;
        }

        // The index must be one of the missions currently offered to this mercenary.
        if (!playerData.isMercenaryMissionAvailable(mercenaryName, globalIndexMission)) {
            playerRequestError(player, "Mercenary does not have available mission with id " + globalIndexMission + ".");
            return;
        }

        // An allowance of zero or less blocks the reroll.
        if (playerData.getMercenaryMissionRerollLeft(mercenaryName) <= 0) {
            playerRequestError(player, "Mercenary does not have any mission reroll left.");
            return;
        }

        playerData.rerollMercenaryMission(mercenaryName, globalIndexMission);

        // For random missions a new seed is drawn, so the seeded required and success item lists
        // change too.
        if (TimeMercenaries.missionArray.get(globalIndexMission).isRandomMission) {
            playerData.generateMercenaryNewSeed(mercenaryName);
        }

        serverUpdateAndAttachGlobalData(player, playerData);
        PacketHandler.sendToPlayer("RefreshData", playerData, player);
    }

    /**
     * Same checks as rerollMission plus an item cost. All checks run before the item is removed,
     * so a failed request takes nothing.
     */
    public static void sameRerollMission(ServerPlayer player, String mercenaryName, int globalIndexMission) {
        if (Admin.ADMIN_CONSOLE_LOG) {
            System.out.println("Received same reroll Mission : " + player.m_6302_() + ", mercenary : " + mercenaryName + ", index : " + globalIndexMission);
        }

        PlayerData playerData = getPlayerData(player);
        if (playerData == null) {
            playerRequestError(player, "Player Data is null.");
            return;
        }

        if (playerData.isMercenaryOnMission(mercenaryName)) {
            playerRequestError(player, "Mercenary is on mission.");
            return;
        }

        if (!playerData.getCurrentMercenary().equals(mercenaryName)) {
            playerRequestError(player, "Current mercenary does not match. Received " + mercenaryName + " expected " + playerData.getCurrentMercenary() + ".");
            return;
        }

        if (!playerData.isMercenaryMissionAvailable(mercenaryName, globalIndexMission)) {
            playerRequestError(player, "Mercenary does not have available mission with id " + globalIndexMission + ".");
            return;
        }

        if (playerData.getMercenaryMissionRerollLeft(mercenaryName) <= 0) {
            playerRequestError(player, "Mercenary does not have any mission reroll left.");
            return;
        }

        if (!checkIfPlayerCanRerollMission(player, globalIndexMission, true)) {
            playerRequestError(player, "Player does not have item requirement.");
            return;
        }

        Mission mission = TimeMercenaries.missionArray.get(globalIndexMission);
        // Exactly one reroll item is paid per reroll, matching the check that asks for at least
        // one.
        removeItemInInventory(mission.getRerollItem(), 1, player);

        playerData.sameRerollMercenaryMission(mercenaryName, globalIndexMission);

        if (TimeMercenaries.missionArray.get(globalIndexMission).isRandomMission) {
            playerData.generateMercenaryNewSeed(mercenaryName);
        }

        serverUpdateAndAttachGlobalData(player, playerData);
        PacketHandler.sendToPlayer("RefreshData", playerData, player);
    }


    // Send Mission
    public static void sendMission(ServerPlayer player, String mercenaryName, int globalIndexMission) {

        // globalIndexMission == -1 is for Skipping
        if (Admin.ADMIN_CONSOLE_LOG) {
            // An index of -1 means a skip: the state, mercenary and item checks below are
            // bypassed, and only the module-or-state rule applies.
            System.out.println("Received send Mission : " + player.m_6302_() + ", mercenary : " + mercenaryName + ", index : " + globalIndexMission);
        }


        PlayerData playerData = getPlayerData(player);

        if (playerData == null) {
            playerRequestError(player, "Player Data is null.");
            return;
        }

        // Take item requirements and calculate time Left
        if (globalIndexMission != -1) {
            // A real mission needs the "SendingMission" state set by playerRecruit and the same
            // current mercenary.
            if (!playerData.getCurrentState().equals("SendingMission")) {
                playerRequestError(player, "Player State is not SendingMission.");
                return;
            }

            if (!playerData.getCurrentMercenary().equals(mercenaryName)) {
                playerRequestError(player, "Current mercenary does not match. Received " + mercenaryName + " expected " + playerData.getCurrentMercenary() + ".");
                return;
            }

            if (!playerData.isMercenaryMissionAvailable(mercenaryName, globalIndexMission)) {
                playerRequestError(player, "Mercenary does not have available mission with id " + globalIndexMission + ".");
                return;
            }

            // A shortfall ends the request silently, with no error logged.
            if (!checkIfPlayerHasResourcesToStartMission(globalIndexMission, player, true)) {
                return;
            }

            Mission mission = TimeMercenaries.missionArray.get(globalIndexMission);

            // Required items are counted again with the mercenary's seed right before payment, so
            // the list paid is the list checked.
            int seed = playerData.getMercenarySeed(mercenaryName);
            for (MissionItem missionItem : mission.getRequiredItems(seed)) {
                if (countItemInInventory(missionItem.itemStack.m_41720_(), player) < missionItem.number) {
                    return;
                }
            }

            // Removal starts only after every requirement passed, so a shortfall on one item never
            // leaves others already taken.
            for (MissionItem missionItem : mission.getRequiredItems(seed)) {
                removeItemInInventory(missionItem.itemStack.m_41720_(), missionItem.number, player);
            }

            // Right amount of items found. Start Mission

            if (Admin.ADMIN_MISSION_INSTANT) {
                // Instant admin mode sets a fixed 5-unit timer instead of the difficulty-scaled
                // mission time.
                playerData.setMercenaryMissionTimes(mercenaryName, 5);
            } else {
                // The mission's base time is adjusted for the chosen difficulty before it becomes
                // the timer.
                int difficulty = playerData.getMercenaryMissionDifficultyIndex(mercenaryName, mission.globalIndex);
                int time = playerData.getMercenaryMissionUpdatedTime(mercenaryName, mission.time, difficulty);
                playerData.setMercenaryMissionTimes(mercenaryName, time);
            }
            // "Ongoing" and "Skipped" are the statuses addMercenariesToMapServer and
            // addMercenariesToMapClient treat as running timers.
            playerData.setMercenaryMissionStatus(mercenaryName, "Ongoing");
        } else {
            // Skipping mission
            if (playerData.isModuleActive("Skipping Module") || playerData.getCurrentState().equals("SendingMission")) {
                if (Admin.ADMIN_MISSION_INSTANT) {
                    playerData.setMercenaryMissionTimes(mercenaryName, 5);
                } else {
                    playerData.setMercenaryMissionTimes(mercenaryName, 150); // 7.5 S before getting the mercenary ready
                }
                playerData.setMercenaryMissionStatus(mercenaryName, "Skipped");
            } else {
                playerRequestError(player, "Skipping is not allowed.");
                return;
            }
        }

        // Registers the remaining time in the clock's per-player map, so the countdown starts
        // right away.
        DimensionalTimeClock.addMercenaryTimeServer(player, mercenaryName, playerData.getMercenaryMissionTimeLeft(mercenaryName));

        // Send Mission status and MissionSentAccept to the client for updating the count down
        playerData.setMercenaryChosenMission(mercenaryName, globalIndexMission);

        // The chosen mission (or -1 for a skip) has just been stored for generateMissionResult.
        // The state only moves on from "SendingMission", so a skip started from another state
        // leaves the state unchanged.
        if (playerData.getCurrentState().equals("SendingMission")) {
            playerData.setState("WaitingMission");
        }

        serverUpdateAndAttachGlobalData(player, playerData);
        PacketHandler.sendToPlayer("MissionSentAccept", playerData, player);

        // Only real missions count toward the "Send Mission" advancement.
        if (globalIndexMission != -1) {
            TimeMercenaryAdvancements.checkAndTestGrantAdvancement(player, "Send Mission");
        }
        if (Admin.ADMIN_CONSOLE_LOG) {
            System.out.println("Mission sent : " + player.m_6302_() + ", mercenary : " + mercenaryName + ", index : " + globalIndexMission);
        }
    }

    // After receiving data, add mercenaries to the Clock Map

    public static void addMercenariesToMapServer(ServerPlayer player) {
        PlayerData playerData = getPlayerData(player);

        if (playerData == null) {
            playerRequestError(player, "Player Data is null.");
            return;
        }

        // Goes through every known mercenary name; only those with a running "Ongoing" or
        // "Skipped" status get a clock entry.
        for (String mercenaryName : TimeMercenaries.mercenaryMap.keySet()) {
            if (playerData.getMercenaryMissionStatus(mercenaryName).equals("Ongoing") || playerData.getMercenaryMissionStatus(mercenaryName).equals("Skipped")) {
                int timeLeft = playerData.getMercenaryMissionTimeLeft(mercenaryName);
                DimensionalTimeClock.addMercenaryTimeServer(player, mercenaryName, timeLeft);
            }
        }
    }

    /**
     * Client version: it reads globalPlayerData and also passes the total time, which the server
     * version doesn't need.
     */
    public static void addMercenariesToMapClient(Player player) {
        PlayerData playerData = getPlayerData(null);

        if (playerData == null) {
            playerRequestError(player, "Player Data is null.");
            return;
        }

        for (String mercenaryName : TimeMercenaries.mercenaryMap.keySet()) {
            if (playerData.getMercenaryMissionStatus(mercenaryName).equals("Ongoing") || playerData.getMercenaryMissionStatus(mercenaryName).equals("Skipped")) {
                int timeLeft = playerData.getMercenaryMissionTimeLeft(mercenaryName);
                int totalTime = playerData.getMercenaryMissionTimeTotal(mercenaryName);
                DimensionalTimeClock.addMercenaryTimeClient(mercenaryName, timeLeft, totalTime);
            }
        }
    }

    // Get data and registry it inside : mapGlobalCustomData
    public static void serverUpdateAndAttachGlobalData(Player player, PlayerData playerData) {
        // The map is updated first, then the tag is written, so both hold the same PlayerData
        // state.
        serverUpdateGlobalData(player, playerData);
        attachCustomData(player, playerData.getCompoundTag());
    }

    public static void serverUpdateGlobalData(Player player, PlayerData playerData) {
        // Map only, no tag write; initializePlayerData uses this when the data has just been read
        // from the tag.
        mapGlobalCustomData.put(player, playerData);
    }


    // Generate the mission result and send the OpenEndMissionScreen
    public static void generateMissionResult(ServerPlayer serverPlayer, String mercenaryName) {
        PlayerData playerData = getPlayerData(serverPlayer);

        if (playerData == null) {
            playerRequestError(serverPlayer, "Player Data is null.");
            return;
        }

        // Results are only made once the mission status is "EndMission"; any other status is
        // rejected with a logged error.
        if (!playerData.getMercenaryMissionStatus(mercenaryName).equals("EndMission")) {
            playerRequestError(serverPlayer, "Wrong Mercenary Mission Status expected EndMission received " + playerData.getMercenaryMissionStatus(mercenaryName) + ".");
            return;
        }
        int globalMissionIndex = playerData.getMercenaryChosenMission(mercenaryName);

        // A skip has no roll: the player goes back to recruiting, the mercenary heals 25 percent,
        // and new recruits are made if needed.
        if (globalMissionIndex == -1) {
            // skipping
            playerData.setState("Recruiting");
            playerData.setCurrentMercenary("None");
            playerData.finishMercenaryMission(mercenaryName, "Skipped");
            playerData.healMercenaryPercent(mercenaryName, 25); // Skipping heals 25%
            playerData.generateRecruitsIfNecessary();

            serverUpdateAndAttachGlobalData(serverPlayer, playerData);
            PacketHandler.sendToPlayer("OpenRecruitScreen", playerData, serverPlayer);
        } else {
            Random random = new Random();
            Mission mission = TimeMercenaries.missionArray.get(playerData.getMercenaryChosenMission(mercenaryName));

            int difficulty = playerData.getMercenaryMissionDifficultyIndex(mercenaryName, mission.globalIndex);

            int result = 0;
            // nextInt(100) gives 0 to 99, so the adjusted fail chance works as a percent. With 30,
            // rolls 0 to 29 fail, which is 30 out of 100. Zero or less never fails, and 100 or
            // more always fails.
            if (random.nextInt(100) < playerData.getMercenaryMissionUpdatedFailChance(mercenaryName, mission.failChance, difficulty)) {
                result = 1; // mission failed
                // Damage is applied before the death check, so a failure that brings the mercenary
                // to dead becomes result 2.
                playerData.damageMercenary(mercenaryName, playerData.getMercenaryMissionUpdatedDamages(mission.failDamage, difficulty));

                if (playerData.isMercenaryDead(mercenaryName)) {
                    result = 2; // death
                }
            }

            // The status strings set here are the cases finishMission switches on to pay rewards
            // or penalties.
            if (result == 0) {
                playerData.setMercenaryMissionStatus(mercenaryName, "Success");
            } else if (result == 1) {
                playerData.setMercenaryMissionStatus(mercenaryName, "Failed");
            } else {
                playerData.setMercenaryMissionStatus(mercenaryName, "Death");
            }

            // The state moves to "EndMission" even on death, so the end screen always opens.
            playerData.setState("EndMission");

            serverUpdateAndAttachGlobalData(serverPlayer, playerData);
            PacketHandler.sendToPlayer("OpenEndMissionScreen", playerData, serverPlayer);
        }
    }

    // Give reward to the player based on the mission status
    private static void missionSuccess(ServerPlayer player, PlayerData playerData, String mercenaryName) {
        // Reward items depend on the mercenary's seed, the same seed that chose the required
        // items.
        Mission mission = TimeMercenaries.missionArray.get(playerData.getMercenaryChosenMission(mercenaryName));

        int mercenarySeed = playerData.getMercenarySeed(mercenaryName);
        int multiplier = playerData.getMercenaryMissionTotalMultiplier(mercenaryName, mission.globalIndex);
        MissionItem[] successItems = mission.getSuccessItems(mercenarySeed);

        // When the glitch module triggers, the mercenary's extra items for this rarity are added
        // after the normal rewards.
        if (playerData.doesDimensionalGlitchModuleProc(mercenaryName)) {
            Mercenary mercenary = TimeMercenaries.mercenaryMap.get(mercenaryName);
            MissionItem[] glitchItems = mercenary.getDimensionalGlitchSuccessItems(mercenarySeed, mission.rarity);

            MissionItem[] combinedItems = new MissionItem[successItems.length + glitchItems.length];
            System.arraycopy(successItems, 0, combinedItems, 0, successItems.length);
            System.arraycopy(glitchItems, 0, combinedItems, successItems.length, glitchItems.length);

            successItems = combinedItems;
        }

        for (MissionItem successItem : successItems) {
            ItemStack rewardStack = successItem.itemStack.m_41777_();
            // Each reward count is scaled by the total multiplier: 4 items at multiplier 3 give a
            // stack of 12.
            int number = successItem.number * multiplier;
            rewardStack.m_41764_(number);
            player.m_36176_(rewardStack, true);
            if (Admin.ADMIN_CONSOLE_LOG) {
                System.out.println("Dropped %d x %d = %d ".formatted(successItem.number, multiplier, number) + successItem.getName());
            }
        }
        int difficulty = playerData.getMercenaryMissionDifficultyIndex(mercenaryName, mission.globalIndex);
        // Experience is scaled by the same difficulty index used for time, fail chance and damage.
        playerData.mercenaryGainMissionExp(mercenaryName, mission.experience, difficulty);

        // A random trait proc levels one trait picked by index in traitArray, for free.
        if (playerData.doesMercenaryRandomTraitProc(mercenaryName)) {
            int randomValue = playerData.getMercenaryRandomTraitValue(mercenaryName);
            Trait trait = TimeMercenaries.traitArray.get(randomValue);
            playerData.increaseMercenaryTraitLevel(mercenaryName, trait.name);
        }
    }

    private static void missionFailed(ServerPlayer player, PlayerData playerData, String mercenaryName) {
        Mission mission = TimeMercenaries.missionArray.get(playerData.getMercenaryChosenMission(mercenaryName));
        int multiplier = playerData.getMercenaryMissionTotalMultiplier(mercenaryName, mission.globalIndex);
        MissionItem[] failedItems = mission.failItems;

        // A mission with no fail items gives nothing on failure; the multiplier applies the same
        // way as for success.
        if (failedItems != null) {
            for (MissionItem failItem : failedItems) {
                ItemStack failStack = failItem.itemStack.m_41777_();
                int number = failItem.number * multiplier;
                failStack.m_41764_(number);
                player.m_36176_(failStack, true);
            }
        }
    }

    private static void missionDeath(PlayerData playerData, String mercenaryName) {
        // A totem is used up to fully heal the mercenary; without one, the mercenary loses a
        // level.
        if (playerData.doesMercenaryHaveTotem(mercenaryName)) {
            playerData.setMercenaryTotem(mercenaryName, false);
            playerData.healMercenaryFull(mercenaryName);
        } else {
            playerData.downLevelMercenary(mercenaryName);
        }
    }

    public static void finishMission(ServerPlayer player, String mercenaryName) {
        PlayerData playerData = getPlayerData(player);

        // Any status other than Success, Failed or Death, such as "Skipped", matches no case and
        // gives nothing extra.
        String missionStatus = playerData.getMercenaryMissionStatus(mercenaryName);
        if (Admin.ADMIN_CONSOLE_LOG) {
            System.out.println("Mission completed, status: " + missionStatus);
        }

        switch (missionStatus) {
            case "Success" -> missionSuccess(player, playerData, mercenaryName);
            case "Failed" -> missionFailed(player, playerData, mercenaryName);
            case "Death" -> missionDeath(playerData, mercenaryName);
        }

        // Reset to recruiting happens after the rewards, so finishMercenaryMission still sees the
        // final status.
        playerData.setState("Recruiting");
        playerData.setCurrentMercenary("None");
        playerData.finishMercenaryMission(mercenaryName, missionStatus);
        playerData.generateRecruitsIfNecessary();

        serverUpdateAndAttachGlobalData(player, playerData);
        PacketHandler.sendToPlayer("FinishMission", playerData, player);

        // Checked after experience is added, so a level gained in this mission can grant the
        // advancement.
        TimeMercenaryAdvancements.checkAndTestGrantAdvancement(player, "Level Up");

        if (Admin.ADMIN_CONSOLE_LOG) {
            System.out.println("Completed Finish Mission");
        }
    }

    public static void levelUpTrait(ServerPlayer player, String mercenaryName, String traitName) {
        PlayerData playerData = getPlayerData(player);
        // A trait that can't level up is ignored with no error and no packet.
        boolean canTrainTrait = playerData.canMercenaryTraitLevelUp(mercenaryName, traitName);

        if (canTrainTrait) {
            playerData.manualMercenaryTraitLevelUp(mercenaryName, traitName);
            serverUpdateAndAttachGlobalData(player, playerData);
            PacketHandler.sendToPlayer("TraitLeveled", playerData, player);
            TimeMercenaryAdvancements.checkAndTestGrantAdvancement(player, "Traits");
        }
    }

    public static void unlockModule(ServerPlayer player, int moduleIndex) {
        PlayerData playerData = getPlayerData(player);

        // Uses the full check (active state, the whole requirement tree, then items) before taking
        // anything.
        if (!checkIfPlayerCanUnlockModule(moduleIndex, player, true)) {
            return;
        }
        Module module = TimeMercenaries.moduleArray.get(moduleIndex);

        for (MissionItem missionItem : module.unlockItems) {
            removeItemInInventory(missionItem.itemStack.m_41720_(), missionItem.number, player);
        }

        // Unlock Module
        playerData.setModule(module.name, true);

        serverUpdateAndAttachGlobalData(player, playerData);
        PacketHandler.sendToPlayer("RefreshData", playerData, player);

        TimeMercenaryAdvancements.checkAndTestGrantAdvancement(player, "Modules");
    }

    public static void checkIfPlayerCanUseClock(Player player) {
        // The clock is only used if at least one is in the inventory; the item is not taken.
        if (countItemInInventory(ItemInit.DIMENSIONAL_TIME_CLOCK.get(), player) > 0) {
            DimensionalTimeClock.useDimensionalTimeClock(player, player.f_20912_);
        }
    }


    public static void playerMercenaryBribe(ServerPlayer player, String mercenaryName) {
        PlayerData playerData = getPlayerData(player);
        if (playerData == null) {
            playerRequestError(player, "Player Data is null.");
            return;
        }
        // Each mercenary can be bribed once; later requests end silently.
        if (playerData.isMercenaryBribed(mercenaryName)) {
            return;
        }

        Mercenary chosenMercenary = TimeMercenaries.mercenaryMap.get(mercenaryName);
        MissionItem bribeItem = chosenMercenary.bribeItem;

        // Both a shortfall and an existing bribe return without logging, so the client gets no
        // refresh.
        if (countItemInInventory(bribeItem.itemStack.m_41720_(), player) < bribeItem.number) {
            return;
        }

        removeItemInInventory(bribeItem.itemStack.m_41720_(), bribeItem.number, player);

        playerData.setMercenaryBribe(mercenaryName, true);

        serverUpdateAndAttachGlobalData(player, playerData);
        PacketHandler.sendToPlayer("RefreshData", playerData, player);

        TimeMercenaryAdvancements.checkAndTestGrantAdvancement(player, "Bribe");
    }

    public static void playerMercenaryTotem(ServerPlayer player, String mercenaryName) {

        PlayerData playerData = getPlayerData(player);
        if (playerData == null) {
            playerRequestError(player, "Player Data is null.");
            return;
        }
        // Only one totem at a time; missionDeath clears it when it saves the mercenary.
        if (playerData.doesMercenaryHaveTotem(mercenaryName)) {
            return;
        }

        Mercenary chosenMercenary = TimeMercenaries.mercenaryMap.get(mercenaryName);
        MissionItem totemItem = chosenMercenary.totemItem;

        if (countItemInInventory(totemItem.itemStack.m_41720_(), player) < totemItem.number) {
            return;
        }

        removeItemInInventory(totemItem.itemStack.m_41720_(), totemItem.number, player);

        playerData.setMercenaryTotem(mercenaryName, true);

        serverUpdateAndAttachGlobalData(player, playerData);
        PacketHandler.sendToPlayer("RefreshData", playerData, player);

        TimeMercenaryAdvancements.checkAndTestGrantAdvancement(player, "Totem");

    }

    public static void playerMercenaryResetTraits(ServerPlayer player, String mercenaryName) {
        PlayerData playerData = getPlayerData(player);

        if (playerData == null) {
            playerRequestError(player, "Player Data is null.");
            return;
        }

        Mercenary mercenary = TimeMercenaries.mercenaryMap.get(mercenaryName);
        MissionItem resetTraitsItem = mercenary.resetTraitsItem;

        // Items are checked first, but they are only removed after the mercenary is found eligible
        // for a reset.
        if (countItemInInventory(resetTraitsItem.itemStack.m_41720_(), player) < resetTraitsItem.number) {
            return;
        }

        boolean canReset = false;
        // A reset is only allowed when the mercenary has a level above 0 or any trait above level
        // 0, so the item isn't spent for nothing.
        if (playerData.getMercenaryLevel(mercenaryName) > 0) {
            canReset = true;
        } else {
            // Check if it has trait leveled up

            for (String key : TimeMercenaries.traitMap.keySet()) {
                if (playerData.getMercenaryTraitLevel(mercenaryName, key) > 0) {
                    canReset = true;
                    break;
                }
            }
        }

        if (!canReset) {
            return;
        }

        removeItemInInventory(resetTraitsItem.itemStack.m_41720_(), resetTraitsItem.number, player);

        playerData.resetMercenaryTraits(mercenaryName);

        serverUpdateAndAttachGlobalData(player, playerData);
        PacketHandler.sendToPlayer("RefreshData", playerData, player);


    }

    public static void playerScoutingReturn(ServerPlayer player) {

        PlayerData playerData = getPlayerData(player);
        if (playerData == null) {
            playerRequestError(player, "Player Data is null.");
            return;
        }

        // Scouting lets the player leave the mission screen without sending anyone, but only with
        // the module and in "SendingMission".
        if (!playerData.isModuleActive("Scouting Module")) {
            playerRequestError(player, "Scouting Module is not active.");
            return;
        }

        if (!playerData.getCurrentState().equals("SendingMission")) {
            playerRequestError(player, "Wrong State, expected SendingMission received " + playerData.getCurrentState() + ".");
            return;
        }

        playerData.setState("Recruiting");
        playerData.setCurrentMercenary("None");

        serverUpdateAndAttachGlobalData(player, playerData);
        PacketHandler.sendToPlayer("OpenRecruitScreen", playerData, player);
    }

    public static void playerSkippingReturn(ServerPlayer player) {

        PlayerData playerData = getPlayerData(player);
        if (playerData == null) {
            playerRequestError(player, "Player Data is null.");
            return;
        }

        // Unlike the scouting return, no state is checked here, so this moves the player to
        // recruiting from any state.
        if (!playerData.isModuleActive("Skipping Module")) {
            playerRequestError(player, "Skipping Module is not active.");
            return;
        }

        playerData.setState("Recruiting");
        playerData.setCurrentMercenary("None");

        serverUpdateAndAttachGlobalData(player, playerData);
        PacketHandler.sendToPlayer("OpenRecruitScreen", playerData, player);
    }

    public static void playerGoToMercenaryWaitingScreen(ServerPlayer player, String mercenaryName) {
        PlayerData playerData = getPlayerData(player);

        if (playerData == null) {
            playerRequestError(player, "Player Data is null.");
            return;
        }

        // With the Skipping Module, the player can go from recruiting to the waiting screen for
        // the named mercenary.
        if (!playerData.isModuleActive("Skipping Module")) {
            playerRequestError(player, "Skipping Module is not active.");
            return;
        }

        if (!playerData.getCurrentState().equals("Recruiting")) {
            playerRequestError(player, "Wrong State, expected Recruiting received " + playerData.getCurrentState() + ".");
            return;
        }

        playerData.setState("WaitingMission");
        // The mercenary becomes current so the waiting screen knows whose timer to show.
        playerData.setCurrentMercenary(mercenaryName);

        serverUpdateAndAttachGlobalData(player, playerData);
        PacketHandler.sendToPlayer("OpenWaitingMissionScreen", playerData, player);
    }

    // Initialisation or Loading of the PlayerData

    public static PlayerData getOrInitializePlayerData(Player player) {
        PlayerData playerData = getPlayerData(player);

        // Missing data is created or loaded by initializePlayerData, then read straight from the
        // map.
        if (playerData == null) {
            initializePlayerData(player);
            playerData = mapGlobalCustomData.get(player);
        }
        return playerData;
    }

    // Called at Player login
    public static void initializePlayerData(Player player) {
        boolean playerAlreadyInMap = false;
        PlayerData playerData;

        // The admin reset ignores any saved tag and overwrites it with fresh data.
        if (Admin.ADMIN_RESET_ON_LOGIN) {
            playerData = new PlayerData(player, null);

            serverUpdateAndAttachGlobalData(player, playerData);

            if (Admin.ADMIN_CONSOLE_LOG) {
                System.out.println(player.m_6302_() + " logged in. Forced Admin Reset.");
            }
        } else if (mapGlobalCustomData.containsKey(player)) {
            // Player already loaded
            playerData = mapGlobalCustomData.get(player);
            // Already loaded data is reused as is, and the clock maps are kept below, so running
            // timers survive.
            playerAlreadyInMap = true;
            if (Admin.ADMIN_CONSOLE_LOG) {
                System.out.println(player.m_6302_() + " logged in. Data found in Global Map.");
            }
        } else {
            CompoundTag customData = retrieveCustomData(player);
            playerData = new PlayerData(player, customData);

            // A new player's fresh data is attached at once so it exists in the persistent data
            // from now on.
            if (customData == null) {
                serverUpdateAndAttachGlobalData(player, playerData);
                if (Admin.ADMIN_CONSOLE_LOG) {
                    System.out.println(player.m_6302_() + " logged in. Data not found, new player Data created.");
                }
            } else {
                // Saved data is first brought up to date by DataUpdate; it goes only into the map
                // here and reaches the tag at the next serverUpdateAndAttachGlobalData.
                DataUpdate.checkAndUpdatePlayerCustomData(playerData); // Nbt data found, checking the update
                serverUpdateGlobalData(player, playerData);
                if (Admin.ADMIN_CONSOLE_LOG) {
                    System.out.println(player.m_6302_() + " logged in. Data loaded from NBT and updated.");
                }
            }

        }

        // Clock maps are reset only when the data didn't come from the map. The casts need a
        // ServerPlayer and throw ClassCastException for any other Player.
        if (!playerAlreadyInMap) {
            DimensionalTimeClock.mapPlayerMercenaryTimeLeft.put(player, new HashMap<>());
            DimensionalTimeClock.mapPlayersLastUpdate.put(player, 0L);
            addMercenariesToMapServer((ServerPlayer) player);
        }
        // The client is told to rebuild its timers on every call, including when the data came
        // from the map.
        PacketHandler.sendToPlayer("AddMercenariesToMap", playerData, (ServerPlayer) player);

    }


    public static void changeMissionDifficulty(ServerPlayer player, String mercenaryName, int globalIndex) {
        PlayerData playerData = getPlayerData(player);
        if (playerData == null) {
            playerRequestError(player, "Player Data is null.");
            return;
        }
        // Difficulty can only change while missions are being chosen and with the Heroic
        // Difficulty Module active.
        if (!playerData.getCurrentState().equals("SendingMission")) {
            playerRequestError(player, "Wrong state, expected SendingMission received " + playerData.getCurrentState() + ".");
            return;
        }
        if (!playerData.isModuleActive("Heroic Difficulty Module")) {
            playerRequestError(player, "Heroic Difficulty Module is not active.");
            return;
        }
        playerData.changeMercenaryMissionDifficulty(mercenaryName, globalIndex);

        serverUpdateAndAttachGlobalData(player, playerData);
        PacketHandler.sendToPlayer("RefreshData", playerData, player);

    }
}
