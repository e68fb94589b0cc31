/*
 * Stateless Function that casts its argument to String, calls
 * AndroidSyncedEventChangeSet._lambda$null$5 with it and returns the input unchanged; the private
 * constructor leaves INSTANCE as the one shared object.
 */
package com.meltarix.davsync.syncframework.android.calendarcontract.events;

import org.dmfs.jems.function.Function;

public final class _$$Lambda$AndroidSyncedEventChangeSet$pFBdWtsidqDQfu0I5f0mGRTeN1k implements Function {
    public static final _$$Lambda$AndroidSyncedEventChangeSet$pFBdWtsidqDQfu0I5f0mGRTeN1k INSTANCE = new _$$Lambda$AndroidSyncedEventChangeSet$pFBdWtsidqDQfu0I5f0mGRTeN1k();

    private _$$Lambda$AndroidSyncedEventChangeSet$pFBdWtsidqDQfu0I5f0mGRTeN1k() {
    }

    @Override
    public final Object value(Object obj) {
        String str = (String) obj;
        AndroidSyncedEventChangeSet._lambda$null$5(str);
        return str;
    }
}
