// Stand-in for BlockState (skeleton): plain replacement so the mod's code runs; not the real API.
package net.minecraft.world.level.block.state;

public class BlockState {
}
