// Stand-in for the ContentPal library (org.dmfs.android.contentpal), written from its callers in com.meltarix.davsync.
package org.dmfs.android.contentpal.predicates;

import org.dmfs.android.contentpal.Predicate;

import java.util.Collections;

/**
 * column IS NOT NULL
 */
public final class NotNull<T> implements Predicate<T>
{
    private final String column;

    public NotNull(String column)
    {
        this.column = column;
    }

    @Override
    public CharSequence selection()
    {
        return column + " IS NOT NULL";
    }

    @Override
    public Iterable<String> arguments()
    {
        return Collections.emptyList();
    }
}
