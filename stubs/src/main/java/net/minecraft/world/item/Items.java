// Stand-in for Items (skeleton): plain replacement so the mod's code runs; not the real API.
package net.minecraft.world.item;

public class Items {
}
