/*
 * Exposes one raw contact of the account: its sync columns, the row itself and its data entities.
 */
package com.meltarix.davsync.syncframework.android.backend;

import com.meltarix.davsync.syncframework.android.provideroperations.Row;

/**
 * A raw contact of the account.
 */
public interface AndroidContact
{
    /**
     * The server path of the contact (SOURCE_ID).
     */
    String source();

    /**
     * The ETag of the server version this contact was synced with (SYNC1).
     */
    String remoteVersion();

    /**
     * The UID (SYNC2).
     */
    String uid();

    Row row();

    /**
     * The contact's data rows as entities, along with what changed in them since the last sync.
     */
    ContactData contactData();
}
