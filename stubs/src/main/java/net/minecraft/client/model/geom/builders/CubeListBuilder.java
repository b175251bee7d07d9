// Stand-in for Minecraft's CubeListBuilder: plain replacement so the mod's code runs; not the real API.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.List;

public class CubeListBuilder {
    private final List<float[]> cubes = new ArrayList<>();
    private int xTexOffs;
    private int yTexOffs;

    public static CubeListBuilder m_171558_() {
        return new CubeListBuilder();
    }

    public CubeListBuilder m_171514_(int u, int v) {
        this.xTexOffs = u;
        this.yTexOffs = v;
        return this;
    }

    public CubeListBuilder m_171481_(float x, float y, float z, float width, float height, float depth) {
        cubes.add(new float[] {x, y, z, width, height, depth, xTexOffs, yTexOffs});
        return this;
    }

    List<float[]> getCubes() {
        return cubes;
    }
}
