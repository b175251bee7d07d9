// Stand-in for ServerStartingEvent (skeleton): plain replacement so the mod's code runs; not the real API.
package net.minecraftforge.event.server;

public class ServerStartingEvent {
}
