// Stand-in for ResourceManager (skeleton): plain replacement so the mod's code runs; not the real API.
package net.minecraft.server.packs.resources;

public class ResourceManager {
}
