/*
 * Defines the key timemercenaries:arena in the Registries.f_256952_ registry, which other code
 * uses to refer to the arena biome.
 */
package io.github.velverix.timemercenaries.arena;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;

public class ArenaBiome {

    public static final ResourceKey<Biome> Arena_Biome_Key = ResourceKey.m_135785_(
            Registries.f_256952_,
            new ResourceLocation("timemercenaries", "arena")
    );
}
