// Stand-in for Brigadier's Suggestions: the completions offered for one spot of the input.
package com.mojang.brigadier.suggestion;

import com.mojang.brigadier.context.StringRange;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class Suggestions {
    private static final Suggestions EMPTY = new Suggestions(new StringRange(0, 0), List.of());

    private final StringRange range;
    private final List<Suggestion> list;

    public Suggestions(StringRange range, List<Suggestion> list) {
        this.range = range;
        this.list = list;
    }

    public StringRange getRange() { return range; }
    public List<Suggestion> getList() { return list; }
    public boolean isEmpty() { return list.isEmpty(); }

    public static CompletableFuture<Suggestions> empty() {
        return CompletableFuture.completedFuture(EMPTY);
    }

    /** Suggestions over one common span (the union of theirs), without duplicates, sorted ignoring case. */
    public static Suggestions create(String input, Collection<Suggestion> suggestions) {
        if (suggestions.isEmpty()) return EMPTY;
        int start = Integer.MAX_VALUE, end = Integer.MIN_VALUE;
        for (Suggestion s : suggestions) {
            start = Math.min(start, s.range().start());
            end = Math.max(end, s.range().end());
        }
        StringRange range = new StringRange(start, end);
        Map<String, Suggestion> unique = new LinkedHashMap<>();
        for (Suggestion s : suggestions) {
            Suggestion wide = s.expand(input, range);
            unique.putIfAbsent(wide.text(), wide);
        }
        List<Suggestion> sorted = new ArrayList<>(unique.values());
        sorted.sort(Comparator.comparing(s -> s.text().toLowerCase()));
        return new Suggestions(range, sorted);
    }

    /** All suggestions of several sets, merged as by {@link #create}. */
    public static Suggestions merge(String input, Collection<Suggestions> all) {
        // Brigadier returns a lone set unchanged; this stub always rebuilds through create, so one
        // empty set with a non-zero range comes back as the shared empty set at 0..0.
        List<Suggestion> every = new ArrayList<>();
        for (Suggestions s : all) every.addAll(s.list);
        return create(input, every);
    }
}
