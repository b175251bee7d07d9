// Stand-in for Forge's ForgeRegistries: plain replacement so the mod's code runs; not the real API.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.block.Block;

/**
 * Only seven registries are declared here, while Forge's ForgeRegistries also has others such as
 * FLUIDS, BIOMES and RECIPE_SERIALIZERS.
 */
public class ForgeRegistries {
    public static final IForgeRegistry<Block> BLOCKS =
            ForgeRegistry.create(Keys.BLOCKS, Block.class, "net.minecraft.world.level.block.Blocks");
    public static final IForgeRegistry<Item> ITEMS =
            ForgeRegistry.create(Keys.ITEMS, Item.class, "net.minecraft.world.item.Items");
    public static final IForgeRegistry<MobEffect> MOB_EFFECTS =
            ForgeRegistry.create(Keys.MOB_EFFECTS, MobEffect.class, "net.minecraft.world.effect.MobEffects");
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS =
            ForgeRegistry.create(Keys.SOUND_EVENTS, SoundEvent.class, "net.minecraft.sounds.SoundEvents");
    public static final IForgeRegistry<Enchantment> ENCHANTMENTS =
            ForgeRegistry.create(Keys.ENCHANTMENTS, Enchantment.class, "net.minecraft.world.item.enchantment.Enchantments");
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES =
            ForgeRegistry.create(Keys.ENTITY_TYPES, EntityType.class, "net.minecraft.world.entity.EntityType");
    public static final IForgeRegistry<Attribute> ATTRIBUTES =
            ForgeRegistry.create(Keys.ATTRIBUTES, Attribute.class, "net.minecraft.world.entity.ai.attributes.Attributes");

    public static class Keys {
        public static final ResourceKey<Registry<Block>> BLOCKS = key("block");
        public static final ResourceKey<Registry<Item>> ITEMS = key("item");
        public static final ResourceKey<Registry<MobEffect>> MOB_EFFECTS = key("mob_effect");
        public static final ResourceKey<Registry<SoundEvent>> SOUND_EVENTS = key("sound_event");
        public static final ResourceKey<Registry<Enchantment>> ENCHANTMENTS = key("enchantment");
        public static final ResourceKey<Registry<EntityType<?>>> ENTITY_TYPES = key("entity_type");
        public static final ResourceKey<Registry<Attribute>> ATTRIBUTES = key("attribute");

        private static <T> ResourceKey<Registry<T>> key(String name) {
            return ResourceKey.m_135788_(new ResourceLocation(name));
        }
    }
}
