/*
 * Hooks client-only setup into the mod event bus: it binds each of the mod's entity types to the
 * renderer that draws it, registers the model layer definitions those renderers can bake, adds the
 * arena team battle HUD overlay and attaches custom sky effects to the arena dimension. Forge
 * calls each subscribed method with its registration event, and every entity type is read from
 * EntityInit's registry objects during that call, so those types must already be registered by
 * then.
 */
package io.github.velverix.timemercenaries.events;

import io.github.velverix.timemercenaries.arena.ArenaSkyEffects;
import io.github.velverix.timemercenaries.arena.ArenaTeamBattleHUD;
import io.github.velverix.timemercenaries.client.model.BattleChickenModel;
import io.github.velverix.timemercenaries.client.model.CarorotModel;
import io.github.velverix.timemercenaries.client.model.HumanModel;
import io.github.velverix.timemercenaries.client.model.NomadicLlamaModel;
import io.github.velverix.timemercenaries.client.model.ThrownPrimalSpearModel;
import io.github.velverix.timemercenaries.client.renderer.BattleChickenRenderer;
import io.github.velverix.timemercenaries.client.renderer.BeamRenderer;
import io.github.velverix.timemercenaries.client.renderer.CarorotRenderer;
import io.github.velverix.timemercenaries.client.renderer.FireboltProjectileRenderer;
import io.github.velverix.timemercenaries.client.renderer.FlyingItemRenderer;
import io.github.velverix.timemercenaries.client.renderer.HumanRenderer;
import io.github.velverix.timemercenaries.client.renderer.NoRenderRenderer;
import io.github.velverix.timemercenaries.client.renderer.NomadicLlamaRenderer;
import io.github.velverix.timemercenaries.client.renderer.PortalRenderer;
import io.github.velverix.timemercenaries.client.renderer.ThrownPrimalSpearRenderer;
import io.github.velverix.timemercenaries.init.EntityInit;

import net.minecraft.client.model.ChickenModel;
import net.minecraft.client.renderer.entity.IronGolemRenderer;
import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterDimensionSpecialEffectsEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "timemercenaries", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientModEvents {

    /**
     * Every entity type declared in EntityInit gets a renderer here; a type left out would have
     * nothing to draw it on the client. Most pair with a renderer from this mod, while the chain
     * projectile and the infused golem use vanilla ones.
     */
    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(EntityInit.FLYING_ITEM.get(), FlyingItemRenderer::new);
        event.registerEntityRenderer(EntityInit.PORTAL.get(), PortalRenderer::new);
        event.registerEntityRenderer(EntityInit.NOMADIC_LLAMA.get(), NomadicLlamaRenderer::new);
        event.registerEntityRenderer(EntityInit.THROWN_PRIMAL_SPEAR.get(), ThrownPrimalSpearRenderer::new);
        event.registerEntityRenderer(EntityInit.BATTLE_CHICKEN.get(), BattleChickenRenderer::new);
        event.registerEntityRenderer(EntityInit.FIREBOLT_PROJECTILE.get(), FireboltProjectileRenderer::new);
        event.registerEntityRenderer(EntityInit.BEAM_PROJECTILE.get(), BeamRenderer::new);
        // The vanilla ThrownItemRenderer draws the item its entity supplies, so ChainProjectile
        // has to provide one to be seen.
        event.registerEntityRenderer(EntityInit.CHAIN_PROJECTILE.get(), ThrownItemRenderer::new);
        event.registerEntityRenderer(EntityInit.GOLDEN_ORB_PROJECTILE.get(), NoRenderRenderer::new);
        event.registerEntityRenderer(EntityInit.CAROROT.get(), CarorotRenderer::new);
        event.registerEntityRenderer(EntityInit.HUMAN.get(), HumanRenderer::new);
        // The vanilla IronGolemRenderer is typed to IronGolem, so this line only compiles while
        // the infused golem stays an IronGolem subclass.
        event.registerEntityRenderer(EntityInit.INFUSED_IRON_GOLEM.get(), IronGolemRenderer::new);
    }


    /**
     * Each LAYER_LOCATION is paired with the factory that builds its parts; a renderer cannot bake
     * a location that was not registered here.
     */
    @SubscribeEvent
    public static void registerLayerDefinitions(EntityRenderersEvent.RegisterLayerDefinitions event) {
        event.registerLayerDefinition(NomadicLlamaModel.LAYER_LOCATION, NomadicLlamaModel::createBodyLayer);
        event.registerLayerDefinition(ThrownPrimalSpearModel.LAYER_LOCATION, ThrownPrimalSpearModel::createBodyLayer);
        // BattleChickenModel keeps its own layer location but takes its layer definition from a
        // static factory on the vanilla ChickenModel, so its parts are built by that vanilla
        // factory.
        event.registerLayerDefinition(BattleChickenModel.LAYER_LOCATION, ChickenModel::m_170491_);
        event.registerLayerDefinition(CarorotModel.LAYER_LOCATION, CarorotModel::m_170882_);
        event.registerLayerDefinition(HumanModel.LAYER_LOCATION, HumanModel::createBodyLayer);
    }

    @SubscribeEvent
    public static void registerGuiOverlays(RegisterGuiOverlaysEvent event) {
        // registerAboveAll places this overlay after every other registered overlay, vanilla ones
        // included, so it is drawn on top of the rest of the HUD.
        event.registerAboveAll("arena_team_battle_hud", new ArenaTeamBattleHUD());
    }

    /**
     * The id is the effects id of the arena dimension type (dimension_type/arena.json).
     */
    @SubscribeEvent
    public static void registerDimensionEffects(RegisterDimensionSpecialEffectsEvent event) {
        // The effects object is created once here and used for every level whose dimension type
        // names this id.
        event.register(new ResourceLocation("timemercenaries", "arena"), new ArenaSkyEffects());
    }
}
