package io.github.velverix.timemercenaries.client.handler;

import io.github.velverix.timemercenaries.arena.ArenaSkyRenderer;
import io.github.velverix.timemercenaries.arena.ArenaTeamBattleHUD;
import io.github.velverix.timemercenaries.config.ClientConfig;
import io.github.velverix.timemercenaries.item.DimensionalTimeClock;
import io.github.velverix.timemercenaries.item.artefacts.HelmOfTheFirstExplorer;
import io.github.velverix.timemercenaries.item.artefacts.VoidWovenLeggings;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client-only subscriber on the FORGE bus, so none of these handlers are loaded or run on a
 * dedicated server.
 */
@Mod.EventBusSubscriber(modid = "timemercenaries", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class ClientForgeHandler {
    @SubscribeEvent
    public static void clientTick(TickEvent.ClientTickEvent event) {
        // Tick events fire in both START and END phases; each handler runs in one of them, so
        // once per tick instead of twice. The void jump runs at START, before the player moves,
        // so a jump pressed on the ground still finds the player on the ground.
        Minecraft mc = Minecraft.m_91087_();
        // Every handler below is skipped until both fields are set, so none of them has to
        // guard against null itself.
        if (mc.f_91074_ != null && mc.f_91073_ != null) {
            if (event.phase == TickEvent.Phase.START) {
                VoidWovenLeggings.handleClientVoidJump(mc);
            } else {
                DimensionalTimeClock.handleDimensionalTimeClockKeybind(mc);
                HelmOfTheFirstExplorer.handleClientHelmOfTheFirstExplorerHighlight(mc);
                ClientConfig.handleOpenModConfigScreenKeybind(mc);
                ArenaTeamBattleHUD.handleSpectateEntityKeybind(mc);
            }
        }
    }

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        HelmOfTheFirstExplorer.handleHelmOfTheFirstExplorerRendering(event);
        ArenaSkyRenderer.handleSkyboxRendering(event);
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(ClientPlayerNetworkEvent.LoggingOut event) {
        ClientSyncHandler.resetSyncFlags();
    }
}
