// Stand-in for Minecraft's Items: plain replacement so the mod's code runs; not the real API.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/**
 * The vanilla items the mod names, as plain Item objects. VANILLA maps each id to its item so the
 * item registry can be filled from it.
 */
public class Items {
    public static final Map<ResourceLocation, Item> VANILLA = new LinkedHashMap<>();

    public static final Item f_41852_ = register("air", new Item.Properties());
    public static final Item f_41870_ = register("dispenser", new Item.Properties());
    public static final Item f_42026_ = register("chain", new Item.Properties());
    public static final Item f_42329_ = register("dirt", new Item.Properties());
    public static final Item f_42404_ = register("wheat_seeds", new Item.Properties());
    public static final Item f_42415_ = register("diamond", new Item.Properties());
    public static final Item f_42417_ = register("gold_ingot", new Item.Properties());
    public static final Item f_42430_ = register("shield", new Item.Properties().m_41503_(336));
    public static final Item f_42436_ = register("golden_apple", new Item.Properties().m_41497_(Rarity.RARE).edible());
    public static final Item f_42451_ = register("redstone", new Item.Properties());
    public static final Item f_42467_ = register("sugar", new Item.Properties());
    public static final Item f_42468_ = register("iron_helmet", new Item.Properties().m_41503_(165));
    public static final Item f_42486_ = register("cooked_porkchop", new Item.Properties().edible());
    public static final Item f_42516_ = register("paper", new Item.Properties());
    public static final Item f_42517_ = register("book", new Item.Properties());
    public static final Item f_42526_ = register("cod", new Item.Properties().edible());
    public static final Item f_42580_ = register("cooked_beef", new Item.Properties().edible());
    public static final Item f_42584_ = register("ender_pearl", new Item.Properties().m_41487_(16));
    public static final Item f_42612_ = register("experience_bottle", new Item.Properties().m_41497_(Rarity.UNCOMMON));
    public static final Item f_42619_ = register("iron_chestplate", new Item.Properties().m_41503_(240));
    public static final Item f_42681_ = register("zombie_head", new Item.Properties().m_41497_(Rarity.UNCOMMON));
    public static final Item f_42683_ = register("dragon_head", new Item.Properties().m_41497_(Rarity.EPIC));
    public static final Item f_42718_ = register("nether_star", new Item.Properties().m_41497_(Rarity.UNCOMMON));
    public static final Item f_42736_ = register("splash_potion", new Item.Properties().m_41487_(1));
    public static final Item f_42747_ = register("totem_of_undying", new Item.Properties().m_41487_(1).m_41497_(Rarity.UNCOMMON));
    public static final Item f_42750_ = register("written_book", new Item.Properties().m_41487_(16));
    public static final Item f_151058_ = register("bundle", new Item.Properties().m_41487_(1));
    public static final Item f_260451_ = register("piglin_head", new Item.Properties().m_41497_(Rarity.UNCOMMON));

    /**
     * Further vanilla items that the mod's data files name, as plain items.
     */
    static {
        for (String path : new String[]{
                "amethyst_shard", "arrow", "bamboo", "beacon", "blaze_rod", "bone", "bow", "bread", "bucket",
                "calcite", "chest", "chiseled_quartz_block", "clock", "coal", "cobblestone", "cocoa_beans",
                "compass", "cooked_cod", "cooked_rabbit", "cooked_salmon", "crossbow", "diamond_block",
                "diamond_pickaxe", "diamond_sword", "dragon_breath", "echo_shard", "emerald", "emerald_block",
                "enchanted_book", "enchanted_golden_apple", "enchanting_table", "end_crystal", "ender_eye",
                "feather", "fermented_spider_eye", "fishing_rod", "flint", "glass", "glass_bottle",
                "glistering_melon_slice", "glowstone_dust", "gold_block", "gold_nugget", "golden_carrot",
                "golden_helmet", "golden_pickaxe", "gravel", "gunpowder", "heart_of_the_sea", "hopper",
                "iron_block", "iron_ingot", "iron_nugget", "iron_pickaxe", "iron_sword", "lapis_block",
                "lapis_lazuli", "leather", "lily_pad", "magma_cream", "map", "milk_bucket", "mutton", "name_tag",
                "netherite_ingot", "netherite_scrap", "netherite_sword", "oak_planks", "oak_sapling", "obsidian",
                "phantom_membrane", "potion", "prismarine_shard", "quartz", "quartz_block", "rabbit_hide", "rail",
                "raw_copper", "raw_gold", "raw_iron", "red_bed", "repeater", "rotten_flesh", "saddle", "salmon",
                "sculk_catalyst", "shulker_shell", "slime_ball", "spider_eye", "sponge", "spyglass",
                "stone_pickaxe", "string", "sweet_berries", "terracotta", "tnt", "torch", "water_bucket", "wheat",
                "white_banner", "white_wool", "wolf_spawn_egg", "writable_book"}) {
            // Vanilla gives many of these their own item classes and properties, such as
            // durability for diamond_sword, bow and fishing_rod, EPIC rarity for
            // enchanted_golden_apple, a stack limit of 16 for bucket and a spawn egg for
            // wolf_spawn_egg; here each is a plain item or block item with default properties.
            register(path, new Item.Properties());
        }
    }

    /** A block's item (a BlockItem) when Blocks has a block of that id, else a plain item. */
    private static Item register(String path, Item.Properties properties) {
        Block block = Blocks.ALL.get(new ResourceLocation("minecraft", path));
        Item item = block != null ? new BlockItem(block, properties) : new Item(properties);
        VANILLA.put(new ResourceLocation("minecraft", path), item);
        return item;
    }
}
