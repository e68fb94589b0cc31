// Stand-in for the ContentPal library (org.dmfs.android.contentpal), written from its callers in com.meltarix.davsync.
package org.dmfs.android.contentpal;

import android.content.ContentProviderClient;
import android.net.Uri;

/**
 * A readable set of rows of a content provider: a URI, a scope restricting the rows and an optional sort order.
 */
public interface View<T>
{
    ContentProviderClient client();

    Uri uri();

    Predicate<? super T> scope();

    /**
     * The sort order, or null.
     */
    String sorting();
}
