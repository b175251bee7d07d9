// Stand-in for Minecraft's ModelLayers: plain replacement so the mod's code runs; not the real API.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

public class ModelLayers {
    public static final ModelLayerLocation f_171277_ = new ModelLayerLocation(new ResourceLocation("minecraft", "chicken"), "main");
    public static final ModelLayerLocation f_171188_ = new ModelLayerLocation(new ResourceLocation("minecraft", "iron_golem"), "main");
}
