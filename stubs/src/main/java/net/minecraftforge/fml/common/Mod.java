// Stand-in for Mod (skeleton): plain replacement so the mod's code runs; not the real API.
package net.minecraftforge.fml.common;

public class Mod {
}
