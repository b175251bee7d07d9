// Stand-in for Player (skeleton): plain replacement so the mod's code runs; not the real API.
package net.minecraft.world.entity.player;

public class Player {
}
