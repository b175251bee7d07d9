// Stand-in for WanderingTrader (skeleton): plain replacement so the mod's code runs; not the real API.
package net.minecraft.world.entity.npc;

public class WanderingTrader {
}
