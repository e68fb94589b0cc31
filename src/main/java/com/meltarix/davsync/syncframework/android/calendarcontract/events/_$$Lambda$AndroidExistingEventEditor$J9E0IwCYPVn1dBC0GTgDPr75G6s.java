/*
 * Stateless Function that casts its argument to String, runs
 * AndroidExistingEventEditor._lambda$id$0 on it and returns the very same string; INSTANCE is the
 * only object, since the constructor is private.
 */
package com.meltarix.davsync.syncframework.android.calendarcontract.events;

import org.dmfs.jems.function.Function;

public final class _$$Lambda$AndroidExistingEventEditor$J9E0IwCYPVn1dBC0GTgDPr75G6s implements Function {
    public static final _$$Lambda$AndroidExistingEventEditor$J9E0IwCYPVn1dBC0GTgDPr75G6s INSTANCE = new _$$Lambda$AndroidExistingEventEditor$J9E0IwCYPVn1dBC0GTgDPr75G6s();

    private _$$Lambda$AndroidExistingEventEditor$J9E0IwCYPVn1dBC0GTgDPr75G6s() {
    }

    @Override
    public final Object value(Object obj) {
        String str = (String) obj;
        AndroidExistingEventEditor._lambda$id$0(str);
        return str;
    }
}
