// Stand-in for AABB (skeleton): plain replacement so the mod's code runs; not the real API.
package net.minecraft.world.phys;

public class AABB {
}
