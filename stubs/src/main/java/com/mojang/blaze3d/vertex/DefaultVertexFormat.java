// Stand-in for Minecraft's DefaultVertexFormat (blaze3d), written for this project's host (not Mojang's code).
package com.mojang.blaze3d.vertex;

import java.util.List;

public final class DefaultVertexFormat {
    public static final VertexFormat POSITION_TEX = new VertexFormat(List.of("Position", "UV0"));
    public static final VertexFormat POSITION_TEX_COLOR = new VertexFormat(List.of("Position", "UV0", "Color"));
    public static final VertexFormat NEW_ENTITY = new VertexFormat(
            List.of("Position", "Color", "UV0", "UV1", "UV2", "Normal"));

    private DefaultVertexFormat() {}
}
