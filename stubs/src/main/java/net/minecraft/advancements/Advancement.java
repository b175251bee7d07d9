// Stand-in for Advancement (skeleton): plain replacement so the mod's code runs; not the real API.
package net.minecraft.advancements;

public class Advancement {
}
