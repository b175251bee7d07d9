// Stand-in for Minecraft's GuiGraphics: plain replacement so the mod's code runs; not the real API.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/**
 * Draws nothing; every text it is given is recorded in order, so a screen can be printed, and
 * with each texture in one list of what was drawn.
 */
public class GuiGraphics {
    private final PoseStack pose = new PoseStack();
    private final List<Object> drawn = new ArrayList<>();

    public PoseStack m_280168_() {
        return pose;
    }

    public int m_280488_(Font font, String text, int x, int y, int color) {
        return m_280056_(font, text, x, y, color, true);
    }

    public int m_280056_(Font font, String text, int x, int y, int color, boolean dropShadow) {
        if (text == null) {
            return 0;
        }
        drawn.add(text);
        return x + font.m_92895_(text) + (dropShadow ? 1 : 0);
    }

    public int m_280614_(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        return m_280056_(font, text.getString(), x, y, color, dropShadow);
    }

    public void m_280137_(Font font, String text, int x, int y, int color) {
        m_280488_(font, text, x - font.m_92895_(text) / 2, y, color);
    }

    public void m_280653_(Font font, Component text, int x, int y, int color) {
        m_280137_(font, text.getString(), x, y, color);
    }

    /** Wraps the text to lineWidth and draws each line 9 px below the last. */
    public void m_280554_(Font font, Component text, int x, int y, int lineWidth, int color) {
        for (String line : font.split(text.getString(), lineWidth)) {
            m_280056_(font, line, x, y, color, false);
            y += font.f_92710_;
        }
    }

    public void m_280218_(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {
        drawn.add(texture);
    }

    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        drawn.add(texture);
    }

    public void m_280480_(ItemStack stack, int x, int y) {
    }

    public void m_280509_(int minX, int minY, int maxX, int maxY, int color) {
    }

    /** Every text drawn since the last clear, in drawing order. */
    public List<String> getDrawnText() {
        return drawn.stream().filter(String.class::isInstance).map(String.class::cast).toList();
    }

    /** Every text and texture drawn, in drawing order: a later one covers an earlier one. */
    public List<Object> getDrawn() {
        return drawn;
    }

    public void clearDrawnText() {
        drawn.clear();
    }
}
