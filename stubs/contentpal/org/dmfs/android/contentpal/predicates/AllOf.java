// Stand-in for the ContentPal library (org.dmfs.android.contentpal), written from its callers in com.meltarix.davsync.
package org.dmfs.android.contentpal.predicates;

import org.dmfs.android.contentpal.Predicate;

/**
 * Satisfied by rows satisfying all the given predicates (all rows if none is given).
 */
public final class AllOf<T> extends BinaryPredicate<T>
{
    @SafeVarargs
    public AllOf(Predicate<? super T>... predicates)
    {
        super("AND", "1", predicates);
    }
}
