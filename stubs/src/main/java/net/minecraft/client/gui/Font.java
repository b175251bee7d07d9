// Stand-in for Minecraft's Font: plain replacement so the mod's code runs; not the real API.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

/**
 * Every character is 6 px wide and a line is 9 px high.
 */
public class Font {
    public static final int CHAR_WIDTH = 6;

    public final int f_92710_ = 9;

    public int m_92895_(String text) {
        return text == null ? 0 : text.length() * CHAR_WIDTH;
    }

    public int m_92852_(Component text) {
        return m_92895_(text.getString());
    }

    /** Breaks text into lines no wider than maxWidth, at spaces where it can and at newlines. */
    public List<String> split(String text, int maxWidth) {
        List<String> lines = new ArrayList<>();
        int maxChars = Math.max(1, maxWidth / CHAR_WIDTH);
        for (String paragraph : text.split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.split(" ", -1)) {
                String candidate = line.length() == 0 ? word : line + " " + word;
                if (candidate.length() <= maxChars) {
                    line.setLength(0);
                    line.append(candidate);
                    continue;
                }
                if (line.length() > 0) {
                    lines.add(line.toString());
                    line.setLength(0);
                }
                while (word.length() > maxChars) {
                    lines.add(word.substring(0, maxChars));
                    word = word.substring(maxChars);
                }
                line.append(word);
            }
            lines.add(line.toString());
        }
        return lines;
    }
}
