package io.github.velverix.timemercenaries.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import io.github.velverix.timemercenaries.client.model.ThrownPrimalSpearModel;
import io.github.velverix.timemercenaries.entity.ThrownPrimalSpear;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.NotNull;

public class ThrownPrimalSpearRenderer extends EntityRenderer<ThrownPrimalSpear> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("timemercenaries", "textures/entity/thrown_primal_spear.png");
    private final ThrownPrimalSpearModel model;
    public ThrownPrimalSpearRenderer(EntityRendererProvider.Context pContext) {
        super(pContext);
        // The model is built once per renderer from its baked layer and reused for every spear.
        model = new ThrownPrimalSpearModel(pContext.m_174023_(ThrownPrimalSpearModel.LAYER_LOCATION));
    }

    @Override
    public void m_7392_(ThrownPrimalSpear pEntity, float pEntityYaw, float pPartialTicks, PoseStack pPoseStack,
                       @NotNull MultiBufferSource pBuffer, int pPackedLight) {
        // Start rendering the spear
        pPoseStack.m_85836_();

        // Interpolate yaw and pitch between client ticks for smooth rendering
        float yaw = Mth.m_14179_(pPartialTicks, pEntity.f_19859_, pEntity.m_146908_());
        float pitch = Mth.m_14179_(pPartialTicks, pEntity.f_19860_, pEntity.m_146909_());

        // Apply rotations to the model
        pPoseStack.m_252781_(Axis.f_252436_.m_252977_(yaw - 90)); // Face the spear in the direction it's moving
        // The pitch turn sits between the two turns about the same axis, so those two cannot be
        // merged into one turn of yaw - 180.
        pPoseStack.m_252781_(Axis.f_252403_.m_252977_(pitch)); // Align the spear with its vertical angle
        pPoseStack.m_252781_(Axis.f_252436_.m_252977_(-90)); // Adjust by 90 degrees so the original model orientation matches

        // Applied after the rotations, so these offsets are measured along the spear's rotated
        // axes rather than world axes.
        pPoseStack.m_85837_(-0.1, -1.3, 0.0);

        // Render the model using the vertex consumer
        VertexConsumer vertexconsumer = pBuffer.m_6299_(model.m_103119_(m_5478_(pEntity)));
        model.m_7695_(pPoseStack, vertexconsumer, pPackedLight, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);

        pPoseStack.m_85849_();
        // Called last, once the stack is back to how it was passed in, so the spear's rotations
        // and offset do not reach the base renderer.
        super.m_7392_(pEntity, pEntityYaw, pPartialTicks, pPoseStack, pBuffer, pPackedLight);
    }

    @Override
    public @NotNull ResourceLocation m_5478_(@NotNull ThrownPrimalSpear pEntity) {
        return TEXTURE;
    }
}
