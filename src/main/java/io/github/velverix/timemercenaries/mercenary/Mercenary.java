/*
 * Holds the mercenary definitions loaded at runtime and the server-side handlers for player
 * actions on them. Each constructed Mercenary registers itself in two static collections: a name
 * list in creation order and a map keyed by the sanitized name, which the static handlers use to
 * resolve names. The recruit, resurrect, bribe, totem and feed handlers each fetch the player's
 * PlayerData, validate state or inventory, change MercenaryPlayerData, then send a RefreshData or
 * screen packet so the client copy matches. Missions come from per-rarity id lists filled through
 * addMission. Draws use cumulative probability thresholds and sometimes merge a whole rarity into
 * one aggregated mission.
 */
package io.github.velverix.timemercenaries.mercenary;

import io.github.velverix.timemercenaries.TimeMercenaryAdvancements;
import io.github.velverix.timemercenaries.admin.Admin;
import io.github.velverix.timemercenaries.data.PlayerData;
import io.github.velverix.timemercenaries.entity.Portal;
import io.github.velverix.timemercenaries.item.DimensionalTimeClock;
import io.github.velverix.timemercenaries.missions.Mission;
import io.github.velverix.timemercenaries.missions.MissionItem;
import io.github.velverix.timemercenaries.network.PacketHandler;
import io.github.velverix.timemercenaries.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.Nullable;

public class Mercenary {
    public final String name;
    public final String job;
    public final String description;
    public final int health;
    /**
     * Indexed by the rarity number from mapRarityIndex; each inner list holds the mission ids
     * added for that rarity, in insertion order.
     */
    public final ArrayList<ArrayList<ResourceLocation>> missionRarityList;
    /**
     * Maps the five rarity names to positions 0 to 4 in missionRarityList; filled once by
     * populateRarityMap in the constructor.
     */
    public final HashMap<String, Integer> mapRarityIndex;
    public final ResourceLocation texture;
    public final ResourceLocation backgroundTexture;
    public final ResourceLocation walkingTexture;

    public final int color;
    public final List<MissionItem> bribeItems;
    /**
     * Shared by every mercenary; playerMercenaryTotem charges this one item per totem, unlike
     * bribeItems, which are set per mercenary.
     */
    public static final MissionItem totemItem = new MissionItem(1, Items.f_42747_);
    public static final MissionItem resetTraitsItem = new MissionItem(1, Items.f_42718_);
    public final String moduleRequirement;
    /**
     * Per-instance generator used by getRandomMission for both the rarity roll and the 30 percent
     * aggregation roll.
     */
    private final Random random;
    /**
     * Lookups lower-case the action first, so only lower-case keys from the definition's sounds
     * map can ever match.
     */
    private final Map<String, String> voicelineTranscripts;

    /**
     * Returns null when the action has no entry, including when the definition had no sounds map
     * and the empty map was used.
     */
    @Nullable
    public String getVoicelineTranscript(String action) {
        return voicelineTranscripts.get(action.toLowerCase());
    }

    /**
     * Static registry shared by all instances: the list keeps creation order and repeats a name if
     * two definitions share it, while the map below keeps only the last instance per sanitized
     * name.
     */
    private static final ArrayList<String> mercenaryNames = new ArrayList<>();
    private static final Map<String, Mercenary> mercenaryMap = new HashMap<>();

    public static final String MERCENARY_TYPE = "timemercenaries:mercenary";
    public static final String SHOPKEEPER_TYPE = "timemercenaries:shopkeeper";

    /**
     * Building an instance registers it, so creating one just to inspect a definition still adds
     * it to the static lookups.
     */
    public Mercenary(MercenaryDefinition definition) {
        name = definition.name();
        color = definition.color();
        job = definition.job();
        // -1 stands for a definition with no health field.
        health = definition.health().orElse(-1);
        bribeItems = definition.bribe();
        // Texture paths are derived from the job, not the name, so two mercenaries with the same
        // job share their portrait and walking textures.
        texture = new ResourceLocation("timemercenaries", "textures/gui/" + Utils.unformatMercenaryString(job) + ".png");
        backgroundTexture = new ResourceLocation("timemercenaries", "textures/gui/" + definition.backgroundTexture().orElse("plain_background") + ".png");
        walkingTexture = new ResourceLocation("timemercenaries", "textures/gui/" + Utils.unformatMercenaryString(job) + "_walking" + ".png");
        description = definition.description();
        missionRarityList = new ArrayList<>();
        mapRarityIndex = new HashMap<>();
        random = new Random();
        moduleRequirement = definition.module_requirement().orElse(null);
        voicelineTranscripts = definition.sounds().orElse(Map.of());

        // The rarity lists are created before registration, since addMission indexes into them
        // once the instance is reachable through getMercenary.
        populateRarityMap();
        mercenaryNames.add(name);
        // Keyed by Mission.sanitize, the same transform getMercenary applies, so a lookup matches
        // a name that differs only in what sanitize changes.
        mercenaryMap.put(Mission.sanitize(name), this);
    }

    public static Mercenary getMercenary(String mercenaryName) {
        return mercenaryMap.get(Mission.sanitize(mercenaryName));
    }

    public static Set<Map.Entry<String, Mercenary>> getMercenariesEntrySet() {
        return mercenaryMap.entrySet();
    }

    /**
     * Returns the live list, not a copy; callers iterating it, such as the hunger tick, see every
     * registered name in creation order.
     */
    public static ArrayList<String> getMercenariesName() {
        return mercenaryNames;
    }

    /**
     * Clears both registries together so they stay in step; running it before constructing
     * definitions again keeps the name list free of repeats.
     */
    public static void emptyMercenaries() {
        mercenaryMap.clear();
        mercenaryNames.clear();
    }

    /**
     * Accepted only while the player is in the Recruiting state and only for a name in their
     * current recruits list; on success the player moves to SendingMission and the missions screen
     * is opened.
     */
    public static void playerRecruitMercenary(ServerPlayer serverPlayer, String mercenaryName) {
        if (Admin.ADMIN_SERVER_CONSOLE_LOG) {
            System.out.println("Received recruit request from player : " + serverPlayer.m_6302_() + " name : " + mercenaryName);
        }

        PlayerData playerData = PlayerData.getPlayerData(serverPlayer);
        if (playerData == null) {
            Admin.playerRequestError(serverPlayer, "Player Data is null.");
            return;
        }
        if (!playerData.getCurrentState().equals("Recruiting")) {
            Admin.playerRequestError(serverPlayer, "Wrong state, expected Recruiting received " + playerData.getCurrentState() + ".");
            return;
        }

        String[] mercenariesAvailable = MercenaryPlayerData.getRecruitsAvailable(playerData);

        boolean canRecruit = false;
        // Plain equals here, so the requested name must match the recruits entry exactly, with
        // none of the sanitizing that getMercenary applies.
        for (String s : mercenariesAvailable) {
            if (s.equals(mercenaryName)) {
                canRecruit = true;
                break;
            }
        }
        if (!canRecruit) {
            Admin.playerRequestError(serverPlayer, "Mercenary not in Recruits Available list.");
            return;
        }

        MercenaryPlayerData.generateMissionsForMercenaryIfNecessary(playerData, mercenaryName);
        MercenaryPlayerData.setCurrentMercenary(playerData, mercenaryName);
        // The state and current mercenary are set before the packet is built, so the client
        // receives them with the screen.
        playerData.setState("SendingMission");

        PacketHandler.sendToPlayer("OpenMissionsScreen", playerData, serverPlayer);
    }

    /**
     * Costs experience levels as computed by MercenaryPlayerData; the levels are taken before the
     * resurrect change, and the refreshed data is sent afterwards.
     */
    public static void playerResurrectMercenary(ServerPlayer player, String mercenaryName) {
        PlayerData playerData = PlayerData.getPlayerData(player);
        if (playerData == null) {
            Admin.playerRequestError(player, "Player Data is null.");
            return;
        }
        if (Mercenary.getMercenary(mercenaryName) == null) {
            Admin.playerRequestError(player, "Unknown mercenary.");
            return;
        }

        int requiredLevel = MercenaryPlayerData.getRequiredPlayerLevelToResurrectMercenary(playerData, mercenaryName);

        // No error report is sent from here when the player lacks the levels.
        if (!Utils.checkIfPlayerHasEnoughLevel(player, requiredLevel)) {
            return;
        }

        Utils.removePlayerLevel(player, requiredLevel);
        MercenaryPlayerData.resurrectMercenary(playerData, mercenaryName);

        PacketHandler.sendToPlayer("RefreshData", playerData, player);

        if (Admin.ADMIN_SERVER_CONSOLE_LOG) {
            System.out.println("Mercenary resurrected : " + player.m_6302_() + ", mercenary : " + mercenaryName);
        }
    }

    /**
     * Client-side rebuild of the clock's mercenary timers: all entries are cleared, then each
     * registered mercenary whose mission status is Ongoing or Skipped is added with its time left
     * and total time.
     */
    public static void addMercenariesToMapClient(Player player) {
        PlayerData playerData = PlayerData.getPlayerData(null);
        if (playerData == null) {
            Admin.playerRequestError(player, "Player Data is null.");
            return;
        }

        DimensionalTimeClock.clearMercenaryTimeClient();
        for (String s : Mercenary.getMercenariesName()) {
            if (MercenaryPlayerData.getMercenaryMissionStatus(playerData, s).equals("Ongoing") ||
                    MercenaryPlayerData.getMercenaryMissionStatus(playerData, s).equals("Skipped")) {
                int timeLeft = MercenaryPlayerData.getMercenaryMissionTimeLeft(playerData, s);
                int totalTime = MercenaryPlayerData.getMercenaryMissionTimeTotal(playerData, s);
                DimensionalTimeClock.addMercenaryTimeClient(s, timeLeft, totalTime);
            }
        }
    }

    /**
     * Picks one bribe item per player and mercenary from the stored seed, so it stays the same
     * until the seed changes; null when the mercenary is unknown or has an empty bribe list.
     */
    public static MissionItem getMercenaryActiveBribeItem(PlayerData playerData, String mercenaryName) {
        Mercenary mercenary = Mercenary.getMercenary(mercenaryName);
        if (mercenary == null || mercenary.bribeItems.isEmpty()) {
            return null;
        }
        int seed = MercenaryPlayerData.getMercenarySeed(playerData, mercenaryName);
        // Example: seed 4 with three bribe items gives (4 + 86426) % 3 = 86430 % 3 = 0, the first
        // item.
        int itemIndex = (seed + 86426) % mercenary.bribeItems.size();
        return mercenary.bribeItems.get(itemIndex);
    }

    /**
     * A repeat bribe for an already bribed mercenary is ignored without error; otherwise the
     * active bribe item is taken from the inventory, then the flag is set and synced.
     */
    public static void playerMercenaryBribe(ServerPlayer player, String mercenaryName) {
        PlayerData playerData = PlayerData.getPlayerData(player);
        if (playerData == null) {
            Admin.playerRequestError(player, "Player Data is null.");
            return;
        }
        if (Mercenary.getMercenary(mercenaryName) == null) {
            Admin.playerRequestError(player, "Unknown mercenary.");
            return;
        }
        if (MercenaryPlayerData.isMercenaryBribed(playerData, mercenaryName)) {
            return;
        }

        MissionItem bribeItem = Mercenary.getMercenaryActiveBribeItem(playerData, mercenaryName);

        if (bribeItem == null) {
            Admin.playerRequestError(player, "Mercenary has no bribe item.");
            return;
        }
        if (!Utils.hasEnoughItems(bribeItem.itemStack.m_41720_(), player, bribeItem.number)) {
            Admin.playerRequestError(player, "Player has not enough item to bribe.");
            return;
        }
        // Items are removed only after the count check passes, and the bribed flag is set only
        // after removal.
        Utils.removeItemInInventory(bribeItem.itemStack.m_41720_(), bribeItem.number, player);
        Portal.playPortalAnimation(player, bribeItem.itemStack);

        MercenaryPlayerData.setMercenaryBribe(playerData, mercenaryName, true);
        PacketHandler.sendToPlayer("RefreshData", playerData, player);
        TimeMercenaryAdvancements.checkAndTestGrantAdvancement(player ,"Bribe");
    }

    /**
     * Same flow as bribing but with the shared totemItem; a mercenary that already has a totem is
     * skipped silently.
     */
    public static void playerMercenaryTotem(ServerPlayer player, String mercenaryName) {
        PlayerData playerData = PlayerData.getPlayerData(player);
        if (playerData == null) {
            Admin.playerRequestError(player, "Player Data is null.");
            return;
        }
        if (Mercenary.getMercenary(mercenaryName) == null) {
            Admin.playerRequestError(player, "Unknown mercenary.");
            return;
        }
        if (MercenaryPlayerData.doesMercenaryHaveTotem(playerData, mercenaryName)) {
            return;
        }

        MissionItem totemItem = Mercenary.totemItem;
        if (!Utils.hasEnoughItems(totemItem.itemStack.m_41720_(), player, totemItem.number)) {
            Admin.playerRequestError(player, "Player has not enough item to give a totem.");
            return;
        }
        Utils.removeItemInInventory(totemItem.itemStack.m_41720_(), totemItem.number, player);
        Portal.playPortalAnimation(player, totemItem.itemStack);

        MercenaryPlayerData.setMercenaryTotem(playerData, mercenaryName, true);
        PacketHandler.sendToPlayer("RefreshData", playerData, player);
        TimeMercenaryAdvancements.checkAndTestGrantAdvancement(player, "Totem");
    }

    /**
     * The order here fixes the index used by addMission, generateRandomMissionForRarity and
     * getRandomMission; one empty list is added per rarity, five in all.
     */
    public void populateRarityMap() {
        mapRarityIndex.put("Common", 0);
        mapRarityIndex.put("Uncommon", 1);
        mapRarityIndex.put("Rare", 2);
        mapRarityIndex.put("Epic", 3);
        mapRarityIndex.put("Legendary", 4);
        for (int i = 0; i < mapRarityIndex.size(); ++i) {
            missionRarityList.add(new ArrayList<>());
        }
    }

    /**
     * A rarity string outside the five names gives a null index, and unboxing it throws
     * NullPointerException.
     */
    public void addMission(ResourceLocation missionId, String rarity) {
        missionRarityList.get(mapRarityIndex.get(rarity)).add(missionId);
    }

    /**
     * Merges every listed mission of one rarity into a single mission with a generic description:
     * required and reward items are pooled, and fail values are averaged and raised by rarity.
     */
    public Mission generateRandomMissionForRarity(String rarity) {
        int rarityIndex = mapRarityIndex.get(rarity);
        ArrayList<ResourceLocation> missionsForRarity = missionRarityList.get(rarityIndex);

        String missionDescription = "This mercenary is heading for the unknown, who knows what he will return!";
        HashSet<Item> requiredUniqueItems = new HashSet<>();
        HashSet<Item> successUniqueItems = new HashSet<>();
        ArrayList<MissionItem> requiredItems = new ArrayList<>();
        ArrayList<MissionItem> successItems = new ArrayList<>();
        HashSet<EntityType> successUniqueEntity = new HashSet<>();
        int failChance = 0;
        int failDamage = 0;

        // Aggregate items ensuring uniqueness
        for (ResourceLocation missionId : missionsForRarity) {
            Mission mission = Mission.getMissionFromId(missionId);
            if (mission == null) {
                continue;
            }

            // Pooling keeps the first entry seen for each Item, so a later mission asking for the
            // same item with a different count is dropped.
            for (MissionItem missionItem : mission.getRequiredItems(-1)) {
                if (!requiredUniqueItems.contains(missionItem.itemStack.m_41720_())) {
                    requiredItems.add(missionItem);
                    requiredUniqueItems.add(missionItem.itemStack.m_41720_());
                }
            }

            for (MissionItem missionItem : mission.getSuccessItems(-1)) {
                // Entity rewards are deduplicated by entity type and item rewards by Item; an
                // entry with neither is left out.
                if (missionItem.entity != null) {
                    if (!successUniqueEntity.contains(missionItem.entity)) {
                        successItems.add(missionItem);
                        successUniqueEntity.add(missionItem.entity);
                    }
                } else if (missionItem.itemStack != null && !successUniqueItems.contains(missionItem.itemStack.m_41720_())) {
                    successItems.add(missionItem);
                    successUniqueItems.add(missionItem.itemStack.m_41720_());
                }
            }

            // Sums cover only missions found by id, but the divisor below is the size of the id
            // list, which also counts ids whose lookup gave null.
            failChance += mission.failChance;
            failDamage += mission.failDamage;
        }

        // Calculate failChance and failDamage as averages
        if (missionsForRarity.isEmpty()) {
            // Checked after the loop but before the division, so an empty rarity returns null
            // instead of dividing by zero.
            return null;
        }
        // Example: fail chances 10 and 15 at index 2 give 25 / 2 = 12.5, truncated to 12, plus 2 *
        // 5 = 22.
        failChance = (int) ((double) failChance / missionsForRarity.size()) + (rarityIndex * 5);
        // Integer halving of the index adds 0 for Common and Uncommon, 1 for Rare and Epic, 2 for
        // Legendary; damages 3 and 4 at Rare give 3 + 1 = 4.
        failDamage = (int) ((double) failDamage / missionsForRarity.size()) + (rarityIndex / 2);

        // Create and return the new aggregated mission
        return new Mission(missionDescription, name, requiredItems.toArray(new MissionItem[0]), successItems.toArray(new MissionItem[0]), null, null, rarity, failChance, failDamage);
    }

    /**
     * RGB colors by level band: below 3 white, 3 to 4 green, 5 to 6 blue, 7 to 9 purple, 10 and up
     * orange.
     */
    public static int getLevelColor(int level) {
        if (level < 3) {
            return 0xFFFFFF;
        } else if (level < 5) {
            return 0x00FF00;
        } else if (level < 7) {
            return 0x0000FF;
        } else if (level < 10) {
            return 0x800080;
        } else {
            return 0xFFA500;
        }
    }

    public ResourceLocation getRandomMissionId(int[] missionProbability) {
        // A rarity with no missions gives null, so draw again until a mission comes up.
        Mission mission = getRandomMission(missionProbability);
        while (mission == null) {
            mission = getRandomMission(missionProbability);
        }
        return mission.id;
    }

    /**
     * Draws a rarity, then with 30 percent odds returns the aggregated mission for it, otherwise
     * one listed mission picked uniformly; the result can be null, which getRandomMissionId
     * retries.
     */
    public Mission getRandomMission(int[] missionProbability) {
        int randomValue = random.nextInt(100);
        int rarityIndex = 0;

        // missionProbability holds cumulative upper bounds checked inclusively. Example with {50,
        // 80, 95, 99, 100}: a roll of 50 stays at index 0, while a roll of 60 passes 50 and stops
        // at index 1.
        while (randomValue > missionProbability[rarityIndex]) {
            rarityIndex++;
        }

        String rarity = Mission.arrayRarityIndex[rarityIndex];
        // 30 of the 100 possible values pass, so about three draws in ten try the aggregate first;
        // a null aggregate falls through to the listed missions.
        if (random.nextInt(100) < 30) {
            Mission randomMission = generateRandomMissionForRarity(rarity);
            if (randomMission != null) {
                return randomMission;
            }
        }

        ArrayList<ResourceLocation> missionsForRarity = missionRarityList.get(rarityIndex);

        // With an empty list the aggregate also returns null, so this branch yields null.
        if (missionsForRarity.isEmpty()) {
            return generateRandomMissionForRarity(rarity);
        }

        ResourceLocation missionId = missionsForRarity.get(random.nextInt(missionsForRarity.size()));

        return Mission.getMissionFromId(missionId);
    }

    // Inverse of getRequiredExpLevel
    public static int getLevel (int currentExp) {
        // Solves 50 * L * (L - 1) = exp for L and floors it. Example: 300 exp gives sqrt(1 + 24) =
        // 5, (5 - 1) / 2 = 2, plus 1 = level 3; 299 exp gives about 1.996, so level 2.
        double discriminant = 1 + 0.08 * currentExp;
        return (int) ((-1 + Math.sqrt(discriminant)) / 2) + 1;
    }

    public static int getRequiredExpLevel (int level) {
        // Total experience needed to reach a level: level 1 needs 0, level 2 needs 100, level 3
        // needs 300, level 4 needs 600.
        return 50*(level-1)*level;
    }

    public static String getBribeItemTooltip(PlayerData playerData, String mercenaryName) {
        MissionItem bribeItem = Mercenary.getMercenaryActiveBribeItem(playerData, mercenaryName);
        assert bribeItem != null;
        // Text is the required count, a space, then the item's string form passed through
        // Utils.unformatString.
        return bribeItem.number + " " + Utils.unformatString(bribeItem.itemStack.m_41720_().toString());
    }

    public static String getFeedItemTooltip(PlayerData playerData, String mercenaryName) {
        MissionItem feedItem = getMercenaryFoodItem(playerData, mercenaryName);
        // The food item is always built with a count of 1, and the second line states the +5
        // hunger that playerFeedMercenary applies.
        return feedItem.number + " " + Utils.unformatString(feedItem.itemStack.m_41720_().toString()) + "\nRegenerate 5 Hunger.";
    }

    /**
     * Pools the rarity's rewards into one aggregate and returns a single reward chosen by seed, or
     * an empty array when there is no aggregate or it has no rewards.
     */
    public MissionItem[] getDimensionalGlitchSuccessItems(int mercenarySeed, String rarity) {
        Mission mission = generateRandomMissionForRarity(rarity);
        MissionItem[] successItems = mission == null ? new MissionItem[0] : mission.getSuccessItems(mercenarySeed);
        if (successItems.length == 0) {
            return successItems;
        }

        // Example: seed 3 with four rewards gives (3 + 85857) % 4 = 85860 % 4 = 0, the first
        // reward.
        return new MissionItem[] {
                successItems[(mercenarySeed + 85857) % successItems.length]
        };
    }

    /**
     * Collects the rewards of every listed mission across all rarities in first-seen order;
     * repeats are dropped only where MissionItem equality treats two entries as equal.
     */
    public LinkedHashSet<MissionItem> getMercenaryAllPossibleRewards() {
        LinkedHashSet<MissionItem> allPossibleRewards = new LinkedHashSet<>();
        for (ArrayList<ResourceLocation> resourceLocations : missionRarityList) {
            for (ResourceLocation resourceLocation : resourceLocations) {
                Mission mission = Mission.getMissionFromId(resourceLocation);
                assert mission != null;
                allPossibleRewards.addAll(Arrays.asList(mission.getSuccessItems(-1)));
            }
        }
        return allPossibleRewards;
    }

    /**
     * Called on every server tick but acts only in the END phase and only when the overworld time
     * modulo 24000 equals 6000, the noon tick; each online player's mercenaries then gain 1
     * hunger, capped at their maximum.
     */
    public static void handleRegenerateAllPlayerMercenariesHunger(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;

        MinecraftServer server = event.getServer();
        ServerLevel overworld = server.m_129880_(Level.f_46428_);
        if (overworld == null) return;

        long timeOfDay = overworld.m_46468_() % 24000;

        if (timeOfDay == 6000) {
            if (Admin.ADMIN_SERVER_CONSOLE_LOG) {
                System.out.println("Time Mercenaries: Noon detected. Regenerating hunger for all mercenaries.");
            }
            for (ServerPlayer player : server.m_6846_().m_11314_()) {
                PlayerData playerData = PlayerData.getPlayerData(player);
                if (playerData == null) continue;

                for (String mercenaryName : getMercenariesName()) {
                    // Vael is matched by exact name and gains no hunger from this tick.
                    if (mercenaryName.equals("Vael")) continue;

                    int currentHunger = MercenaryPlayerData.getMercenaryCurrentHunger(playerData, mercenaryName);
                    int maxHunger = MercenaryPlayerData.getMercenaryMaximumHunger(playerData, mercenaryName);

                    if (currentHunger < maxHunger) {
                        MercenaryPlayerData.setMercenaryHunger(playerData, mercenaryName, currentHunger + 1);
                    }
                }
            }
        }
    }

    /**
     * Chooses one food item per player and mercenary by seed from the registry items kept by the
     * filter; a seed maps to the same item only while that list keeps its order and size.
     */
    public static MissionItem getMercenaryFoodItem(PlayerData playerData, String mercenaryName) {
        int mercenarySeed = MercenaryPlayerData.getMercenarySeed(playerData, mercenaryName);

        List<Item> edibleItems = ForgeRegistries.ITEMS.getValues().stream()
                .filter(Item::m_41472_)
                .toList();

        // Fallback when the filter keeps no items, which also keeps the modulo below from dividing
        // by zero.
        if (edibleItems.isEmpty()) {
            return new MissionItem(1, Items.f_42580_);
        }

        // Example: seed 0 with 200 filtered items gives 975421 % 200 = 21, the item at index 21.
        return new MissionItem(1, edibleItems.get((mercenarySeed + 975421) % edibleItems.size()));
    }

    /**
     * Valid only in the SendingMission state; takes the seed-chosen food item, raises hunger by 5
     * up to the maximum, marks the mercenary as fed, then syncs and checks the Feed advancement.
     */
    public static void playerFeedMercenary(ServerPlayer player, String mercenaryName) {
        if (Admin.ADMIN_SERVER_CONSOLE_LOG) {
            System.out.println("Received feed mercenary request from player : " + player.m_6302_() + " name : " + mercenaryName);
        }

        PlayerData playerData = PlayerData.getPlayerData(player);
        if (playerData == null) {
            Admin.playerRequestError(player, "Player Data is null.");
            return;
        }

        if (!playerData.getCurrentState().equals("SendingMission")) {
            Admin.playerRequestError(player, "Wrong state, expected Sending Mission received " + playerData.getCurrentState() + ".");
            return;
        }
        if (Mercenary.getMercenary(mercenaryName) == null) {
            Admin.playerRequestError(player, "Unknown mercenary.");
            return;
        }

        MissionItem feedItem = getMercenaryFoodItem(playerData, mercenaryName);

        if (!Utils.hasEnoughItems(feedItem.itemStack.m_41720_(), player, feedItem.number)) {
            Admin.playerRequestError(player, "Not enough item in inventory to feed mercenary.");
            return;
        }

        Utils.removeItemInInventory(feedItem.itemStack.m_41720_(), feedItem.number, player);

        int currentHunger = MercenaryPlayerData.getMercenaryCurrentHunger(playerData, mercenaryName);
        int maxHunger = MercenaryPlayerData.getMercenaryMaximumHunger(playerData, mercenaryName);
        // Example: hunger 8 of 10 becomes min(13, 10) = 10; hunger 2 of 10 becomes 7.
        MercenaryPlayerData.setMercenaryHunger(playerData, mercenaryName, Math.min(currentHunger + 5, maxHunger));
        // The fed flag is set even when hunger was already at its maximum.
        MercenaryPlayerData.setMercenaryFed(playerData, mercenaryName, true);

        Portal.playPortalAnimation(player, feedItem.itemStack);

        PacketHandler.sendToPlayer("RefreshData", playerData, player);
        TimeMercenaryAdvancements.checkAndTestGrantAdvancement(player, "Feed");
    }
}
