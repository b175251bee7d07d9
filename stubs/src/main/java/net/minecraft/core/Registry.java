// Stand-in for Minecraft's Registry: plain replacement so the mod's code runs; not the real API.
package net.minecraft.core;

/** Only a type marker for registry keys (ResourceKey<Registry<T>>); registries themselves live in the Forge stand-in. */
public interface Registry<T> {
}
