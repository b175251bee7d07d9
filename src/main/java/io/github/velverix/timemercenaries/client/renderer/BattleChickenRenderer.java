/*
 * Renders BattleChicken with a vanilla ChickenModel and the vanilla chicken texture, casting a
 * shadow of radius 0.3.
 */
package io.github.velverix.timemercenaries.client.renderer;

import io.github.velverix.timemercenaries.entity.BattleChicken;

import net.minecraft.client.model.ChickenModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

public class BattleChickenRenderer extends MobRenderer<BattleChicken, ChickenModel<BattleChicken>> {
    private static final ResourceLocation CHICKEN_LOCATION = new ResourceLocation("textures/entity/chicken.png");
    public BattleChickenRenderer(EntityRendererProvider.Context pContext) {
        // The model is baked from an entry in vanilla ModelLayers, not from
        // BattleChickenModel.LAYER_LOCATION, so its geometry is whatever that vanilla layer
        // defines.
        super(pContext, new ChickenModel<>(pContext.m_174023_(ModelLayers.f_171277_)), 0.3F);
    }

    @Override @NotNull
    public ResourceLocation m_5478_(@NotNull BattleChicken pEntity) {
        // Every BattleChicken gets this same texture, whatever its state.
        return CHICKEN_LOCATION;
    }
}
