// Stand-in for Brigadier's CommandContext: the source, the input and the arguments parsed so far.
package com.mojang.brigadier.context;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CommandContext<S> {
    /** One node of the parsed path with the input span it took. */
    public record ParsedNode<S>(CommandNode<S> node, StringRange range) {}

    private final S source;
    private final String input;
    private final Map<String, Object> arguments = new LinkedHashMap<>();
    private final List<ParsedNode<S>> nodes = new ArrayList<>();
    private Command<S> command;

    public CommandContext(S source, String input) {
        this.source = source;
        this.input = input;
    }

    /** A copy that can take more nodes without changing this one (parsing tries each branch on a copy). */
    public CommandContext<S> copy() {
        CommandContext<S> copy = new CommandContext<>(source, input);
        copy.arguments.putAll(arguments);
        copy.nodes.addAll(nodes);
        copy.command = command;
        return copy;
    }

    public S getSource() { return source; }
    public String getInput() { return input; }
    public Command<S> getCommand() { return command; }
    public List<ParsedNode<S>> getNodes() { return nodes; }

    /** The span from the first parsed node to the last; empty when nothing was parsed. */
    public StringRange getRange() {
        if (nodes.isEmpty()) return new StringRange(0, 0);
        return new StringRange(nodes.get(0).range().start(), nodes.get(nodes.size() - 1).range().end());
    }

    @SuppressWarnings("unchecked")
    public <V> V getArgument(String name, Class<V> clazz) {
        Object value = arguments.get(name);
        if (value == null) throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
        if (!clazz.isInstance(value)) {
            throw new IllegalArgumentException("Argument '" + name + "' is defined as " + value.getClass().getSimpleName()
                    + ", not " + clazz);
        }
        return (V) value;
    }

    public void addArgument(String name, Object value) { arguments.put(name, value); }
    public void addNode(CommandNode<S> node, StringRange range) { nodes.add(new ParsedNode<>(node, range)); }
    public void setCommand(Command<S> command) { this.command = command; }
}
