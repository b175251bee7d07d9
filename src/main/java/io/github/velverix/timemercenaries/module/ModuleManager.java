/*
 * Reloads module definitions from JSON files in the "modules" data directory whenever resources
 * reload, parsing each file with ModuleDefinition's codec. Files that fail to parse are logged and
 * left out. The parsed map then replaces the stored one, and the static Module registry is cleared
 * and rebuilt in sorted key order, so module indexes follow that order rather than load order.
 */
package io.github.velverix.timemercenaries.module;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.mojang.serialization.JsonOps;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;

import org.jetbrains.annotations.NotNull;

public class ModuleManager extends SimpleJsonResourceReloadListener {

	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
	public static final String DIRECTORY = "modules";

	/**
	 * Replaced as a whole on each reload rather than merged.
	 */
	private Map<ResourceLocation, ModuleDefinition> modules = new HashMap<>();
	/**
	 * The shared instance handed out by getModuleManager.
	 */
	private static final ModuleManager INSTANCE = new ModuleManager();

	public ModuleManager() {
		super(GSON, DIRECTORY);
	}

	public static ModuleManager getModuleManager() {
		return INSTANCE;
	}

	@Override
	protected void apply(Map<ResourceLocation, JsonElement> jsonObjects, @NotNull ResourceManager resourceManager, @NotNull ProfilerFiller profiler) {
		Map<ResourceLocation, ModuleDefinition> loadedDefinitions = new HashMap<>();

		jsonObjects.forEach((location, jsonElement) -> {
			try {
				ModuleDefinition.CODEC.parse(JsonOps.INSTANCE, jsonElement)
					.resultOrPartial(error -> System.err.println("Failed to parse module " + location + ": " + error))
					.ifPresent(definition -> loadedDefinitions.put(location, definition));
			} catch (Exception e) {
				System.err.println("Exception while parsing module " + location + ": " + e.getMessage());
			}
		});

		// Applied even when nothing parsed, which leaves the registry empty.
		this.setModules(loadedDefinitions);
	}

	public void setModules(@NotNull Map<ResourceLocation, ModuleDefinition> modules) {
		this.modules = modules;

		// Clear existing modules and instantiate the loaded ones, sorted by path
		Module.clearModules();

		// The sort fixes each module's index, because the constructor assigns the next list
		// position; without it indexes would follow HashMap iteration order.
		modules.entrySet().stream()
			.sorted(Map.Entry.comparingByKey(Comparator.comparing(ResourceLocation::m_135815_)))
			.forEach(entry -> {
				ModuleDefinition def = entry.getValue();
				// The constructor registers the module itself, so the instance need not be kept.
				new Module(def);
			});

		System.out.println("Loaded " + this.modules.size() + " modules for Time Mercenaries.");
	}

	/**
	 * Returns the stored map itself, not a copy.
	 */
	public Map<ResourceLocation, ModuleDefinition> getAllModules() {
		return this.modules;
	}
}
