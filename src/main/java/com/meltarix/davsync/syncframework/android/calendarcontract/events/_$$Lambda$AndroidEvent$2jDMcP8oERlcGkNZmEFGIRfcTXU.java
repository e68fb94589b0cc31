/*
 * Stateless Function that casts its argument to String, passes it to
 * AndroidEvent._lambda$version$0 and returns that same string; the private constructor leaves
 * INSTANCE as the only object.
 */
package com.meltarix.davsync.syncframework.android.calendarcontract.events;

import org.dmfs.jems.function.Function;

public final class _$$Lambda$AndroidEvent$2jDMcP8oERlcGkNZmEFGIRfcTXU implements Function {
    public static final _$$Lambda$AndroidEvent$2jDMcP8oERlcGkNZmEFGIRfcTXU INSTANCE = new _$$Lambda$AndroidEvent$2jDMcP8oERlcGkNZmEFGIRfcTXU();

    private _$$Lambda$AndroidEvent$2jDMcP8oERlcGkNZmEFGIRfcTXU() {
    }

    @Override
    public final Object value(Object obj) {
        String str = (String) obj;
        AndroidEvent._lambda$version$0(str);
        // The input comes back unchanged unless the static call throws.
        return str;
    }
}
