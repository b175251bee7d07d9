// Stand-in for Minecraft's Frustum: plain replacement so the mod's code runs; not the real API.
package net.minecraft.client.renderer.culling;

/**
 * The camera's view volume; culling is not rebuilt, so it holds nothing.
 */
public class Frustum {
}
