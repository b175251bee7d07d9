// Stand-in for ClipContext (skeleton): plain replacement so the mod's code runs; not the real API.
package net.minecraft.world.level;

public class ClipContext {
}
