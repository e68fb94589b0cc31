/*
 * Base for ids whose string comes from a Single that is read whenever it is needed. The hash id is
 * a Sha1Id over a fixed tag, the type and the string. equals, hashCode and toString all evaluate
 * the string anew, so the Single must give the same value on every call for these to stay
 * consistent.
 */
package com.meltarix.davsync.syncframework.defaults;

import com.meltarix.davsync.syncframework.model.HashId;
import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.Type;

import org.dmfs.jems.iterable.elementary.Seq;
import org.dmfs.jems.single.Single;

/**
 * Base of ids given by a string, computed on demand. Two such ids are equal if type and string are equal.
 */
public abstract class DelegatingStringId<T> implements Id<T>
{
    private final Type<T> type;
    private final Single<String> id;

    protected DelegatingStringId(Type<T> type, Single<String> id)
    {
        this.type = type;
        this.id = id;
    }

    @Override
    public final Type<T> type()
    {
        return type;
    }

    @Override
    public final HashId hashId()
    {
        // Each call builds a new Sha1Id from the fixed tag, the type and a one-element sequence
        // holding the current string.
        return new Sha1Id("stringId", type, new Seq<>(id.value()));
    }

    @Override
    public final boolean equals(Object o)
    {
        // Any two subclasses can be equal, since only type and string are compared. For example,
        // two different subclasses with the same type and string "x" are equal.
        return o instanceof DelegatingStringId && ((DelegatingStringId<?>) o).type.equals(type) && ((DelegatingStringId<?>) o).id.value().equals(id.value());
    }

    @Override
    public final int hashCode()
    {
        // Agrees with equals because it combines the same two parts.
        return type.hashCode() * 31 + id.value().hashCode();
    }

    @Override
    public final String toString()
    {
        return id.value();
    }
}
