/*
 * Supplies the compact widget's details to the shared configuration flow. These are its screen
 * name, the configuration object, the tracking section sent when a widget is added, and a refresh
 * through CompactAppWidgetUpdater.
 */
package com.meltarix.portal.ui.appwidget.config;

import com.meltarix.portal.android.mail.tracking.TrackerSection;
import com.meltarix.portal.tracking.MailTrackerSections;
import com.meltarix.portal.ui.appwidget.CompactAppWidgetUpdater;
import com.meltarix.portal.ui.appwidget.config.data.AppWidgetConfiguration;

/**
 * Configuration screen of the compact widget.
 */
public class CompactAppWidgetConfigurationActivity extends AbstractAppWidgetConfigurationActivity {

    @Override
    public String getScreenName() {
        return "compact_app_widget_config_activity";
    }

    @Override
    protected AppWidgetConfiguration buildAppWidgetConfiguration(int id, int accountId, int folderId) {
        return new AppWidgetConfiguration(id, accountId, folderId);
    }

    @Override
    protected TrackerSection getAppWidgetTrackerSectionAdded() {
        return MailTrackerSections.APP_WIDGET_COMPACT_ADDED;
    }

    @Override
    protected void updateAppWidget() {
        // A new updater is built for each call, and its constructor does the injection, so this
        // activity needs no injected updater field.
        new CompactAppWidgetUpdater().updateWholeWidget();
    }
}
