/*
 * Draws a BeamProjectile as one textured strip from its start position to its end position, tinted
 * with the beam's colour and spinning about its own length. The render method moves the origin
 * from the entity's drawn position to the beam start. alignToVector then turns the local +Z axis
 * onto the beam direction, and addQuad and addVertex emit a quad running from z = 0 to the beam
 * length. The frustum check always passes, so the beam is drawn even when its entity position lies
 * off-screen.
 */
package io.github.velverix.timemercenaries.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import io.github.velverix.timemercenaries.entity.projectile.BeamProjectile;

import java.awt.Color;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class BeamRenderer extends EntityRenderer<BeamProjectile> {

    private static final ResourceLocation BEAM_TEXTURE = new ResourceLocation("minecraft", "textures/entity/beacon_beam.png");

    public BeamRenderer(EntityRendererProvider.Context pContext) {
        super(pContext);
        this.f_114477_ = 0.0F;
    }

    @Override
    protected boolean m_6512_(@NotNull BeamProjectile pEntity) {
        return false;
    }

    @Override
    public void m_7392_(BeamProjectile beam, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        Vec3 start = beam.getStartPos();
        Vec3 end = beam.getEndPos();
        Vec3 beamVector = end.m_82546_(start);
        Color color = new Color(beam.getColor());
        float width = 0.04f;
        float length = (float) beamVector.m_82553_();
        // The spin angle advances 15 per tick between frames. At partialTicks 0.5, a stored
        // rotation of 30 becomes 37.5.
        float rotation = beam.rotation + partialTicks * 15f;
        poseStack.m_85836_();
        // These interpolate between the previous-tick and current positions. Subtracting them from
        // start shifts the origin to the beam start, wherever the entity itself sits.
        double x = Mth.m_14139_(partialTicks, beam.f_19854_, beam.m_20185_());
        double y = Mth.m_14139_(partialTicks, beam.f_19855_, beam.m_20186_());
        double z = Mth.m_14139_(partialTicks, beam.f_19856_, beam.m_20189_());
        poseStack.m_85837_(start.f_82479_ - x, start.f_82480_ - y, start.f_82481_ - z);
        // After this, z = 0 is the start and z = length is the end. For example, start (0,0,0) and
        // end (0,0,5) need no rotation, and the quad runs to z = 5.
        alignToVector(poseStack, beamVector);
        VertexConsumer vertexConsumer = buffer.m_6299_(RenderType.m_110460_(BEAM_TEXTURE, true));
        float r = color.getRed() / 255.0f;
        float g = color.getGreen() / 255.0f;
        float b = color.getBlue() / 255.0f;
        float alpha = 0.8f;
        // The inner push keeps the spin on the quad only; both pushes are popped before super,
        // leaving the stack as it was.
        poseStack.m_85836_();
        poseStack.m_252781_(Axis.f_252403_.m_252977_(rotation));
        PoseStack.Pose pose = poseStack.m_85850_();
        Matrix4f poseMatrix = pose.m_252922_();
        Matrix3f normalMatrix = pose.m_252943_();
        // x and y both run from -0.04 to 0.04, so the quad is a diagonal plane through the beam
        // axis, about 0.113 across. The UVs span the whole texture, both across and along the
        // beam.
        addQuad(vertexConsumer, poseMatrix, normalMatrix, r, g, b, alpha, -width, -width, width, width, 0, length, 0, 1, 0, 1);
        poseStack.m_85849_();
        poseStack.m_85849_();
        super.m_7392_(beam, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }

    /**
     * Rotates the pose so +Z points along direction. A vector with squared length under 1e-6
     * leaves the pose unchanged. For direction (1,0,0), the cross product with +Z is (0,1,0) and
     * the angle is acos(0) = π/2, so +Z turns onto +X.
     */
    private void alignToVector(PoseStack poseStack, Vec3 direction) {
        if (direction.m_82556_() < 1.0E-6) return;
        Vec3 dir = direction.m_82541_();
        Vec3 forward = new Vec3(0, 0, 1);
        Vec3 axis = forward.m_82537_(dir);
        double axisLength = axis.m_82553_();
        // A near-zero cross product means the direction is parallel to +Z. If it points the
        // opposite way (negative dot product), a half turn about X flips it; if it already
        // matches, nothing is needed.
        if (axisLength < 1.0E-6) {
            if (forward.m_82526_(dir) < 0) {
                poseStack.m_252781_(new Quaternionf().rotateXYZ((float) Math.PI, 0, 0));
            }
            return;
        }
        axis = axis.m_82541_();
        double angle = Math.acos(forward.m_82526_(dir));
        Quaternionf rotation = new Quaternionf().rotateAxis(
                (float) angle,
                (float) axis.f_82479_,
                (float) axis.f_82480_,
                (float) axis.f_82481_
        );
        poseStack.m_252781_(rotation);
    }

    /**
     * Emits the corners (x1,y1,z1), (x1,y1,z2), (x2,y2,z2), (x2,y2,z1) in that order, so u varies
     * across the strip and v along its length.
     */
    private void addQuad(VertexConsumer consumer, Matrix4f poseMatrix, Matrix3f normalMatrix,
                         float r, float g, float b, float a,
                         float x1, float y1, float x2, float y2,
                         float z1, float z2,
                         float u1, float u2, float v1, float v2) {
        addVertex(consumer, poseMatrix, normalMatrix, r, g, b, a, x1, y1, z1, u1, v1);
        addVertex(consumer, poseMatrix, normalMatrix, r, g, b, a, x1, y1, z2, u1, v2);
        addVertex(consumer, poseMatrix, normalMatrix, r, g, b, a, x2, y2, z2, u2, v2);
        addVertex(consumer, poseMatrix, normalMatrix, r, g, b, a, x2, y2, z1, u2, v1);
    }

    private void addVertex(VertexConsumer consumer, Matrix4f poseMatrix, Matrix3f normalMatrix,
                           float r, float g, float b, float a,
                           float x, float y, float z,
                           float u, float v) {
        // Each vertex uses packed light 240 instead of the caller's packedLight, so the beam's
        // brightness ignores its surroundings. The normal is a fixed (0,1,0) passed through the
        // normal matrix.
        consumer.m_252986_(poseMatrix, x, y, z)
                .m_85950_(r, g, b, a)
                .m_7421_(u, v)
                .m_7122_(0, 10)
                .m_85969_(240)
                .m_252939_(normalMatrix, 0, 1, 0)
                .m_5752_();
    }

    @Override
    public boolean m_5523_(@NotNull BeamProjectile pLivingEntity, @NotNull Frustum pCamera, double pCamX, double pCamY, double pCamZ) {
        // The frustum and camera coordinates are ignored, so culling never skips the beam.
        return true;
    }

    @NotNull
    @Override
    public ResourceLocation m_5478_(@NotNull BeamProjectile pEntity) {
        return BEAM_TEXTURE;
    }




}
