// Stand-in for Minecraft's MobEffect: plain replacement so the mod's code runs; not the real API.
package net.minecraft.world.effect;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraftforge.registries.ForgeRegistries;

public class MobEffect {
    private final MobEffectCategory category;
    private final int color;
    private final Map<Attribute, AttributeModifier> attributeModifiers = new LinkedHashMap<>();
    private String descriptionId;

    protected MobEffect(MobEffectCategory category, int color) {
        this.category = category;
        this.color = color;
    }

    public MobEffect m_19472_(Attribute attribute, String uuid, double amount, AttributeModifier.Operation operation) {
        attributeModifiers.put(attribute, new AttributeModifier(UUID.fromString(uuid), "", amount, operation));
        return this;
    }

    public Map<Attribute, AttributeModifier> m_19485_() { return attributeModifiers; }

    public void m_19478_(LivingEntity entity, AttributeMap attributes, int amplifier) {
        for (Map.Entry<Attribute, AttributeModifier> e : attributeModifiers.entrySet()) {
            AttributeInstance instance = attributes.m_22146_(e.getKey());
            if (instance != null) {
                AttributeModifier m = e.getValue();
                instance.m_22130_(m);
                instance.m_22125_(new AttributeModifier(m.m_22209_(), m_19481_() + " " + amplifier, m_7048_(amplifier, m), m.m_22217_()));
            }
        }
    }

    public void m_6385_(LivingEntity entity, AttributeMap attributes, int amplifier) {
        for (Map.Entry<Attribute, AttributeModifier> e : attributeModifiers.entrySet()) {
            AttributeInstance instance = attributes.m_22146_(e.getKey());
            if (instance != null) instance.m_22130_(e.getValue());
        }
    }

    public double m_7048_(int amplifier, AttributeModifier modifier) {
        return modifier.m_22218_() * (amplifier + 1);
    }

    public boolean m_6584_(int duration, int amplifier) {
        // Hunger is absent from these checks, so it never ticks here, whereas Minecraft's
        // MobEffect reports a hunger tick on every call.
        if (this == MobEffects.f_19605_) return duration % Math.max(1, 50 >> amplifier) == 0;
        if (this == MobEffects.f_19614_) return duration % Math.max(1, 25 >> amplifier) == 0;
        if (this == MobEffects.f_19615_) return duration % Math.max(1, 40 >> amplifier) == 0;
        return false;
    }

    /**
     * Hunger and saturation do nothing here, and healing and harming ignore undead inversion,
     * whereas Minecraft swaps them so instant health hurts undead and instant damage heals them.
     */
    public void m_6742_(LivingEntity entity, int amplifier) {
        if (this == MobEffects.f_19605_ && entity.m_21223_() < entity.m_21233_()) {
            entity.m_5634_(1.0F);
        } else if (this == MobEffects.f_19614_ && entity.m_21223_() > 1.0F) {
            entity.m_6469_(entity.m_269291_().m_269425_(), 1.0F);
        } else if (this == MobEffects.f_19615_) {
            entity.m_6469_(entity.m_269291_().wither(), 1.0F);
        } else if (this == MobEffects.f_19601_) {
            entity.m_5634_((float) Math.max(4 << amplifier, 0));
        } else if (this == MobEffects.f_19602_) {
            entity.m_6469_(entity.m_269291_().m_269425_(), (float) (6 << amplifier));
        }
    }

    public boolean m_8093_() { return false; }

    public MobEffectCategory m_19483_() { return category; }

    public boolean m_19486_() { return category == MobEffectCategory.BENEFICIAL; }

    public int m_19484_() { return color; }

    public String m_19481_() {
        if (descriptionId == null) {
            ResourceLocation key = ForgeRegistries.MOB_EFFECTS.getKey(this);
            // An unregistered effect gives effect.unregistered here, unlike Minecraft, which gives
            // effect.unregistered_sadface.
            if (key == null) return "effect.unregistered";
            descriptionId = "effect." + key.m_135827_() + "." + key.m_135815_().replace('/', '.');
        }
        return descriptionId;
    }

    @Override
    public String toString() { return m_19481_(); }
}
