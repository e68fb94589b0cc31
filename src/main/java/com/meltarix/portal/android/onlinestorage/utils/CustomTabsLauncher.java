/*
 * Launches a url in a custom tab built with default settings, from any kind of Context. When no
 * app can open the url, the failure is only logged.
 */
package com.meltarix.portal.android.onlinestorage.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;

import timber.log.Timber;

/**
 * Opens a web address in a custom tab, or in any browser when no app offers custom tabs.
 */
public class CustomTabsLauncher {

    public void launch(String url, Context context) {
        Uri uri = Uri.parse(url);
        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
        // Starting an activity from a non-activity context, such as the application, needs
        // FLAG_ACTIVITY_NEW_TASK, otherwise the start throws.
        if (!(context instanceof Activity)) {
            customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            customTabsIntent.launchUrl(context, uri);
        } catch (ActivityNotFoundException e) {
            Timber.w(e, "No app opens %s", url);
        }
    }
}
