// Stand-in for Minecraft's ItemSupplier: plain replacement so the mod's code runs; not the real API.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.item.ItemStack;

public interface ItemSupplier {
    ItemStack m_7846_();
}
