// Stand-in for FML's ModContainer, written for this project's host (not NeoForge's code).
package net.neoforged.fml;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.config.IConfigSpec;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ModContainer {
    private final String modId;
    private final IEventBus modBus;
    private final Path configDir;
    private final Map<ModConfig.Type, IConfigSpec> configs = new EnumMap<>(ModConfig.Type.class);
    private final Map<ModConfig.Type, ModConfig> modConfigs = new EnumMap<>(ModConfig.Type.class);
    private final Map<Class<? extends IExtensionPoint>, Supplier<?>> extensionPoints = new HashMap<>();

    /** Stand-in constructor: the host makes one per mod with its mod bus and the game's config folder. */
    public ModContainer(String modId, IEventBus modBus, Path configDir) {
        this.modId = modId;
        this.modBus = modBus;
        this.configDir = configDir;
    }

    public String getModId() { return modId; }

    public String getNamespace() { return modId; }

    public IEventBus getEventBus() { return modBus; }

    public void registerConfig(ModConfig.Type type, IConfigSpec spec) {
        registerConfig(type, spec, modId + "-" + type.extension() + ".toml");
    }

    /** Remembers the spec and, for a ModConfigSpec, loads (or writes) {@code <configDir>/<fileName>} right away. */
    public void registerConfig(ModConfig.Type type, IConfigSpec spec, String fileName) {
        configs.put(type, spec);
        modConfigs.put(type, new ModConfig(type, spec, this, fileName));
        if (spec instanceof ModConfigSpec modSpec) {
            try {
                Files.createDirectories(configDir);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            modSpec.load(configDir.resolve(fileName));
        }
    }

    /** Stand-in accessor: the specs registered so far, by type. */
    public Map<ModConfig.Type, IConfigSpec> getConfigs() { return Collections.unmodifiableMap(configs); }

    public Optional<ModConfig> getConfig(ModConfig.Type type) { return Optional.ofNullable(modConfigs.get(type)); }

    public <T extends IExtensionPoint> void registerExtensionPoint(Class<T> point, T extension) {
        extensionPoints.put(point, () -> extension);
    }

    public <T extends IExtensionPoint> void registerExtensionPoint(Class<T> point, Supplier<T> extension) {
        extensionPoints.put(point, extension);
    }

    public <T extends IExtensionPoint> Optional<T> getCustomExtension(Class<T> point) {
        Supplier<?> supplier = extensionPoints.get(point);
        return supplier == null ? Optional.empty() : Optional.of(point.cast(supplier.get()));
    }

    @Override public String toString() { return "ModContainer[" + modId + "]"; }
}
