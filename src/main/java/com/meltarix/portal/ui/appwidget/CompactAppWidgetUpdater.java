/*
 * Fills the compact widget's RemoteViews through the overrides that the abstract base calls. These
 * overrides give the provider, list service and configuration activity classes, the layout, the
 * removal tracking section and the header content. An unconfigured widget gets a hint that opens
 * configuration. A unified-inbox widget gets a fixed title, and a folder widget gets the folder
 * name and a tap that opens that folder. The constructor injects FolderProviderClient itself, so
 * callers can simply use new.
 */
package com.meltarix.portal.ui.appwidget;

import android.app.Activity;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import androidx.annotation.NonNull;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.mail.tracking.TrackerSection;
import com.meltarix.portal.database.orm.MailFolder;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.tracking.MailTrackerSections;
import com.meltarix.portal.ui.appwidget.config.CompactAppWidgetConfigurationActivity;
import com.meltarix.portal.ui.appwidget.config.data.AppWidgetConfiguration;

import javax.inject.Inject;

import de.web.mobile.android.mail.R;

/**
 * Builds the compact widget: a one-line header with the folder name and a compose button, and
 * the mail list.
 */
public class CompactAppWidgetUpdater extends AbstractAppWidgetUpdater {

    @Inject
    FolderProviderClient folderProviderClient;

    public CompactAppWidgetUpdater() {
        // Self-injection lets the configuration activities build it with new; folderProviderClient
        // stays null until this returns.
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @NonNull
    @Override
    protected Class<? extends android.appwidget.AppWidgetProvider> getAppWidgetProviderClass() {
        return CompactAppWidgetProvider.class;
    }

    @NonNull
    @Override
    protected Class<? extends RemoteViewsService> getRemoteViewServiceClass() {
        return CompactAppWidgetRemoteViewsService.class;
    }

    @NonNull
    @Override
    protected Class<? extends Activity> getConfigurationActivityClass() {
        return CompactAppWidgetConfigurationActivity.class;
    }

    @NonNull
    @Override
    protected RemoteViews getRemoteViewsFromLayout() {
        return new RemoteViews(context.getPackageName(), R.layout.app_widget_compact);
    }

    @NonNull
    @Override
    protected TrackerSection getAppWidgetTrackerSectionRemove() {
        return MailTrackerSections.APP_WIDGET_COMPACT_REMOVED;
    }

    @Override
    protected void displayShouldConfigure(@NonNull RemoteViews views, int appWidgetId) {
        // Only one of the list and the empty view is visible, and here the empty view carries the
        // configuration hint text.
        views.setViewVisibility(R.id.widget_list, View.GONE);
        views.setViewVisibility(R.id.widget_empty, View.VISIBLE);
        views.setTextViewText(R.id.widget_title, context.getString(R.string.app_name));
        views.setTextViewText(R.id.widget_empty, context.getString(R.string.app_widget_configure_hint));
        // Both the hint and the header open the configuration screen for this appWidgetId.
        views.setOnClickPendingIntent(R.id.widget_empty, getConfigurationPendingIntent(appWidgetId));
        views.setOnClickPendingIntent(R.id.widget_header, getConfigurationPendingIntent(appWidgetId));
    }

    @Override
    protected void setUpUnifiedFolderAppWidget(@NonNull RemoteViews views, int appWidgetId) {
        views.setTextViewText(R.id.widget_title, context.getString(R.string.integrated_inbox_title));
        views.setOnClickPendingIntent(R.id.widget_header,
                convertIntentToPending(getUnifiedInboxIntent(context, appWidgetId)));
        // No account is given here, unlike the folder widget, which passes its own account to
        // compose.
        views.setOnClickPendingIntent(R.id.widget_compose, getComposePendingIntent(null));
    }

    @Override
    protected void setUpFolderSpecificAppWidget(@NonNull RemoteViews views, @NonNull AppWidgetConfiguration configuration,
                                                int appWidgetId) {
        // The account from the configuration goes through getDefaultAccountIfNull, and the title
        // fallback and compose button below both use it without a null check.
        final Account account = getDefaultAccountIfNull(getAccount(configuration));
        final MailFolder folder = folderProviderClient.getMailFolder(configuration.getFolderId());
        // Falls back to the account's e-mail when folderProviderClient returns no folder for the
        // stored id. For example, if folder 35 isn't found, the title shows the account address.
        views.setTextViewText(R.id.widget_title, folder != null ? folder.getName() : account.getEmail());
        views.setOnClickPendingIntent(R.id.widget_header,
                convertIntentToPending(getFolderIntent(context, account, configuration.getFolderId(), appWidgetId)));
        views.setOnClickPendingIntent(R.id.widget_compose, getComposePendingIntent(account));
    }
}
