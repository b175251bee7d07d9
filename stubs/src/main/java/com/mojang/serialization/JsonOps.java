// Stand-in for DataFixerUpper's JsonOps: plain replacement so the mod's code runs; not the real API.
package com.mojang.serialization;

import com.google.gson.JsonElement;

public class JsonOps implements DynamicOps<JsonElement> {
    public static final JsonOps INSTANCE = new JsonOps();

    protected JsonOps() {
    }

    @Override
    public String toString() {
        return "JSON";
    }
}
