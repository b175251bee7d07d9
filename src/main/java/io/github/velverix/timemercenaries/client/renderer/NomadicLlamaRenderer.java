/*
 * Renders NomadicLlama with NomadicLlamaModel, baked from that model's own layer id, using one
 * fixed vanilla llama texture and a shadow radius of 0.3.
 */
package io.github.velverix.timemercenaries.client.renderer;

import io.github.velverix.timemercenaries.client.model.NomadicLlamaModel;
import io.github.velverix.timemercenaries.entity.NomadicLlama;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

public class NomadicLlamaRenderer extends MobRenderer<NomadicLlama, NomadicLlamaModel> {

    // The vanilla creamy llama texture
    private static final ResourceLocation LLAMA_TEXTURE = new ResourceLocation("minecraft:textures/entity/llama/creamy.png");

    public NomadicLlamaRenderer(EntityRendererProvider.Context pContext) {
        // The model parts come from whatever definition is baked for
        // NomadicLlamaModel.LAYER_LOCATION.
        super(pContext, new NomadicLlamaModel(pContext.m_174023_(NomadicLlamaModel.LAYER_LOCATION)), 0.3F);
    }

    @Override
    @NotNull
    public ResourceLocation m_5478_(@NotNull NomadicLlama pEntity) {
        // The entity is ignored, so every NomadicLlama shares this texture whatever its variant or
        // state.
        return LLAMA_TEXTURE;
    }
}
