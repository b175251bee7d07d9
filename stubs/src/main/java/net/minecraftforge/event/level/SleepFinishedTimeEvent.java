// Stand-in for SleepFinishedTimeEvent (skeleton): plain replacement so the mod's code runs; not the real API.
package net.minecraftforge.event.level;

public class SleepFinishedTimeEvent {
}
