/*
 * Forge game-bus listeners that keep the mod's per-player data across entity replacement and set
 * it up at login, all through CustomPlayerData. The clone path reads the data from the old entity
 * and attaches it to the new one.
 */
package io.github.velverix.timemercenaries;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "timemercenaries", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class PlayerEventHandler {

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        // Runs only on the logical server. Copies the custom data from the old player entity to
        // its replacement, so it survives the clone.
        if (event.getEntity() instanceof ServerPlayer) {
            handleClonePlayerEvent(event);
        }
    }

    private static void handleClonePlayerEvent(PlayerEvent.Clone event) {
        Player original = event.getOriginal();
        Player player = event.getEntity();
        CustomPlayerData.attachCustomData(player, CustomPlayerData.retrieveCustomData(original));
    }

    private static void handlePlayerLoginEvent(PlayerEvent.PlayerLoggedInEvent event) {
        Player player = event.getEntity();
        CustomPlayerData.initializePlayerData(player);
    }

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // DistExecutor runs the initializer only when the physical side is a dedicated server, so
        // the integrated server of a single-player game skips it here.
        DistExecutor.unsafeRunWhenOn(Dist.DEDICATED_SERVER, ()-> ()-> handlePlayerLoginEvent(event));
    }
}
