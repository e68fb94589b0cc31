// Stand-in for the ContentPal library (org.dmfs.android.contentpal), written from its callers in com.meltarix.davsync.
package org.dmfs.android.contentpal;

import org.dmfs.jems.function.Function;
import org.dmfs.jems.optional.Optional;

/**
 * The values of a row as read.
 */
public interface RowDataSnapshot<T>
{
    /**
     * The value of the column, converted, if it's not null.
     */
    <V> Optional<V> data(String key, Function<String, V> converter);
}
