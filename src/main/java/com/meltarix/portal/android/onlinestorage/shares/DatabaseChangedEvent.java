/*
 * Carries no data: next() always returns the same shared instance, so events differ only in when
 * they arrive.
 */
package com.meltarix.portal.android.onlinestorage.shares;

/**
 * A change of the share tables (or of the resources they show), emitted once when watching starts and then on every
 * change.
 */
public final class DatabaseChangedEvent {
    private static final DatabaseChangedEvent NEXT = new DatabaseChangedEvent();

    private DatabaseChangedEvent() {
    }

    public static DatabaseChangedEvent next() {
        return NEXT;
    }
}
