// Stand-in for the ContentPal library (org.dmfs.android.contentpal), written from its callers in com.meltarix.davsync.
package org.dmfs.android.contentpal.views;

import android.content.ContentProviderClient;
import android.net.Uri;

import org.dmfs.android.contentpal.Predicate;
import org.dmfs.android.contentpal.View;

/**
 * The rows of a view sorted by a column.
 */
public final class Sorted<T> implements View<T>
{
    private final String sortOrder;
    private final View<T> delegate;

    public Sorted(String sortOrder, View<T> delegate)
    {
        this.sortOrder = sortOrder;
        this.delegate = delegate;
    }

    @Override
    public ContentProviderClient client()
    {
        return delegate.client();
    }

    @Override
    public Uri uri()
    {
        return delegate.uri();
    }

    @Override
    public Predicate<? super T> scope()
    {
        return delegate.scope();
    }

    @Override
    public String sorting()
    {
        return sortOrder;
    }
}
