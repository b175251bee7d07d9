// Stand-in for ModConfig (skeleton): plain replacement so the mod's code runs; not the real API.
package net.minecraftforge.fml.config;

public class ModConfig {
}
