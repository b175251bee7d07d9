// Stand-in for Forge's RegisterDimensionSpecialEffectsEvent: plain replacement so the mod's code runs; not the real API.
package net.minecraftforge.client.event;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;

/** Keeps the sky effects by the effects id a dimension type names. */
public class RegisterDimensionSpecialEffectsEvent extends Event {
    private final Map<ResourceLocation, DimensionSpecialEffects> effects = new LinkedHashMap<>();

    public void register(ResourceLocation effectsId, DimensionSpecialEffects effects) {
        this.effects.put(effectsId, effects);
    }

    public Map<ResourceLocation, DimensionSpecialEffects> getEffects() {
        return effects;
    }
}
