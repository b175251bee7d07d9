// Stand-in for ItemEntity (skeleton): plain replacement so the mod's code runs; not the real API.
package net.minecraft.world.entity.item;

public class ItemEntity {
}
