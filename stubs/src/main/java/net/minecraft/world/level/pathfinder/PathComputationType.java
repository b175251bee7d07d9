// Stand-in for PathComputationType (skeleton): plain replacement so the mod's code runs; not the real API.
package net.minecraft.world.level.pathfinder;

public class PathComputationType {
}
