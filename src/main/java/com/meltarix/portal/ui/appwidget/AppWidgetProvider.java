/*
 * Receives the widget broadcasts. Two custom actions trigger a full rebuild or a list reload
 * through AppWidgetUpdater. All other actions go to the framework base class, which dispatches
 * them to onUpdate and onDeleted.
 */
package com.meltarix.portal.ui.appwidget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;

import com.meltarix.portal.injection.ComponentProvider;

import javax.inject.Inject;

/**
 * Provider of the full-size mail list widget.
 */
public class AppWidgetProvider extends android.appwidget.AppWidgetProvider {

    static final String ACTION_COMPLETE_REFRESH = "com.meltarix.portal.appwidget.COMPLETE_REFRESH";
    static final String ACTION_LIST_REFRESH = "com.meltarix.portal.appwidget.LIST_REFRESH";

    @Inject
    AppWidgetUpdater appWidgetUpdater;

    /** Rebuilds every full-size widget, e.g. after an account was removed. */
    public static Intent getCompleteRefreshBroadcastIntent(Context context) {
        // The intent names this class as its component, so only this provider receives it.
        return new Intent(ACTION_COMPLETE_REFRESH, null, context, AppWidgetProvider.class);
    }

    /** Reloads the mail lists of every full-size widget. */
    public static Intent getListRefreshBroadcastIntent(Context context) {
        return new Intent(ACTION_LIST_REFRESH, null, context, AppWidgetProvider.class);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Injection must come first in onReceive, because onUpdate and onDeleted are reached
        // through super.onReceive and read appWidgetUpdater.
        ComponentProvider.getApplicationComponent().inject(this);
        if (ACTION_COMPLETE_REFRESH.equals(intent.getAction())) {
            appWidgetUpdater.updateWholeWidget();
        } else if (ACTION_LIST_REFRESH.equals(intent.getAction())) {
            appWidgetUpdater.updateListView();
        } else {
            super.onReceive(context, intent);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Only the widget ids the framework passes in are rebuilt here, unlike the
        // complete-refresh action, which covers every full-size widget.
        appWidgetUpdater.updateWholeWidget(appWidgetManager, appWidgetIds);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        appWidgetUpdater.removeWidgetConfiguration(appWidgetIds);
    }
}
