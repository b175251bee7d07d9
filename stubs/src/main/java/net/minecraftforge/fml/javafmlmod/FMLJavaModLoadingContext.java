// Stand-in for FMLJavaModLoadingContext (skeleton): plain replacement so the mod's code runs; not the real API.
package net.minecraftforge.fml.javafmlmod;

public class FMLJavaModLoadingContext {
}
