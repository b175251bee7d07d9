/*
 * Draws the stack a FlyingItem carries using the item renderer's ground display, spinning it about
 * an axis each frame. Nothing is drawn for an empty stack.
 */
package io.github.velverix.timemercenaries.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import io.github.velverix.timemercenaries.entity.FlyingItem;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemDisplayContext;

import org.jetbrains.annotations.NotNull;

public class FlyingItemRenderer extends EntityRenderer<FlyingItem> {

    private final ItemRenderer itemRenderer;

    public FlyingItemRenderer(EntityRendererProvider.Context pContext) {
        super(pContext);
        // The item renderer is taken from the context once and reused every frame.
        this.itemRenderer = pContext.m_174025_();
    }

    @Override
    public void m_7392_(FlyingItem pEntity, float pEntityYaw, float pPartialTicks, @NotNull PoseStack pPoseStack, @NotNull MultiBufferSource pBuffer, int pPackedLight) {
        // This early return also skips super, so nothing at all is drawn for an empty stack.
        if (pEntity.getItem().m_41619_()) return;
        pPoseStack.m_85836_();
        // The angle is (f_19797_ + pPartialTicks) * 4. At 45.0 it is 180, and it completes a full
        // turn every 90 units.
        pPoseStack.m_252781_(Axis.f_252436_.m_252977_((pEntity.f_19797_ + pPartialTicks) * 4.0F));
        this.itemRenderer.m_269128_(pEntity.getItem(), ItemDisplayContext.GROUND, pPackedLight, OverlayTexture.f_118083_, pPoseStack, pBuffer, pEntity.m_9236_(), pEntity.m_19879_());
        pPoseStack.m_85849_();
        super.m_7392_(pEntity, pEntityYaw, pPartialTicks, pPoseStack, pBuffer, pPackedLight);
    }

    @Override
    @NotNull
    public ResourceLocation m_5478_(@NotNull FlyingItem pEntity) {
        // The item model supplies its own textures, so this only returns a fixed constant from
        // InventoryMenu.
        return InventoryMenu.f_39692_;
    }
}
