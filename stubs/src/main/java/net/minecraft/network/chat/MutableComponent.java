// Stand-in for Minecraft's MutableComponent: plain replacement so the mod's code runs; not the real API.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    final String text;
    final String key;
    final Object[] args;
    Style style = Style.f_131099_;
    final List<Component> siblings = new ArrayList<>();

    MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    /** This component's own text, without siblings. */
    private String contents() {
        return key == null ? text : Translations.format(key, args);
    }

    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder(contents());
        for (Component sibling : siblings) sb.append(sibling.getString());
        return sb.toString();
    }

    @Override
    public MutableComponent m_6881_() {
        return new MutableComponent(text, key, args);
    }

    public MutableComponent m_130948_(Style style) {
        this.style = style;
        return this;
    }

    public MutableComponent m_130940_(ChatFormatting format) {
        this.style = style.applyFormat(format);
        return this;
    }

    public MutableComponent m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent m_130946_(String text) {
        return m_7220_(Component.m_237113_(text));
    }

    @Override
    public String toString() {
        // This returns the resolved plain text, whereas the game's toString prints a debug form of
        // contents, style and siblings.
        return getString();
    }
}
