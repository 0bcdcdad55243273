// Stand-in for Brigadier's builder, also the tree's node.
package com.mojang.brigadier.builder;

import java.util.*;
import java.util.function.Predicate;
import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    public final String name;
    public final ArgumentType<?> type;
    public final List<ArgumentBuilder<S, ?>> children = new ArrayList<>();
    public Predicate<S> requirement = source -> true;
    public Command<S> command;

    protected ArgumentBuilder(String name, ArgumentType<?> type) {
        this.name = name;
        this.type = type;
    }

    protected abstract T getThis();

    /**
     * Brigadier merges same-named children; this list keeps both, and the first match wins.
     */
    public T then(ArgumentBuilder<S, ?> argument) {
        children.add(argument);
        return getThis();
    }

    public T requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return getThis();
    }

    public T executes(Command<S> command) {
        this.command = command;
        return getThis();
    }
}
