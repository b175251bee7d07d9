// Stand-in for LivingDeathEvent (skeleton): plain replacement so the mod's code runs; not the real API.
package net.minecraftforge.event.entity.living;

public class LivingDeathEvent {
}
