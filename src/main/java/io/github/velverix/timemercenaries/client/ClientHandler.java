/*
 * Registers the clock key mapping from KeyBindings.INSTANCE when the mod bus fires
 * RegisterKeyMappingsEvent, client side only, so ClientForgeHandler can poll it each tick.
 */
package io.github.velverix.timemercenaries.client;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "timemercenaries", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientHandler {
    @SubscribeEvent
    public static void registerKeys(RegisterKeyMappingsEvent event) {
        event.register(KeyBindings.INSTANCE.useDimensionalTimeClockKey);
    }
}
