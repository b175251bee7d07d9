// Stand-in for Minecraft's StringWidget: plain replacement so the mod's code runs; not the real API.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * A line of text, centred in its box unless aligned left.
 */
public class StringWidget extends AbstractWidget {
    private final Font font;
    private boolean alignLeft;

    public StringWidget(int x, int y, int width, int height, Component message, Font font) {
        super(x, y, width, height, message);
        this.font = font;
        this.f_93623_ = false;
    }

    public StringWidget m_267729_() {
        this.alignLeft = true;
        return this;
    }

    @Override
    protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        int y = getY() + (height - font.f_92710_) / 2;
        if (alignLeft) {
            graphics.m_280614_(font, getMessage(), getX(), y, 0xFFFFFF, true);
        } else {
            graphics.m_280653_(font, getMessage(), getX() + width / 2, y, 0xFFFFFF);
        }
    }
}
