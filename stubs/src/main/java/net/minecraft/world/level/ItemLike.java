// Stand-in for Minecraft's ItemLike: plain replacement so the mod's code runs; not the real API.
package net.minecraft.world.level;

import net.minecraft.world.item.Item;

public interface ItemLike {
    Item m_5456_();
}
