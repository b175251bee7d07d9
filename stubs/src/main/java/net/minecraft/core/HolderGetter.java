// Stand-in for HolderGetter (skeleton): plain replacement so the mod's code runs; not the real API.
package net.minecraft.core;

public class HolderGetter {
}
