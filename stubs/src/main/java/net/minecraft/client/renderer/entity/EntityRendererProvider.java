// Stand-in for EntityRendererProvider (skeleton): plain replacement so the mod's code runs; not the real API.
package net.minecraft.client.renderer.entity;

public class EntityRendererProvider {
}
