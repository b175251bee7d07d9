// Stand-in for FML's FMLCommonSetupEvent: plain replacement so the mod's code runs; not the real API.
package net.minecraftforge.fml.event.lifecycle;

public class FMLCommonSetupEvent extends ParallelDispatchEvent {
}
