// Stand-in for Enchantment (skeleton): plain replacement so the mod's code runs; not the real API.
package net.minecraft.world.item.enchantment;

public class Enchantment {
}
