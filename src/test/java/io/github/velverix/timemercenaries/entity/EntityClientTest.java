/*
 * Checks the client-side registrations in one run. Model layers posted by the mod are merged into
 * the vanilla layer roots, a renderer context is built from them, and every entity type in the
 * timemercenaries namespace must have a provider that creates a non-null renderer. The dimensional
 * time clock's client timer is then run for 20 ticks to check the time_phase item property, and
 * the clock key is pressed to check that it opens the clock screen. The static fields of
 * DimensionalTimeClock are reset along the way and carry over between steps, so the steps depend
 * on their order.
 */
package io.github.velverix.timemercenaries.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.velverix.timemercenaries.client.KeyBindings;
import io.github.velverix.timemercenaries.client.model.BattleChickenModel;
import io.github.velverix.timemercenaries.client.model.NomadicLlamaModel;
import io.github.velverix.timemercenaries.client.model.ThrownPrimalSpearModel;
import io.github.velverix.timemercenaries.client.renderer.ThrownPrimalSpearRenderer;
import io.github.velverix.timemercenaries.client.screen.dtc.AbstractDimensionalTimeClockScreen;
import io.github.velverix.timemercenaries.init.EntityInit;
import io.github.velverix.timemercenaries.init.ItemInit;
import io.github.velverix.timemercenaries.item.DimensionalTimeClock;

import java.util.List;
import java.util.Map;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.LayerDefinitions;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.StandInGame;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

/** The client parts: renderers and layers, the clock's item property and the two keys. */
class EntityClientTest {
    @Test
    void renderersLayersClockPropertyAndKeysAreRegisteredAndTheClockKeyOpensTheClock() {
        StandInGame game = new StandInGame();
        game.login("EntClientPlayer");

        Map<ModelLayerLocation, LayerDefinition> roots = LayerDefinitions.createRoots();
        // Each posted layer supplier is invoked and its result placed over the vanilla roots, so
        // the model set below can bake the mod's layers alongside the vanilla ones.
        ModLoader.posted(EntityRenderersEvent.RegisterLayerDefinitions.class).getLayerDefinitions().forEach((layer, def) -> roots.put(layer, def.get()));
        assertTrue(roots.keySet().containsAll(List.of(NomadicLlamaModel.LAYER_LOCATION, ThrownPrimalSpearModel.LAYER_LOCATION, BattleChickenModel.LAYER_LOCATION)));
        EntityRendererProvider.Context context = new EntityRendererProvider.Context(new EntityRenderDispatcher(), new ItemRenderer(), new EntityModelSet(roots));
        var renderers = ModLoader.posted(EntityRenderersEvent.RegisterRenderers.class).getRenderers();
        // Any mod entity type without a registered provider fails this loop, and its id becomes
        // the failure message.
        ForgeRegistries.ENTITY_TYPES.getKeys().stream().filter(id -> id.m_135827_().equals("timemercenaries"))
                .forEach(id -> assertNotNull(renderers.get(ForgeRegistries.ENTITY_TYPES.getValue(id)).create(context), id.toString()));
        assertInstanceOf(ThrownPrimalSpearRenderer.class, renderers.get(EntityInit.THROWN_PRIMAL_SPEAR.get()).create(context));

        // The clock's time_phase follows the client timer closest to its end: 15 of 60 left after one second.
        DimensionalTimeClock.clearMercenaryTimeClient();
        // The timer starts with 16 of 60 left; lastUpdate is set to 0 and 20 ticks are run, so 15
        // of 60 remain and the property reads 15 / 60 = 0.25.
        DimensionalTimeClock.addMercenaryTimeClient("Vael", 16, 60);
        DimensionalTimeClock.lastUpdate = 0;
        game.tick(20);
        ItemStack clock = new ItemStack(ItemInit.DIMENSIONAL_TIME_CLOCK.get());
        // The clock's inventory tick runs against the client level and client player before the
        // property is read.
        clock.m_41720_().m_6883_(clock, game.minecraft.f_91073_, game.clientPlayer, 0, true);
        var timePhase = ItemProperties.getProperty(clock.m_41720_(), new ResourceLocation("timemercenaries", "time_phase"));
        assertEquals(0.25f, timePhase.call(clock, game.minecraft.f_91073_, game.clientPlayer, 0));

        assertTrue(ModLoader.posted(RegisterKeyMappingsEvent.class).getKeyMappings()
                .containsAll(List.of(KeyBindings.INSTANCE.useDimensionalTimeClockKey, KeyBindings.INSTANCE.openConfigKey)));
        game.player.m_150109_().m_36054_(clock);
        // lastSentTick is reset to 0, the screen is closed and 11 ticks pass before the key press,
        // which must then open the clock screen.
        DimensionalTimeClock.lastSentTick = 0;
        game.minecraft.m_91152_(null);
        game.tick(11);
        game.pressKey(KeyBindings.INSTANCE.useDimensionalTimeClockKey);
        assertInstanceOf(AbstractDimensionalTimeClockScreen.class, game.minecraft.f_91080_, game.printScreen());

        // A send left from a world with a later game time does not block the key.
        game.minecraft.m_91152_(null);
        // 1_000_000 is later than this world's game time, which is the case the comment above
        // describes; the key must still open the screen.
        DimensionalTimeClock.lastSentTick = 1_000_000;
        game.tick();
        game.pressKey(KeyBindings.INSTANCE.useDimensionalTimeClockKey);
        assertInstanceOf(AbstractDimensionalTimeClockScreen.class, game.minecraft.f_91080_, game.printScreen());
    }
}
