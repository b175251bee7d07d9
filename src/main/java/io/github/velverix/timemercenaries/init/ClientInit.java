/*
 * Registers, on the client, an item property named time_phase for the dimensional time clock, so
 * its item model can switch on the value DimensionalTimeClock.getTimeDisplay returns.
 */
package io.github.velverix.timemercenaries.init;

import io.github.velverix.timemercenaries.item.DimensionalTimeClock;

import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(modid = "timemercenaries", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientInit {
    @SubscribeEvent
    public static void clientSetup(FMLClientSetupEvent event) {
        // enqueueWork defers the registration to the main thread, since client setup handlers may
        // run in parallel with other mods'.
        event.enqueueWork(() -> {
            // The lambda ignores the stack, level and holder, so every clock shows the same phase
            // at a given moment.
            ItemProperties.register(
                    ItemInit.DIMENSIONAL_TIME_CLOCK.get(),
                    new ResourceLocation("timemercenaries", "time_phase"),
                    (itemStack, clientLevel, livingEntity, numberArg) -> DimensionalTimeClock.getTimeDisplay()
            );
        });
    }
}
