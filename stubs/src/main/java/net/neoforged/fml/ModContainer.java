// Stand-in for FML's ModContainer (this project's host).
package net.neoforged.fml;

import java.nio.file.*;
import java.util.*;
import net.neoforged.bus.api.*;
import net.neoforged.fml.config.*;
import net.neoforged.neoforge.common.*;

public class ModContainer {
    private final String modId;
    private final IEventBus modBus;
    private final Path configDir;
    private final Map<ModConfig.Type, IConfigSpec> configs = new EnumMap<>(ModConfig.Type.class);
    private final Map<Class<?>, Object> extensionPoints = new HashMap<>();

    // The host makes one for the mod, with its mod bus and the game's config folder.
    public ModContainer(String modId, IEventBus modBus, Path configDir) {
        this.modId = modId;
        this.modBus = modBus;
        this.configDir = configDir;
    }

    public String getModId() { return modId; }
    public IEventBus getEventBus() { return modBus; }
    public Map<ModConfig.Type, IConfigSpec> getConfigs() { return Collections.unmodifiableMap(configs); }

    // A ModConfigSpec is loaded (or written) from <configDir>/<modid>-<type>.toml right away.
    public void registerConfig(ModConfig.Type type, IConfigSpec spec) {
        configs.put(type, spec);
        // Loads every type now; NeoForge loads SERVER configs per world at server start.
        if (spec instanceof ModConfigSpec s) s.load(configDir.resolve(modId + "-" + type.extension() + ".toml"));
    }

    public <T extends IExtensionPoint> void registerExtensionPoint(Class<T> point, T extension) { extensionPoints.put(point, extension); }

    public <T extends IExtensionPoint> Optional<T> getCustomExtension(Class<T> point) {
        return Optional.ofNullable(point.cast(extensionPoints.get(point)));
    }
}
