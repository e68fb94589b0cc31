/*
 * Selects event rows whose DELETED column equals 1 by passing selection and arguments through to
 * one EqArg predicate.
 */
package com.meltarix.davsync.syncframework.defaults;

import android.provider.CalendarContract;

import org.dmfs.android.contentpal.Predicate;
import org.dmfs.android.contentpal.predicates.EqArg;

/**
 * Events flagged as deleted.
 */
public final class IsDeleted implements Predicate<CalendarContract.Events>
{
    /**
     * Both methods read this one delegate, so the selection's placeholder and its argument value
     * stay paired.
     */
    private final Predicate<CalendarContract.Events> delegate = new EqArg<>(CalendarContract.Events.DELETED, 1);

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
