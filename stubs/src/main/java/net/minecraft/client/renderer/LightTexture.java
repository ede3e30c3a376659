// Stand-in for Minecraft's LightTexture, written for this project's host (not Mojang's code).
package net.minecraft.client.renderer;

public class LightTexture {
    public static final int FULL_BRIGHT = pack(15, 15);

    public static int pack(int block, int sky) { return block << 4 | sky << 20; }
}
