// Stand-in for the ContentPal library (org.dmfs.android.contentpal), written from its callers in com.meltarix.davsync.
package org.dmfs.android.contentpal.rowsnapshots;

import org.dmfs.android.contentpal.RowDataSnapshot;
import org.dmfs.android.contentpal.RowReference;
import org.dmfs.android.contentpal.RowSnapshot;
import org.dmfs.android.contentpal.Table;
import org.dmfs.android.contentpal.references.VirtualRowReference;
import org.dmfs.jems.function.Function;
import org.dmfs.jems.optional.Optional;
import org.dmfs.jems.optional.elementary.Absent;

/**
 * A row that doesn't exist yet; the first put inserts it into the table.
 */
public final class VirtualRowSnapshot<T> implements RowSnapshot<T>
{
    private final RowReference<T> reference;

    public VirtualRowSnapshot(Table<T> table)
    {
        reference = new VirtualRowReference<>(table);
    }

    @Override
    public RowDataSnapshot<T> values()
    {
        return new RowDataSnapshot<T>()
        {
            @Override
            public <V> Optional<V> data(String key, Function<String, V> converter)
            {
                return Absent.absent();
            }
        };
    }

    @Override
    public RowReference<T> reference()
    {
        return reference;
    }
}
