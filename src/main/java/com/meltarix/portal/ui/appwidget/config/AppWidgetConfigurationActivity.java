/*
 * Supplies the full-size widget's details to the shared configuration flow. These are its screen
 * name, the configuration object, the tracking section sent when a widget is added, and a refresh
 * through a new AppWidgetUpdater.
 */
package com.meltarix.portal.ui.appwidget.config;

import com.meltarix.portal.android.mail.tracking.TrackerSection;
import com.meltarix.portal.tracking.MailTrackerSections;
import com.meltarix.portal.ui.appwidget.AppWidgetUpdater;
import com.meltarix.portal.ui.appwidget.config.data.AppWidgetConfiguration;

/**
 * Configuration screen of the full-size widget.
 */
public class AppWidgetConfigurationActivity extends AbstractAppWidgetConfigurationActivity {

    @Override
    public String getScreenName() {
        return "app_widget_config_activity";
    }

    @Override
    protected AppWidgetConfiguration buildAppWidgetConfiguration(int id, int accountId, int folderId) {
        // The int account and folder ids widen to the configuration's long fields.
        return new AppWidgetConfiguration(id, accountId, folderId);
    }

    @Override
    protected TrackerSection getAppWidgetTrackerSectionAdded() {
        return MailTrackerSections.APP_WIDGET_ADDED;
    }

    @Override
    protected void updateAppWidget() {
        new AppWidgetUpdater().updateWholeWidget();
    }
}
