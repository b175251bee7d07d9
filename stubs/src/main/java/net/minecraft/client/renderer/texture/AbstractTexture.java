// Stand-in for AbstractTexture (skeleton): plain replacement so the mod's code runs; not the real API.
package net.minecraft.client.renderer.texture;

public class AbstractTexture {
}
