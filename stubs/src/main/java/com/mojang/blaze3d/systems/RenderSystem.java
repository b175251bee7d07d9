// Stand-in for Minecraft's RenderSystem: plain replacement so the mod's code runs; not the real API.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

import com.mojang.blaze3d.platform.GlStateManager;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;

/**
 * Passes state switches to GlStateManager and keeps the shader and shader textures set; draws
 * nothing.
 */
public class RenderSystem {
    private static ShaderInstance shader;
    private static final int[] shaderTextures = new int[12];

    public static void enableBlend() {
        GlStateManager._enableBlend();
    }

    public static void disableBlend() {
        GlStateManager._disableBlend();
    }

    /**
     * Empty here, whereas Minecraft sets the blend function to source alpha with one minus source
     * alpha.
     */
    public static void defaultBlendFunc() {
    }

    public static void enableDepthTest() {
        GlStateManager._enableDepthTest();
    }

    public static void disableDepthTest() {
        GlStateManager._disableDepthTest();
    }

    public static void depthMask(boolean flag) {
        GlStateManager._depthMask(flag);
    }

    public static void enableCull() {
        GlStateManager._enableCull();
    }

    public static void disableCull() {
        GlStateManager._disableCull();
    }

    public static void bindTexture(int id) {
        GlStateManager._bindTexture(id);
    }

    public static void setShader(Supplier<ShaderInstance> supplier) {
        shader = supplier.get();
    }

    public static ShaderInstance getShader() {
        return shader;
    }

    public static void setShaderTexture(int unit, ResourceLocation texture) {
        shaderTextures[unit] = Minecraft.m_91087_().m_91097_().m_118506_(texture).m_117963_();
    }

    public static int getShaderTexture(int unit) {
        return shaderTextures[unit];
    }
}
