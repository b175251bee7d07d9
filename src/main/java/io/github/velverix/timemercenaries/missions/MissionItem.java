/*
 * Turns a JSON item entry into a prepared ItemStack with an optional name, enchantments, potion
 * effects and attribute modifiers, plus a count and an optional entity type. It also turns that
 * entry back into tooltip text. DATA_CODEC reads the raw fields into MissionItemData. CODEC's
 * decoder then builds the stack step by step and picks the entity or plain constructor, and its
 * encoder reads the same features back off the stack. Unknown enchantment, effect or attribute ids
 * are printed to stderr and skipped, and the rest of the entry still decodes. Tooltips combine the
 * count times a multiplier with one line per enchantment, effect and off-hand modifier.
 */
package io.github.velverix.timemercenaries.missions;

import com.google.common.collect.Multimap;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.github.velverix.timemercenaries.item.RefiningStone;
import io.github.velverix.timemercenaries.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.ExtraCodecs;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraftforge.registries.ForgeRegistries;

public class MissionItem {

    // An ItemStack is a live object that can only exist after Minecraft registries (items, enchantments, etc.) are loaded.
    public final ItemStack itemStack;

    public static final ResourceLocation questionMarkTexture = new ResourceLocation("timemercenaries", "textures/gui/question_mark.png");
    /**
     * This is the JSON count, defaulting to 1. It is kept apart from the stack, which CODEC always
     * builds with a single item, and tooltips multiply this value instead.
     */
    public final int number;
    public String rarity;
    public final EntityType entity; // Entity type to summon for entity summoning missions, null for regular items
    public int price;

    // Internal record for storing data from JSON.
    private record PotionEffectData(ResourceLocation id, int amplifier, int duration) {
        /**
         * When absent, amplifier defaults to 0 and duration defaults to 1.
         */
        public static final Codec<PotionEffectData> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                ResourceLocation.f_135803_.fieldOf("id").forGetter(PotionEffectData::id),
                Codec.INT.optionalFieldOf("amplifier", 0).forGetter(PotionEffectData::amplifier),
                Codec.INT.optionalFieldOf("duration", 1).forGetter(PotionEffectData::duration)
        ).apply(instance, PotionEffectData::new));
    }

    // Internal record matching the JSON structure
    private record CustomPotionData(Optional<Integer> custom_color, List<PotionEffectData> effects) {
        /**
         * effects is required even when only a color is wanted. custom_color is a plain int stored
         * under the CustomPotionColor tag key, the same key the encoder reads back.
         */
        public static final Codec<CustomPotionData> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                Codec.INT.optionalFieldOf("custom_color").forGetter(CustomPotionData::custom_color),
                PotionEffectData.CODEC.listOf().fieldOf("effects").forGetter(CustomPotionData::effects)
        ).apply(instance, CustomPotionData::new));
    }

    private record EnchantmentData(ResourceLocation id, int level) {
        /**
         * Both id and level are required. The level is passed through as given, with no clamping
         * in this codec.
         */
        public static final Codec<EnchantmentData> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                ResourceLocation.f_135803_.fieldOf("id").forGetter(EnchantmentData::id),
                Codec.INT.fieldOf("level").forGetter(EnchantmentData::level)
        ).apply(instance, EnchantmentData::new));
    }

    /**
     * A missing "operation" becomes ADDITION when decoded. Names are upper-cased first, so
     * "multiply_base" and "MULTIPLY_BASE" both match. Any other name is logged and the entry skipped.
     */
    private record AttributeData(ResourceLocation id, double amount, Optional<String> operation) {
        public static final Codec<AttributeData> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                ResourceLocation.f_135803_.fieldOf("id").forGetter(AttributeData::id),
                Codec.DOUBLE.fieldOf("amount").forGetter(AttributeData::amount),
                Codec.STRING.optionalFieldOf("operation").forGetter(AttributeData::operation)
        ).apply(instance, AttributeData::new));
    }

    // The main internal record matching the JSON structure
    private record MissionItemData(
            Item item,
            Optional<EntityType<?>> entity,
            int count,
            Optional<String> rename,
            Optional<List<EnchantmentData>> enchantments,
            Optional<CustomPotionData> potion_effects,
            Optional<List<AttributeData>> attributes
    ) {}


    /**
     * item is the only required field here. When count is absent it becomes 1. Each list field
     * stays an Optional, so the decoder skips its whole step when the field is absent.
     */
    private static final Codec<MissionItemData> DATA_CODEC = RecordCodecBuilder.create(instance -> instance.group(
            ForgeRegistries.ITEMS.getCodec().fieldOf("item").forGetter(MissionItemData::item),
            ForgeRegistries.ENTITY_TYPES.getCodec().optionalFieldOf("entity").forGetter(MissionItemData::entity),
            ExtraCodecs.f_144629_.optionalFieldOf("count", 1).forGetter(MissionItemData::count),
            Codec.STRING.optionalFieldOf("rename").forGetter(MissionItemData::rename),
            EnchantmentData.CODEC.listOf().optionalFieldOf("enchantments").forGetter(MissionItemData::enchantments),
            CustomPotionData.CODEC.optionalFieldOf("potion_effects").forGetter(MissionItemData::potion_effects),
            AttributeData.CODEC.listOf().optionalFieldOf("attributes").forGetter(MissionItemData::attributes)
    ).apply(instance, MissionItemData::new));

    /**
     * The decoder applies features in a fixed order: name, enchantments, potion effects, then
     * attributes. The attribute step therefore reads default modifiers from a stack that has only
     * the earlier changes. The encoder writes the stack's item, number as the count, and only the
     * features it finds on the stack.
     */
    public static final Codec<MissionItem> CODEC = DATA_CODEC.xmap(
            data -> {
                // The stack size is always 1 here. For example, count 16 gives a one-item stack
                // with number 16.
                ItemStack stack = new ItemStack(data.item(), 1);

                data.rename().ifPresent(name -> stack.m_41714_(Component.m_237113_(name)));

                data.enchantments().ifPresent(enchantDataList -> {
                    // Entries go into a map keyed by enchantment, so a repeated id keeps the last
                    // level listed. The map is handed to EnchantmentHelper.m_44865_ once, after
                    // the loop, even if every id was unknown and it is empty.
                    Map<Enchantment, Integer> enchantments = new HashMap<>();
                    for (EnchantmentData enchantData : enchantDataList) {
                        Enchantment enchantment = ForgeRegistries.ENCHANTMENTS.getValue(enchantData.id());
                        if (enchantment != null) {
                            enchantments.put(enchantment, enchantData.level());
                        } else {
                            System.err.println("Unknown enchantment in MissionItem JSON: " + enchantData.id());
                        }
                    }
                    EnchantmentHelper.m_44865_(enchantments, stack);
                });

                data.potion_effects().ifPresent(potionData -> {
                    // Unknown effect ids are dropped, so the list passed to PotionUtils.m_43552_
                    // can be shorter than the JSON list, or empty.
                    List<MobEffectInstance> effects = new ArrayList<>();
                    for (PotionEffectData effectData : potionData.effects()) {
                        MobEffect effect = ForgeRegistries.MOB_EFFECTS.getValue(effectData.id());
                        if (effect != null) {
                            // MobEffectInstance takes duration before amplifier, which is the
                            // reverse of the record's field order.
                            effects.add(new MobEffectInstance(effect, effectData.duration(), effectData.amplifier()));
                        } else {
                            System.err.println("Unknown mob effect in MissionItem JSON: " + effectData.id());
                        }
                    }
                    PotionUtils.m_43552_(stack, effects);

                    // The color is written only when given, and only after the effects are
                    // applied.
                    potionData.custom_color().ifPresent(color -> stack.m_41784_().m_128405_("CustomPotionColor", color));
                });

                data.attributes().ifPresent(attributeDataList -> {
                    // Once the stack has its own modifier list, the item's defaults no longer apply,
                    // so copy them onto the stack first.
                    Map<EquipmentSlot, Multimap<Attribute, AttributeModifier>> defaults = new HashMap<>();
                    // Every slot is read into the map before anything is added. If the reads were
                    // mixed with the writes, a later slot's read would happen after modifiers had
                    // already been written to the stack.
                    for (EquipmentSlot slot : EquipmentSlot.values()) {
                        defaults.put(slot, stack.m_41638_(slot));
                    }
                    // With an empty attributes list nothing is copied, so the item keeps its
                    // built-in behaviour, just as when the field is absent.
                    if (!attributeDataList.isEmpty()) {
                        defaults.forEach((slot, mods) -> mods.forEach((attr, mod) -> stack.m_41643_(attr, mod, slot)));
                    }
                    for (AttributeData attrData : attributeDataList) {
                        Attribute attribute = ForgeRegistries.ATTRIBUTES.getValue(attrData.id());
                        if (attribute != null) {
                            AttributeModifier.Operation operation;
                            try {
                                // The operation name is upper-cased and passed to valueOf. A name
                                // matching no constant, such as "add" becoming "ADD", throws
                                // IllegalArgumentException. The catch logs it and skips only this
                                // entry, so later attributes are still applied.
                                operation = attrData.operation()
                                        .map(s -> AttributeModifier.Operation.valueOf(s.toUpperCase(Locale.ROOT)))
                                        .orElse(AttributeModifier.Operation.ADDITION);
                            } catch (IllegalArgumentException e) {
                                // The map above runs only when an operation is present, so in this
                                // branch orElse always has a value to return.
                                System.err.println("Unknown attribute operation in MissionItem JSON: " + attrData.operation().orElse(""));
                                continue;
                            }

                            // Every modifier shares RefiningStone's UUID and name, so two entries
                            // for the same attribute carry identical identifiers and differ only
                            // in amount and operation.
                            AttributeModifier modifier = new AttributeModifier(RefiningStone.BLACKSMITH_UPGRADE_UUID, RefiningStone.BLACKSMITH_UPGRADE_NAME, attrData.amount(), operation);

                            // We assume the item should be usable in the offhand, a reasonable default.
                            // For other slots, we'd need to add more logic or a field in the JSON.
                            stack.m_41643_(attribute, modifier, EquipmentSlot.OFFHAND);
                        } else {
                            System.err.println("Unknown attribute in MissionItem JSON: " + attrData.id());
                        }
                    }
                });

                // Create either an entity summoning item or a regular item.
                if (data.entity().isPresent()) {
                    // Summoning entries still carry the built stack, so the encoder can read it
                    // back. The entity constructor is the only one that sets entity.
                    EntityType<?> entityType = data.entity().get();
                    return new MissionItem(data.count(), entityType, stack);
                } else {
                    return new MissionItem(data.count(), stack);
                }
            },
            // This is the encoder that converts a MissionItem object back to MissionItemData.
            // It has to extract data from the ItemStack.
            missionItem -> {
                // Extract rename data
                Optional<String> rename = missionItem.itemStack.m_41788_() ? Optional.of(missionItem.itemStack.m_41786_().getString()) : Optional.empty();

                // Extract entity data
                Optional<EntityType<?>> entity = Optional.ofNullable(missionItem.entity);

                // Extract enchantment data
                Map<Enchantment, Integer> enchants = EnchantmentHelper.m_44831_(missionItem.itemStack);
                // With no enchantments this stays empty, so the encoded form leaves the field out
                // instead of writing an empty list.
                Optional<List<EnchantmentData>> enchantDataList = Optional.empty();
                if (!enchants.isEmpty()) {
                    // Enchantments are written as registry keys, and the list follows the
                    // iteration order of the map from EnchantmentHelper.m_44831_.
                    List<EnchantmentData> list = enchants.entrySet().stream()
                            .map(entry -> new EnchantmentData(ForgeRegistries.ENCHANTMENTS.getKey(entry.getKey()), entry.getValue()))
                            .collect(Collectors.toList());
                    enchantDataList = Optional.of(list);
                }

                // Extract potion effect data
                Optional<CustomPotionData> customPotionData = Optional.empty();
                List<MobEffectInstance> effects = PotionUtils.m_43571_(missionItem.itemStack);
                // The color is looked up only when at least one effect exists. A stack with a
                // color but no effects therefore encodes without potion_effects at all.
                if (!effects.isEmpty()) {
                    List<PotionEffectData> effectDataList = effects.stream()
                            .map(instance -> new PotionEffectData(ForgeRegistries.MOB_EFFECTS.getKey(instance.m_19544_()), instance.m_19564_(), instance.m_19557_()))
                            .collect(Collectors.toList());

                    Optional<Integer> color = Optional.empty();
                    if (missionItem.itemStack.m_41782_()) { // if the item has NBT tags
                        // The assert runs only when assertions are enabled. The m_41782_ check
                        // just above is what guards the tag reads.
                        assert missionItem.itemStack.m_41783_() != null;
                        if (missionItem.itemStack.m_41783_().m_128441_("CustomPotionColor")) {
                            color = Optional.of(missionItem.itemStack.m_41783_().m_128451_("CustomPotionColor"));
                        }
                    }

                    customPotionData = Optional.of(new CustomPotionData(color, effectDataList));
                }

                // Extract attributes data
                Optional<List<AttributeData>> attributeDataList = Optional.empty();
                // We assume the item should be usable in the offhand, a reasonable default.
                Multimap<Attribute, AttributeModifier> modifiers = missionItem.itemStack.m_41638_(EquipmentSlot.OFFHAND);
                // Every off-hand modifier is written with its operation name spelled out. After
                // decoding, this includes any item defaults the decoder copied into that slot,
                // alongside the JSON ones.
                if (!modifiers.isEmpty()) {
                    List<AttributeData> list = modifiers.entries().stream()
                            .map(entry -> new AttributeData(
                                    ForgeRegistries.ATTRIBUTES.getKey(entry.getKey()),
                                    entry.getValue().m_22218_(),
                                    Optional.of(entry.getValue().m_22217_().name())
                            ))
                            .collect(Collectors.toList());
                    attributeDataList = Optional.of(list);
                }

                // Return the new MissionItemData object
                return new MissionItemData(missionItem.itemStack.m_41720_(), entity, missionItem.number, rename, enchantDataList, customPotionData, attributeDataList);
            }
    );

    // Constructor for regular items
    public MissionItem(int number, ItemStack itemStack) {
        // The given stack is stored as is; this constructor takes no copy.
        this.itemStack = itemStack;
        this.number = number;
        this.entity = null; // No entity for regular items
    }

    // Constructor for regular items
    public MissionItem(int number, Item item) {
        this.itemStack = item.m_7968_();
        this.number = number;
        this.entity = null; // No entity for regular items
    }

    // Constructor for entity summoning items
    public MissionItem(int number, EntityType<?> entity, ItemStack itemStack) {
        // Only this constructor sets entity; the others leave it null. The tooltip builder and the
        // shopkeeper pass test that null to tell summoning entries from plain ones.
        this.entity = entity;
        this.itemStack = itemStack;
        this.number = number;
    }

    /**
     * Uses the same m_41788_ check as the encoder's rename step, so an item renamed in JSON shows
     * that rename here.
     */
    public String getName() {
        // Get custom name as String
        if (this.itemStack.m_41788_()) {
            return this.itemStack.m_41786_().getString();
        } else {
            // Get name of item component (including key ones)
            return Component.m_237115_(this.itemStack.m_41778_()).getString();
        }
    }

    /**
     * A multiplier of 0 or below leaves the count out. Otherwise the count is number times
     * multiplier, so number 3 with multiplier 2 starts the line with "6 " and then the name.
     * Entity entries produce only the summon line, with no enchantment, effect or modifier lines.
     */
    private StringBuilder getItemTooltipStringBuilder(int multiplier) {
        StringBuilder tooltip = new StringBuilder();
        if (this.entity != null) {
            if (multiplier <= 0) {
                tooltip.append("Summon ").append(this.entity.m_20676_().getString());
            } else {
                tooltip.append("Summon ").append(this.number * multiplier).append(" ").append(this.entity.m_20676_().getString());
            }
        } else if (itemStack != null) {
            if (multiplier <= 0) {
                tooltip.append(this.getName());
            } else tooltip.append(this.number * multiplier).append(" ").append(this.getName());
            Map<Enchantment, Integer> enchants = EnchantmentHelper.m_44831_(this.itemStack);
            if (!enchants.isEmpty()) {
                for (Map.Entry<Enchantment, Integer> entry : enchants.entrySet()) {
                    Enchantment enchant = entry.getKey();
                    int level = entry.getValue();
                    tooltip.append("\n - ").append(enchant.m_44700_(level).getString());
                }
            }
            List<MobEffectInstance> effects = PotionUtils.m_43571_(this.itemStack);
            for(MobEffectInstance effect : effects) {
                // The amplifier is zero-based, so 1 is added before converting: amplifier 0 is
                // passed as 1 and amplifier 2 as 3. The duration text follows with no separator
                // added here.
                tooltip.append("\n - ").append(Component.m_237115_(effect.m_19576_()).getString()).append(" ").append(Utils.toRomanNumeral(effect.m_19564_() + 1)).append(Utils.formatDuration(effect.m_19557_()));
            }
            // Only the off-hand slot is read, because the decoder writes JSON attributes there.
            // After decoding, these lines can also include the item's own off-hand defaults that
            // were copied onto the stack.
            var modifiers = itemStack.m_41638_(EquipmentSlot.OFFHAND);
            if(!modifiers.isEmpty()) {
                for (var entry : modifiers.entries()) {
                    tooltip.append("\n ");
                    AttributeModifier mod = entry.getValue();
                    double amount = mod.m_22218_();
                    // Amounts for operations other than ADDITION are scaled by 100 for display, so
                    // 0.15 becomes 15.
                    if (mod.m_22217_() != AttributeModifier.Operation.ADDITION) {
                        amount *= 100;
                    }
                    // The sign picks the take or plus key family, and the operation's ordinal
                    // picks the suffix. The absolute value is formatted with ItemStack.f_41584_,
                    // so an ADDITION of -2 uses the take key and shows 2.
                    MutableComponent component = Component.m_237110_(
                            (amount < 0 ? "attribute.modifier.take." : "attribute.modifier.plus.") + mod.m_22217_().ordinal(),
                            ItemStack.f_41584_.format(Math.abs(amount)),
                            Component.m_237115_(entry.getKey().m_22087_())
                    );
                    tooltip.append(component.getString());
                }
            }
        }
        return tooltip;
    }

    public String getItemTooltip(int multiplier) {
        return getItemTooltipStringBuilder(multiplier).toString();
    }

    /**
     * Equivalent to a multiplier of 0, so the tooltip has no count.
     */
    public String getItemTooltip() {
        return getItemTooltipStringBuilder(0).toString();
    }
}
