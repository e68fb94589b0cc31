// Stand-in for the ContentPal library (org.dmfs.android.contentpal), written from its callers in com.meltarix.davsync.
package org.dmfs.android.contentpal.predicates;

import org.dmfs.android.contentpal.Predicate;

import java.util.Collections;

/**
 * column IS NULL
 */
public final class IsNull<T> implements Predicate<T>
{
    private final String column;

    public IsNull(String column)
    {
        this.column = column;
    }

    @Override
    public CharSequence selection()
    {
        return column + " IS NULL";
    }

    @Override
    public Iterable<String> arguments()
    {
        return Collections.emptyList();
    }
}
