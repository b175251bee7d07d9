// Stand-in for Minecraft's BufferBuilder: plain replacement so the mod's code runs; not the real API.
package com.mojang.blaze3d.vertex;

/**
 * Counts the vertices written between begin and end; the vertex data itself is dropped.
 */
public class BufferBuilder implements VertexConsumer {
    private boolean building;
    private int vertices;

    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) {
        if (building) {
            throw new IllegalStateException("Already building!");
        }
        this.building = true;
        this.vertices = 0;
    }

    /** Ends the batch and gives back how many vertices it held. */
    public int end() {
        if (!building) {
            throw new IllegalStateException("Not building!");
        }
        building = false;
        return vertices;
    }

    public boolean building() {
        return building;
    }

    @Override
    public VertexConsumer m_5483_(double x, double y, double z) {
        return this;
    }

    @Override
    public VertexConsumer m_6122_(int red, int green, int blue, int alpha) {
        return this;
    }

    @Override
    public VertexConsumer m_7421_(float u, float v) {
        return this;
    }

    @Override
    public VertexConsumer m_7122_(int u, int v) {
        return this;
    }

    @Override
    public VertexConsumer m_7120_(int u, int v) {
        return this;
    }

    @Override
    public VertexConsumer m_5601_(float x, float y, float z) {
        return this;
    }

    @Override
    public void m_5752_() {
        vertices++;
    }
}
