// Stand-in for Minecraft's WanderingTrader: plain replacement so the mod's code runs; not the real API.
package net.minecraft.world.entity.npc;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;

/** A trader with its offers and a despawn countdown that removes it at zero. */
public class WanderingTrader extends PathfinderMob {
    private final MerchantOffers offers = new MerchantOffers();
    private int despawnDelay;

    public WanderingTrader(EntityType<? extends WanderingTrader> type, Level level) {
        super(type, level);
    }

    public MerchantOffers m_6616_() { return offers; }

    public void m_35891_(int despawnDelay) { this.despawnDelay = despawnDelay; }

    public int m_35892_() { return despawnDelay; }

    @Override
    public void m_8107_() {
        super.m_8107_();
        if ((m_9236_() == null || !m_9236_().f_46443_) && despawnDelay > 0 && --despawnDelay == 0) m_146870_();
    }
}
