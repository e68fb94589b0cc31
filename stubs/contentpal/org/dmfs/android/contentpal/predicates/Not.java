// Stand-in for the ContentPal library (org.dmfs.android.contentpal), written from its callers in com.meltarix.davsync.
package org.dmfs.android.contentpal.predicates;

import org.dmfs.android.contentpal.Predicate;

/**
 * NOT (predicate); rows with NULL in the tested column count as not satisfying the predicate.
 */
public final class Not<T> implements Predicate<T>
{
    private final Predicate<? super T> predicate;

    public Not(Predicate<? super T> predicate)
    {
        this.predicate = predicate;
    }

    @Override
    public CharSequence selection()
    {
        return "NOT (" + predicate.selection() + ") OR (" + predicate.selection() + ") IS NULL";
    }

    @Override
    public Iterable<String> arguments()
    {
        java.util.List<String> args = new java.util.ArrayList<>();
        for (String arg : predicate.arguments())
        {
            args.add(arg);
        }
        for (String arg : predicate.arguments())
        {
            args.add(arg);
        }
        return args;
    }
}
