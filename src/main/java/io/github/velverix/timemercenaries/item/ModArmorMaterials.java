/*
 * Supplies the numbers of three armour materials through the ArmorMaterial interface. Each
 * constant stores its name, durability multiplier, four defense values, enchantment value and
 * toughness, and every per-slot lookup goes through slotIndex to pick an array entry. Durability
 * is a fixed per-slot base times the multiplier; the sound event, the Ingredient and the last
 * float are the same for all three materials.
 */
package io.github.velverix.timemercenaries.item;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.crafting.Ingredient;

import org.jetbrains.annotations.NotNull;

/**
 * Armour materials of the artefact armour. The name gives the layer textures
 * textures/models/armor/<name>_layer_1.png (and _layer_2 for leggings).
 */
public enum ModArmorMaterials implements ArmorMaterial {
    /**
     * Durability per slot is base times multiplier: TRADER boots get 13 * 15 = 195 and its
     * chestplate 16 * 15 = 240.
     */
    TRADER("trader", 15, new int[]{2, 5, 6, 2}, 25, 0.0F),
    WARDEN("warden", 25, new int[]{3, 6, 8, 3}, 15, 1.0F),
    VOID_WOVEN("void_woven", 33, new int[]{3, 6, 8, 3}, 15, 2.0F);

    private final String name;
    private final int durabilityMultiplier;
    // Defense for boots, leggings, chestplate, helmet, in that order.
    private final int[] defense;
    private final int enchantmentValue;
    private final float toughness;

    ModArmorMaterials(String name, int durabilityMultiplier, int[] defense, int enchantmentValue, float toughness) {
        this.name = name;
        this.durabilityMultiplier = durabilityMultiplier;
        this.defense = defense;
        this.enchantmentValue = enchantmentValue;
        this.toughness = toughness;
    }

    /**
     * The switch must cover every ArmorItem.Type constant, and its indices must follow the boots,
     * leggings, chestplate, helmet order of both defense and the durability bases.
     */
    private static int slotIndex(ArmorItem.Type type) {
        return switch (type) {
            case BOOTS -> 0;
            case LEGGINGS -> 1;
            case CHESTPLATE -> 2;
            case HELMET -> 3;
        };
    }

    @Override
    public int m_266425_(@NotNull ArmorItem.Type type) {
        // The bases 13, 15, 16, 11 follow the same slot order as defense; for example a WARDEN
        // helmet gives 11 * 25 = 275 and a VOID_WOVEN chestplate 16 * 33 = 528.
        return new int[]{13, 15, 16, 11}[slotIndex(type)] * durabilityMultiplier;
    }

    @Override
    public int m_7366_(@NotNull ArmorItem.Type type) {
        // Reads the constant's own array, e.g. a VOID_WOVEN chestplate gives defense[2] = 8.
        return defense[slotIndex(type)];
    }

    @Override
    public int m_6646_() {
        return enchantmentValue;
    }

    @Override
    public @NotNull SoundEvent m_7344_() {
        return SoundEvents.f_11678_;
    }

    @Override
    public @NotNull Ingredient m_6230_() {
        return Ingredient.f_43901_;
    }

    @Override
    public @NotNull String m_6082_() {
        // The mod id is prefixed here, so the name reads like timemercenaries:void_woven.
        return "timemercenaries:" + name;
    }

    @Override
    public float m_6651_() {
        return toughness;
    }

    @Override
    public float m_6649_() {
        return 0.0F;
    }
}
