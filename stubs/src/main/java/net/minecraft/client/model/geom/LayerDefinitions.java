// Stand-in for Minecraft's LayerDefinitions: plain replacement so the mod's code runs; not the real API.
package net.minecraft.client.model.geom;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.model.ChickenModel;
import net.minecraft.client.model.IronGolemModel;
import net.minecraft.client.model.geom.builders.LayerDefinition;

/**
 * The game's own model layers that the mod's renderers bake.
 */
public class LayerDefinitions {
    public static Map<ModelLayerLocation, LayerDefinition> createRoots() {
        Map<ModelLayerLocation, LayerDefinition> roots = new HashMap<>();
        roots.put(ModelLayers.f_171277_, ChickenModel.m_170491_());
        roots.put(ModelLayers.f_171188_, IronGolemModel.m_170697_());
        return roots;
    }
}
