/*
 * Turns event row snapshots into Delete operations, collected into one list that a caller can
 * submit together.
 */
package com.meltarix.davsync.syncframework.defaults;

import android.provider.CalendarContract;

import org.dmfs.android.contentpal.Operation;
import org.dmfs.android.contentpal.RowSnapshot;
import org.dmfs.android.contentpal.operations.Delete;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Deletes the given event rows, in one batch.
 */
public final class BulkDelete implements Iterable<Operation<?>>
{
    private final Iterable<RowSnapshot<CalendarContract.Events>> rows;

    public BulkDelete(Iterable<RowSnapshot<CalendarContract.Events>> rows)
    {
        this.rows = rows;
    }

    @Override
    public Iterator<Operation<?>> iterator()
    {
        // The list is rebuilt on every iterator call, so the rows iterable is read again each
        // time. Empty rows yield no operations.
        List<Operation<?>> operations = new ArrayList<>();
        for (RowSnapshot<CalendarContract.Events> row : rows)
        {
            operations.add(new Delete<>(row));
        }
        return operations.iterator();
    }
}
