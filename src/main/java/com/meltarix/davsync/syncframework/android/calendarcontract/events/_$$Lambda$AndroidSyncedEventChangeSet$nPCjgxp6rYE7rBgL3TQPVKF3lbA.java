/*
 * Stateless Function that casts its argument to String, calls
 * AndroidSyncedEventChangeSet._lambda$null$3 with it and returns the same reference; only the
 * shared INSTANCE exists, because the constructor is private.
 */
package com.meltarix.davsync.syncframework.android.calendarcontract.events;

import org.dmfs.jems.function.Function;

public final class _$$Lambda$AndroidSyncedEventChangeSet$nPCjgxp6rYE7rBgL3TQPVKF3lbA implements Function {
    public static final _$$Lambda$AndroidSyncedEventChangeSet$nPCjgxp6rYE7rBgL3TQPVKF3lbA INSTANCE = new _$$Lambda$AndroidSyncedEventChangeSet$nPCjgxp6rYE7rBgL3TQPVKF3lbA();

    private _$$Lambda$AndroidSyncedEventChangeSet$nPCjgxp6rYE7rBgL3TQPVKF3lbA() {
    }

    @Override
    public final Object value(Object obj) {
        String str = (String) obj;
        AndroidSyncedEventChangeSet._lambda$null$3(str);
        return str;
    }
}
