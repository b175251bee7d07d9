// Stand-in for Minecraft's ItemCooldowns: plain replacement so the mod's code runs; not the real API.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

/** Per-player item cooldowns in ticks; the owner calls tick() once per game tick. */
public class ItemCooldowns {
    private final Map<Item, Integer> endTicks = new HashMap<>();
    private int tickCount;

    public void m_41524_(Item item, int ticks) {
        endTicks.put(item, tickCount + ticks);
    }

    public boolean m_41519_(Item item) {
        return getRemaining(item) > 0;
    }

    public int getRemaining(Item item) {
        Integer end = endTicks.get(item);
        return end == null ? 0 : Math.max(0, end - tickCount);
    }

    public void tick() {
        tickCount++;
        endTicks.values().removeIf(end -> end <= tickCount);
    }
}
