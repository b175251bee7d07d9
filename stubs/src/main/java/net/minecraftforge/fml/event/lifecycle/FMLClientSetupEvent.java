// Stand-in for FML's FMLClientSetupEvent: plain replacement so the mod's code runs; not the real API.
package net.minecraftforge.fml.event.lifecycle;

public class FMLClientSetupEvent extends ParallelDispatchEvent {
}
