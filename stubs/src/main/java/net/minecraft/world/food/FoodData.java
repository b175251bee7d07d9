// Stand-in for Minecraft's FoodData: plain replacement so the mod's code runs; not the real API.
package net.minecraft.world.food;

/** Food level and saturation; there is no hunger simulation here. */
public class FoodData {
    private int foodLevel = 20;
    private float saturationLevel = 5.0F;

    public int m_38702_() { return foodLevel; }

    public void m_38705_(int foodLevel) { this.foodLevel = foodLevel; }

    public float m_38722_() { return saturationLevel; }

    public void m_38717_(float saturationLevel) { this.saturationLevel = saturationLevel; }

    public void m_38707_(int food, float saturationModifier) {
        foodLevel = Math.min(food + foodLevel, 20);
        saturationLevel = Math.min(saturationLevel + food * saturationModifier * 2.0F, foodLevel);
    }

    public boolean m_38721_() { return foodLevel < 20; }
}
