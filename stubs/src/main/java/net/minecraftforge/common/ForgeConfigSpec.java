// Stand-in for Forge's net.minecraftforge.common.ForgeConfigSpec so the mod runs here; not the real class.
package net.minecraftforge.common;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import org.apache.commons.lang3.tuple.Pair;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.electronwill.nightconfig.toml.TomlParser;
import com.electronwill.nightconfig.toml.TomlWriter;

/** A list of typed values (path, default, comment) kept in a TOML file. */
public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    private final Map<List<String>, String> sectionComments;

    private ForgeConfigSpec(List<ConfigValue<?>> values, Map<List<String>, String> sectionComments) {
        this.values = List.copyOf(values);
        this.sectionComments = Map.copyOf(sectionComments);
    }

    /** Reads the file (writing it with defaults and comments when missing); wrong or missing entries are set to default and the file rewritten. */
    public synchronized void load(Path file) {
        // Forge's own ForgeConfigSpec has no load(Path); there Forge opens the file and hands the
        // parsed config to the spec, whereas this stub reads, checks and rewrites the file itself.
        try {
            CommentedConfig read = null;
            if (Files.exists(file)) {
                try (Reader r = Files.newBufferedReader(file)) {
                    read = new TomlParser().parse(r);
                }
            }
            CommentedConfig out = TomlFormat.newConfig(LinkedHashMap::new);
            boolean rewrite = read == null;
            for (ConfigValue<?> v : values) {
                Object found = read == null ? null : read.get(v.path);
                if (found != null && v.validator.test(found)) {
                    v.value = found;
                } else {
                    v.value = null;
                    rewrite = true;
                }
                out.set(v.path, v.get());
                if (v.comment != null) out.setComment(v.path, v.comment);
            }
            for (Map.Entry<List<String>, String> c : sectionComments.entrySet())
                if (out.contains(c.getKey())) out.setComment(c.getKey(), c.getValue());
            if (rewrite) {
                if (file.getParent() != null) Files.createDirectories(file.getParent());
                try (Writer w = Files.newBufferedWriter(file)) {
                    new TomlWriter().write(out, w);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Failed to load config " + file, e);
        }
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<List<String>, String> sectionComments = new LinkedHashMap<>();
        private final List<String> currentPath = new ArrayList<>();
        private final List<String> comment = new ArrayList<>();

        /** Comment lines for the next define or push; several calls add up. */
        public Builder comment(String... lines) {
            comment.addAll(Arrays.asList(lines));
            return this;
        }

        public Builder push(String path) {
            currentPath.addAll(split(path));
            String c = takeComment();
            if (c != null) sectionComments.put(List.copyOf(currentPath), c);
            return this;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(fullPath(path), defaultValue, takeComment()));
        }

        public <T> ConfigValue<T> define(String path, T defaultValue) {
            Class<?> type = defaultValue.getClass();
            return add(new ConfigValue<>(fullPath(path), defaultValue, o -> o != null && type.isAssignableFrom(o.getClass()), takeComment()));
        }

        public <T> Pair<T, ForgeConfigSpec> configure(Function<Builder, T> consumer) {
            T o = consumer.apply(this);
            return Pair.of(o, build());
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(values, sectionComments);
        }

        private <V extends ConfigValue<?>> V add(V value) {
            for (ConfigValue<?> v : values)
                if (v.path.equals(value.getPath())) throw new IllegalArgumentException("Config value " + String.join(".", value.getPath()) + " defined twice");
            values.add(value);
            return value;
        }

        private List<String> fullPath(String path) {
            List<String> p = new ArrayList<>(currentPath);
            p.addAll(split(path));
            return List.copyOf(p);
        }

        private static List<String> split(String path) {
            return Arrays.asList(path.split("\\."));
        }

        private String takeComment() {
            if (comment.isEmpty()) return null;
            // a leading space per line, so the file reads "# text"
            String c = " " + String.join("\n ", comment);
            comment.clear();
            return c;
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final List<String> path;
        private final T defaultValue;
        private final Predicate<Object> validator;
        private final String comment;
        private Object value;

        ConfigValue(List<String> path, T defaultValue, Predicate<Object> validator, String comment) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.validator = validator;
            this.comment = comment;
        }

        /** The value read from the file; the default until the config is loaded. */
        @SuppressWarnings("unchecked")
        @Override
        public T get() {
            return value == null ? defaultValue : (T) value;
        }

        public List<String> getPath() {
            return path;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean defaultValue, String comment) {
            super(path, defaultValue, o -> o instanceof Boolean, comment);
        }
    }
}
