// Stand-in for NeoForge's RegisterShadersEvent, written for this project's host (not NeoForge's code).
package net.neoforged.neoforge.client.event;

import java.net.URL;
import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceProvider;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/** Shader registration; resources come from {@code assets/<ns>/<path>} on the classpath. */
public class RegisterShadersEvent extends Event implements IModBusEvent {
    private final ResourceProvider resourceProvider;

    public RegisterShadersEvent() {
        this(location -> {
            URL url = RegisterShadersEvent.class.getClassLoader()
                    .getResource("assets/" + location.getNamespace() + "/" + location.getPath());
            return url == null ? Optional.empty() : Optional.of(new Resource(null, url::openStream));
        });
    }

    public RegisterShadersEvent(ResourceProvider resourceProvider) { this.resourceProvider = resourceProvider; }

    public ResourceProvider getResourceProvider() { return resourceProvider; }

    /** Hands the loaded shader to its consumer (the game does so once every shader of the reload is in). */
    public void registerShader(ShaderInstance shader, Consumer<ShaderInstance> onLoaded) { onLoaded.accept(shader); }
}
