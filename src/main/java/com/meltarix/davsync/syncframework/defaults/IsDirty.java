/*
 * Selects event rows whose DIRTY column equals 1 by passing selection and arguments through to one
 * EqArg predicate.
 */
package com.meltarix.davsync.syncframework.defaults;

import android.provider.CalendarContract;

import org.dmfs.android.contentpal.Predicate;
import org.dmfs.android.contentpal.predicates.EqArg;

/**
 * Events changed on the device since the last sync.
 */
public final class IsDirty implements Predicate<CalendarContract.Events>
{
    /**
     * Both methods read this one delegate, so the selection's placeholder and its argument value
     * stay paired.
     */
    private final Predicate<CalendarContract.Events> delegate = new EqArg<>(CalendarContract.Events.DIRTY, 1);

    @Override
    public CharSequence selection()
    {
        return delegate.selection();
    }

    @Override
    public Iterable<String> arguments()
    {
        return delegate.arguments();
    }
}
