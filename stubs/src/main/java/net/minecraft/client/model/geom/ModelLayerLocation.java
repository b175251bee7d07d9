// Stand-in for ModelLayerLocation (skeleton): plain replacement so the mod's code runs; not the real API.
package net.minecraft.client.model.geom;

public class ModelLayerLocation {
}
