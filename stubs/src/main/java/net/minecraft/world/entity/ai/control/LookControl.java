// Stand-in for LookControl (skeleton): plain replacement so the mod's code runs; not the real API.
package net.minecraft.world.entity.ai.control;

public class LookControl {
}
