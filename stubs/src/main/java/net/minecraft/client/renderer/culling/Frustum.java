// Stand-in for Frustum (skeleton): plain replacement so the mod's code runs; not the real API.
package net.minecraft.client.renderer.culling;

public class Frustum {
}
