// Stand-in for Screen (skeleton): plain replacement so the mod's code runs; not the real API.
package net.minecraft.client.gui.screens;

public class Screen {
}
