// Stand-in for Brigadier's command context.
package com.mojang.brigadier.context;

import java.util.*;

public class CommandContext<S> {
    private final S source;
    public final Map<String, Object> arguments = new HashMap<>();

    public CommandContext(S source) {
        this.source = source;
    }

    public S getSource() {
        return source;
    }

    public <V> V getArgument(String name, Class<V> clazz) {
        // Unknown names give null here, whereas Brigadier throws.
        return clazz.cast(arguments.get(name));
    }
}
