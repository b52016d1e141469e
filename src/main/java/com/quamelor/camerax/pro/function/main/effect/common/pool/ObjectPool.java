package com.quamelor.camerax.pro.function.main.effect.common.pool;

import java.util.ArrayDeque;

/**
 * Reuses objects instead of allocating one per frame. Callers return an object with
 * cache.push(...) while holding cache's lock.
 */
public abstract class ObjectPool<T> {
    public final ArrayDeque<T> cache = new ArrayDeque<>();

    public abstract T create();

    public T obtain() {
        synchronized (cache) {
            T item = cache.poll();
            if (item != null) {
                return item;
            }
        }
        return create();
    }
}
