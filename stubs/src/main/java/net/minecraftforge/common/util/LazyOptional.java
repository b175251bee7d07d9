// Stand-in for LazyOptional (skeleton): plain replacement so the mod's code runs; not the real API.
package net.minecraftforge.common.util;

public class LazyOptional {
}
