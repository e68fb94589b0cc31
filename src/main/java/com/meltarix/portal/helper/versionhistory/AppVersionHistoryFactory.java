/*
 * Single-method entry point that yields an AppVersionHistory for a given Context.
 */
package com.meltarix.portal.helper.versionhistory;

import android.content.Context;

/** Reads (and updates with the running version) the app's version history. */
public interface AppVersionHistoryFactory {
    AppVersionHistory appVersionHistoryInfo(Context context);
}
