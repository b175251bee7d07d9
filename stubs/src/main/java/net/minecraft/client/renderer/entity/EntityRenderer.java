// Stand-in for Minecraft's EntityRenderer: plain replacement so the mod's code runs; not the real API.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

/**
 * Base renderer: keeps the dispatcher and shadow radius. Name tags, culling and lighting are not
 * rebuilt.
 */
public abstract class EntityRenderer<T extends Entity> {
    protected final EntityRenderDispatcher f_114476_;
    protected float f_114477_;

    protected EntityRenderer(EntityRendererProvider.Context context) {
        this.f_114476_ = context.getEntityRenderDispatcher();
    }

    public boolean m_5523_(T entity, Frustum frustum, double camX, double camY, double camZ) {
        return true;
    }

    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
    }

    protected boolean m_6512_(T entity) {
        return false;
    }

    protected int m_6086_(T entity, BlockPos pos) {
        return 0;
    }

    public abstract ResourceLocation m_5478_(T entity);
}
