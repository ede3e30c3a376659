// Stand-in for Minecraft's Resource (this project's host).
package net.minecraft.server.packs.resources;

import java.io.*;

public record Resource(net.minecraft.server.packs.PackResources source, IoSupplier<InputStream> streamSupplier) {
    public InputStream open() throws IOException { return streamSupplier.get(); }
}
