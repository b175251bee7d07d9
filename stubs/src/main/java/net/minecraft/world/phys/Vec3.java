// Stand-in for Vec3 (skeleton): plain replacement so the mod's code runs; not the real API.
package net.minecraft.world.phys;

public class Vec3 {
}
