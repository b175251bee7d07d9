// Stand-in for LivingEntity (skeleton): plain replacement so the mod's code runs; not the real API.
package net.minecraft.world.entity;

public class LivingEntity {
}
