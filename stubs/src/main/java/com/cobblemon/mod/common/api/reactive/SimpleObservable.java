// Stand-in for Cobblemon's SimpleObservable.
package com.cobblemon.mod.common.api.reactive;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/** Subscribers called in order with each emitted value. */
public class SimpleObservable<T> {
    private final List<Consumer<T>> subscribers = new CopyOnWriteArrayList<>();

    public void subscribe(Consumer<T> handler) {
        subscribers.add(handler);
    }

    public void emit(T value) {
        for (Consumer<T> s : subscribers) s.accept(value);
    }
}
