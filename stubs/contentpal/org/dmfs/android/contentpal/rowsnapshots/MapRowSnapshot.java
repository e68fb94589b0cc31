// Stand-in for the ContentPal library (org.dmfs.android.contentpal), written from its callers in com.meltarix.davsync.
package org.dmfs.android.contentpal.rowsnapshots;

import org.dmfs.android.contentpal.RowDataSnapshot;
import org.dmfs.android.contentpal.RowReference;
import org.dmfs.android.contentpal.RowSnapshot;
import org.dmfs.jems.function.Function;
import org.dmfs.jems.optional.Optional;
import org.dmfs.jems.optional.elementary.Absent;
import org.dmfs.jems.optional.elementary.Present;

import java.util.Map;

/**
 * A row read into memory: its values as strings and its reference.
 */
public final class MapRowSnapshot<T> implements RowSnapshot<T>
{
    private final RowReference<T> reference;
    private final Map<String, String> values;

    public MapRowSnapshot(RowReference<T> reference, Map<String, String> values)
    {
        this.reference = reference;
        this.values = values;
    }

    @Override
    public RowDataSnapshot<T> values()
    {
        return new RowDataSnapshot<T>()
        {
            @Override
            public <V> Optional<V> data(String key, Function<String, V> converter)
            {
                String value = values.get(key);
                return value == null ? Absent.absent() : new Present<>(converter.value(value));
            }
        };
    }

    @Override
    public RowReference<T> reference()
    {
        return reference;
    }
}
