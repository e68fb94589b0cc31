/*
 * Each bind request gets a new AppWidgetRemoteViewFactory built from the request intent, which the
 * framework then asks for the widget's rows.
 */
package com.meltarix.portal.ui.appwidget;

import android.content.Intent;
import android.widget.RemoteViewsService;

/**
 * Hands the full-size widget's list its row factory.
 */
public class AppWidgetRemoteViewsService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new AppWidgetRemoteViewFactory(intent);
    }
}
