// Stand-in for Minecraft's SectionPos (this project's host).
package net.minecraft.core;

public class SectionPos {
    public static int blockToSectionCoord(int block) { return block >> 4; }
}
