// Stand-in for the ContentPal library (org.dmfs.android.contentpal), written from its callers in com.meltarix.davsync.
package org.dmfs.android.contentpal;

/**
 * A where clause over rows of T, with its arguments.
 */
public interface Predicate<T>
{
    CharSequence selection();

    Iterable<String> arguments();
}
