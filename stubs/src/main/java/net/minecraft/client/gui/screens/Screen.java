// Stand-in for Minecraft's Screen: plain replacement so the mod's code runs; not the real API.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.network.chat.Component;

/**
 * A screen with a title, a size, its widgets (children) and what it renders (renderables).
 * Minecraft.setScreen builds it through m_6575_, which clears the widgets and calls m_7856_.
 */
public abstract class Screen implements Renderable {
    protected final Component f_96539_;
    private final List<AbstractWidget> children = new ArrayList<>();
    public final List<Renderable> f_169369_ = new ArrayList<>();
    protected Minecraft f_96541_;
    protected Font f_96547_;
    public int f_96543_;
    public int f_96544_;

    protected Screen(Component title) {
        this.f_96539_ = title;
    }

    public Component m_96636_() {
        return f_96539_;
    }

    public final void m_6575_(Minecraft minecraft, int width, int height) {
        this.f_96541_ = minecraft;
        this.f_96547_ = minecraft.f_91062_;
        this.f_96543_ = width;
        this.f_96544_ = height;
        m_169413_();
        m_7856_();
    }

    protected void m_7856_() {
    }

    public void m_6574_(Minecraft minecraft, int width, int height) {
        m_6575_(minecraft, width, height);
    }

    public void m_86600_() {
    }

    public void m_7861_() {
    }

    public void m_7379_() {
        f_96541_.m_91152_(null);
    }

    public boolean m_7043_() {
        return true;
    }

    public boolean m_6913_() {
        return true;
    }

    /** Escape (256) closes the screen when it allows it; no other key is handled here. */
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 256 && m_6913_()) {
            m_7379_();
            return true;
        }
        return false;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (Renderable renderable : new ArrayList<>(f_169369_)) {
            renderable.m_88315_(graphics, mouseX, mouseY, partialTick);
        }
    }

    public void m_280273_(GuiGraphics graphics) {
    }

    protected <T extends AbstractWidget> T m_142416_(T widget) {
        f_169369_.add(widget);
        children.add(widget);
        return widget;
    }

    protected <T extends Renderable> T m_169394_(T renderable) {
        f_169369_.add(renderable);
        return renderable;
    }

    protected void m_169411_(AbstractWidget widget) {
        f_169369_.remove(widget);
        children.remove(widget);
    }

    protected void m_169413_() {
        f_169369_.clear();
        children.clear();
    }

    public List<AbstractWidget> m_6702_() {
        return children;
    }

    /** The first button among the widgets whose label reads exactly the given text, or null. */
    public Button findButton(String label) {
        for (AbstractWidget widget : children) {
            if (widget instanceof Button button && button.getMessage().getString().equals(label)) {
                return button;
            }
        }
        return null;
    }
}
