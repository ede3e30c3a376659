// Stand-in for Minecraft's IoSupplier, written for this project's host (not Mojang's code).
package net.minecraft.server.packs.resources;

import java.io.IOException;

@FunctionalInterface
public interface IoSupplier<T> {
    T get() throws IOException;
}
