// Stand-in for AttributeModifier (skeleton): plain replacement so the mod's code runs; not the real API.
package net.minecraft.world.entity.ai.attributes;

public class AttributeModifier {
}
