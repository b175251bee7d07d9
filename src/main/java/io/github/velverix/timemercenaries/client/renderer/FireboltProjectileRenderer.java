/*
 * Draws a FireboltProjectile as a flat square that copies the camera's rotation, textured with the
 * whole blaze texture. The light level is fixed at 15 wherever the bolt is. The square's corners
 * run from -1 to 1 and are scaled by 0.5, so it spans one block.
 */
package io.github.velverix.timemercenaries.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import io.github.velverix.timemercenaries.entity.projectile.FireboltProjectile;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

public class FireboltProjectileRenderer extends EntityRenderer<FireboltProjectile> {
    private static final ResourceLocation TEXTURE_LOCATION = new ResourceLocation("textures/entity/blaze.png");

    public FireboltProjectileRenderer(EntityRendererProvider.Context pContext) {
        super(pContext);
    }

    @Override
    protected int m_6086_(@NotNull FireboltProjectile pEntity, @NotNull BlockPos pPos) {
        // pPos is ignored, so the bolt is lit the same in dark and bright places.
        return 15; // Full brightness
    }

    @Override
    public void m_7392_(@NotNull FireboltProjectile pEntity, float pEntityYaw, float pPartialTicks, PoseStack pPoseStack, MultiBufferSource pBuffer, int pPackedLight) {
        pPoseStack.m_85836_();
        pPoseStack.m_85841_(0.5F, 0.5F, 0.5F);

        // Make the fireball face the camera
        pPoseStack.m_252781_(this.f_114476_.m_253208_());
        // This extra half turn is applied after the camera rotation, so it turns the square within
        // the camera-facing frame.
        pPoseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F));

        PoseStack.Pose pose = pPoseStack.m_85850_();
        VertexConsumer vertexconsumer = pBuffer.m_6299_(RenderType.m_110473_(TEXTURE_LOCATION));
        // The four corners go around the square in order. v = 1 at y = -1 and v = 0 at y = 1, so
        // the top of the texture appears at the top. The white colour leaves the texture untinted.
        vertexconsumer.m_252986_(pose.m_252922_(), -1.0F, -1.0F, 0.0F).m_6122_(255, 255, 255, 255).m_7421_(0.0F, 1.0F).m_86008_(OverlayTexture.f_118083_).m_85969_(pPackedLight).m_252939_(pose.m_252943_(), 0.0F, 1.0F, 0.0F).m_5752_();
        vertexconsumer.m_252986_(pose.m_252922_(), 1.0F, -1.0F, 0.0F).m_6122_(255, 255, 255, 255).m_7421_(1.0F, 1.0F).m_86008_(OverlayTexture.f_118083_).m_85969_(pPackedLight).m_252939_(pose.m_252943_(), 0.0F, 1.0F, 0.0F).m_5752_();
        vertexconsumer.m_252986_(pose.m_252922_(), 1.0F, 1.0F, 0.0F).m_6122_(255, 255, 255, 255).m_7421_(1.0F, 0.0F).m_86008_(OverlayTexture.f_118083_).m_85969_(pPackedLight).m_252939_(pose.m_252943_(), 0.0F, 1.0F, 0.0F).m_5752_();
        vertexconsumer.m_252986_(pose.m_252922_(), -1.0F, 1.0F, 0.0F).m_6122_(255, 255, 255, 255).m_7421_(0.0F, 0.0F).m_86008_(OverlayTexture.f_118083_).m_85969_(pPackedLight).m_252939_(pose.m_252943_(), 0.0F, 1.0F, 0.0F).m_5752_();

        // The pop comes before super, so the base renderer gets the stack without the scale or
        // rotations.
        pPoseStack.m_85849_();
        super.m_7392_(pEntity, pEntityYaw, pPartialTicks, pPoseStack, pBuffer, pPackedLight);
    }

    @Override
    @NotNull
    public ResourceLocation m_5478_(@NotNull FireboltProjectile pEntity) {
        return TEXTURE_LOCATION;
    }
}
