// Stand-in for Minecraft's ProfilerFiller: plain replacement so the mod's code runs; not the real API.
package net.minecraft.util.profiling;

/** Nothing is profiled; reload listeners only receive one. */
public interface ProfilerFiller {
    ProfilerFiller EMPTY = new ProfilerFiller() {
    };
}
