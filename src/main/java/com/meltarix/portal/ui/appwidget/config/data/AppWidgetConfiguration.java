/*
 * Immutable value that holds one widget's id with the account and folder it shows.
 * AppWidgetController builds it from a stored row and saves it back field by field.
 */
package com.meltarix.portal.ui.appwidget.config.data;

/**
 * What one home screen widget shows: a folder of an account, or the unified inbox (account -100).
 */
public class AppWidgetConfiguration {

    /**
     * The widget id is an int, like AppWidgetManager's ids, while the account and folder ids are
     * long.
     */
    private final int appWidgetId;
    private final long accountId;
    private final long folderId;

    public AppWidgetConfiguration(int appWidgetId, long accountId, long folderId) {
        this.appWidgetId = appWidgetId;
        this.accountId = accountId;
        this.folderId = folderId;
    }

    public int getAppWidgetId() {
        return appWidgetId;
    }

    public long getAccountId() {
        return accountId;
    }

    public long getFolderId() {
        return folderId;
    }
}
