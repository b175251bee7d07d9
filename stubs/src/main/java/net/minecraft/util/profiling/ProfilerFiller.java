// Stand-in for ProfilerFiller (skeleton): plain replacement so the mod's code runs; not the real API.
package net.minecraft.util.profiling;

public class ProfilerFiller {
}
