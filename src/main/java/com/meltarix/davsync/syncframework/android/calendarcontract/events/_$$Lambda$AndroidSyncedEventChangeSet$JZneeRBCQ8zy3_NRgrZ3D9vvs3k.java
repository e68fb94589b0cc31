/*
 * Stateless Function that casts its argument to String, calls
 * AndroidSyncedEventChangeSet._lambda$id$0 with it and returns that same string; the single
 * INSTANCE is shared, since nothing else can construct one.
 */
package com.meltarix.davsync.syncframework.android.calendarcontract.events;

import org.dmfs.jems.function.Function;

public final class _$$Lambda$AndroidSyncedEventChangeSet$JZneeRBCQ8zy3_NRgrZ3D9vvs3k implements Function {
    public static final _$$Lambda$AndroidSyncedEventChangeSet$JZneeRBCQ8zy3_NRgrZ3D9vvs3k INSTANCE = new _$$Lambda$AndroidSyncedEventChangeSet$JZneeRBCQ8zy3_NRgrZ3D9vvs3k();

    private _$$Lambda$AndroidSyncedEventChangeSet$JZneeRBCQ8zy3_NRgrZ3D9vvs3k() {
    }

    @Override
    public final Object value(Object obj) {
        String str = (String) obj;
        AndroidSyncedEventChangeSet._lambda$id$0(str);
        return str;
    }
}
