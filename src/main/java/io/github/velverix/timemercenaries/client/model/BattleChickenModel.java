/*
 * A chicken model typed to BattleChicken that reuses the vanilla ChickenModel geometry, plus a
 * layer id under the mod's namespace.
 */
package io.github.velverix.timemercenaries.client.model;

import io.github.velverix.timemercenaries.entity.BattleChicken;

import net.minecraft.client.model.ChickenModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.resources.ResourceLocation;

public class BattleChickenModel extends ChickenModel<BattleChicken> {
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(
            new ResourceLocation("timemercenaries", "battle_chicken"), "main");

    public BattleChickenModel(ModelPart pRoot) {
        super(pRoot);
    }
}
