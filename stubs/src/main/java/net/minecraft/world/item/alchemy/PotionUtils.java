// Stand-in for PotionUtils (skeleton): plain replacement so the mod's code runs; not the real API.
package net.minecraft.world.item.alchemy;

public class PotionUtils {
}
