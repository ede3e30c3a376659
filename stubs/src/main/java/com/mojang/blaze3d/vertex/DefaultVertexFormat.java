// Stand-in for Minecraft's DefaultVertexFormat (this project's host).
package com.mojang.blaze3d.vertex;

public class DefaultVertexFormat {
    public static final VertexFormat POSITION_TEX = new VertexFormat(), POSITION_TEX_COLOR = new VertexFormat(), NEW_ENTITY = new VertexFormat();
}
