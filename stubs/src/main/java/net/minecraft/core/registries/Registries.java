// Stand-in for Registries (skeleton): plain replacement so the mod's code runs; not the real API.
package net.minecraft.core.registries;

public class Registries {
}
