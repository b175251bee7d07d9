// Stand-in for MerchantOffers (skeleton): plain replacement so the mod's code runs; not the real API.
package net.minecraft.world.item.trading;

public class MerchantOffers {
}
