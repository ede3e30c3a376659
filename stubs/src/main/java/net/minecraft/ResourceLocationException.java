// Stand-in for Minecraft's ResourceLocationException, written for this project's host (not Mojang's code).
package net.minecraft;

public class ResourceLocationException extends RuntimeException {
    public ResourceLocationException(String message) { super(message); }
}
