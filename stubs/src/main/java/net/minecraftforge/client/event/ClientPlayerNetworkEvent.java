// Stand-in for ClientPlayerNetworkEvent (skeleton): plain replacement so the mod's code runs; not the real API.
package net.minecraftforge.client.event;

public class ClientPlayerNetworkEvent {
}
