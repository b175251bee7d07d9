// Stand-in for Minecraft's AbstractTexture: plain replacement so the mod's code runs; not the real API.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.GlStateManager;

public abstract class AbstractTexture {
    protected int id = -1;

    public int m_117963_() {
        if (id == -1) {
            id = GlStateManager._genTexture();
        }
        return id;
    }
}
