package com.meltarix.davsync.syncframework.defaults;

import android.provider.CalendarContract;

import biweekly.component.VEvent;

import com.meltarix.davsync.syncframework.contracts.calendars.Instance;

import org.dmfs.android.contentpal.RowSnapshot;
import org.dmfs.jems.optional.decorators.Mapped;
import org.dmfs.jems.optional.elementary.NullSafe;
import org.dmfs.jems.single.combined.Backed;

/**
 * The {@link InstanceId} of an {@link Instance}, i.e. its UID and the timestamp of its recurrence id or {@code master}.
 * Rows with a sync id use that sync id instead.
 */
public final class InstanceId extends DelegatingStringId<Instance>
{

    public InstanceId(VEvent vevent)
    {
        // The recurrence id becomes epoch milliseconds, e.g. "abc@1500000000000"; without one it
        // is "abc@master".
        super(Instance.TYPE, () -> vevent.getUid().getValue() + "@" + new Backed<>(new Mapped<>(rid -> Long.toString(rid.getValue().getTime()), new NullSafe<>(vevent.getRecurrenceId())), "master").value());
    }


    public InstanceId(RowSnapshot<CalendarContract.Events> eventRow)
    {
        // The sync id wins when present; otherwise the id is built from uid2445 and
        // originalInstanceTime, falling back to "master", the same shape as the VEvent form.
        super(Instance.TYPE,
                new Backed<>(eventRow.values().data("_sync_id", s -> s),
                        () -> eventRow.values().data("uid2445", s -> s).value() + "@" + new Backed<>(eventRow.values().data("originalInstanceTime", s -> s), "master").value()));
    }

}
