// Stand-in for ForgeRegistries (skeleton): plain replacement so the mod's code runs; not the real API.
package net.minecraftforge.registries;

public class ForgeRegistries {
}
