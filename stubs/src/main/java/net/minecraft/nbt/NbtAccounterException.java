// Stand-in for Minecraft's NbtAccounterException, written for this project's host (not Mojang's code).
package net.minecraft.nbt;

public class NbtAccounterException extends RuntimeException {
    public NbtAccounterException(String message) { super(message); }
}
