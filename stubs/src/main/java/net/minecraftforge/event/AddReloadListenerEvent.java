// Stand-in for AddReloadListenerEvent (skeleton): plain replacement so the mod's code runs; not the real API.
package net.minecraftforge.event;

public class AddReloadListenerEvent {
}
