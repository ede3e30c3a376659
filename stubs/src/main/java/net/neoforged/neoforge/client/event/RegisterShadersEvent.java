// Stand-in for NeoForge's RegisterShadersEvent (this project's host).
package net.neoforged.neoforge.client.event;

import java.util.*;
import java.util.function.*;
import net.minecraft.client.renderer.*;
import net.minecraft.server.packs.resources.*;
import net.neoforged.bus.api.*;
import net.neoforged.fml.event.*;

public class RegisterShadersEvent extends Event implements IModBusEvent {
    public ResourceProvider getResourceProvider() {
        return id -> Optional.ofNullable(getClass().getClassLoader().getResource("assets/" + id.getNamespace() + "/" + id.getPath()))
                .map(url -> new Resource(null, url::openStream));
    }

    /**
     * Calls onLoaded at once, unlike NeoForge, which calls it after loading.
     */
    public void registerShader(ShaderInstance shader, Consumer<ShaderInstance> onLoaded) { onLoaded.accept(shader); }
}
