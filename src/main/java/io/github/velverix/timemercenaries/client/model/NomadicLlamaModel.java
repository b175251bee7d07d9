/*
 * A llama model typed to NomadicLlama that reuses the vanilla LlamaModel parts. It publishes a
 * layer id and a layer definition for the model to be baked from.
 */
package io.github.velverix.timemercenaries.client.model;

import io.github.velverix.timemercenaries.entity.NomadicLlama;

import net.minecraft.client.model.LlamaModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.resources.ResourceLocation;

public class NomadicLlamaModel extends LlamaModel<NomadicLlama> {
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(
            new ResourceLocation("timemercenaries", "nomadic_llama"), "main");

    public NomadicLlamaModel(ModelPart pRoot) {
        super(pRoot);
    }

    /**
     * Builds the layer with the vanilla llama body definition, passing a CubeDeformation constant.
     * The part tree the constructor receives is expected to come from this definition.
     */
    public static LayerDefinition createBodyLayer() {
        return LlamaModel.m_170725_(CubeDeformation.f_171458_);
    }
}
