// Stand-in for TargetingConditions (skeleton): plain replacement so the mod's code runs; not the real API.
package net.minecraft.world.entity.ai.targeting;

public class TargetingConditions {
}
