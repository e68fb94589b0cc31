/*
 * Stateless Function that casts its argument to String, calls AndroidEvent._lambda$id$2 with it
 * and returns the same reference, shared through the single INSTANCE.
 */
package com.meltarix.davsync.syncframework.android.calendarcontract.events;

import org.dmfs.jems.function.Function;

public final class _$$Lambda$AndroidEvent$chnoNn9Xp1ivD8yEBUgV7InUdA4 implements Function {
    public static final _$$Lambda$AndroidEvent$chnoNn9Xp1ivD8yEBUgV7InUdA4 INSTANCE = new _$$Lambda$AndroidEvent$chnoNn9Xp1ivD8yEBUgV7InUdA4();

    private _$$Lambda$AndroidEvent$chnoNn9Xp1ivD8yEBUgV7InUdA4() {
    }

    @Override
    public final Object value(Object obj) {
        // A non-String argument fails here with ClassCastException.
        String str = (String) obj;
        AndroidEvent._lambda$id$2(str);
        return str;
    }
}
