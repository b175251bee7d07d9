// Stand-in for Minecraft's IronGolemModel: plain replacement so the mod's code runs; not the real API.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.world.entity.animal.IronGolem;

/**
 * Keeps the baked root part; the game's geometry is not rebuilt (the layer is an empty mesh).
 */
public class IronGolemModel<T extends IronGolem> extends EntityModel<T> {
    private final ModelPart root;

    public IronGolemModel(ModelPart root) {
        this.root = root;
    }

    public static LayerDefinition m_170697_() {
        return LayerDefinition.m_171565_(new MeshDefinition(), 128, 128);
    }

    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
    }

    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        root.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
    }
}
