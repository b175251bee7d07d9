/*
 * Symbiosis is a beneficial mob effect whose constructor attaches five fixed attribute modifiers,
 * each keyed by its own constant UUID string. Four of them add flat amounts and one scales from
 * the base value. m_6584_ answers false whatever the duration and amplifier.
 */
package io.github.velverix.timemercenaries.effect;

import java.util.UUID;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class Symbiosis extends MobEffect {
    /**
     * Each UUID is a constant, so every instance of this effect passes the same modifier identity
     * for its attribute.
     */
    private static final UUID HEALTH_UUID = UUID.fromString("f3b3f8a0-2c2d-4e0d-8b8a-1b4e2d3c4e5f");
    private static final UUID DAMAGE_UUID = UUID.fromString("1e2f3d4c-5b6a-7e8d-9c8b-7a6d5c4b3a2f");
    private static final UUID ARMOR_UUID = UUID.fromString("9a8b7c6d-5e4f-3a2b-1c0d-9e8f7a6b5c4d");
    private static final UUID TOUGHNESS_UUID = UUID.fromString("7d6e5f4a-3b2c-1a0e-9d8c-7b6a5e4d3c2b");
    private static final UUID SPEED_UUID = UUID.fromString("5c4b3a2e-1d0f-9c8b-7a6e-5d4c3b2a1f0e");

    public Symbiosis() {
        super(MobEffectCategory.BENEFICIAL, 0x2E8B57);
        this.m_19472_(Attributes.f_22276_, HEALTH_UUID.toString(), 2.0D, AttributeModifier.Operation.ADDITION);
        this.m_19472_(Attributes.f_22281_, DAMAGE_UUID.toString(), 0.5D, AttributeModifier.Operation.ADDITION);
        this.m_19472_(Attributes.f_22284_, ARMOR_UUID.toString(), 1.0D, AttributeModifier.Operation.ADDITION);
        this.m_19472_(Attributes.f_22285_, TOUGHNESS_UUID.toString(), 0.5D, AttributeModifier.Operation.ADDITION);
        // Unlike the four ADDITION entries, this one uses MULTIPLY_BASE, so 0.1 is a fraction of
        // the attribute's base value. On a base of 1.0 it adds 0.1.
        this.m_19472_(Attributes.f_22279_, SPEED_UUID.toString(), 0.1D, AttributeModifier.Operation.MULTIPLY_BASE);
    }

    @Override
    public boolean m_6584_(int pDuration, int pAmplifier) {
        return false;
    }
}
