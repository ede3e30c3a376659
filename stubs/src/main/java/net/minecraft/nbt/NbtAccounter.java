// Stand-in for Minecraft's NbtAccounter (this project's host).
package net.minecraft.nbt;

// No quota is enforced.
public class NbtAccounter {
    public static NbtAccounter unlimitedHeap() { return new NbtAccounter(); }
}
