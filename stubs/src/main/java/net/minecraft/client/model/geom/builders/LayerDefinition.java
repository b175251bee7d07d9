// Stand-in for LayerDefinition (skeleton): plain replacement so the mod's code runs; not the real API.
package net.minecraft.client.model.geom.builders;

public class LayerDefinition {
}
