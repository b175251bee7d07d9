// Stand-in for Enchantments (skeleton): plain replacement so the mod's code runs; not the real API.
package net.minecraft.world.item.enchantment;

public class Enchantments {
}
