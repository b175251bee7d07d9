// Stand-in for Minecraft's DefaultVertexFormat: plain replacement so the mod's code runs; not the real API.
package com.mojang.blaze3d.vertex;

public class DefaultVertexFormat {
    public static final VertexFormat f_85812_ = new VertexFormat("new_entity");
    public static final VertexFormat f_85819_ = new VertexFormat("position_tex_color");
    public static final VertexFormat f_166851_ = new VertexFormat("position_color_normal");
}
