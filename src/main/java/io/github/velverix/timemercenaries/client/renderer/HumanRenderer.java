/*
 * Draws Human with a HumanModel baked from HumanModel.LAYER_LOCATION, using a shadow radius of 1f
 * and one fixed texture for every instance.
 */
package io.github.velverix.timemercenaries.client.renderer;

import io.github.velverix.timemercenaries.client.model.HumanModel;
import io.github.velverix.timemercenaries.entity.Human;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

public class HumanRenderer extends MobRenderer<Human, HumanModel<Human>> {

    private static final ResourceLocation TEXTURE = new ResourceLocation("timemercenaries", "textures/entity/human.png");

    public HumanRenderer(EntityRendererProvider.Context context) {
        // The baked part comes from the context's m_174023_ lookup keyed by
        // HumanModel.LAYER_LOCATION.
        super(context, new HumanModel<>(context.m_174023_(HumanModel.LAYER_LOCATION)), 1f);
    }

    @Override
    public @NotNull ResourceLocation m_5478_(@NotNull Human entity) {
        // No per-entity choice is made; every Human shares this texture.
        return TEXTURE;
    }
}
