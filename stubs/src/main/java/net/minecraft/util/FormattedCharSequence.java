// Stand-in for Minecraft's FormattedCharSequence: plain replacement so the mod's code runs; not the real API.
package net.minecraft.util;

/** Text laid out for drawing; here it only carries the plain text, so a stand-in screen can print it. */
@FunctionalInterface
public interface FormattedCharSequence {
    String getString();
}
