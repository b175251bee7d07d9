// Stand-in for Minecraft's Style: plain replacement so the mod's code runs; not the real API.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

/** Immutable text style: an RGB color (or none) and the italic flag. */
public final class Style {
    public static final Style f_131099_ = new Style(null, null);

    final Integer color;
    final Boolean italic;

    private Style(Integer color, Boolean italic) {
        this.color = color;
        this.italic = italic;
    }

    public Style m_178520_(int rgb) {
        return new Style(rgb & 0xFFFFFF, italic);
    }

    Style applyFormat(ChatFormatting format) {
        if (format == ChatFormatting.ITALIC) return new Style(color, true);
        return new Style(format.m_126665_(), italic);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Style s && java.util.Objects.equals(s.color, color) && java.util.Objects.equals(s.italic, italic);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(color, italic);
    }

    @Override
    public String toString() {
        return "Style{color=" + (color == null ? "none" : String.format("#%06X", color)) + ", italic=" + italic + "}";
    }
}
