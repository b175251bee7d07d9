// Stand-in for Minecraft's HolderGetter: plain replacement so the mod's code runs; not the real API.
package net.minecraft.core;

import java.util.Optional;
import net.minecraft.resources.ResourceLocation;

/** Looks registry entries up by id (the host supplies one, e.g. for blocks). */
@FunctionalInterface
public interface HolderGetter<T> {
    Optional<T> lookup(ResourceLocation id);
}
