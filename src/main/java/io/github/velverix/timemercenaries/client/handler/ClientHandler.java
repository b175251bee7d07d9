/*
 * Registers this mod's client key mappings on the mod event bus and offers a hook that sets up the
 * client config. registerKeys runs when Forge fires RegisterKeyMappingsEvent.
 */
package io.github.velverix.timemercenaries.client.handler;

import io.github.velverix.timemercenaries.client.KeyBindings;
import io.github.velverix.timemercenaries.config.ClientConfig;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "timemercenaries", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientHandler {
    @SubscribeEvent
    public static void registerKeys(RegisterKeyMappingsEvent event) {
        event.register(KeyBindings.INSTANCE.useDimensionalTimeClockKey);
        event.register(KeyBindings.INSTANCE.openConfigKey);
        event.register(KeyBindings.INSTANCE.useSpectateEntityKey);
    }

    /**
     * This method has no subscriber annotation, so it runs only when other code calls it; it just
     * forwards to ClientConfig.initClientConfig.
     */
    public static void registerConfigs() {
        ClientConfig.initClientConfig();
    }
}
