// Stand-in for ServerPlayer (skeleton): plain replacement so the mod's code runs; not the real API.
package net.minecraft.server.level;

public class ServerPlayer {
}
