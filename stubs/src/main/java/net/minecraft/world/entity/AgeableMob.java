// Stand-in for AgeableMob (skeleton): plain replacement so the mod's code runs; not the real API.
package net.minecraft.world.entity;

public class AgeableMob {
}
