// Stand-in for FML's FMLLoadCompleteEvent: plain replacement so the mod's code runs; not the real API.
package net.minecraftforge.fml.event.lifecycle;

public class FMLLoadCompleteEvent extends ParallelDispatchEvent {
}
