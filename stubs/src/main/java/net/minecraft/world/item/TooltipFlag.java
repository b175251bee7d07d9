// Stand-in for Minecraft's TooltipFlag: plain replacement so the mod's code runs; not the real API.
package net.minecraft.world.item;

public interface TooltipFlag {
    TooltipFlag NORMAL = () -> false;
    TooltipFlag ADVANCED = () -> true;

    boolean isAdvanced();
}
