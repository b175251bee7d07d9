// Stand-in for ResourceLocation (skeleton): plain replacement so the mod's code runs; not the real API.
package net.minecraft.resources;

public class ResourceLocation {
}
