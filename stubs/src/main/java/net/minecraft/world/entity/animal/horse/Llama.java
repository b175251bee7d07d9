// Stand-in for Llama (skeleton): plain replacement so the mod's code runs; not the real API.
package net.minecraft.world.entity.animal.horse;

public class Llama {
}
