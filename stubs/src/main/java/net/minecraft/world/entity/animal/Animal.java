// Stand-in for Animal (skeleton): plain replacement so the mod's code runs; not the real API.
package net.minecraft.world.entity.animal;

public class Animal {
}
