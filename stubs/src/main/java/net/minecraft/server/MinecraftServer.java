// Stand-in for MinecraftServer (skeleton): plain replacement so the mod's code runs; not the real API.
package net.minecraft.server;

public class MinecraftServer {
}
