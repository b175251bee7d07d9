// Stand-in for ModList (skeleton): plain replacement so the mod's code runs; not the real API.
package net.minecraftforge.fml;

public class ModList {
}
