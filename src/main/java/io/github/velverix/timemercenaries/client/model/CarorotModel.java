/*
 * Rabbit-shaped model for Carorot that changes the colour it draws with according to the boss's
 * battle phase. m_6973_ records the entity it is given. m_7695_ later reads that entity's
 * currentBattlePhase to choose the red, green and blue arguments, so m_6973_ has to run before
 * each draw for the colour to match the entity.
 */
package io.github.velverix.timemercenaries.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import io.github.velverix.timemercenaries.entity.Carorot;

import net.minecraft.client.model.RabbitModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

public class CarorotModel<T extends Carorot> extends RabbitModel<T> {

    /**
     * Key under which CarorotRenderer looks up the baked geometry: namespace timemercenaries, path
     * carorot, layer main.
     */
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(new ResourceLocation("timemercenaries", "carorot"), "main");

    /**
     * Shared by every entity this model instance draws; it holds whichever entity was last passed
     * to m_6973_ and stays null until the first call.
     */
    private T carorotEntity;

    public CarorotModel(ModelPart root) {
        super(root);
    }

    /**
     * Reuses RabbitModel's layer definition unchanged, so the geometry is the rabbit's.
     */
    public static LayerDefinition m_170882_() {
        return RabbitModel.m_170882_();
    }

    @Override
    public void m_6973_(@NotNull T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        super.m_6973_(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
        this.carorotEntity = entity;
    }

    @Override
    public void m_7695_(@NotNull PoseStack poseStack, @NotNull VertexConsumer vertexConsumer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        // A null entity or phase 1 keeps the caller's colour, phase 2 forces (1, 1, 0) and phase 3
        // forces (1, 0, 0), and alpha is passed through in each case. Carorot only assigns phases
        // 1 to 3, and any other value matches no branch, so nothing is drawn.
        if(carorotEntity == null || carorotEntity.currentBattlePhase == 1) {
            super.m_7695_(poseStack, vertexConsumer, packedLight, packedOverlay, red, green, blue, alpha);
        } else if(carorotEntity.currentBattlePhase == 2) {
            super.m_7695_(poseStack, vertexConsumer, packedLight, packedOverlay, 1f, 1f, 0f, alpha);
        } else if(carorotEntity.currentBattlePhase == 3) {
            super.m_7695_(poseStack, vertexConsumer, packedLight, packedOverlay, 1f, 0f, 0f, alpha);
        }
    }
}
