// Stand-in for Minecraft's IronGolemRenderer: plain replacement so the mod's code runs; not the real API.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.IronGolemModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.IronGolem;

/** Draws an iron golem with the iron golem model and texture. */
public class IronGolemRenderer extends MobRenderer<IronGolem, IronGolemModel<IronGolem>> {
    private static final ResourceLocation GOLEM_LOCATION = new ResourceLocation("textures/entity/iron_golem/iron_golem.png");

    public IronGolemRenderer(EntityRendererProvider.Context context) {
        super(context, new IronGolemModel<>(context.m_174023_(ModelLayers.f_171188_)), 0.7F);
    }

    @Override
    public ResourceLocation m_5478_(IronGolem entity) {
        return GOLEM_LOCATION;
    }
}
