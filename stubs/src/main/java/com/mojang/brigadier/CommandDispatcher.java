// Stand-in for Brigadier's command dispatcher.
package com.mojang.brigadier;

import java.util.*;
import com.mojang.brigadier.builder.*;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    /**
     * Brigadier's register returns the built node; this one returns nothing.
     */
    public void register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        CommandContext<S> ctx = new CommandContext<>(source);
        List<ArgumentBuilder<S, ?>> children = roots;
        ArgumentBuilder<S, ?> node = null;
        for (String word : input.trim().split(" +")) {
            ArgumentBuilder<S, ?> match = null;
            CommandSyntaxException error = null;
            // Children are tried in registration order and the first match wins, whereas Brigadier
            // prefers a matching literal over arguments.
            for (ArgumentBuilder<S, ?> child : children) {
                if (!child.requirement.test(source)) continue;
                if (child.type == null) {
                    if (child.name.equals(word)) match = child;
                } else {
                    try {
                        ctx.arguments.put(child.name, child.type.parse(word));
                        match = child;
                    } catch (CommandSyntaxException e) {
                        error = e;
                    }
                }
                if (match != null) break;
            }
            if (match == null) {
                if (error != null) throw error;
                throw new CommandSyntaxException(node == null ? "Unknown or incomplete command" : "Incorrect argument for command");
            }
            node = match;
            children = node.children;
        }
        if (node == null || node.command == null) throw new CommandSyntaxException("Unknown or incomplete command");
        return node.command.run(ctx);
    }
}
