// Stand-in for Minecraft's ArmorItem: plain replacement so the mod's code runs; not the real API.
package net.minecraft.world.item;

import java.util.UUID;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * Unlike Minecraft's armor, this stub does not override the use hook, so using the item in hand
 * does not swap it into its equipment slot, and it adds no dispenser behaviour.
 */
public class ArmorItem extends Item {
    public enum Type {
        HELMET(EquipmentSlot.HEAD, "6c4f3d0b-2f4a-4a1e-9d5b-0e1a5a7c1001"),
        CHESTPLATE(EquipmentSlot.CHEST, "6c4f3d0b-2f4a-4a1e-9d5b-0e1a5a7c1002"),
        LEGGINGS(EquipmentSlot.LEGS, "6c4f3d0b-2f4a-4a1e-9d5b-0e1a5a7c1003"),
        BOOTS(EquipmentSlot.FEET, "6c4f3d0b-2f4a-4a1e-9d5b-0e1a5a7c1004");

        private final EquipmentSlot slot;
        private final UUID modifierId;

        Type(EquipmentSlot slot, String modifierId) {
            this.slot = slot;
            this.modifierId = UUID.fromString(modifierId);
        }

        public EquipmentSlot m_266308_() {
            return slot;
        }
    }

    protected final ArmorMaterial material;
    protected final Type type;
    private final Multimap<Attribute, AttributeModifier> defaultModifiers;

    public ArmorItem(ArmorMaterial material, Type type, Properties properties) {
        super(properties.m_41499_(material.m_266425_(type)));
        this.material = material;
        this.type = type;
        ImmutableMultimap.Builder<Attribute, AttributeModifier> builder = ImmutableMultimap.builder();
        UUID id = type.modifierId;
        builder.put(Attributes.f_22284_, new AttributeModifier(id, "Armor modifier", material.m_7366_(type), AttributeModifier.Operation.ADDITION));
        builder.put(Attributes.f_22285_, new AttributeModifier(id, "Armor toughness", material.m_6651_(), AttributeModifier.Operation.ADDITION));
        if (material.m_6649_() > 0) {
            builder.put(Attributes.f_22278_, new AttributeModifier(id, "Armor knockback resistance", material.m_6649_(), AttributeModifier.Operation.ADDITION));
        }
        this.defaultModifiers = builder.build();
    }

    public EquipmentSlot m_40402_() {
        return type.m_266308_();
    }

    @Override
    public Multimap<Attribute, AttributeModifier> getDefaultAttributeModifiers(EquipmentSlot slot) {
        return slot == type.m_266308_() ? defaultModifiers : super.getDefaultAttributeModifiers(slot);
    }

    @Override
    public int getEnchantmentValue(ItemStack stack) {
        return material.m_6646_();
    }
}
