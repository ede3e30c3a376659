// Stand-in for NeoForge's ModConfigSpec, written for this project's host (not NeoForge's code).
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.io.ParsingException;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.electronwill.nightconfig.toml.TomlParser;
import com.electronwill.nightconfig.toml.TomlWriter;
import com.mojang.logging.LogUtils;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;
import net.neoforged.fml.config.IConfigSpec;
import org.slf4j.Logger;

/**
 * Values defined through the Builder, read from a TOML file by {@link #load} (a missing, wrongly typed or
 * out-of-range value takes its default) and written back with every value and comment when the file is
 * absent or needed correcting, or on {@link #save}.
 */
public class ModConfigSpec implements IConfigSpec {
    private static final Logger LOGGER = LogUtils.getLogger();
    private final List<ConfigValue<?>> values;
    private final Map<List<String>, String> levelComments;
    private Path file;

    private ModConfigSpec(List<ConfigValue<?>> values, Map<List<String>, String> levelComments) {
        this.values = List.copyOf(values);
        this.levelComments = levelComments;
        for (ConfigValue<?> v : values) v.owner = this;
    }

    /** Stand-in accessor: every value, in definition order (for the config screen). */
    public List<ConfigValue<?>> allValues() { return values; }

    public boolean isLoaded() { return file != null; }

    /** Stand-in: reads the file, applies each valid value, and rewrites the file if it was absent or needed fixing. */
    public void load(Path tomlFile) {
        file = tomlFile;
        CommentedConfig read = null;
        boolean rewrite = !Files.exists(tomlFile);
        if (!rewrite) {
            try (Reader r = Files.newBufferedReader(tomlFile)) {
                read = new TomlParser().parse(r);
            } catch (IOException | ParsingException e) {
                LOGGER.warn("Config file {} could not be read ({}); keeping a backup and writing defaults", tomlFile, e.getMessage());
                backup(tomlFile);
                rewrite = true;
            }
        }
        for (ConfigValue<?> v : values) {
            Object raw = read == null ? null : read.get(v.getPath());
            if (!v.accept(raw)) {
                if (raw != null) LOGGER.warn("Config value {} in {} is invalid ({}); using default {}", v.getPath(), tomlFile, raw, v.getDefault());
                rewrite = true;
            }
        }
        if (rewrite) save();
    }

    private static void backup(Path tomlFile) {
        try {
            Files.copy(tomlFile, tomlFile.resolveSibling(tomlFile.getFileName() + ".bak"), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            LOGGER.warn("Could not back up {}", tomlFile, e);
        }
    }

    /** Writes every current value with its comment to the loaded file (nothing before load). */
    public void save() {
        if (file == null) return;
        CommentedConfig out = CommentedConfig.of(LinkedHashMap::new, TomlFormat.instance());
        for (ConfigValue<?> v : values) {
            Object value = v.get();
            out.set(v.getPath(), value instanceof List<?> list ? new ArrayList<>(list) : value);
            if (!v.getSpec().getComment().isEmpty()) out.setComment(v.getPath(), v.getSpec().getComment());
        }
        levelComments.forEach(out::setComment);
        try {
            if (file.getParent() != null) Files.createDirectories(file.getParent());
            try (Writer w = Files.newBufferedWriter(file)) {
                new TomlWriter().write(out, w);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static class Builder {
        private final List<String> currentPath = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<List<String>, String> levelComments = new LinkedHashMap<>();
        private String comment = "";

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public Builder comment(String... comment) { return comment(String.join("\n", comment)); }

        /** Enters a section ("a.b" enters two); a pending comment becomes the section's comment. */
        public Builder push(String path) { return push(Arrays.asList(path.split("\\."))); }

        public Builder push(List<String> path) {
            currentPath.addAll(path);
            if (!comment.isEmpty()) levelComments.put(List.copyOf(currentPath), comment);
            comment = "";
            return this;
        }

        public Builder pop() { return pop(1); }

        public Builder pop(int count) {
            if (count > currentPath.size())
                throw new IllegalArgumentException("Attempted to pop " + count + " elements when we only had: " + currentPath);
            for (int i = 0; i < count; i++) currentPath.remove(currentPath.size() - 1);
            return this;
        }

        private List<String> fullPath(String path) {
            List<String> full = new ArrayList<>(currentPath);
            full.addAll(Arrays.asList(path.split("\\.")));
            return List.copyOf(full);
        }

        private ValueSpec spec(Object defaultValue, Range<?> range) {
            String text = range == null ? comment : (comment.isEmpty() ? "" : comment + "\n") + "Range: " + range;
            comment = "";
            return new ValueSpec(text, defaultValue, range);
        }

        private <V extends ConfigValue<?>> V add(V value) {
            for (ConfigValue<?> v : values)
                if (v.getPath().equals(value.getPath())) throw new IllegalArgumentException("Duplicate config value " + value.getPath());
            values.add(value);
            return value;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(fullPath(path), defaultValue, spec(defaultValue, null)));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(fullPath(path), defaultValue, spec(defaultValue, new Range<>(Integer.class, min, max))));
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(new DoubleValue(fullPath(path), defaultValue, spec(defaultValue, new Range<>(Double.class, min, max))));
        }

        /** A list whose every element must pass {@code elementValidator}. */
        public <T> ConfigValue<List<? extends T>> defineList(String path, List<? extends T> defaultValue,
                                                             Predicate<Object> elementValidator) {
            @SuppressWarnings("unchecked")
            Function<Object, List<? extends T>> reader = raw -> raw instanceof List<?> list && list.stream().allMatch(elementValidator)
                    ? (List<? extends T>) List.copyOf(list) : null;
            return add(new ConfigValue<>(fullPath(path), List.copyOf(defaultValue), spec(defaultValue, null), reader));
        }

        public ModConfigSpec build() { return new ModConfigSpec(values, new LinkedHashMap<>(levelComments)); }
    }

    public static class ValueSpec {
        private final String comment;
        private final Object defaultValue;
        private final Range<?> range;

        ValueSpec(String comment, Object defaultValue, Range<?> range) {
            this.comment = comment;
            this.defaultValue = defaultValue;
            this.range = range;
        }

        public String getComment() { return comment; }
        public Object getDefault() { return defaultValue; }
        @SuppressWarnings("unchecked")
        public <V extends Comparable<? super V>> Range<V> getRange() { return (Range<V>) range; }
    }

    public static class Range<V extends Comparable<? super V>> {
        private final Class<V> clazz;
        private final V min;
        private final V max;

        Range(Class<V> clazz, V min, V max) {
            this.clazz = clazz;
            this.min = min;
            this.max = max;
        }

        public Class<V> getClazz() { return clazz; }
        public V getMin() { return min; }
        public V getMax() { return max; }

        public boolean test(Object value) {
            return clazz.isInstance(value) && min.compareTo(clazz.cast(value)) <= 0 && max.compareTo(clazz.cast(value)) >= 0;
        }

        @Override public String toString() { return min + " ~ " + max; }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final List<String> path;
        private final T defaultValue;
        private final ValueSpec spec;
        private final Function<Object, T> reader;
        private ModConfigSpec owner;
        private T value;

        ConfigValue(List<String> path, T defaultValue, ValueSpec spec, Function<Object, T> reader) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.spec = spec;
            this.reader = reader;
            this.value = defaultValue;
        }

        public List<String> getPath() { return path; }
        public ValueSpec getSpec() { return spec; }
        public T getDefault() { return defaultValue; }
        @Override public T get() { return value; }

        /** Changes the value in memory; {@link #save} writes it to the file. */
        public void set(T value) { this.value = value; }

        public void save() {
            if (owner != null) owner.save();
        }

        /** Takes a value read from the file; false (and the default) when it is missing or not acceptable. */
        boolean accept(Object raw) {
            T read = raw == null ? null : reader.apply(raw);
            if (read != null && spec.range != null && !spec.range.test(read)) read = null;
            value = read == null ? defaultValue : read;
            return read != null;
        }

        @Override public String toString() { return String.join(".", path) + "=" + value; }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean defaultValue, ValueSpec spec) {
            super(path, defaultValue, spec, raw -> raw instanceof Boolean b ? b : null);
        }

        public boolean getAsBoolean() { return get(); }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, int defaultValue, ValueSpec spec) {
            super(path, defaultValue, spec, raw -> (raw instanceof Integer || raw instanceof Long)
                    && ((Number) raw).longValue() == ((Number) raw).intValue() ? ((Number) raw).intValue() : null);
        }

        public int getAsInt() { return get(); }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, double defaultValue, ValueSpec spec) {
            super(path, defaultValue, spec, raw -> raw instanceof Number n ? n.doubleValue() : null);
        }

        public double getAsDouble() { return get(); }
    }
}
