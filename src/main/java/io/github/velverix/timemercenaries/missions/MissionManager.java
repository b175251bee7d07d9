/*
 * Loads mission JSON from the missions data directory on each resource reload, decodes each file
 * with MissionDefinition.CODEC, and then links the results to mercenaries. Linking needs two
 * things: missions must be loaded, and MercenaryManager must report its own processing done.
 * tryProcess checks both and links at most once per load; it is called after apply and again from
 * each getter. Linking clears each mercenary's rarity lists, adds every mission to its mercenary,
 * copies those lists into Chaos, and gives the Vael shopkeeper the success items of non-random
 * missions.
 */
package io.github.velverix.timemercenaries.missions;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.mojang.serialization.JsonOps;

import io.github.velverix.timemercenaries.mercenary.Mercenary;
import io.github.velverix.timemercenaries.mercenary.MercenaryManager;
import io.github.velverix.timemercenaries.mercenary.Shopkeeper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;

import org.jetbrains.annotations.NotNull;

public class MissionManager extends SimpleJsonResourceReloadListener {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
    public static final String DIRECTORY = "missions";

    /**
     * This is the single shared instance; the private constructor keeps all mission state in it.
     */
    private static final MissionManager INSTANCE = new MissionManager();

    /**
     * This map is replaced whole by apply or setMissions and never edited in place here.
     * getAllMissions returns it directly, so callers see the live map.
     */
    private Map<ResourceLocation, MissionDefinition> loadedDefinitions = new HashMap<>();

    // Two-phase initialization flags
    private boolean jsonLoaded = false;
    /**
     * It is set only after linking finishes. A reload or resetProcessedFlag clears it so that the
     * next tryProcess links again.
     */
    private boolean processed = false;

    private MissionManager() {
        super(GSON, DIRECTORY);
    }

    public static MissionManager getMissionManager() {
        return INSTANCE;
    }

    /**
     * Receives one JSON element per file id. Each file parses on its own: a partial result is
     * still stored after its error is printed, and a thrown exception skips only that file.
     */
    @Override
    protected void apply(Map<ResourceLocation, JsonElement> jsonObjects, @NotNull ResourceManager resourceManager, @NotNull ProfilerFiller profiler) {
        // Missions are built in a fresh map and swapped in afterwards, so missions from a previous
        // reload do not linger.
        Map<ResourceLocation, MissionDefinition> loadedMissions = new HashMap<>();

        jsonObjects.forEach((location, jsonElement) -> {
            try {
                MissionDefinition.CODEC.parse(JsonOps.INSTANCE, jsonElement)
                        .resultOrPartial(error -> System.err.println("Failed to parse mission " + location + ": " + error))
                        .ifPresent(mission -> loadedMissions.put(location, mission));
            } catch (Exception e) {
                System.err.println("Exception while parsing mission " + location + e.getMessage());
            }
        });

        this.loadedDefinitions = loadedMissions;
        this.jsonLoaded = true;
        this.processed = false; // must process again after reload

        System.out.println("Loaded " + loadedDefinitions.size() + " mission definitions.");

        // Now that missions are loaded, we can try to process the mercenary definitions.
        tryProcess();
    }

    /**
     * Clears only the flag. The loaded definitions and jsonLoaded stay as they are, so the next
     * tryProcess links the same missions again.
     */
    public void resetProcessedFlag() {
        processed = false;
    }

    /**
     * Until both phases are ready it returns without marking anything, so a later call retries.
     * processed is set after linking, so an exception during linking leaves it false and the next
     * call tries again.
     */
    public void tryProcess() {
        if (processed) return;
        if (!jsonLoaded) return; // Missions must be loaded first

        // If mercenaries are processed and missions are loaded, try to connect them

        if (!MercenaryManager.getMercenaryManager().isProcessed()) return;
        System.out.println("[MissionManager] Processing missions...");

        // Both mercenaries and missions are processed, proceed with mission processing
        processAndRegisterMissions();

        processed = true;
    }

    /**
     * Distribution must run first, because the Chaos pass copies the lists that distribution has
     * just filled.
     */
    private void processAndRegisterMissions() {
        distributeMissionsToMercenaries();
        postProcessSpecialMercenaries();
        System.out.println("Registered missions for enabled mercenaries.");
    }
    /**
     * Every mercenary's rarity lists are emptied before adding. Without this, a second pass would
     * list each mission twice.
     */
    private void distributeMissionsToMercenaries() {

        // Clear existing mission rarity lists before adding new ones
        for (Map.Entry<String, Mercenary> entry : Mercenary.getMercenariesEntrySet()) {
            Mercenary mercenary = Mercenary.getMercenary(entry.getKey());
            mercenary.missionRarityList.forEach(ArrayList::clear);
        }

        loadedDefinitions.forEach((id, definition) -> {
            // A mission whose mercenary name getMercenary does not return is skipped silently.
            Mercenary mercenary = Mercenary.getMercenary(definition.mercenary());
            if (mercenary != null) { // Important check for disabled mercenaries
                mercenary.addMission(id, definition.rarity());
            }
        });
    }

    private void postProcessSpecialMercenaries() {
        // Chaos mercenary gets all missions from other mercenaries
        Mercenary chaos = Mercenary.getMercenary("Chaos");
        if (chaos != null) {
            for (Map.Entry<String, Mercenary> entry : Mercenary.getMercenariesEntrySet()) {
                Mercenary currentMercenary = Mercenary.getMercenary(entry.getKey());
                if (!currentMercenary.name.equals("Chaos") && !(currentMercenary instanceof Shopkeeper)) {
                    // Lists are matched by index: a mission in another mercenary's list at index 2
                    // is also added to Chaos' list at index 2. Chaos was cleared and refilled with
                    // its own missions first, so it ends with its own missions plus these copies.
                    for (int i = 0; i < currentMercenary.missionRarityList.size(); i++) {
                        chaos.missionRarityList.get(i).addAll(currentMercenary.missionRarityList.get(i));
                    }
                }
            }
        }

        // Shopkeeper gets the success items of all non-random missions
        Shopkeeper shopkeeper = (Shopkeeper) Mercenary.getMercenary("Vael");
        // Each definition is wrapped in a new Mission to read isRandomMission, rarity and success
        // items. Only items with no entity and a stack are added, so summoning rewards never reach
        // the shop.
        if (shopkeeper != null) {
            for (Map.Entry<ResourceLocation, MissionDefinition> entry : loadedDefinitions.entrySet()) {
                Mission mission = new Mission(entry.getKey(), entry.getValue());
                if (!mission.isRandomMission) {
                    for (MissionItem item : mission.getSuccessItems(-1)) {
                        if (item.entity == null && item.itemStack != null) {
                            shopkeeper.addItemToList(mission.rarity, item.itemStack);
                        }
                    }
                }
            }
        }
    }

    /**
     * Links right away instead of going through tryProcess, so it runs whatever the flags say and
     * leaves them unchanged.
     */
    public void setMissions(Map<ResourceLocation, MissionDefinition> missions) {
        this.loadedDefinitions = missions;
        processAndRegisterMissions();
        System.out.println("Client received and loaded " + loadedDefinitions.size() + " missions.");
    }

    public MissionDefinition getMission(ResourceLocation id) {
        // tryProcess runs first, so a lookup can trigger linking once mercenaries are ready. An
        // unknown id returns null.
        tryProcess(); // Ensure missions are ready
        return loadedDefinitions.get(id);
    }

    public Map<ResourceLocation, MissionDefinition> getAllMissions() {
        tryProcess(); // Ensure missions are ready
        return loadedDefinitions;
    }

    /**
     * Keeps only missions whose mercenary getMercenary finds, collected into a new map rather than
     * the live one.
     */
    public Map<ResourceLocation, MissionDefinition> getEnabledMissions() {
        tryProcess(); // Ensure missions are ready
        return this.loadedDefinitions.entrySet().stream()
                .filter(entry -> {
                    Mercenary mercenary = Mercenary.getMercenary(entry.getValue().mercenary());
                    return mercenary != null;
                })
                .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));
    }
}
