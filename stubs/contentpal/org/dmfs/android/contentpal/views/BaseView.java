// Stand-in for the ContentPal library (org.dmfs.android.contentpal), written from its callers in com.meltarix.davsync.
package org.dmfs.android.contentpal.views;

import android.content.ContentProviderClient;
import android.net.Uri;

import org.dmfs.android.contentpal.Predicate;
import org.dmfs.android.contentpal.View;
import org.dmfs.android.contentpal.predicates.AllOf;

/**
 * All rows behind a content URI.
 */
public class BaseView<T> implements View<T>
{
    private final ContentProviderClient client;
    private final Uri uri;

    public BaseView(ContentProviderClient client, Uri uri)
    {
        this.client = client;
        this.uri = uri;
    }

    @Override
    public final ContentProviderClient client()
    {
        return client;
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

    @Override
    public final String sorting()
    {
        return null;
    }
}
