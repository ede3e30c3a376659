// Stand-in for Minecraft's CubeDeformation (this project's host).
package net.minecraft.client.model.geom.builders;

public class CubeDeformation {
    public static final CubeDeformation NONE = new CubeDeformation(0);
    final float grow;

    public CubeDeformation(float grow) { this.grow = grow; }
}
