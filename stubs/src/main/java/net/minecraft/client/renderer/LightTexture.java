// Stand-in for Minecraft's LightTexture (this project's host).
package net.minecraft.client.renderer;

public class LightTexture {
    public static final int FULL_BRIGHT = 0xF000F0;
}
