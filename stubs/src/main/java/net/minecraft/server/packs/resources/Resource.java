// Stand-in for Minecraft's Resource, written for this project's host (not Mojang's code).
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.InputStream;
import net.minecraft.server.packs.PackResources;

public class Resource {
    private final PackResources source;
    private final IoSupplier<InputStream> streamSupplier;

    public Resource(PackResources source, IoSupplier<InputStream> streamSupplier) {
        this.source = source;
        this.streamSupplier = streamSupplier;
    }

    public PackResources source() { return source; }
    public InputStream open() throws IOException { return streamSupplier.get(); }
}
