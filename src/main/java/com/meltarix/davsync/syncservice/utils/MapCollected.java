package com.meltarix.davsync.syncservice.utils;

import java.util.HashMap;
import java.util.Map;

import org.dmfs.jems.function.Function;
import org.dmfs.jems.generator.Generator;
import org.dmfs.jems.single.decorators.DelegatingSingle;
import org.dmfs.jems.single.elementary.Reduced;

/**
 * Collates entries provided by an {@link Iterable} into a {@link Map}.
 *
 * @param <Key>
 *         The type of the map's keys.
 * @param <Value>
 *         The type of the map's values.
 */
public final class MapCollected<Key, Value> extends DelegatingSingle<Map<Key, Value>>
{

    public MapCollected(Function<? super Value, Key> keyExtractor, Iterable<Value> values)
    {
        this(HashMap::new, keyExtractor, values);
    }


    /**
     * Values are reduced into the map made by collector; on duplicate keys the later value
     * replaces the earlier one.
     */
    public MapCollected(Generator<Map<Key, Value>> collector, Function<? super Value, Key> keyExtractor, Iterable<Value> values)
    {
        super(new Reduced<Value, Map<Key, Value>>(collector, (map, value) -> {
            // Every value is stored under its extracted key; an empty iterable gives an empty map.
            map.put(keyExtractor.value(value), value);
            return map;
        }, values));
    }
}
