/*
 * Builds a content provider update that sets an event row's iCalendar UID to a new random UUID.
 * The row is addressed through the snapshot's reference within the transaction context.
 */
package com.meltarix.davsync.syncservice.utils.contentpal;

import android.accounts.Account;
import android.content.ContentProviderOperation;
import android.provider.CalendarContract;

import org.dmfs.android.contentpal.Operation;
import org.dmfs.android.contentpal.RowSnapshot;
import org.dmfs.android.contentpal.TransactionContext;

import java.util.UUID;

/**
 * Gives an event without UID a new random UID.
 */
public final class UpdateUidOperation implements Operation<CalendarContract.Events>
{
    private final Account account;
    private final RowSnapshot<CalendarContract.Events> event;

    public UpdateUidOperation(Account account, RowSnapshot<CalendarContract.Events> event)
    {
        this.account = account;
        this.event = event;
    }

    @Override
    public ContentProviderOperation.Builder contentOperationBuilder(TransactionContext context)
    {
        // A fresh UUID is drawn every time a builder is requested, so building the operation twice
        // writes two different UIDs.
        return event.reference().putOperationBuilder(context).withValue(CalendarContract.Events.UID_2445, UUID.randomUUID().toString());
    }
}
