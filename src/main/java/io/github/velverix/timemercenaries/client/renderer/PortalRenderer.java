/*
 * Draws each portal entity as a single animated, textured square that faces along the entity's
 * interpolated rotation and grows in and shrinks out over its lifetime. The render method builds
 * one quad per frame, taking its texture from the texture lookup below. It picks a 128-pixel band
 * of a seven-frame vertical strip from the entity's age. All pose changes are pushed and popped
 * within the call, so they do not leak to later renders.
 */
package io.github.velverix.timemercenaries.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import io.github.velverix.timemercenaries.entity.Portal;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.NotNull;

public class PortalRenderer extends EntityRenderer<Portal> {
    private static final ResourceLocation BLUE_PORTAL_TEXTURE = new ResourceLocation("timemercenaries", "textures/entity/blue_portal.png");
    private static final ResourceLocation RED_PORTAL_TEXTURE = new ResourceLocation("timemercenaries", "textures/entity/red_portal.png");
    private static final int FRAME_HEIGHT = 128;
    private static final int TOTAL_FRAMES = 7;
    private static final int ANIMATION_TICK_SPEED = 2;

    public PortalRenderer(EntityRendererProvider.Context pContext) {
        super(pContext);
    }

    @Override
    public void m_7392_(Portal pEntity, float pEntityYaw, float pPartialTicks, PoseStack pPoseStack,
                       MultiBufferSource pBuffer, int pPackedLight) {
        pPoseStack.m_85836_();

        // Scale effect on open/close
        float openCloseProgress = Math.min(20.0f, Math.min(pEntity.age, pEntity.getPortalLife() - pEntity.age))  / 20.0f;
        pPoseStack.m_85841_(openCloseProgress, openCloseProgress, openCloseProgress);

        // Interpolate yaw and pitch between client ticks
        float yaw = Mth.m_14179_(pPartialTicks, pEntity.f_19859_, pEntity.m_146908_());
        float pitch = Mth.m_14179_(pPartialTicks, pEntity.f_19860_, pEntity.m_146909_());

        // Apply rotations
        pPoseStack.m_252781_(Axis.f_252436_.m_252977_(-yaw));
        pPoseStack.m_252781_(Axis.f_252529_.m_252977_(pitch));

        // Get the current frame
        int currentFrame = (pEntity.age / ANIMATION_TICK_SPEED) % TOTAL_FRAMES;

        // Calculate v0 and v1
        float totalTextureHeight = FRAME_HEIGHT * TOTAL_FRAMES;
        float u0 = 0; // No horizontal offset
        float u1 = 1; // Full width of the texture
        // Each frame fills 1/7 of the texture height, so frame 4 samples v from 512 / 896 ≈ 0.571
        // to 640 / 896 ≈ 0.714.
        float v0 = (currentFrame * FRAME_HEIGHT) / totalTextureHeight; // Start y-coordinate
        float v1 = ((currentFrame + 1) * FRAME_HEIGHT) / totalTextureHeight; // End y-coordinate

        VertexConsumer vertexconsumer = pBuffer.m_6299_(RenderType.m_110473_(m_5478_(pEntity)));
        PoseStack.Pose pose = pPoseStack.m_85850_();
        float size = 1.5F;

        // Draw the quad
        vertexconsumer.m_252986_(pose.m_252922_(), -size, -size, 0).m_6122_(255, 255, 255, 255).m_7421_(u0, v0)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(pPackedLight)
                .m_252939_(pose.m_252943_(), 0, 1, 0)
                .m_5752_();

        vertexconsumer.m_252986_(pose.m_252922_(), -size, size, 0).m_6122_(255, 255, 255, 255).m_7421_(u0, v1)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(pPackedLight)
                .m_252939_(pose.m_252943_(), 0, 1, 0)
                .m_5752_();

        vertexconsumer.m_252986_(pose.m_252922_(), size, size, 0).m_6122_(255, 255, 255, 255).m_7421_(u1, v1)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(pPackedLight)
                .m_252939_(pose.m_252943_(), 0, 1, 0)
                .m_5752_();

        vertexconsumer.m_252986_(pose.m_252922_(), size, -size, 0).m_6122_(255, 255, 255, 255).m_7421_(u1, v0)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(pPackedLight)
                .m_252939_(pose.m_252943_(), 0, 1, 0)
                .m_5752_();

        pPoseStack.m_85849_();
    }

    @Override
    public @NotNull ResourceLocation m_5478_(@NotNull Portal pEntity) {
        // A BLUE type gets the blue texture; every other value, null included, falls through to
        // red.
        if(pEntity.getPortalType() == Portal.PortalType.BLUE) {
            return BLUE_PORTAL_TEXTURE;
        } else {
            return RED_PORTAL_TEXTURE;
        }
    }
}
