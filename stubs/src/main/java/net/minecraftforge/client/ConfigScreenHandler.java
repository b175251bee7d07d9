// Stand-in for ConfigScreenHandler (skeleton): plain replacement so the mod's code runs; not the real API.
package net.minecraftforge.client;

public class ConfigScreenHandler {
}
