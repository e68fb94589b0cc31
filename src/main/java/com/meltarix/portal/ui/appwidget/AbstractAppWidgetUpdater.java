package com.meltarix.portal.ui.appwidget;

import android.app.Activity;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.TaskStackBuilder;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.android.mail.tracking.TrackerSection;
import com.meltarix.portal.helper.IntentBuilder;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.ui.HostActivity;
import com.meltarix.portal.ui.appwidget.config.data.AppWidgetConfiguration;
import com.meltarix.portal.ui.appwidget.config.data.AppWidgetController;
import com.meltarix.portal.ui.maildetails.MailViewActivity;
import com.meltarix.portal.ui.maillist.MailComposeStarter;

import javax.inject.Inject;

import de.web.mobile.android.mail.R;

import timber.log.Timber;

/**
 * Base for home screen widgets showing a mail list. Subclasses supply the provider, service,
 * configuration activity, layout and tracking section, and this class wires the list adapter,
 * click templates and configuration state.
 */
public abstract class AbstractAppWidgetUpdater {

    @Inject
    protected AppWidgetController appWidgetController;

    @Inject
    protected Context context;

    @Inject
    protected Tracker trackerHelper;

    @Inject
    protected Preferences preferences;

    @Inject
    protected MailComposeStarter mailComposeStarter;

    public AbstractAppWidgetUpdater() {
        ComponentProvider.getApplicationComponent().inject(this);
    }

    /**
     * Updates all Appwidgets of the widget provider to reflect the current data.
     * Uses {@link #updateWholeWidget(AppWidgetManager, int)}, so please see the documentation there.
     */
    public void updateWholeWidget() {
        final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        if (appWidgetManager != null) {
            final int[] appWidgetIds = appWidgetManager.getAppWidgetIds(
                new ComponentName(context, getAppWidgetProviderClass()));
            if (appWidgetIds != null && appWidgetIds.length != 0) {
                updateWholeWidget(appWidgetManager, appWidgetIds);
            }
        }
    }

    /**
     * Updates all given Appwidgets to reflect the current data.
     * Uses {@link #updateWholeWidget(AppWidgetManager, int)}, so please see the documentation there.
     */
    public void updateWholeWidget(final AppWidgetManager appWidgetManager, final int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            updateWholeWidget(appWidgetManager, appWidgetId);
        }
    }

    /**
     * Updates the given Appwidget to reflect the current data.
     * First, this method removes any old remote view to ensure that the widget is
     * correctly created. Then, we perform an update. Last, we notify the widget that there is new widget data.
     */
    public void updateWholeWidget(final AppWidgetManager appWidgetManager, final int appWidgetId) {
        // Clearing the views first makes the host drop the old layout, so the next call builds the
        // widget fresh instead of merging into stale views.
        appWidgetManager.updateAppWidget(appWidgetId, null);

        final RemoteViews remoteViews = buildRemoteViews(appWidgetId);

        appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        // The list rows come from the remote adapter, so setting new views alone does not reload
        // them; this call makes the factory rerun onDataSetChanged.
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.widget_list);
        Timber.d("#updateWholeWidget: updated appWidgets content. %s", appWidgetId);
    }

    /**
     * Updates all Appwidgets of the widget provider to reflect the current data.
     * This is a lighter version of {@link #updateWholeWidget()}.
     * There is only a notification given, that the widget data has changed.
     * <p>If the widget is not updated this way, use {@link #updateWholeWidget()} to be sure, that the widget is
     * updated. Performance is worse there.</p>
     */
    public void updateListView() {
        final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        if (appWidgetManager != null) {
            final int[] appWidgetIds = appWidgetManager
                .getAppWidgetIds(new ComponentName(context, getAppWidgetProviderClass()));
            if (appWidgetIds != null && appWidgetIds.length != 0) {
                // Only the list data is refreshed here, and the widget layout and click intents
                // stay as they were.
                appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.widget_list);
            }
        }
    }

    /**
     * Remove the widget configuration
     *
     * @param appWidgetIds a collection of appwidgetids to be removed
     */
    public void removeWidgetConfiguration(final int[] appWidgetIds) {
        for (final int appWidgetId : appWidgetIds) {
            removeWidgetConfiguration(appWidgetId);
        }
    }

    /**
     * Remove the widget configuration
     *
     * @param appWidgetId the appwidgetid to be removed
     */
    public void removeWidgetConfiguration(final int appWidgetId) {
        appWidgetController.deleteConfig(appWidgetId);
        trackerHelper.callTracker(getAppWidgetTrackerSectionRemove());
    }

    @NonNull
    protected abstract Class<? extends android.appwidget.AppWidgetProvider> getAppWidgetProviderClass();

    @NonNull
    protected abstract Class<? extends RemoteViewsService> getRemoteViewServiceClass();

    @NonNull
    protected abstract Class<? extends Activity> getConfigurationActivityClass();

    @NonNull
    protected abstract RemoteViews getRemoteViewsFromLayout();

    @NonNull
    protected abstract TrackerSection getAppWidgetTrackerSectionRemove();

    protected abstract void displayShouldConfigure(@NonNull RemoteViews views, int appWidgetId);

    protected abstract void setUpUnifiedFolderAppWidget(@NonNull RemoteViews views, int appWidgetId);

    protected abstract void setUpFolderSpecificAppWidget(@NonNull RemoteViews views, @NonNull AppWidgetConfiguration configuration, int appWidgetId);

    /**
     * Builds a remote view from the layout, the widget data and the account data
     *
     * @param appWidgetId the widget id
     * @return a RemoteViews object that can be set to the widget
     */
    @NonNull
    protected RemoteViews buildRemoteViews(int appWidgetId) {
        final RemoteViews remoteViews = getRemoteViewsFromLayout();
        final AppWidgetConfiguration configuration = appWidgetController.getConfig(appWidgetId);
        // Falls back to the "please configure" state when there is no stored config, when no
        // account is left, or when the configured account no longer exists.
        if (configuration == null || getAvailableAccountsSize() == 0 || !accountIsValid(configuration)) {
            Timber.d("appwidget no accounts or no config %s", appWidgetId);
            displayShouldConfigure(remoteViews, appWidgetId);
        } else {
            setUpWidget(remoteViews, configuration, appWidgetId);
            Timber.d("appwidget config is valid %s", appWidgetId);
        }
        return remoteViews;
    }

    private void setUpWidget(@NonNull RemoteViews remoteViews, @NonNull AppWidgetConfiguration config, int appWidgetId) {
        if (isUnifiedInbox(config)) {
            setUpUnifiedFolderAppWidget(remoteViews, appWidgetId);
        } else {
            setUpFolderSpecificAppWidget(remoteViews, config, appWidgetId);
        }
        // Both branches get the same list adapter and click wiring; only the header setup differs.
        setRemoteViewIntent(appWidgetId, remoteViews, config.getAccountId(), config.getFolderId());
    }

    @NonNull
    protected PendingIntent convertIntentToPending(final Intent pIntent) {
        // Request code 0 and no flags: PendingIntents that differ only in extras would be treated
        // as the same one, so callers set a distinct data Uri where that matters.
        return PendingIntent.getActivity(context, 0, pIntent, 0);
    }

    private int getAvailableAccountsSize() {
        return preferences.getAvailableAccounts().size();
    }

    private boolean isUnifiedInbox(AppWidgetConfiguration config) {
        // -100 marks the unified inbox rather than a real account.
        return config.getAccountId() == -100L;
    }

    private void setRemoteViewIntent(final int appWidgetId, final RemoteViews remoteViews, final long accountId, final long folderId) {
        remoteViews.setEmptyView(R.id.widget_list, R.id.widget_empty);
        remoteViews.setTextViewText(R.id.widget_empty, context.getResources().getText(R.string.txtMailListIsEmpty));
        remoteViews.setOnClickPendingIntent(R.id.widget_empty, getDefaultPendingIntent());

        final Intent remoteViewServiceCreationIntent = new Intent(context, getRemoteViewServiceClass());
        // Adapter intents that differ only in extras are treated as equal, so without a per-widget
        // Uri all widgets would share one factory. AbstractRemoteViewFactory parses this id back
        // out of the Uri, so its format must stay a plain integer.
        remoteViewServiceCreationIntent.setData(getUniqueContent(appWidgetId));
        remoteViews.setRemoteAdapter(R.id.widget_list, remoteViewServiceCreationIntent);

        final Intent openMailListActivityIntent = IntentBuilder.createIntentOpenFromIntentOrWidget(context, accountId, folderId, false);
        final Intent clickEntryIntent = new Intent(context, MailViewActivity.class);
        final TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(context);
        // Builds a back stack of mail list then mail view, so that pressing back from a tapped
        // mail lands in its folder list.
        taskStackBuilder.addNextIntentWithParentStack(openMailListActivityIntent);
        taskStackBuilder.addNextIntent(clickEntryIntent);
        // The widget id as request code gives each widget its own template, and FLAG_UPDATE_CURRENT
        // keeps it up to date. Each row adds its own mail extras through a fill-in intent.
        final PendingIntent pendingIntent = taskStackBuilder.getPendingIntent(appWidgetId, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setPendingIntentTemplate(R.id.widget_list, pendingIntent);
    }

    private boolean accountIsValid(AppWidgetConfiguration config) {
        // The unified inbox needs at least two accounts to be valid. Otherwise the configured
        // account must still exist. && binds tighter than ||, so a unified config with fewer
        // accounts still passes if getAccount finds an account for id -100.
        return isUnifiedInbox(config) && getAvailableAccountsSize() >= 2 || getAccount(config) != null;
    }

    @Nullable
    protected Account getAccount(@NonNull AppWidgetConfiguration config) {
        return preferences.getAccount(config.getAccountId());
    }

    @NonNull
    protected Intent getFolderIntent(@NonNull Context pContext, @NonNull Account pAccount, long pFolderId, int pAppwidgetId) {
        // The data Uri combines widget and folder ids, e.g. widget 12 and folder 7 give
        // "content:12_7", so each widget/folder pair keeps its own PendingIntent.
        return IntentBuilder.createIntentOpenFromIntentOrWidget(pContext, pAccount.getId(), pFolderId, false)
            .setData(getUniqueContent(pAppwidgetId, pFolderId));
    }

    @NonNull
    protected Intent getUnifiedInboxIntent(@NonNull Context pContext, int pAppwidgetId) {
        // -100 and -200 are the account and folder ids used for the unified inbox.
        return IntentBuilder.createIntentOpenFromIntentOrWidget(pContext, -100, -200, false)
            .setData(getUniqueContent(pAppwidgetId, -200));
    }

    /**
     * Get the default pending intent for the widget
     *
     * @return The pending intent that is used to open the HostActivity
     */
    @NonNull
    protected PendingIntent getDefaultPendingIntent() {
        final Intent intent = new Intent(context, HostActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return convertIntentToPending(intent);
    }

    @NonNull
    protected PendingIntent getComposePendingIntent(@Nullable Account account) {
        // With no account given, compose opens for the default account. The account id as request
        // code gives each account its own PendingIntent, as the intents differ only in extras.
        final long accountId = getDefaultAccountIfNull(account).getId();
        return PendingIntent.getActivity(context, (int) accountId,
            mailComposeStarter.createComposeIntent(context, accountId), 0);
    }

    @NonNull
    protected Account getDefaultAccountIfNull(@Nullable Account account) {
        if (account == null) {
            return preferences.getDefaultAccount();
        }
        return account;
    }

    @NonNull
    protected PendingIntent getConfigurationPendingIntent(int appWidgetId) {
        final Intent setupIntent = new Intent(android.content.Intent.ACTION_VIEW, null, context, getConfigurationActivityClass());
        setupIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Bundle extras = new Bundle();
        extras.putInt(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        setupIntent.putExtras(extras);
        // The per-widget Uri keeps each widget's configuration PendingIntent separate, so the
        // extra holds the right widget id.
        setupIntent.setData(getUniqueContent(appWidgetId));
        return convertIntentToPending(setupIntent);
    }

    @NonNull
    private Uri getUniqueContent(int pAppWidgetId) {
        // Produces e.g. "content:12" for widget 12; the factory reads "12" back as the
        // scheme-specific part.
        return Uri.fromParts("content", String.valueOf(pAppWidgetId), null);
    }

    @NonNull
    private Uri getUniqueContent(int pAppWidgetId, long pFolderId) {
        return Uri.fromParts("content", pAppWidgetId + "_" + pFolderId, null);
    }
}
