/*
 * Opens a URI with ACTION_VIEW, either in the current task or in a new one. Both paths go through
 * start, which swallows a missing context or a missing handler.
 */
package com.meltarix.portal.helper;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import timber.log.Timber;

/** Opens links in the user's browser. */
public final class IntentHelper {

    private IntentHelper() {
    }

    public static void openInBrowser(Context context, Uri uri) {
        start(context, new Intent(Intent.ACTION_VIEW, uri));
    }

    /** Opens the link in a new browser task, for callers outside an activity. */
    public static void openInBrowserSingleTask(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Android refuses to start an activity from a non-activity context unless this flag is
        // set.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        start(context, intent);
    }

    private static void start(Context context, Intent intent) {
        // A null context does nothing, and no error reaches the caller.
        if (context == null) {
            return;
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // With no app able to show the URI, a warning is logged and the call simply returns.
            Timber.w(e, "No browser for %s", intent.getData());
        }
    }
}
