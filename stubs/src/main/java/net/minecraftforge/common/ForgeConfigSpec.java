// Stand-in for Forge's config spec: checked against the loaded TOML file, saved on set.
package net.minecraftforge.common;

import java.util.*;
import java.util.function.*;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    private CommentedFileConfig config;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
        values.forEach(value -> value.spec = this);
    }

    /**
     * Always corrects and saves here; Forge does so only when the file fails validation.
     */
    public void setConfig(CommentedFileConfig config) {
        this.config = config;
        for (ConfigValue<?> value : values) {
            config.set(value.path, value.corrector.apply(config.get(value.path)));
            config.setComment(value.path, value.comment);
        }
        config.save();
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        public Builder push(String name) {
            path.add(name);
            return this;
        }

        public Builder pop() {
            path.remove(path.size() - 1);
            return this;
        }

        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(), name, raw -> raw instanceof Boolean ? raw : defaultValue);
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            // Out-of-range values reset to the default here; Forge clamps them, so 150 in 0 to 100
            // becomes 100.
            return add(new IntValue(), name, raw -> raw instanceof Integer i && i >= min && i <= max ? raw : defaultValue);
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return add(new DoubleValue(), name, raw -> raw instanceof Double d && d >= min && d <= max ? raw : defaultValue);
        }

        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String name, List<? extends T> defaultValue, Predicate<Object> elementValidator) {
            return add(new ConfigValue<>(), name, raw -> raw instanceof List<?> list ? list.stream().filter(elementValidator).toList() : defaultValue);
        }

        private <V extends ConfigValue<?>> V add(V value, String name, Function<Object, Object> corrector) {
            value.path = new ArrayList<>(path);
            value.path.add(name);
            value.comment = comment;
            value.corrector = corrector;
            comment = null;
            values.add(value);
            return value;
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(values);
        }
    }

    public static class ConfigValue<T> {
        List<String> path;
        String comment;
        Function<Object, Object> corrector;
        private ForgeConfigSpec spec;

        @SuppressWarnings("unchecked")
        public T get() {
            return (T) spec.config.get(path);
        }

        /**
         * Saves on every set here; Forge's set leaves saving to a separate save call.
         */
        public void set(T value) {
            spec.config.set(path, value);
            spec.config.save();
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
    }

    public static class IntValue extends ConfigValue<Integer> {
    }

    public static class DoubleValue extends ConfigValue<Double> {
    }
}
