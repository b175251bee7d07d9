// Stand-in for GameEvent (skeleton): plain replacement so the mod's code runs; not the real API.
package net.minecraft.world.level.gameevent;

public class GameEvent {
}
