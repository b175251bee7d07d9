// Stand-in for Minecraft's TextureManager: plain replacement so the mod's code runs; not the real API.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/**
 * Textures by location; a texture asked for the first time is loaded from the classpath.
 */
public class TextureManager {
    private final Map<ResourceLocation, AbstractTexture> byPath = new HashMap<>();

    public AbstractTexture m_118506_(ResourceLocation location) {
        AbstractTexture texture = byPath.get(location);
        if (texture == null) {
            SimpleTexture simple = new SimpleTexture(location);
            simple.load();
            byPath.put(location, simple);
            texture = simple;
        }
        return texture;
    }
}
