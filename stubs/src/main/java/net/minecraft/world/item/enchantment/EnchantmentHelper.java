// Stand-in for EnchantmentHelper (skeleton): plain replacement so the mod's code runs; not the real API.
package net.minecraft.world.item.enchantment;

public class EnchantmentHelper {
}
