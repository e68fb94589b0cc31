/*
 * Decides whether the invitation lock still holds by comparing the stored end time with the
 * current clock.
 */
package de.peltezo.lib.utils;

import android.content.Context;

/**
 * A user is locked after answering an invitation until the stored "locked_until" time (epoch ms).
 */
public class DataValidator {

    public static final String KEY_LOCKED_UNTIL = "locked_until";

    public static boolean isUserCurrentlyLocked(Context context) {
        // With nothing stored 0 is read, so the user counts as unlocked; an end time equal to now
        // also counts as unlocked.
        return DataStorage.getLongValue(context, KEY_LOCKED_UNTIL) > System.currentTimeMillis();
    }
}
