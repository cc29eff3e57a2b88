// Stand-in for brigadier's builders: a literal or argument node, its children and command.
package com.mojang.brigadier.builder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.ToIntFunction;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/**
 * One class for both node kinds; brigadier splits literal and required-argument builders under an
 * abstract base.
 */
public class ArgumentBuilder<S> {
    private final String name;
    private final ArgumentType<?> type;
    private final List<ArgumentBuilder<S>> children = new ArrayList<>();
    private ToIntFunction<CommandContext<S>> command;

    public ArgumentBuilder(String name, ArgumentType<?> type) {
        this.name = name;
        this.type = type;
    }

    public static <S> ArgumentBuilder<S> literal(String name) {
        return new ArgumentBuilder<>(name, word -> {
            if (!word.equals(name)) {
                throw new CommandSyntaxException("Unknown command at: " + word);
            }
            return word;
        });
    }

    public ArgumentBuilder<S> then(ArgumentBuilder<S> child) {
        children.add(child);
        return this;
    }

    public ArgumentBuilder<S> executes(ToIntFunction<CommandContext<S>> command) {
        this.command = command;
        return this;
    }

    /** Takes each word to the first child that parses it; runs the last node's command. */
    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        ArgumentBuilder<S> node = this;
        words:
        for (String word : input.split(" ")) {
            CommandSyntaxException refused = new CommandSyntaxException("Unknown command at: " + word);
            // The first child to parse wins; brigadier tries each relevant child and keeps the
            // best parse, preferring a matching literal.
            for (ArgumentBuilder<S> child : node.children) {
                try {
                    arguments.put(child.name, child.type.parse(word));
                    node = child;
                    continue words;
                } catch (CommandSyntaxException e) {
                    refused = e;
                }
            }
            throw refused;
        }
        if (node.command == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        }
        return node.command.applyAsInt(new CommandContext<>(source, arguments));
    }
}
