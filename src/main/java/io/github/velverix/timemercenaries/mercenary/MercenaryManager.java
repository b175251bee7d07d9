/*
 * Loads mercenary definitions from the JSON files under the "mercenaries" resource directory on
 * each data reload and parses them with the definition codec. It then registers the config-enabled
 * ones with Mercenary, but only once the server config is loaded. State is shared between the
 * staged definitions map and two flags. apply stages data and calls tryProcess. If the config was
 * not ready then, a later tryProcess call does the registration. resetProcessedFlag makes the next
 * tryProcess register again. setMercenaries replaces the definitions and registers every one of
 * them without consulting the config.
 */
package io.github.velverix.timemercenaries.mercenary;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.mojang.serialization.JsonOps;

import io.github.velverix.timemercenaries.config.ServerConfig;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;

import org.jetbrains.annotations.NotNull;

public class MercenaryManager extends SimpleJsonResourceReloadListener {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
    public static final String DIRECTORY = "mercenaries";
    /**
     * Single shared instance; the private constructor means every caller goes through
     * getMercenaryManager.
     */
    private static final MercenaryManager INSTANCE = new MercenaryManager();

    /**
     * Replaced as a whole by apply and setMercenaries rather than edited in place.
     */
    private Map<ResourceLocation, MercenaryDefinition> loadedDefinitions = new HashMap<>();

    /**
     * Set by apply; tryProcess does nothing until JSON has been loaded at least once.
     */
    private boolean jsonLoaded = false;

    /**
     * True once the current definitions have been registered, so repeated tryProcess calls do not
     * register them twice.
     */
    private boolean processed = false;

    private MercenaryManager() {
        super(GSON, DIRECTORY);
    }

    public static MercenaryManager getMercenaryManager() {
        return INSTANCE;
    }

    public void resetProcessedFlag() {
        this.processed = false;
    }

    public boolean isProcessed() {
        return this.processed;
    }

    @Override
    protected void apply(Map<ResourceLocation, JsonElement> jsonObjects,
                         @NotNull ResourceManager resourceManager,
                         @NotNull ProfilerFiller profiler) {
        // A fresh map is filled and swapped in at the end, so entries that fail to parse are
        // simply absent from the new set.
        Map<ResourceLocation, MercenaryDefinition> loaded = new HashMap<>();
        jsonObjects.forEach((location, jsonElement) -> {
            try {
                // resultOrPartial logs the codec error and may still yield a partial result, which
                // is stored like a full one.
                MercenaryDefinition.CODEC.parse(JsonOps.INSTANCE, jsonElement)
                        .resultOrPartial(error -> System.err.println("Failed to parse mercenary " + location + ": " + error))
                        .ifPresent(mercenary -> loaded.put(location, mercenary));
            } catch (Exception e) {
                // Caught per entry, so one bad file does not stop the others from loading.
                System.err.println("Exception while parsing mercenary " + location + ": " + e.getMessage());
            }
        });
        // Stage the new definitions, then register them if the server config is ready.
        this.loadedDefinitions = loaded;
        this.jsonLoaded = true;
        // New data must be registered again, even if an earlier load was already processed.
        this.processed = false;
        System.out.println("Loaded " + loadedDefinitions.size() + " mercenary definitions.");
        tryProcess();
    }

    // Registers the loaded definitions once both the JSON data and the server config are available.
    public void tryProcess() {
        if (this.processed) return;
        if (!this.jsonLoaded) return;
        if (!ServerConfig.isLoaded()) return;
        processAndRegisterMercenaries();
        // Set only after registration finishes, so a failure part-way leaves the flag false.
        this.processed = true;
    }

    private void processAndRegisterMercenaries() {
        // Emptied first so the registered set reflects only this run's definitions.
        Mercenary.emptyMercenaries();
        loadedDefinitions.entrySet().stream()
                .sorted(Map.Entry.comparingByKey(Comparator.comparing(ResourceLocation::m_135815_)))
                .forEach(entry -> {
                    MercenaryDefinition definition = entry.getValue();
                    if (ServerConfig.isMercenaryEnabled(definition.name())) {
                        initMercenaryFromDefinition(definition);
                    } else {
                        System.out.println("Skipping disabled mercenary: " + definition.name());
                    }
                });
        System.out.println("Registered " + Mercenary.getMercenariesName().size() + " enabled mercenaries.");
    }

    /**
     * Registers every given definition without the config check and leaves jsonLoaded and
     * processed unchanged.
     */
    public void setMercenaries(Map<ResourceLocation, MercenaryDefinition> mercenaries) {
        this.loadedDefinitions = mercenaries;
        Mercenary.emptyMercenaries();

        mercenaries.entrySet().stream()
                .sorted(Map.Entry.comparingByKey(Comparator.comparing(ResourceLocation::m_135815_)))
                .forEach(entry -> {
            MercenaryDefinition definition = entry.getValue();
            initMercenaryFromDefinition(definition);
        });
        System.out.println("Loaded " + mercenaries.size() + " mercenaries for Time Mercenaries.");
    }

    /**
     * Builds a Shopkeeper or a Mercenary from the definition's type; the new object is not kept
     * here. Any other type is logged and skipped.
     */
    private void initMercenaryFromDefinition(MercenaryDefinition definition) {
        switch (definition.type()) {
            case Mercenary.SHOPKEEPER_TYPE -> new Shopkeeper(definition);
            case Mercenary.MERCENARY_TYPE -> new Mercenary(definition);
            default -> System.err.println("Mercenary type invalid : " + definition.type() + " for mercenary : " + definition.name());
        }
    }

    public Map<ResourceLocation, MercenaryDefinition> getEnabledMercenaries() {
        // Ensure the definitions have been processed
        tryProcess();
        // Filters against the config at call time and returns a new map, leaving loadedDefinitions
        // untouched.
        return loadedDefinitions.entrySet().stream()
                .filter(entry -> ServerConfig.isMercenaryEnabled(entry.getValue().name()))
                .collect(Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue));
    }
}
