// Stand-in for the ContentPal library (org.dmfs.android.contentpal), written from its callers in com.meltarix.davsync.
package org.dmfs.android.contentpal.tables;

import android.net.Uri;

import org.dmfs.android.contentpal.Predicate;
import org.dmfs.android.contentpal.Table;
import org.dmfs.android.contentpal.predicates.AllOf;

/**
 * The table behind a content URI.
 */
public class BaseTable<T> implements Table<T>
{
    private final Uri uri;

    public BaseTable(Uri uri)
    {
        this.uri = uri;
    }

    @Override
    public final Uri uri()
    {
        return uri;
    }

    @Override
    public final Predicate<? super T> scope()
    {
        return new AllOf<T>();
    }
}
