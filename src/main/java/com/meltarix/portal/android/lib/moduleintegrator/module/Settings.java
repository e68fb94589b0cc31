/*
 * Gives the host an Intent that opens the module's settings activity.
 */
package com.meltarix.portal.android.lib.moduleintegrator.module;

import android.content.Context;
import android.content.Intent;

/**
 * Settings screen of a module.
 */
public interface Settings {
    Intent getIntentToSettingsActivity(Context context);
}
