// Stand-in for the ContentPal library (org.dmfs.android.contentpal), written from its callers in com.meltarix.davsync.
package org.dmfs.android.contentpal.predicates;

import org.dmfs.android.contentpal.Predicate;

import java.util.ArrayList;
import java.util.List;

/**
 * column IN (?, ?, ...)
 */
public final class In<T> implements Predicate<T>
{
    private final String column;
    private final Iterable<?> values;

    public In(String column, Iterable<?> values)
    {
        this.column = column;
        this.values = values;
    }

    @Override
    public CharSequence selection()
    {
        StringBuilder sb = new StringBuilder(column).append(" IN (");
        boolean first = true;
        for (Object ignored : values)
        {
            sb.append(first ? "?" : ", ?");
            first = false;
        }
        return sb.append(")");
    }

    @Override
    public Iterable<String> arguments()
    {
        List<String> args = new ArrayList<>();
        for (Object value : values)
        {
            args.add(value.toString());
        }
        return args;
    }
}
