// Stand-in for AbstractWidget (skeleton): plain replacement so the mod's code runs; not the real API.
package net.minecraft.client.gui.components;

public class AbstractWidget {
}
