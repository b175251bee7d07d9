// Stand-in for Minecraft's Tesselator: plain replacement so the mod's code runs; not the real API.
package com.mojang.blaze3d.vertex;

public class Tesselator {
    private static final Tesselator INSTANCE = new Tesselator();

    private final BufferBuilder builder = new BufferBuilder();
    private int drawnVertices;

    public static Tesselator m_85913_() {
        return INSTANCE;
    }

    public BufferBuilder m_85915_() {
        return builder;
    }

    public void m_85914_() {
        drawnVertices += builder.end();
    }

    /** Vertices ended through this tesselator so far. */
    public int drawnVertices() {
        return drawnVertices;
    }
}
