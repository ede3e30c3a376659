// Stand-in for Minecraft's VertexFormat (blaze3d), written for this project's host (not Mojang's code).
package com.mojang.blaze3d.vertex;

import java.util.List;

/** A vertex layout: its element names in order. */
public class VertexFormat {
    private final List<String> elements;

    public VertexFormat(List<String> elements) { this.elements = List.copyOf(elements); }

    public boolean contains(String element) { return elements.contains(element); }

    @Override public String toString() { return "VertexFormat" + elements; }

    public enum Mode { LINES, TRIANGLES, QUADS }
}
