// Stand-in for NetworkHooks (skeleton): plain replacement so the mod's code runs; not the real API.
package net.minecraftforge.network;

public class NetworkHooks {
}
