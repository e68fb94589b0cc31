// Stand-in for the ContentPal library (org.dmfs.android.contentpal), written from its callers in com.meltarix.davsync.
package org.dmfs.android.contentpal.predicates;

import org.dmfs.android.contentpal.Predicate;

import java.util.Collections;

/**
 * column = ?
 */
public final class EqArg<T> implements Predicate<T>
{
    private final String column;
    private final Object value;

    public EqArg(String column, Object value)
    {
        this.column = column;
        this.value = value;
    }

    @Override
    public CharSequence selection()
    {
        return column + " = ?";
    }

    @Override
    public Iterable<String> arguments()
    {
        return Collections.singletonList(value.toString());
    }
}
