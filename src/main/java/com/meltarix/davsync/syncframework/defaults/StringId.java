/*
 * An id whose string form is the given fixed string, paired with its type through
 * DelegatingStringId.
 */
package com.meltarix.davsync.syncframework.defaults;

import com.meltarix.davsync.syncframework.model.Id;
import com.meltarix.davsync.syncframework.model.Type;

/**
 * An {@link Id} given by a string (a path, a uid, a title).
 */
public final class StringId<T> extends DelegatingStringId<T>
{
    public StringId(Type<T> type, String id)
    {
        super(type, () -> id);
    }
}
