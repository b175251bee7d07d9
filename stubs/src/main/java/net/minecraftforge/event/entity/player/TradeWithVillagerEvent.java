// Stand-in for TradeWithVillagerEvent (skeleton): plain replacement so the mod's code runs; not the real API.
package net.minecraftforge.event.entity.player;

public class TradeWithVillagerEvent {
}
