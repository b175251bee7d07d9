// Stand-in for Minecraft's MerchantOffers: plain replacement so the mod's code runs; not the real API.
package net.minecraft.world.item.trading;

import java.util.ArrayList;

/** A trader's list of offers. */
public class MerchantOffers extends ArrayList<MerchantOffer> {
}
