// Stand-in for Minecraft's VertexFormat (this project's host).
package com.mojang.blaze3d.vertex;

public class VertexFormat {
    public enum Mode { QUADS }
}
