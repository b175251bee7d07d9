/*
 * Gives server-side administrator controls for debugging player progress. A player counts as an
 * administrator only while their ServerPlayer is a key in administratorsMap, and each key carries
 * an Admin_Config with that admin's private toggles. Almost every action first checks that
 * membership and does nothing for other players. It then loads the player's PlayerData, changes it
 * through the mercenary, module, lore or quest helpers, and sends a packet, usually "RefreshData",
 * so the client redraws from the new data. ADMIN_SERVER_CONSOLE_LOG is one flag shared by the
 * whole server, and it decides whether actions print to the console.
 */
package io.github.velverix.timemercenaries.admin;

import io.github.velverix.timemercenaries.TimeMercenaryAdvancements;
import io.github.velverix.timemercenaries.capability.PlayerCapability;
import io.github.velverix.timemercenaries.data.DataTester;
import io.github.velverix.timemercenaries.data.PlayerData;
import io.github.velverix.timemercenaries.lore.Lore;
import io.github.velverix.timemercenaries.mercenary.Mercenary;
import io.github.velverix.timemercenaries.mercenary.MercenaryPlayerData;
import io.github.velverix.timemercenaries.mercenary.Quest;
import io.github.velverix.timemercenaries.mercenary.Trait;
import io.github.velverix.timemercenaries.missions.Mission;
import io.github.velverix.timemercenaries.module.Module;
import io.github.velverix.timemercenaries.network.PacketHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class Admin {

    /**
     * Static and shared by every player, so one toggle turns console logging on or off for
     * everyone.
     */
    public static boolean ADMIN_SERVER_CONSOLE_LOG = false; //To enable admin console log.
    @SuppressWarnings("FieldCanBeLocal")
    public static boolean ADMIN_RESET_ON_LOGIN = false;
    public static boolean CLIENT_IS_ADMIN_MODE_ACTIVATED = false;
    public static boolean CLIENT_ADMIN_NO_ITEM_REQUIRED = false;
    public static boolean CLIENT_ADMIN_MISSION_INSTANT = false;

    /**
     * Holds the current administrators; having a key means admin rights, and the value holds that
     * admin's toggles.
     */
    public static HashMap<ServerPlayer,Admin_Config> administratorsMap = new HashMap<>();

    /**
     * Per-admin toggles, both false from the start; a new instance is made each time a player is
     * granted admin.
     */
    public static class Admin_Config {
        public Admin_Config(){
            ADMIN_MISSION_INSTANT = false;
            ADMIN_NO_ITEM_REQUIRED = false;
        }
        public boolean ADMIN_MISSION_INSTANT;
        public boolean ADMIN_NO_ITEM_REQUIRED;
    }

    public static boolean isPlayerAdministrator(ServerPlayer serverPlayer){
        return administratorsMap.containsKey(serverPlayer);
    }

    /**
     * Only administrators may change the blocks of a restricted dimension such as the arena.
     */
    public static boolean hasPlayerDimensionRestriction(ServerPlayer serverPlayer){
        // Restriction is simply the inverse of admin membership, so every non-admin is restricted.
        return !Admin.isPlayerAdministrator(serverPlayer);
    }

    public static boolean hasPlayerNoRequiredItem(ServerPlayer serverPlayer){
        // Non-admins have no config entry, so this early return keeps the map lookup below from
        // getting null.
        if (!Admin.isPlayerAdministrator(serverPlayer)) return false;
        return administratorsMap.get(serverPlayer).ADMIN_NO_ITEM_REQUIRED;
    }

    public static boolean arePlayerMissionsInstant(ServerPlayer serverPlayer){
        if (!Admin.isPlayerAdministrator(serverPlayer)) return false;
        return administratorsMap.get(serverPlayer).ADMIN_MISSION_INSTANT;
    }

    /**
     * Flips the shared log flag and tells the calling player which state it is now in, then asks
     * the client to refresh.
     */
    public static void toggleServerConsoleLog(ServerPlayer serverPlayer){
        ADMIN_SERVER_CONSOLE_LOG = !ADMIN_SERVER_CONSOLE_LOG;
        PlayerData playerData = PlayerData.getPlayerData(serverPlayer);
        if (ADMIN_SERVER_CONSOLE_LOG) PacketHandler.sendToPlayer("AdminLog", playerData, serverPlayer);
        else PacketHandler.sendToPlayer("AdminLogNo", playerData, serverPlayer);
        PacketHandler.sendToPlayer("RefreshData", playerData, serverPlayer);
    }

    public static void playerRequestError(Player player, String errorMessage){
        if (ADMIN_SERVER_CONSOLE_LOG) {
            // In the stack trace, index 0 is getStackTrace itself and index 1 is this method, so
            // index 2 is the method that reported the error.
            String callingMethodName = Thread.currentThread().getStackTrace()[2].getMethodName();
            System.out.println("Error from the player " + player.m_6302_() + " : " + errorMessage + " (called from " + callingMethodName + ")");
        }
    }

    public static void adminResetPlayerData(ServerPlayer player){
        if (Admin.isPlayerAdministrator(player)) {
            player.getCapability(PlayerCapability.PLAYER_DATA).ifPresent(cap -> {
                // A fresh PlayerData is built only for its default tag, which then replaces the
                // tag inside the capability's existing PlayerData object.
                PlayerData freshData = new PlayerData(player,null);
                cap.getPlayerData().playerDataTag = freshData.playerDataTag;
                if (ADMIN_SERVER_CONSOLE_LOG) System.out.println(player.m_6302_() + " Data Reset.");
                // Sends the fresh tag with CloseScreen so the client leaves any screen built on
                // the old data.
                PacketHandler.sendToPlayer("CloseScreen",cap.getPlayerData().playerDataTag, player);
            });
        }
    }


    public static void adminLevelUp(ServerPlayer player, String mercenaryName){
        if (Admin.isPlayerAdministrator(player)) {
            PlayerData playerData = PlayerData.getPlayerData(player);
            int currentLevel = MercenaryPlayerData.getMercenaryLevel(playerData,mercenaryName);
            // Sets experience to the threshold of the next level instead of writing the level
            // itself. For example, at level 3 the exp becomes getRequiredExpLevel(4).
            int currentExpNextLevel = Mercenary.getRequiredExpLevel(currentLevel + 1);
            MercenaryPlayerData.setMercenaryExp(playerData,mercenaryName,currentExpNextLevel);
            PacketHandler.sendToPlayer("RefreshData", playerData, player);
            // Advancement checks run after the exp change so that the "Level Up" test sees the new
            // value.
            TimeMercenaryAdvancements.checkAndTestGrantAdvancement(player,"Level Up");
        }
    }

    public static void adminKill(ServerPlayer player, String mercenaryName){
        if (Admin.isPlayerAdministrator(player)) {
            PlayerData playerData = PlayerData.getPlayerData(player);
            int currentHealth = MercenaryPlayerData.getMercenaryCurrentHealth(playerData,mercenaryName);
            // Deals damage equal to the mercenary's current health, so the kill goes through the
            // normal damage path.
            MercenaryPlayerData.damageMercenary(playerData,mercenaryName,currentHealth);
            PacketHandler.sendToPlayer("RefreshData", playerData, player);
        }
    }

    public static void adminResurrect(ServerPlayer player, String mercenaryName){
        if (Admin.isPlayerAdministrator(player)) {
            PlayerData playerData = PlayerData.getPlayerData(player);
            MercenaryPlayerData.healMercenaryFull(playerData,mercenaryName);
            PacketHandler.sendToPlayer("RefreshData", playerData, player);
        }
    }

    public static void adminDamage(ServerPlayer player, String mercenaryName){
        if (Admin.isPlayerAdministrator(player)) {
            PlayerData playerData = PlayerData.getPlayerData(player);
            // Steps of one point, for fine testing of health; adminHeal below is the matching +1.
            MercenaryPlayerData.damageMercenary(playerData,mercenaryName,1);
            PacketHandler.sendToPlayer("RefreshData", playerData, player);
        }
    }

    public static void adminHeal(ServerPlayer player, String mercenaryName){
        if (Admin.isPlayerAdministrator(player)) {
            PlayerData playerData = PlayerData.getPlayerData(player);
            MercenaryPlayerData.healMercenary(playerData,mercenaryName,1);
            PacketHandler.sendToPlayer("RefreshData", playerData, player);
        }
    }

    public static void adminNext(ServerPlayer player, String index){
        if (Admin.isPlayerAdministrator(player)) {
            PlayerData playerData = PlayerData.getPlayerData(player);
            // The index is sent as a string, so a non-numeric value makes parseInt throw, and an
            // out-of-range one fails on the array access.
            int num = Integer.parseInt(index);
            String mercenaryName = MercenaryPlayerData.getRecruitsAvailable(playerData)[num];
            int indexInArray = 0;
            // Finds the position of the current recruit in the global mercenary list by linear
            // search.
            for (String tmpMercenaryName : Mercenary.getMercenariesName()) {
                if (tmpMercenaryName.equals(mercenaryName)) {
                    break;
                }
                indexInArray++;
            }
            // Modulo wraps around the list. With 5 names and the recruit at position 4, (4+1)%5
            // gives 0, the first name.
            String nextMercenaryName = Mercenary.getMercenariesName().get((indexInArray+1) % Mercenary.getMercenariesName().size());
            MercenaryPlayerData.setRecruitMercenary(playerData,nextMercenaryName,num);
            PacketHandler.sendToPlayer("RefreshData", playerData, player);
        }
    }

    public static void adminItems(ServerPlayer player){
        if (Admin.isPlayerAdministrator(player)) {
            PlayerData playerData = PlayerData.getPlayerData(player);
            // Flips only this admin's own flag; other admins keep their settings.
            administratorsMap.get(player).ADMIN_NO_ITEM_REQUIRED = !administratorsMap.get(player).ADMIN_NO_ITEM_REQUIRED;
            if (administratorsMap.get(player).ADMIN_NO_ITEM_REQUIRED) PacketHandler.sendToPlayer("AdminItems", playerData, player);
            else PacketHandler.sendToPlayer("AdminItemsNo", playerData, player);
            PacketHandler.sendToPlayer("RefreshData", playerData, player);
        }
    }

    public static void adminInstant(ServerPlayer player){
        if (Admin.isPlayerAdministrator(player)) {
            PlayerData playerData = PlayerData.getPlayerData(player);
            administratorsMap.get(player).ADMIN_MISSION_INSTANT = !administratorsMap.get(player).ADMIN_MISSION_INSTANT;
            if (administratorsMap.get(player).ADMIN_MISSION_INSTANT) {
                // Turning instant mode on sets every running mission's remaining time to 5.
                // Turning it off leaves remaining times as they are.
                playerData.missionTimeLeft.replaceAll((n, v) -> 5);
                PacketHandler.sendToPlayer("AdminInstant", playerData, player);
            }
            else PacketHandler.sendToPlayer("AdminInstantNo", playerData, player);
            PacketHandler.sendToPlayer("RefreshData", playerData, player);
        }
    }

    public static void adminResetAdvancements(ServerPlayer player){
        if (Admin.isPlayerAdministrator(player)) {
            TimeMercenaryAdvancements.resetAllAdvancements(player);
        }
    }

    public static void adminResetModules(ServerPlayer player){
        if (Admin.isPlayerAdministrator(player)) {
            PlayerData playerData = PlayerData.getPlayerData(player);
            // Switches off every module key present in the player's module tag, leaving the keys
            // in place.
            for (String key : Module.getModulesTag(playerData).m_128431_()){
                Module.setModule(playerData,key,false);
            }
            PacketHandler.sendToPlayer("RefreshData", playerData, player);
        }
    }

    public static void adminRerollRecruits(ServerPlayer player){
        if (Admin.isPlayerAdministrator(player)) {
            PlayerData playerData = PlayerData.getPlayerData(player);
            MercenaryPlayerData.generateRecruitsForPlayer(playerData);
            PacketHandler.sendToPlayer("RefreshData", playerData, player);
        }
    }

    public static void adminRerollMission(ServerPlayer player, String mercenaryName, String index){
        if (Admin.isPlayerAdministrator(player)) {
            PlayerData playerData = PlayerData.getPlayerData(player);
            int num = Integer.parseInt(index);
            List<ResourceLocation> missions = MercenaryPlayerData.getMercenaryMissionsAvailable(playerData, mercenaryName);
            // List.get throws if the index is outside the available missions.
            ResourceLocation missionId = missions.get(num);
            // The reroll happens only when this mission is still available to the mercenary.
            if (MercenaryPlayerData.isMercenaryMissionAvailable(playerData, mercenaryName, missionId))
            {
                MercenaryPlayerData.rerollMercenaryMission(playerData,mercenaryName,missionId);
                // The reroll counter is reset after an admin reroll, so it does not use up the
                // mercenary's normal rerolls.
                MercenaryPlayerData.resetMercenaryMissionReroll(playerData, mercenaryName);
                PacketHandler.sendToPlayer("RefreshData", playerData, player);
            }
        }
    }

    public static void adminUnlockAllMercenaryTraits(ServerPlayer player, String mercenaryName){
        if (Admin.isPlayerAdministrator(player)) {
            PlayerData playerData = PlayerData.getPlayerData(player);
            for (Map.Entry<String, Trait> entry : Trait.getTraitsMap())
            {
                // A maxLevel of zero or less is treated as uncapped and set to 100. For example,
                // maxLevel 3 gives level 3, and maxLevel 0 gives 100.
                int level = entry.getValue().maxLevel <= 0 ? 100 : entry.getValue().maxLevel;
                MercenaryPlayerData.setMercenaryTraitLevel(playerData,mercenaryName, entry.getKey(),level);
            }
            PacketHandler.sendToPlayer("RefreshData", playerData, player);
        }
    }

    public static void adminSuccessMission(ServerPlayer player, String mercenaryName){
        if (Admin.isPlayerAdministrator(player)) {
            PlayerData playerData = PlayerData.getPlayerData(player);
            // Forces the Success status without running the mission, then moves the player to the
            // end-mission state and screen.
            MercenaryPlayerData.setMercenaryMissionStatus(playerData,mercenaryName,"Success");
            playerData.setState("EndMission");
            PacketHandler.sendToPlayer("OpenEndMissionScreen", playerData, player);
        }
    }

    public static void adminFailMission(ServerPlayer player, String mercenaryName){
        if (Admin.isPlayerAdministrator(player)) {
            PlayerData playerData = PlayerData.getPlayerData(player);
            ResourceLocation missionId = MercenaryPlayerData.getMercenaryChosenMission(playerData,mercenaryName);
            Mission mission = Mission.getMissionFromId(missionId);
            assert mission != null;
            // Applies the same failure damage the chosen mission defines. The status becomes
            // "Death" if that damage kills the mercenary, and "Failed" otherwise.
            int failDamage = mission.failDamage;
            MercenaryPlayerData.damageMercenary(playerData,mercenaryName,failDamage);
            if (MercenaryPlayerData.isMercenaryDead(playerData,mercenaryName)){
                MercenaryPlayerData.setMercenaryMissionStatus(playerData,mercenaryName,"Death");
            }
            else
            {
                MercenaryPlayerData.setMercenaryMissionStatus(playerData,mercenaryName,"Failed");
            }
            playerData.setState("EndMission");
            PacketHandler.sendToPlayer("OpenEndMissionScreen", playerData, player);
        }
    }

    /**
     * Runs the data tests directly, with no admin check inside this method.
     */
    public static void adminRunTests(){
        DataTester.runTests();
    }

    public static void adminResetCoins(ServerPlayer player){
        if (Admin.isPlayerAdministrator(player)) {
            PlayerData playerData = PlayerData.getPlayerData(player);
            // Coins are read from and written to the entry named "Vael", not a mercenary chosen by
            // the caller.
            MercenaryPlayerData.setMercenaryCoins(playerData,"Vael",0);
            PacketHandler.sendToPlayer("RefreshData", playerData, player);
        }
    }

    public static void adminAddCoins(ServerPlayer player){
        if (Admin.isPlayerAdministrator(player)) {
            PlayerData playerData = PlayerData.getPlayerData(player);
            // Adds a fixed 50 coins to the "Vael" entry per call.
            MercenaryPlayerData.addMercenaryCoins(playerData,"Vael",50);
            PacketHandler.sendToPlayer("RefreshData", playerData, player);
        }
    }

    public static void rerollShop(ServerPlayer player, String mercenaryName) {
        if (Admin.isPlayerAdministrator(player)) {
            PlayerData playerData = PlayerData.getPlayerData(player);
            MercenaryPlayerData.rerollMercenaryShop(playerData,mercenaryName);
            PacketHandler.sendToPlayer("RefreshData", playerData, player);
        }
    }

    /**
     * Unlike the string-index methods above, this one receives the quest index already parsed as
     * an int.
     */
    public static void rerollQuest(ServerPlayer player, String mercenaryName, int index) {
        if (Admin.isPlayerAdministrator(player)) {
            PlayerData playerData = PlayerData.getPlayerData(player);
            MercenaryPlayerData.rerollMercenaryQuest(playerData, mercenaryName, index);
            PacketHandler.sendToPlayer("RefreshData", playerData, player);
        }
    }

    public static void progressQuest(ServerPlayer player, String mercenaryName) {
        if (Admin.isPlayerAdministrator(player)) {
            PlayerData playerData = PlayerData.getPlayerData(player);
            CompoundTag chosenQuest = MercenaryPlayerData.getMercenaryChosenQuestTag(playerData, mercenaryName);
            // Adds one to the chosen quest's RequirementProgress value in place, then checks
            // completion so a quest that is now done can be finished.
            chosenQuest.m_128405_("RequirementProgress", chosenQuest.m_128451_("RequirementProgress") + 1);
            Quest.checkIfQuestIsDone(playerData);
            PacketHandler.sendToPlayer("RefreshData", playerData, player);
        }
    }

    public static void skipTutorial(ServerPlayer player){
        if (Admin.isPlayerAdministrator(player)) {
            PlayerData playerData = PlayerData.getPlayerData(player);
            // A progress of 1 is treated as the end of the tutorial, which is the same threshold
            // nextLoreStep uses to open the recruit screen.
            Lore.setPlayerLoreProgress(playerData, 1f);
            if (ADMIN_SERVER_CONSOLE_LOG) System.out.println(player.m_6302_() + " Skipped Tutorial.");
            PacketHandler.sendToPlayer("OpenRecruitScreen", playerData, player);
        }
    }

    public static void nextLoreStep(ServerPlayer player){
        if (Admin.isPlayerAdministrator(player)) {
            PlayerData playerData = PlayerData.getPlayerData(player);
            Lore.setPlayerNextLoreProgress(playerData);
            float currentProgress = Lore.getPlayerLoreProgress(playerData);
            if (ADMIN_SERVER_CONSOLE_LOG) System.out.println(player.m_6302_() + " advanced to next lore step: " + currentProgress);
            // Opens the recruit screen once progress reaches 1 or more; otherwise the tutorial
            // screen stays open for the next step.
            if (currentProgress >= 1) PacketHandler.sendToPlayer("OpenRecruitScreen", playerData, player);
            else PacketHandler.sendToPlayer("OpenTutorialScreen", playerData, player);
        }
    }

    public static void changeLoreCount(ServerPlayer player, int increment){
        if (Admin.isPlayerAdministrator(player)) {
            PlayerData playerData = PlayerData.getPlayerData(player);
            // The increment may be negative; no bound is applied here before the new count is
            // stored.
            int totalCount = Lore.getPlayerLoreCount(playerData) + increment;
            Lore.setPlayerLoreCount(playerData, totalCount);
            if (ADMIN_SERVER_CONSOLE_LOG) System.out.println(player.m_6302_() + " changed Lore count: " + totalCount);
            PacketHandler.sendToPlayer("RefreshData", playerData, player);
        }
    }

    public static void feedMercenary(ServerPlayer player, String mercenaryName, int increment){
        if (Admin.isPlayerAdministrator(player)) {
            PlayerData playerData = PlayerData.getPlayerData(player);
            int currentHunger = MercenaryPlayerData.getMercenaryCurrentHunger(playerData, mercenaryName);
            // Hunger is set to current plus increment; any limit on the result is left to
            // setMercenaryHunger.
            MercenaryPlayerData.setMercenaryHunger(playerData, mercenaryName, currentHunger + increment);
            if (ADMIN_SERVER_CONSOLE_LOG) System.out.println(player.m_6302_() + " fed mercenary: " + mercenaryName);
            PacketHandler.sendToPlayer("RefreshData", playerData, player);
        }
    }

    /**
     * Needs no prior admin rights: it adds the player with a fresh Admin_Config or removes them.
     * Because the config is fresh, regaining admin resets both toggles to false.
     */
    public static void togglePlayerAdministrator(ServerPlayer player){
        if (Admin.administratorsMap.containsKey(player)) {
            Admin.administratorsMap.remove(player);
        }
        else Admin.administratorsMap.put(player, new Admin_Config());

        PlayerData playerData = PlayerData.getPlayerData(player);
        // Membership is checked again after the change, so the packet always reports the new
        // state.
        if (Admin.administratorsMap.containsKey(player))
            PacketHandler.sendToPlayer("Admin", playerData, player);
        else PacketHandler.sendToPlayer("AdminNo", playerData, player);

        if (Admin.ADMIN_SERVER_CONSOLE_LOG) System.out.println("Toggled admin for player: " + player.m_6302_());
        PacketHandler.sendToPlayer("RefreshData", playerData, player);
    }
}
