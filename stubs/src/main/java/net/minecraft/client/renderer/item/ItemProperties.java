// Stand-in for ItemProperties (skeleton): plain replacement so the mod's code runs; not the real API.
package net.minecraft.client.renderer.item;

public class ItemProperties {
}
