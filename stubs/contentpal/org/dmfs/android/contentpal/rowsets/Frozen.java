// Stand-in for the ContentPal library (org.dmfs.android.contentpal), written from its callers in com.meltarix.davsync.
package org.dmfs.android.contentpal.rowsets;

import org.dmfs.android.contentpal.RowSet;
import org.dmfs.android.contentpal.RowSnapshot;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A {@link RowSet} read once, on first iteration, and then kept.
 */
public final class Frozen<T> implements RowSet<T>
{
    private final RowSet<T> delegate;
    private List<RowSnapshot<T>> rows;

    public Frozen(RowSet<T> delegate)
    {
        this.delegate = delegate;
    }

    @Override
    public Iterator<RowSnapshot<T>> iterator()
    {
        if (rows == null)
        {
            rows = new ArrayList<>();
            for (RowSnapshot<T> row : delegate)
            {
                rows.add(row);
            }
        }
        return rows.iterator();
    }
}
