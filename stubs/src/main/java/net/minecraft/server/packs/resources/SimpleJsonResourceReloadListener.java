// Stand-in for Minecraft's SimpleJsonResourceReloadListener: plain replacement so the mod's code runs; not the real API.
package net.minecraft.server.packs.resources;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.profiling.ProfilerFiller;

/** Reads every {@code data/<ns>/<folder>/**.json} and hands the parsed trees to {@link #apply}. */
public abstract class SimpleJsonResourceReloadListener {
    private final Gson gson;
    private final String directory;

    public SimpleJsonResourceReloadListener(Gson gson, String directory) {
        this.gson = gson;
        this.directory = directory;
    }

    /** Collects the JSON files (a file that fails to parse is reported and left out) and calls apply. */
    public void reloadFromClasspath(ResourceManager resourceManager) {
        Map<ResourceLocation, JsonElement> jsons = new HashMap<>();
        resourceManager.listResources("data", directory, ".json").forEach((id, url) -> {
            try {
                jsons.put(id, read(url));
            } catch (IOException | JsonParseException e) {
                System.err.println("Couldn't parse data file " + id + " from " + url + ": " + e);
            }
        });
        apply(jsons, resourceManager, ProfilerFiller.EMPTY);
    }

    private JsonElement read(URL url) throws IOException {
        try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            JsonElement element = gson.fromJson(reader, JsonElement.class);
            if (element == null) throw new JsonParseException("empty file");
            return element;
        }
    }

    protected abstract void apply(Map<ResourceLocation, JsonElement> jsons, ResourceManager resourceManager, ProfilerFiller profiler);
}
