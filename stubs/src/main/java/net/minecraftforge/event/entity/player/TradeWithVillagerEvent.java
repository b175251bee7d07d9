// Stand-in for Forge's TradeWithVillagerEvent: plain replacement so the mod's code runs; not the real API.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.trading.MerchantOffer;

/** Posted after a player completes a trade. */
public class TradeWithVillagerEvent extends PlayerEvent {
    private final MerchantOffer offer;

    public TradeWithVillagerEvent(Player player, MerchantOffer offer) {
        super(player);
        this.offer = offer;
    }

    public MerchantOffer getMerchantOffer() {
        return offer;
    }
}
