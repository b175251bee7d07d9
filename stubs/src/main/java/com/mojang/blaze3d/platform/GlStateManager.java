// Stand-in for Minecraft's GlStateManager: plain replacement so the mod's code runs; not the real API.
package com.mojang.blaze3d.platform;

import java.nio.IntBuffer;
import java.util.HashMap;
import java.util.Map;

import org.lwjgl.opengl.GL11;

/**
 * Keeps the little GL state callers read back: the bound texture, the size of each texture
 * level uploaded, and the blend/depth/cull switches. Nothing is drawn.
 */
public class GlStateManager {
    private static int nextTextureId = 1;
    private static int boundTexture;
    private static final Map<Integer, Map<Integer, int[]>> textureLevels = new HashMap<>();
    private static boolean blend;
    private static boolean depthTest = true;
    private static boolean depthMask = true;
    private static boolean cull = true;

    public static int _genTexture() {
        // Ids here come from a counter starting at 1, whereas Minecraft asks OpenGL for a texture
        // name.
        return nextTextureId++;
    }

    public static void _bindTexture(int id) {
        boundTexture = id;
    }

    public static void _texImage2D(int target, int level, int internalFormat, int width, int height, int border, int format, int type, IntBuffer pixels) {
        // Pixels, target and format are ignored and only width and height are kept, whereas
        // Minecraft uploads the image to OpenGL.
        textureLevels.computeIfAbsent(boundTexture, k -> new HashMap<>()).put(level, new int[] {width, height});
    }

    public static int _getTexLevelParameter(int target, int level, int pname) {
        Map<Integer, int[]> levels = textureLevels.get(boundTexture);
        int[] size = levels == null ? null : levels.get(level);
        if (size == null) {
            return 0;
        }
        if (pname == GL11.GL_TEXTURE_WIDTH) {
            return size[0];
        }
        if (pname == GL11.GL_TEXTURE_HEIGHT) {
            return size[1];
        }
        return 0;
    }

    public static void _enableBlend() {
        blend = true;
    }

    public static void _disableBlend() {
        blend = false;
    }

    public static void _enableDepthTest() {
        depthTest = true;
    }

    public static void _disableDepthTest() {
        depthTest = false;
    }

    public static void _depthMask(boolean flag) {
        depthMask = flag;
    }

    public static void _enableCull() {
        cull = true;
    }

    public static void _disableCull() {
        cull = false;
    }

    public static boolean isBlendEnabled() {
        return blend;
    }

    public static boolean isDepthTestEnabled() {
        return depthTest;
    }

    public static boolean isDepthMaskEnabled() {
        return depthMask;
    }

    public static boolean isCullEnabled() {
        return cull;
    }
}
