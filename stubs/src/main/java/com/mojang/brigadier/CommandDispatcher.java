// Stand-in for Brigadier's CommandDispatcher: the command tree, parsing, execution and completion.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.context.StringRange;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    public static final String UNKNOWN_COMMAND = "Unknown or incomplete command, see below for error";
    public static final String UNKNOWN_ARGUMENT = "Incorrect argument for command";
    public static final String TRAILING_DATA = "Expected whitespace to end one argument, but found trailing data";

    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        return execute(parse(input, source));
    }

    /** Runs a parsed command, or throws the error that stopped it the way Minecraft reports it. */
    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        StringReader reader = parse.getReader();
        CommandContext<S> context = parse.getContext();
        if (reader.canRead()) {
            if (parse.getExceptions().size() == 1) throw parse.getExceptions().get(0);
            throw reader.error(context.getRange().isEmpty() ? UNKNOWN_COMMAND : UNKNOWN_ARGUMENT);
        }
        if (context.getCommand() == null) throw reader.error(UNKNOWN_COMMAND);
        return context.getCommand().run(context);
    }

    public ParseResults<S> parse(String input, S source) {
        return parseChildren(root, new StringReader(input), new CommandContext<>(source, input));
    }

    /**
     * Tries every child the source may use at the reader's cursor (only the literal when the word is one) on a copy
     * of the context, descends into the ones that parse, and keeps the best outcome: a full parse first, then one
     * without error, then the one that got furthest; the first registered wins a tie.
     */
    private ParseResults<S> parseChildren(CommandNode<S> node, StringReader reader, CommandContext<S> context) {
        S source = context.getSource();
        ParseResults<S> best = null;
        List<CommandSyntaxException> errors = new ArrayList<>();
        for (CommandNode<S> child : candidates(node, reader)) {
            if (!child.canUse(source)) continue;
            CommandContext<S> branch = context.copy();
            StringReader branchReader = new StringReader(reader);
            try {
                child.parse(branchReader, branch);
                if (branchReader.canRead() && branchReader.peek() != ' ') throw branchReader.error(TRAILING_DATA);
            } catch (CommandSyntaxException e) {
                errors.add(e);
                continue;
            }
            branch.setCommand(child.getCommand());
            ParseResults<S> result;
            if (branchReader.canRead(2)) {
                branchReader.skip();
                result = parseChildren(child, branchReader, branch);
            } else {
                result = new ParseResults<>(branch, branchReader, List.of());
            }
            if (best == null || rank(result) > rank(best)) best = result;
        }
        return best != null ? best : new ParseResults<>(context, reader, errors);
    }

    private List<CommandNode<S>> candidates(CommandNode<S> node, StringReader reader) {
        List<CommandNode<S>> arguments = new ArrayList<>();
        for (CommandNode<S> child : node.getChildren()) {
            if (child instanceof LiteralCommandNode<S> literal) {
                if (literal.matches(reader)) return List.of(child);
            } else {
                arguments.add(child);
            }
        }
        return arguments;
    }

    private static long rank(ParseResults<?> result) {
        int kind = !result.getReader().canRead() ? 2 : result.getExceptions().isEmpty() ? 1 : 0;
        return (long) kind << 32 | result.getReader().getCursor();
    }

    public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse) {
        return getCompletionSuggestions(parse, parse.getContext().getInput().length());
    }

    /**
     * Completions at the cursor: the parsed node whose span reaches the cursor is the one being typed, and every
     * usable child of the node before it offers completions from that node's start (literals by name, arguments
     * through their provider or type). Past the last parsed node, its children offer them after the space.
     */
    public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse, int cursor) {
        CommandContext<S> context = parse.getContext();
        String input = context.getInput().substring(0, cursor);
        CommandNode<S> parent = root;
        int start = 0;
        boolean found = false;
        for (CommandContext.ParsedNode<S> parsed : context.getNodes()) {
            StringRange range = parsed.range();
            if (cursor <= range.end()) {
                start = range.start();
                found = true;
                break;
            }
            parent = parsed.node();
            start = range.end() + 1;
        }
        if (!found && start > cursor) return Suggestions.empty();
        List<Suggestions> all = new ArrayList<>();
        for (CommandNode<S> child : parent.getChildren()) {
            if (!child.canUse(context.getSource())) continue;
            try {
                all.add(child.listSuggestions(context, new SuggestionsBuilder(input, start)).join());
            } catch (CommandSyntaxException ignored) {
                // a provider that fails offers nothing
            }
        }
        return CompletableFuture.completedFuture(Suggestions.merge(input, all));
    }
}
