/*
 * Sends a list-refresh broadcast to AppWidgetProvider and then to CompactAppWidgetProvider, so
 * both kinds of widget reload their mail lists.
 */
package com.meltarix.portal.ui.appwidget;

import android.content.Context;
import android.net.Uri;

/**
 * Tells both widget providers that mail data changed, so the widgets reload their lists.
 */
public class WidgetRefresher {

    public void sendWidgetsRefreshBroadcast(Context context, Uri changedUri) {
        context.sendBroadcast(AppWidgetProvider.getListRefreshBroadcastIntent(context));
        context.sendBroadcast(CompactAppWidgetProvider.getListRefreshBroadcastIntent(context));
    }
}
