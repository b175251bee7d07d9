// Stand-in for Minecraft's InventoryMenu: plain replacement so the mod's code runs; not the real API.
package net.minecraft.world.inventory;

import net.minecraft.resources.ResourceLocation;

/** Only the block atlas location the mod's renderer names. */
public class InventoryMenu {
    public static final ResourceLocation f_39692_ = new ResourceLocation("minecraft", "textures/atlas/blocks.png");
}
