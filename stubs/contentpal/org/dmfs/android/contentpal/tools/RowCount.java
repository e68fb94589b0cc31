// Stand-in for the ContentPal library (org.dmfs.android.contentpal), written from its callers in com.meltarix.davsync.
package org.dmfs.android.contentpal.tools;

import org.dmfs.android.contentpal.Predicate;
import org.dmfs.android.contentpal.RowSnapshot;
import org.dmfs.android.contentpal.View;
import org.dmfs.android.contentpal.projections.MultiProjection;
import org.dmfs.android.contentpal.rowsets.QueryRowSet;
import org.dmfs.jems.single.Single;

/**
 * The number of rows of a view matching a predicate.
 */
public final class RowCount<T> implements Single<Integer>
{
    private final View<T> view;
    private final Predicate<? super T> predicate;

    public RowCount(View<T> view, Predicate<? super T> predicate)
    {
        this.view = view;
        this.predicate = predicate;
    }

    @Override
    public Integer value()
    {
        int count = 0;
        for (RowSnapshot<T> ignored : new QueryRowSet<>(view, new MultiProjection<T>("_id"), predicate))
        {
            count++;
        }
        return count;
    }
}
