/*
 * Asks the system PowerManager on every call whether battery saver is on. Nothing is cached, so
 * the answer follows the setting as it changes.
 */
package com.meltarix.portal.android.onlinestorage.utils;

import android.content.Context;
import android.os.PowerManager;

/**
 * Tells whether the device saves power, so screens can hold back work.
 */
public class PowerManagerHelper {

    private final Context context;

    public PowerManagerHelper(Context context) {
        this.context = context;
    }

    public boolean isPowerSaveMode() {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // A missing PowerManager counts as not saving power.
        return powerManager != null && powerManager.isPowerSaveMode();
    }
}
