// Stand-in for Minecraft's Tiers: plain replacement so the mod's code runs; not the real API.
package net.minecraft.world.item;

public enum Tiers implements Tier {
    DIAMOND(1561, 3.0F, 10),
    GOLD(32, 0.0F, 22);

    private final int uses;
    private final float damage;
    private final int enchantmentValue;

    Tiers(int uses, float damage, int enchantmentValue) {
        this.uses = uses;
        this.damage = damage;
        this.enchantmentValue = enchantmentValue;
    }

    @Override
    public int getUses() {
        return uses;
    }

    @Override
    public float getAttackDamageBonus() {
        return damage;
    }

    @Override
    public int getEnchantmentValue() {
        return enchantmentValue;
    }
}
