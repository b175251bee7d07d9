// Stand-in for RandomizableContainerBlockEntity (skeleton): plain replacement so the mod's code runs; not the real API.
package net.minecraft.world.level.block.entity;

public class RandomizableContainerBlockEntity {
}
