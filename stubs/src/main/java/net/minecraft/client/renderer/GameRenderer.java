// Stand-in for Minecraft's GameRenderer: plain replacement so the mod's code runs; not the real API.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;

public class GameRenderer {
    private static final ShaderInstance POSITION_TEX_SHADER = new ShaderInstance("position_tex");

    private final Camera mainCamera = new Camera();

    public Camera m_109153_() {
        return mainCamera;
    }

    public static ShaderInstance m_172820_() {
        return POSITION_TEX_SHADER;
    }
}
