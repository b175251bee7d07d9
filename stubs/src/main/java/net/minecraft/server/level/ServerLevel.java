// Stand-in for ServerLevel (skeleton): plain replacement so the mod's code runs; not the real API.
package net.minecraft.server.level;

public class ServerLevel {
}
