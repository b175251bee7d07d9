// Stand-in for Minecraft's VertexFormat: plain replacement so the mod's code runs; not the real API.
package com.mojang.blaze3d.vertex;

public class VertexFormat {
    private final String name;

    public VertexFormat(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }

    public enum Mode {
        LINES,
        QUADS
    }
}
