/*
 * Pairs a used amount with its ceiling, set directly or mapped by MicroOrm from the "current" and
 * "max" columns of a cursor's current row, and derives the remaining headroom and a truncated
 * usage percentage from them.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model;

import android.database.Cursor;

import org.chalup.microorm.MicroOrm;
import org.chalup.microorm.annotations.Column;

public class QuotaDefinition {

    @Column("current")
    public long current;
    @Column("max")
    public long max;

    public QuotaDefinition() {
    }

    public QuotaDefinition(final Cursor cursor) {
        final MicroOrm microOrm = new MicroOrm();
        microOrm.fromCursor(cursor, this);
    }

    public long getRemaining() {
        // Clamped at zero, so current 1200 with max 1000 reports 0, not -200.
        return Math.max(max - current, 0);
    }

    @SuppressWarnings("PMD.AvoidLiteralsInIfCondition")
    public int getPercentage() {
        float result = 100.0f * (float) getCurrent() / (float) getMax();
        // The cast truncates toward zero, so current 999 with max 1000 gives 99.9 and returns 99.
        return (int) result;
    }

    @SuppressWarnings("WeakerAccess")
    public long getCurrent() {
        return current;
    }

    @SuppressWarnings("WeakerAccess")
    public long getMax() {
        return max;
    }
}
