/*
 * Stateless Function that casts its argument to String, calls
 * AndroidNewEventChangeSet._lambda$id$0 with it and returns the input unchanged; the private
 * constructor keeps INSTANCE the only object.
 */
package com.meltarix.davsync.syncframework.android.calendarcontract.events;

import org.dmfs.jems.function.Function;

public final class _$$Lambda$AndroidNewEventChangeSet$6_4_NVQll176EC1RXGOsLsZxa4Q implements Function {
    public static final _$$Lambda$AndroidNewEventChangeSet$6_4_NVQll176EC1RXGOsLsZxa4Q INSTANCE = new _$$Lambda$AndroidNewEventChangeSet$6_4_NVQll176EC1RXGOsLsZxa4Q();

    private _$$Lambda$AndroidNewEventChangeSet$6_4_NVQll176EC1RXGOsLsZxa4Q() {
    }

    @Override
    public final Object value(Object obj) {
        String str = (String) obj;
        AndroidNewEventChangeSet._lambda$id$0(str);
        return str;
    }
}
