// Stand-in for Minecraft's Advancement: plain replacement so the mod's code runs; not the real API.
package net.minecraft.advancements;

import com.google.gson.JsonObject;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import net.minecraft.resources.ResourceLocation;

/** An id and the names of its criteria; all criteria must be granted for it to be done. */
public class Advancement {
    private final ResourceLocation id;
    private final Set<String> criteria;

    public Advancement(ResourceLocation id, Set<String> criteria) {
        this.id = id;
        this.criteria = Collections.unmodifiableSet(new LinkedHashSet<>(criteria));
    }

    /** Reads the criteria names from an advancement file ({@code "criteria": {name: {...}}}). */
    public static Advancement fromJson(ResourceLocation id, JsonObject json) {
        JsonObject criteria = json.has("criteria") ? json.getAsJsonObject("criteria") : new JsonObject();
        return new Advancement(id, criteria.keySet());
    }

    public ResourceLocation getId() {
        return id;
    }

    public Set<String> getCriteria() {
        return criteria;
    }

    @Override
    public String toString() {
        return "Advancement[" + id + "]";
    }
}
