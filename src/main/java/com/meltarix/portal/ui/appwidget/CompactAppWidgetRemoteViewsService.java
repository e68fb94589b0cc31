/*
 * Gives the widget's list a new CompactAppWidgetRemoteViewFactory on each request, passing along
 * the intent that asked for it.
 */
package com.meltarix.portal.ui.appwidget;

import android.content.Intent;
import android.widget.RemoteViewsService;

/**
 * Hands the compact widget's list its row factory.
 */
public class CompactAppWidgetRemoteViewsService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new CompactAppWidgetRemoteViewFactory(intent);
    }
}
