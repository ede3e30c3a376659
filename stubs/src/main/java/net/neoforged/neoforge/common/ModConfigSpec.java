// Stand-in for NeoForge's ModConfigSpec (this project's host).
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.*;
import com.electronwill.nightconfig.core.io.*;
import com.electronwill.nightconfig.toml.*;
import com.mojang.logging.*;
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.function.*;
import net.neoforged.fml.config.*;
import org.slf4j.*;

// load() reads the values from a TOML file (a missing, mistyped or out-of-range one takes its default)
// and writes the file back, every value with its comment, when it was absent or incomplete.
public class ModConfigSpec implements IConfigSpec {
    private static final Logger LOGGER = LogUtils.getLogger();
    private final List<ConfigValue<?>> values;
    private final Map<List<String>, String> sectionComments;

    private ModConfigSpec(Builder b) {
        values = List.copyOf(b.values);
        sectionComments = b.sectionComments;
    }

    public List<ConfigValue<?>> allValues() { return values; }

    public void load(Path file) {
        CommentedConfig read = CommentedConfig.inMemory();
        if (Files.exists(file)) {
            try (Reader r = Files.newBufferedReader(file)) {
                read = new TomlParser().parse(r);
            } catch (IOException | RuntimeException e) {
                LOGGER.warn("Config file {} could not be read ({}); writing defaults", file, e.getMessage());
            }
        }
        boolean complete = true;
        for (ConfigValue<?> v : values) {
            if (v.accept(read.get(v.path))) continue;
            if (read.contains(v.path)) LOGGER.warn("Config value {} in {} is invalid; using {}", v.path, file, v.value);
            complete = false;
        }
        if (complete) return;
        CommentedConfig out = CommentedConfig.of(LinkedHashMap::new, TomlFormat.instance());
        for (ConfigValue<?> v : values) {
            out.set(v.path, v.value);
            if (!v.comment.isEmpty()) out.setComment(v.path, v.comment);
        }
        sectionComments.forEach(out::setComment);
        try {
            Files.createDirectories(file.toAbsolutePath().getParent());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        new TomlWriter().write(out, file, WritingMode.REPLACE);
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<List<String>, String> sectionComments = new LinkedHashMap<>();
        private String comment = "";

        public Builder comment(String... lines) { comment = String.join("\n", lines); return this; }

        // Enters a section; a pending comment becomes the section's.
        public Builder push(String name) {
            path.add(name);
            if (!comment.isEmpty()) sectionComments.put(List.copyOf(path), comment);
            comment = "";
            return this;
        }

        public Builder pop() { path.remove(path.size() - 1); return this; }

        public BooleanValue define(String name, boolean defaultValue) { return new BooleanValue(this, name, defaultValue); }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return new IntValue(this, name, defaultValue, min, max);
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return new DoubleValue(this, name, defaultValue, min, max);
        }

        @SuppressWarnings("unchecked")
        public <T> ConfigValue<List<? extends T>> defineList(String name, List<? extends T> defaultValue, Predicate<Object> elementValidator) {
            return new ConfigValue<>(this, name, List.copyOf(defaultValue),
                    raw -> raw instanceof List<?> l && l.stream().allMatch(elementValidator) ? (List<T>) List.copyOf(l) : null, "");
        }

        public ModConfigSpec build() { return new ModConfigSpec(this); }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final List<String> path;
        private final T defaultValue;
        private final Function<Object, T> reader; // the file's value, or null when it is not acceptable
        private final String comment;
        private T value;

        // Takes the builder's current section and pending comment (plus the range, if any).
        ConfigValue(Builder b, String name, T defaultValue, Function<Object, T> reader, String range) {
            List<String> p = new ArrayList<>(b.path);
            p.add(name);
            path = List.copyOf(p);
            this.defaultValue = value = defaultValue;
            this.reader = reader;
            comment = range.isEmpty() ? b.comment : (b.comment.isEmpty() ? "" : b.comment + "\n") + "Range: " + range;
            b.comment = "";
            b.values.add(this);
        }

        public List<String> getPath() { return path; }
        public T getDefault() { return defaultValue; }
        /**
         * Before load this gives the default; NeoForge's get throws when the config is not loaded
         * yet.
         */
        @Override public T get() { return value; }
        /**
         * Only the field changes here; NeoForge's set writes the value into the loaded config.
         */
        public void set(T value) { this.value = value; }

        boolean accept(Object raw) {
            T read = raw == null ? null : reader.apply(raw);
            value = read == null ? defaultValue : read;
            return read != null;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(Builder b, String name, boolean defaultValue) {
            super(b, name, defaultValue, raw -> raw instanceof Boolean v ? v : null, "");
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(Builder b, String name, int defaultValue, int min, int max) {
            // An out-of-range number falls back to the default here; NeoForge's range correction
            // clamps it to the nearest bound.
            super(b, name, defaultValue, raw -> raw instanceof Integer v && v >= min && v <= max ? v : null, min + " ~ " + max);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(Builder b, String name, double defaultValue, double min, double max) {
            super(b, name, defaultValue, raw -> raw instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max
                    ? n.doubleValue() : null, min + " ~ " + max);
        }
    }
}
