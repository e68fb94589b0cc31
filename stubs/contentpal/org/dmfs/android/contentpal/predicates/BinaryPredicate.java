// Stand-in for the ContentPal library (org.dmfs.android.contentpal), written from its callers in com.meltarix.davsync.
package org.dmfs.android.contentpal.predicates;

import org.dmfs.android.contentpal.Predicate;

import java.util.ArrayList;
import java.util.List;

/**
 * Joins predicates with AND or OR; with no predicates it's the given neutral selection.
 */
abstract class BinaryPredicate<T> implements Predicate<T>
{
    private final String operator;
    private final String neutral;
    private final Predicate<? super T>[] predicates;

    BinaryPredicate(String operator, String neutral, Predicate<? super T>[] predicates)
    {
        this.operator = operator;
        this.neutral = neutral;
        this.predicates = predicates;
    }

    @Override
    public final CharSequence selection()
    {
        if (predicates.length == 0)
        {
            return neutral;
        }
        StringBuilder sb = new StringBuilder("(");
        for (int i = 0; i < predicates.length; i++)
        {
            if (i > 0)
            {
                sb.append(") ").append(operator).append(" (");
            }
            sb.append(predicates[i].selection());
        }
        return sb.append(")");
    }

    @Override
    public final Iterable<String> arguments()
    {
        List<String> args = new ArrayList<>();
        for (Predicate<? super T> predicate : predicates)
        {
            for (String arg : predicate.arguments())
            {
                args.add(arg);
            }
        }
        return args;
    }
}
