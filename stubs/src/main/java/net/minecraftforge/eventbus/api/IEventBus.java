// Stand-in for IEventBus (skeleton): plain replacement so the mod's code runs; not the real API.
package net.minecraftforge.eventbus.api;

public class IEventBus {
}
