/*
 * Describes and draws the thrown spear as a single part. createBodyLayer builds the layer
 * definition, the baked root is passed to the constructor, and rendering hands every drawing
 * argument straight to that root. As a plain Model rather than an entity model it has no per-frame
 * setup, so the box keeps one fixed pose.
 */
package io.github.velverix.timemercenaries.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

/**
 * The thrown spear: one long box, textured by timemercenaries:textures/entity/thrown_primal_spear.png.
 */
public class ThrownPrimalSpearModel extends Model {
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(
            new ResourceLocation("timemercenaries", "thrown_primal_spear"), "main");

    private final ModelPart root;

    public ThrownPrimalSpearModel(ModelPart root) {
        // The superclass keeps this function from a texture location to a render type for
        // whichever renderer draws the model.
        super(RenderType::m_110446_);
        this.root = root;
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition parts = mesh.m_171576_();
        // The part is 1 by 1 on two axes and 32 on the third, giving one long thin stick; the -2
        // start puts the pivot two units in from one end.
        parts.m_171599_("spear", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-0.5F, -2.0F, -0.5F, 1.0F, 32.0F, 1.0F), PartPose.f_171404_);
        // The 32 by 32 here must match the size of the thrown_primal_spear texture named in the
        // class comment.
        return LayerDefinition.m_171565_(mesh, 32, 32);
    }

    @Override
    public void m_7695_(@NotNull PoseStack poseStack, @NotNull VertexConsumer buffer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        root.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
    }
}
