// Stand-in for Minecraft's Tier: plain replacement so the mod's code runs; not the real API.
package net.minecraft.world.item;

public interface Tier {
    int getUses();

    float getAttackDamageBonus();

    int getEnchantmentValue();
}
