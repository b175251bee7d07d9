// Stand-in for MobCategory (skeleton): plain replacement so the mod's code runs; not the real API.
package net.minecraft.world.entity;

public class MobCategory {
}
