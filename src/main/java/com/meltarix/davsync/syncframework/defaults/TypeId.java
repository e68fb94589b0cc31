/*
 * An id that depends only on the node's type, for children that occur once per directory; two
 * TypeIds are equal exactly when their types are equal.
 */
package com.meltarix.davsync.syncframework.defaults;

import com.meltarix.davsync.syncframework.model.HashId;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.Type;

import org.dmfs.iterables.EmptyIterable;

/**
 * The id of a node that exists at most once per directory, so its type alone identifies it.
 */
public final class TypeId<T> implements Id<T>
{
    private final Type<T> type;

    public TypeId(Type<T> type)
    {
        this.type = type;
    }

    @Override
    public Type<T> type()
    {
        return type;
    }

    @Override
    public HashId hashId()
    {
        // Hashes the kind "typeId" and the type's class name with no values, so every TypeId of
        // one type class yields the same HashId.
        return new Sha1Id("typeId", type, EmptyIterable.<String>instance());
    }

    @Override
    public boolean equals(Object o)
    {
        return o instanceof TypeId && ((TypeId<?>) o).type.equals(type);
    }

    @Override
    public int hashCode()
    {
        return type.hashCode();
    }

    @Override
    public String toString()
    {
        return type.getClass().getName();
    }
}
