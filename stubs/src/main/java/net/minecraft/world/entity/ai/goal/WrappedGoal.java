// Stand-in for WrappedGoal (skeleton): plain replacement so the mod's code runs; not the real API.
package net.minecraft.world.entity.ai.goal;

public class WrappedGoal {
}
