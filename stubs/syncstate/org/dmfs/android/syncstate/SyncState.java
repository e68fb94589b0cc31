// Stand-in for the android-syncstate library (org.dmfs.android.syncstate), written from its callers in com.meltarix.davsync.
package org.dmfs.android.syncstate;

import org.dmfs.xmlobjects.ElementDescriptor;

import java.io.IOException;

/**
 * Values a sync adapter keeps between syncs, keyed by XML element.
 */
public interface SyncState
{
    <T> T get(ElementDescriptor<T> descriptor);

    <T> void set(ElementDescriptor<T> descriptor, T value);

    /**
     * Writes the values to storage.
     */
    void store() throws IOException;
}
