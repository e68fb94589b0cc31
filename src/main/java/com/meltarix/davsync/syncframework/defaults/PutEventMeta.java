/*
 * Builds the update that records on an existing event row the server id it was synced with and
 * clears DIRTY, adding the ETag only when one is given; the row reference supplies the builder and
 * this class only adds values.
 */
package com.meltarix.davsync.syncframework.defaults;

import android.content.ContentProviderOperation;
import android.provider.CalendarContract;

import com.meltarix.davsync.syncframework.model.Id;

import org.dmfs.android.contentpal.Operation;
import org.dmfs.android.contentpal.RowSnapshot;
import org.dmfs.android.contentpal.TransactionContext;
import org.dmfs.jems.optional.Optional;
import org.dmfs.jems.optional.elementary.Present;

/**
 * Marks an event row as synced with the server resource: its path (SYNC_DATA2), its ETag (SYNC_DATA1, if known) and not
 * dirty.
 */
public final class PutEventMeta implements Operation<CalendarContract.Events>
{
    private final RowSnapshot<CalendarContract.Events> row;
    private final Id<?> id;
    private final Optional<String> etag;

    public PutEventMeta(RowSnapshot<CalendarContract.Events> row, Id<?> id, String etag)
    {
        // For callers that always have an ETag; it is wrapped so both constructors share one path.
        this(row, id, new Present<>(etag));
    }

    public PutEventMeta(RowSnapshot<CalendarContract.Events> row, Id<?> id, Optional<String> etag)
    {
        this.row = row;
        this.id = id;
        this.etag = etag;
    }

    @Override
    public ContentProviderOperation.Builder contentOperationBuilder(TransactionContext context)
    {
        // Starts from the row's own update builder, so only this row changes; SYNC_DATA2 gets the
        // id's string form, e.g. a resource path.
        ContentProviderOperation.Builder builder = row.reference().putOperationBuilder(context)
                .withValue(CalendarContract.Events.SYNC_DATA2, id.toString())
                .withValue(CalendarContract.Events.DIRTY, 0);
        // Without an ETag, SYNC_DATA1 is not touched, so any value already there stays.
        return etag.isPresent() ? builder.withValue(CalendarContract.Events.SYNC_DATA1, etag.value()) : builder;
    }
}
