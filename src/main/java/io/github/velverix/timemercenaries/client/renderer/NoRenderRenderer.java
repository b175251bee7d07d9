/*
 * A renderer for any Entity type that draws nothing. It suits entities that must exist in the
 * world but stay invisible.
 */
package io.github.velverix.timemercenaries.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

import org.jetbrains.annotations.NotNull;

public class NoRenderRenderer<T extends Entity> extends EntityRenderer<T> {
    public NoRenderRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public @NotNull ResourceLocation m_5478_(@NotNull T entity) {
        // Returns the vanilla empty texture, building a new ResourceLocation on each call.
        return new ResourceLocation("minecraft", "textures/misc/empty.png");
    }

    @Override
    public void m_7392_(@NotNull T pEntity, float pEntityYaw, float pPartialTick, @NotNull PoseStack pPoseStack, @NotNull MultiBufferSource pBuffer, int pPackedLight) {
        // This method is intentionally empty to prevent rendering
    }
}
