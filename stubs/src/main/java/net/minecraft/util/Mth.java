// Stand-in for Mth (skeleton): plain replacement so the mod's code runs; not the real API.
package net.minecraft.util;

public class Mth {
}
