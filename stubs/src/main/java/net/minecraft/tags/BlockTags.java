// Stand-in for Minecraft's BlockTags: plain replacement so the mod's code runs; not the real API.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

/** The two block tags the mod checks before placing an ore (the blocks an ore may replace). */
public class BlockTags {
    public static final TagKey<Block> f_144266_ = TagKey.m_203882_(Registries.f_256747_, new ResourceLocation("stone_ore_replaceables"));
    public static final TagKey<Block> f_144267_ = TagKey.m_203882_(Registries.f_256747_, new ResourceLocation("deepslate_ore_replaceables"));
}
