/*
 * Compares two possibly different types by extracting a comparable key from each side.
 */
package com.meltarix.davsync.syncframework.defaults;

import org.dmfs.jems.function.BiFunction;
import org.dmfs.jems.function.Function;

/**
 * Compares values of two types by a comparable key taken from each.
 */
public final class CompareBy<Left, Right, K extends Comparable<K>> implements BiFunction<Left, Right, Integer>
{
    private final Function<? super Left, ? extends K> leftKey;
    private final Function<? super Right, ? extends K> rightKey;

    public CompareBy(Function<? super Left, ? extends K> leftKey, Function<? super Right, ? extends K> rightKey)
    {
        this.leftKey = leftKey;
        this.rightKey = rightKey;
    }

    @Override
    public Integer value(Left left, Right right)
    {
        // The sign follows compareTo of the left key against the right key. For example, keys 3
        // and 5 give a negative result, meaning the left value sorts first.
        return leftKey.value(left).compareTo(rightKey.value(right));
    }
}
