// Stand-in for GuiGraphics (skeleton): plain replacement so the mod's code runs; not the real API.
package net.minecraft.client.gui;

public class GuiGraphics {
}
