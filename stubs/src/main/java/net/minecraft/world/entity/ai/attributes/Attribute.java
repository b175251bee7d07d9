// Stand-in for Minecraft's Attribute: plain replacement so the mod's code runs; not the real API.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
    private final String descriptionId;
    private final double defaultValue;
    private final double minValue;
    private final double maxValue;

    public Attribute(String descriptionId, double defaultValue, double minValue, double maxValue) {
        this.descriptionId = descriptionId;
        this.defaultValue = defaultValue;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    public String m_22087_() { return descriptionId; }

    public double m_22082_() { return defaultValue; }

    /**
     * Clamps values like Minecraft's RangedAttribute, while Minecraft's base Attribute returns
     * values unchanged.
     */
    public double m_6740_(double value) {
        return Double.isNaN(value) ? minValue : Math.max(minValue, Math.min(maxValue, value));
    }

    @Override
    public String toString() { return descriptionId; }
}
