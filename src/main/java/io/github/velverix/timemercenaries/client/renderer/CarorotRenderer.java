/*
 * Draws Carorot with a CarorotModel baked from CarorotModel.LAYER_LOCATION and one fixed texture.
 * The change of colour by phase comes from the model, not from the texture choice.
 */
package io.github.velverix.timemercenaries.client.renderer;

import io.github.velverix.timemercenaries.client.model.CarorotModel;
import io.github.velverix.timemercenaries.entity.Carorot;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

public class CarorotRenderer extends MobRenderer<Carorot, CarorotModel<Carorot>> {

    private static final ResourceLocation TEXTURE = new ResourceLocation("timemercenaries", "textures/entity/carorot.png");

    public CarorotRenderer(EntityRendererProvider.Context context) {
        // The third argument, 1f, is MobRenderer's shadow radius.
        super(context, new CarorotModel<>(context.m_174023_(CarorotModel.LAYER_LOCATION)), 1f);
    }

    @Override
    public @NotNull ResourceLocation m_5478_(@NotNull Carorot entity) {
        // The same texture is returned for every Carorot, whatever its phase.
        return TEXTURE;
    }
}
