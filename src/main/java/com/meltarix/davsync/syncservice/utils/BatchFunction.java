/*
 * Defers lookups so that many keys load through a single call of the batch function. value only
 * records the key; reading any returned Single loads every recorded key that is not yet loaded.
 * Results stay cached in loaded for the lifetime of the object, and both collections are guarded
 * by the instance lock.
 */
package com.meltarix.davsync.syncservice.utils;

import org.dmfs.jems.function.Function;
import org.dmfs.jems.single.Single;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * Loads values in batches: the {@link Single}s it returns are resolved together, by one call of the batch function for all
 * keys requested so far, when the first of them is read.
 */
public final class BatchFunction<K, V> implements Function<K, Single<V>>
{
    private final Function<Iterable<K>, Map<K, V>> batch;
    private final Set<K> requested = new LinkedHashSet<>();
    private final Map<K, V> loaded = new HashMap<>();

    public BatchFunction(Function<Iterable<K>, Map<K, V>> batch)
    {
        this.batch = batch;
    }

    @Override
    public Single<V> value(K key)
    {
        synchronized (this)
        {
            requested.add(key);
        }
        return () -> {
            synchronized (BatchFunction.this)
            {
                if (!loaded.containsKey(key))
                {
                    // Example: value(a) and value(b) are called, then a's Single is read. batch is
                    // called once with [a, b], and reading b's Single afterwards is served from
                    // the cache.
                    List<K> keys = new ArrayList<>(requested);
                    keys.removeAll(loaded.keySet());
                    loaded.putAll(batch.value(keys));
                    // Cleared even for keys the batch did not return, so those are only asked for
                    // again if they are requested anew.
                    requested.clear();
                }
                if (!loaded.containsKey(key))
                {
                    // A key that the batch result leaves out raises NoSuchElementException on
                    // every read.
                    throw new NoSuchElementException(String.format("No value for %s", key));
                }
                return loaded.get(key);
            }
        };
    }
}
