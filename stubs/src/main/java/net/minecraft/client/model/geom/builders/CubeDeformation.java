// Stand-in for Minecraft's CubeDeformation, written for this project's host (not Mojang's code).
package net.minecraft.client.model.geom.builders;

public class CubeDeformation {
    public static final CubeDeformation NONE = new CubeDeformation(0.0F);
    final float grow;

    public CubeDeformation(float grow) { this.grow = grow; }
}
