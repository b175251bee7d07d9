// Stand-in for Minecraft's Biome: plain replacement so the mod's code runs; not the real API.
package net.minecraft.world.level.biome;

/** Only named through ResourceKey<Biome>; no climate or generation here. */
public class Biome {
}
