// Stand-in for Dist (skeleton): plain replacement so the mod's code runs; not the real API.
package net.minecraftforge.api.distmarker;

public class Dist {
}
