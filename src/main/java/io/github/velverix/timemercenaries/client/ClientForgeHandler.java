package io.github.velverix.timemercenaries.client;

import io.github.velverix.timemercenaries.client.screen.AbstractDimensionalTimeClockScreen;
import io.github.velverix.timemercenaries.network.PacketHandler;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Subscribed on the FORGE bus for the client only, so clientTick never runs on a dedicated server.
 */
@Mod.EventBusSubscriber(modid = "timemercenaries", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class ClientForgeHandler {
    /**
     * Tick value of the last send. It is static, so it survives switching worlds.
     */
    public static long lastSentTick = 0;
    @SubscribeEvent
    public static void clientTick(TickEvent.ClientTickEvent event) {
        // Runs once per tick, in the END phase only, so the key is handled once and not twice.
        if (event.phase == TickEvent.Phase.END && KeyBindings.INSTANCE.useDimensionalTimeClockKey.m_90857_()) {
            Screen currentScreen = Minecraft.m_91087_().f_91080_;

            // When a clock screen is already open, the key closes it and sends nothing.
            if (currentScreen instanceof AbstractDimensionalTimeClockScreen) {
                ClientHooks.closeCurrentScreen();
            }
            else {
                // Asserts run only with -ea; without them, a missing world throws
                // NullPointerException on the next line.
                assert Minecraft.m_91087_().f_91073_ != null;
                long currentTick = Minecraft.m_91087_().f_91073_.m_46467_();

                // Strictly greater than 40, so sends are at least 41 ticks apart. If a new world's
                // tick count is below lastSentTick, the send is allowed and the interval restarts
                // from the new world's tick.
                if (currentTick - lastSentTick > 40 || currentTick < lastSentTick) {// check on keybind, 2 second interval
                    lastSentTick = currentTick;
                    PacketHandler.sendToServer("UseDimensionalTimeClock");
                    KeyBindings.INSTANCE.useDimensionalTimeClockKey.m_90859_();
                }
            }
        }
    }
}
