// Stand-in for MobEffect (skeleton): plain replacement so the mod's code runs; not the real API.
package net.minecraft.world.effect;

public class MobEffect {
}
