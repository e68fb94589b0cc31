/*
 * Exposes a raw contact's UID as a Uid entity whose value is read from the contact on every call;
 * every instance reports the shared ID constant as its id.
 */
package com.meltarix.davsync.syncframework.android.contacts.data.entities;

import com.meltarix.davsync.syncframework.android.backend.AndroidContact;
import com.meltarix.davsync.syncframework.contracts.contacts.Uid;
import com.meltarix.davsync.syncframework.model.Id;

/**
 * The UID of a raw contact (SYNC2).
 */
public final class AndroidUid implements Uid
{
    private final AndroidContact contact;

    public AndroidUid(AndroidContact contact)
    {
        this.contact = contact;
    }

    @Override
    public String uid()
    {
        return contact.uid();
    }

    @Override
    public Id<Uid> id()
    {
        return ID;
    }
}
