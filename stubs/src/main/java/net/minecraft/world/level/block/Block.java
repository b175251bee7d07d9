// Stand-in for Block (skeleton): plain replacement so the mod's code runs; not the real API.
package net.minecraft.world.level.block;

public class Block {
}
