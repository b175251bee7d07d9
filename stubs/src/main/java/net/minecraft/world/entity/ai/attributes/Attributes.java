// Stand-in for Attributes (skeleton): plain replacement so the mod's code runs; not the real API.
package net.minecraft.world.entity.ai.attributes;

public class Attributes {
}
