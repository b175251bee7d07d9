/*
 * Sky settings for the arena on the client: fog color is darkened, clouds are never drawn, m_5781_
 * always returns false, and m_108871_ returns Float.NaN, the same value given to the superclass
 * constructor.
 */
package io.github.velverix.timemercenaries.arena;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.joml.Matrix4f;

public class ArenaSkyEffects extends DimensionSpecialEffects {

    public ArenaSkyEffects() {
        super(Float.NaN, true, SkyType.NONE, false, false);
    }

    @Override
    public @NotNull Vec3 m_5927_(Vec3 fogColor, float brightness) {
        // Each channel is scaled to 15%, so fog (1.0, 0.8, 0.6) becomes (0.15, 0.12, 0.09).
        return fogColor.m_82542_(0.15f, 0.15f, 0.15f);
    }

    @Override
    public boolean m_5781_(int x, int y) {
        return false;
    }

    @Override
    public float m_108871_() {
        return Float.NaN;
    }

    @Override
    public boolean renderClouds(@NotNull ClientLevel level, int ticks, float partialTick, @NotNull PoseStack poseStack,
                                double camX, double camY, double camZ, @NotNull Matrix4f projectionMatrix) {
        return false;
    }
}
