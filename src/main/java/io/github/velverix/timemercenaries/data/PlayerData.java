/*
 * Holds one player's mod state as a single NBT compound tag, alongside a runtime map of mission
 * time left per mercenary. The constructor either adopts an existing tag or builds a default one
 * from the base-tag generators. The timer map is loaded from the tag when data is read, rebuilt by
 * initializeRuntimeTimers, and written back into the tag by getCompoundTag. Static handlers move
 * the player between the "Recruiting", "SendingMission" and "WaitingMission" states and send the
 * matching screen packet. Forge event handlers attach the data as a capability, sync definitions
 * and migrate data at login, and copy it when the player entity is cloned.
 */
package io.github.velverix.timemercenaries.data;

import io.github.velverix.timemercenaries.capability.IPlayerData;
import io.github.velverix.timemercenaries.capability.PlayerDataProvider;
import io.github.velverix.timemercenaries.mercenary.MercenaryManager;
import io.github.velverix.timemercenaries.missions.MissionManager;
import io.github.velverix.timemercenaries.module.ModuleManager;
import io.github.velverix.timemercenaries.network.PacketHandler;
import io.github.velverix.timemercenaries.network.SyncMercenariesPacket;
import io.github.velverix.timemercenaries.network.SyncMissionsPacket;
import io.github.velverix.timemercenaries.network.SyncModulesPacket;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;

import static io.github.velverix.timemercenaries.admin.Admin.ADMIN_RESET_ON_LOGIN;
import static io.github.velverix.timemercenaries.admin.Admin.ADMIN_SERVER_CONSOLE_LOG;
import static io.github.velverix.timemercenaries.admin.Admin.playerRequestError;
import static io.github.velverix.timemercenaries.capability.PlayerCapability.PLAYER_DATA;
import static io.github.velverix.timemercenaries.mercenary.Mercenary.getMercenariesName;
import static io.github.velverix.timemercenaries.mercenary.MercenaryPlayerData.generateAndAttachBaseMercenaryCompoundTag;
import static io.github.velverix.timemercenaries.mercenary.MercenaryPlayerData.getMercenaryMissionStatus;
import static io.github.velverix.timemercenaries.mercenary.MercenaryPlayerData.getMercenaryMissionTimeLeft;
import static io.github.velverix.timemercenaries.mercenary.MercenaryPlayerData.loadMercenaryMissionTimersFromNBT;
import static io.github.velverix.timemercenaries.mercenary.MercenaryPlayerData.saveMercenaryMissionTimersToNBT;
import static io.github.velverix.timemercenaries.mercenary.MercenaryPlayerData.setCurrentMercenary;
import static io.github.velverix.timemercenaries.module.Module.generateAndAttachBaseModuleCompoundTag;
import static io.github.velverix.timemercenaries.module.Module.isModuleActive;

/**
 * Instances are reached through the PLAYER_DATA capability. The static globalPlayerData serves
 * callers that have no player.
 */
public class PlayerData {
    /**
     * Returned by getPlayerData(null), and logged by logCustomData when serverSide is false.
     */
    public static PlayerData globalPlayerData = null;
    public Player player;
    public CompoundTag playerDataTag;
    /**
     * Keyed by mercenary name. It may differ from the tag until getCompoundTag writes it back.
     */
    public final Map<String, Integer> missionTimeLeft = new HashMap<>();
    public transient long lastUpdate = 0;

    /**
     * A non-null customData is used as the tag itself and its timers are loaded into the map. A
     * null customData gets a fresh tag filled in this order: mod version, mercenaries (which also
     * receives this instance), modules, lore, then player info.
     */
    public PlayerData(Player player, CompoundTag customData) {
        this.player = player;

        if (customData != null) {
            playerDataTag = customData;
            loadMercenaryMissionTimersFromNBT(missionTimeLeft, playerDataTag);
        } else {
            playerDataTag = new CompoundTag();
            generateAndAttachBaseModData(playerDataTag);
            generateAndAttachBaseMercenaryCompoundTag(this, playerDataTag);
            generateAndAttachBaseModuleCompoundTag(playerDataTag);
            generateAndAttachBaseLoreCompoundTag(playerDataTag);
            generateAndAttachBasePlayerCompoundTag(playerDataTag);
        }
    }

    /**
     * Each guard reports through playerRequestError and returns before anything changes. Only a
     * player in "SendingMission" with the Scouting Module active is sent back to "Recruiting" with
     * no current mercenary.
     */
    public static void playerScoutingReturn(ServerPlayer player) {
        PlayerData playerData = getPlayerData(player);
        if (playerData == null) {
            playerRequestError(player, "Player Data is null.");
            return;
        }

        if (!isModuleActive(playerData, "Scouting Module")) {
            playerRequestError(player, "Scouting Module is not active.");
            return;
        }

        if (!playerData.getCurrentState().equals("SendingMission")) {
            playerRequestError(player, "Wrong State, expected SendingMission received " + playerData.getCurrentState() + ".");
            return;
        }

        playerData.setState("Recruiting");
        setCurrentMercenary(playerData, "None");

        PacketHandler.sendToPlayer("OpenRecruitScreen", playerData, player);
    }

    /**
     * Unlike the scouting return, the current state is not checked: any state becomes "Recruiting"
     * once the Skipping Module is active.
     */
    public static void playerSkippingReturn(ServerPlayer player) {
        PlayerData playerData = getPlayerData(player);
        if (playerData == null) {
            playerRequestError(player, "Player Data is null.");
            return;
        }

        if (!isModuleActive(playerData, "Skipping Module")) {
            playerRequestError(player, "Skipping Module is not active.");
            return;
        }

        playerData.setState("Recruiting");
        setCurrentMercenary(playerData, "None");

        PacketHandler.sendToPlayer("OpenRecruitScreen", playerData, player);
    }

    /**
     * Allowed only from "Recruiting". The given mercenary name is stored as current without
     * further checks here.
     */
    public static void playerGoToWaitingScreen(ServerPlayer player, String mercenaryName) {
        PlayerData playerData = getPlayerData(player);
        if (playerData == null) {
            playerRequestError(player, "Player Data is null.");
            return;
        }

        if (!isModuleActive(playerData, "Skipping Module")) {
            playerRequestError(player, "Skipping Module is not active.");
            return;
        }

        if (!playerData.getCurrentState().equals("Recruiting")) {
            playerRequestError(player, "Wrong State, expected Recruiting received " + playerData.getCurrentState() + ".");
            return;
        }

        playerData.setState("WaitingMission");
        setCurrentMercenary(playerData, mercenaryName);

        PacketHandler.sendToPlayer("OpenWaitingMissionScreen", playerData, player);
    }

    /**
     * A null tag is ignored and the existing data stays in place.
     */
    public void readNBT(CompoundTag nbt) {
        if (nbt != null) {
            playerDataTag = nbt.m_6426_();
            loadMercenaryMissionTimersFromNBT(missionTimeLeft, playerDataTag);
        }
    }

    /**
     * Returns null when the player lacks the capability.
     */
    public static PlayerData getPlayerData(Player player) {
        if (player == null) return globalPlayerData;
        return player.getCapability(PLAYER_DATA).map(IPlayerData::getPlayerData).orElse(null);
    }

    /**
     * The player argument is only used when serverSide is true; otherwise the global instance is
     * logged.
     */
    public static void logCustomData(Player player, boolean serverSide) {
        if (serverSide)
            logCustomData(getPlayerData(player));
        else
            logCustomData(globalPlayerData);
    }

    public static void logCustomData(PlayerData playerData) {
        if (playerData == null) {
            System.out.println("Logged PlayerData is null");
            return;
        }
        // Going through getCompoundTag means the printed tag includes the latest runtime timers.
        logCustomData(playerData.getCompoundTag());
    }

    public static void logCustomData(CompoundTag customData) {
        if (customData == null) {
            System.out.println("Logged CompoundTag is null");
            return;
        }

        System.out.println(customData);
    }

    /**
     * Each key is removed first, then written again, so an existing value of any type is replaced
     * with Version 5 and the current mod version string.
     */
    public void generateAndAttachBaseModData(CompoundTag playerData) {
        if (playerData.m_128441_("Version")) playerData.m_128473_("Version");
        playerData.m_128405_("Version", 5);

        if (playerData.m_128441_("ModVersion")) playerData.m_128473_("ModVersion");
        playerData.m_128359_("ModVersion", "0.14.3");
    }

    /**
     * Replaces any existing Lore tag with Progress 0.0f and Count 0.
     */
    public void generateAndAttachBaseLoreCompoundTag(CompoundTag playerData) {
        if (playerData.m_128441_("Lore")) playerData.m_128473_("Lore");
        CompoundTag lore = new CompoundTag();

        lore.m_128350_("Progress", 0f);
        lore.m_128405_("Count", 0);

        playerData.m_128365_("Lore", lore);
    }

    /**
     * The new "Player" tag replaces any earlier one. It has no Return* keys until
     * setPlayerCurrentLocation runs.
     */
    public void generateAndAttachBasePlayerCompoundTag(CompoundTag playerData) {
        CompoundTag playerInfo = new CompoundTag();

        playerInfo.m_128405_("HatCoinCount", 0);
        playerInfo.m_128356_("HatLastTradeDay", 0L);

        playerData.m_128365_("Player", playerInfo);
    }

    public CompoundTag getPlayerInformation() {
        return playerDataTag.m_128469_("Player");
    }

    /**
     * Keeps the player's dimension and position as the point to return to.
     */
    public void setPlayerCurrentLocation(ServerPlayer player) {
        CompoundTag playerInfo = getPlayerInformation();
        // The dimension is stored as its registry key string, and the coordinates as doubles.
        playerInfo.m_128359_("ReturnDimension", player.m_9236_().m_46472_().m_135782_().toString());
        playerInfo.m_128347_("ReturnX", player.m_20185_());
        playerInfo.m_128347_("ReturnY", player.m_20186_());
        playerInfo.m_128347_("ReturnZ", player.m_20189_());
    }

    public String getPlayerLastDimension() {
        return getPlayerInformation().m_128461_("ReturnDimension");
    }

    /**
     * Returns an unmodifiable list in x, y, z order.
     */
    public List<Double> getPlayerReturnPosition() {
        CompoundTag playerInfo = getPlayerInformation();
        return List.of(playerInfo.m_128459_("ReturnX"), playerInfo.m_128459_("ReturnY"), playerInfo.m_128459_("ReturnZ"));
    }

    /**
     * Flushes missionTimeLeft into the tag before returning it. Code that reads playerDataTag
     * directly can see stale timers.
     */
    public CompoundTag getCompoundTag() {
        saveMercenaryMissionTimersToNBT(missionTimeLeft, playerDataTag);
        return playerDataTag;
    }

    public void setState(String s) {
        playerDataTag.m_128359_("State", s);
    }

    public String getCurrentState() {
        return playerDataTag.m_128461_("State");
    }

    /**
     * Fixed at 3 regardless of the stored data.
     */
    public int getNumberOfQuests() {
        return 3;
    }

    public int getNumberOfMissions() {
        return 3;
    }

    /**
     * Serializes the tag into memory only to print its byte count. It uses playerDataTag directly,
     * so unflushed timers are not counted. On an IOException the trace is printed and whatever
     * size was written so far is reported.
     */
    public void checkNBTSize() {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
            NbtIo.m_128941_(playerDataTag, dataOutputStream);
            dataOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        System.out.printf("NBT Size: %d%n", byteArrayOutputStream.size());
    }

    /**
     * Does nothing if the capability is missing. The map is cleared first, so mercenaries no
     * longer on a mission drop out.
     */
    public static void initializeRuntimeTimers(ServerPlayer player) {
        player.getCapability(PLAYER_DATA).ifPresent(cap -> {
            PlayerData playerData = cap.getPlayerData();

            if (ADMIN_SERVER_CONSOLE_LOG)
                System.out.println(player.m_6302_() + " entity initialized. Setting up runtime mission timers.");

            playerData.missionTimeLeft.clear();
            for (String mercenaryName : getMercenariesName()) {
                String status = getMercenaryMissionStatus(playerData, mercenaryName);
                // Only "Ongoing" and "Skipped" missions get a running timer. For example, a
                // mercenary with status "Ongoing" and 120 left in the tag gets the entry (name,
                // 120).
                if (status.equals("Ongoing") || status.equals("Skipped")) {
                    int timeLeft = getMercenaryMissionTimeLeft(playerData, mercenaryName);
                    playerData.missionTimeLeft.put(mercenaryName, timeLeft);
                }
            }
            // The map packet is sent after the timers are rebuilt, so the client sees the current
            // set.
            PacketHandler.sendToPlayer("AddMercenariesToMap", playerData, player);
        });
    }

    /**
     * Sends mercenary, mission and module definitions first, then optionally resets the data, then
     * migrates legacy data and runs the version update. Each login path ends by rebuilding the
     * runtime timers.
     */
    public static void handlePlayerDataLoginEvent(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            SyncMercenariesPacket packet = new SyncMercenariesPacket(
                    MercenaryManager.getMercenaryManager().getEnabledMercenaries()
            );
            PacketHandler.sendToPlayer(packet, player);

            SyncMissionsPacket missionPacket = new SyncMissionsPacket(
                    MissionManager.getMissionManager().getEnabledMissions()
            );
            PacketHandler.sendToPlayer(missionPacket, player);

            SyncModulesPacket modulePacket = new SyncModulesPacket(
                    ModuleManager.getModuleManager().getAllModules()
            );
            PacketHandler.sendToPlayer(modulePacket, player);

            if (ADMIN_RESET_ON_LOGIN) {
                player.getCapability(PLAYER_DATA).ifPresent(cap -> {
                    PlayerData newData = new PlayerData(player, null);
                    // Only the tag is swapped in. The timer map is rebuilt further down by
                    // initializeRuntimeTimers.
                    cap.getPlayerData().playerDataTag = newData.playerDataTag;

                    if (ADMIN_SERVER_CONSOLE_LOG)
                        System.out.println(player.m_6302_() + " logged in. Forced Admin Reset.");
                });
            }

            player.getCapability(PLAYER_DATA).ifPresent(capability -> {
                // Data still stored in the player's persistent data is moved into the capability
                CompoundTag customData = (CompoundTag) player.getPersistentData().m_128423_("TimeMercenaries");
                PlayerData playerData;

                if (customData != null) {
                    capability.loadNBTData(customData);
                    playerData = capability.getPlayerData();
                    // Removing the legacy key after loading means the migration branch runs at
                    // most once per player.
                    player.getPersistentData().m_128473_("TimeMercenaries");
                    // Both branches pass through the same update check, so migrated and existing
                    // data reach the current format before the timers are read.
                    DataUpdate.checkAndUpdatePlayerCustomData(playerData);
                    initializeRuntimeTimers(player);
                } else {
                    playerData = capability.getPlayerData();
                    DataUpdate.checkAndUpdatePlayerCustomData(playerData);

                    initializeRuntimeTimers(player);
                }

                if (ADMIN_SERVER_CONSOLE_LOG) {
                    logCustomData(playerData);
                    playerData.checkNBTSize();
                }
            });
        }
    }

    public static void handlePlayerDataCloneEvent(PlayerEvent.Clone event) {
        // The original player's capabilities are invalidated by now and must be revived to copy them
        event.getOriginal().reviveCaps();
        // The finally block invalidates the revived capabilities even if the copy throws.
        try {
            event.getOriginal().getCapability(PLAYER_DATA).ifPresent(oldStore ->
                    event.getEntity().getCapability(PLAYER_DATA).ifPresent(newStore ->
                            newStore.loadNBTData(oldStore.saveNBTData())
                    )
            );
        } finally {
            event.getOriginal().invalidateCaps();
        }

        // Runtime timers are rebuilt from the copied tag on the new entity.
        if (event.getEntity() instanceof ServerPlayer newPlayer)
            initializeRuntimeTimers(newPlayer);
    }

    /**
     * Only Player entities get the data, under the key "timemercenaries:player_data".
     */
    public static void handleAttachCapabilities(AttachCapabilitiesEvent<Entity> event) {
        if (event.getObject() instanceof Player) {
            event.addCapability(new ResourceLocation("timemercenaries", "player_data"), new PlayerDataProvider((Player) event.getObject()));
        }
    }
}
