// Stand-in for InventoryMenu (skeleton): plain replacement so the mod's code runs; not the real API.
package net.minecraft.world.inventory;

public class InventoryMenu {
}
