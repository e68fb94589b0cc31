// Stand-in for the ContentPal library (org.dmfs.android.contentpal), written from its callers in com.meltarix.davsync.
package org.dmfs.android.contentpal.predicates;

import org.dmfs.android.contentpal.Predicate;

/**
 * Satisfied by rows satisfying any of the given predicates. Without predicates it doesn't restrict the rows.
 */
public final class AnyOf<T> extends BinaryPredicate<T>
{
    @SafeVarargs
    public AnyOf(Predicate<? super T>... predicates)
    {
        super("OR", "1", predicates);
    }
}
