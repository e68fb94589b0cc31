/*
 * Adds a licence entry for the licenses dialog library by overriding License. The name, version
 * and URL are fixed strings, and both the summary and the full text come from one string resource.
 */
package com.meltarix.portal.android.onlinestorage.preferences.about;

import android.content.Context;

import com.meltarix.portal.android.onlinestorage.module.R;

import de.psdev.licensesdialog.licenses.License;

/**
 * The Open Database License (ODbL) 1.0, under which map data shown by the app is licensed; the licenses dialog
 * has no built-in entry for it.
 */
public class ODbLicense extends License {

    @Override
    public String getName() {
        return "Open Database License (ODbL) v1.0";
    }

    @Override
    public String readSummaryTextFromResources(Context context) {
        return context.getString(R.string.cloud_odbl_summary);
    }

    @Override
    public String readFullTextFromResources(Context context) {
        // The full text is the summary, then a blank line, then the licence URL.
        return context.getString(R.string.cloud_odbl_summary) + "\n\n" + getUrl();
    }

    @Override
    public String getVersion() {
        return "1.0";
    }

    @Override
    public String getUrl() {
        return "https://opendatacommons.org/licenses/odbl/1-0/";
    }
}
