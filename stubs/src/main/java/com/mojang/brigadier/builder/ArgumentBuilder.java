// Stand-in for Brigadier's ArgumentBuilder: the fluent, self-typed base of the node builders.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * Lacks Brigadier's redirect, fork, forward and then(CommandNode); getCommand and getRequirement
 * are protected here, public there.
 */
public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final List<CommandNode<S>> children = new ArrayList<>();
    private Command<S> command;
    private Predicate<S> requirement = source -> true;

    protected abstract T getThis();

    public abstract CommandNode<S> build();

    public T then(ArgumentBuilder<S, ?> child) {
        children.add(child.build());
        return getThis();
    }

    public T executes(Command<S> command) {
        this.command = command;
        return getThis();
    }

    public T requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return getThis();
    }

    protected Command<S> getCommand() { return command; }
    protected Predicate<S> getRequirement() { return requirement; }

    /** Hands the children collected so far to a freshly built node. */
    protected <N extends CommandNode<S>> N withChildren(N node) {
        for (CommandNode<S> child : children) node.addChild(child);
        return node;
    }
}
