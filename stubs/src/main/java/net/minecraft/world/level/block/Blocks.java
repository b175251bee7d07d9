// Stand-in for Minecraft's Blocks: plain replacement so the mod's code runs; not the real API.
package net.minecraft.world.level.block;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;

/** The vanilla blocks the mod names, each with its id; ores carry forge:ores, stone the ore-replaceable tag. */
public class Blocks {
    /** Every block declared here, by id, in declaration order. */
    public static final Map<ResourceLocation, Block> ALL = new LinkedHashMap<>();
    private static final TagKey<Block> FORGE_ORES = TagKey.m_203882_(Registries.f_256747_, new ResourceLocation("forge", "ores"));

    public static final Block f_50016_ = register("air", new Block(false, false));
    /**
     * Water and lava are single liquid blocks here, with no fluid level and no flow, unlike
     * Minecraft's fluid blocks.
     */
    public static final Block f_49990_ = register("water", new Block(false, true));
    public static final Block f_49991_ = register("lava", new Block(false, true));
    public static final Block f_50069_ = register("stone", new Block(), BlockTags.f_144266_);
    /** A plant for the host to grow: bone meal turns the sapling into an oak log. */
    public static final Block OAK_LOG = register("oak_log", new Block());
    public static final Block OAK_SAPLING = register("oak_sapling", new SaplingBlock(() -> OAK_LOG));

    public static final Block f_49997_ = register("coal_ore", new Block(), FORGE_ORES);
    public static final Block f_49996_ = register("iron_ore", new Block(), FORGE_ORES);
    public static final Block f_152505_ = register("copper_ore", new Block(), FORGE_ORES);
    public static final Block f_50059_ = register("lapis_ore", new Block(), FORGE_ORES);
    public static final Block f_50173_ = register("redstone_ore", new Block(), FORGE_ORES);
    public static final Block f_49995_ = register("gold_ore", new Block(), FORGE_ORES);
    public static final Block f_50264_ = register("emerald_ore", new Block(), FORGE_ORES);
    public static final Block f_50089_ = register("diamond_ore", new Block(), FORGE_ORES);

    public static final Block f_50652_ = register("cobblestone", new Block());
    /**
     * This chest is a plain solid block that makes no block entity of its own, unlike Minecraft's
     * chest block.
     */
    public static final Block f_50087_ = register("chest", new Block());
    public static final Block f_50058_ = register("glass", new Block());
    public static final Block f_50542_ = register("white_concrete", new Block());
    public static final Block f_50080_ = register("obsidian", new Block());
    public static final Block f_50060_ = register("lapis_block", new Block());
    public static final Block f_50330_ = register("redstone_block", new Block());
    public static final Block f_152504_ = register("copper_block", new Block());
    public static final Block f_50075_ = register("iron_block", new Block());
    public static final Block f_50074_ = register("gold_block", new Block());
    public static final Block f_50268_ = register("emerald_block", new Block());
    public static final Block f_50090_ = register("diamond_block", new Block());
    public static final Block f_50721_ = register("netherite_block", new Block());

    @SafeVarargs
    private static Block register(String path, Block block, TagKey<Block>... tags) {
        ResourceLocation id = new ResourceLocation("minecraft", path);
        block.setId(id);
        // Tags are fixed here when the block is made, while Minecraft loads block tags from data
        // packs and reloads them.
        block.getTags().addAll(java.util.List.of(tags));
        ALL.put(id, block);
        return block;
    }
}
