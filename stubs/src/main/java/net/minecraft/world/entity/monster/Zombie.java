// Stand-in for Zombie (skeleton): plain replacement so the mod's code runs; not the real API.
package net.minecraft.world.entity.monster;

public class Zombie {
}
