// Stand-in for InteractionHand (skeleton): plain replacement so the mod's code runs; not the real API.
package net.minecraft.world;

public class InteractionHand {
}
