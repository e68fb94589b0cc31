/*
 * Supplies the rows of a widget's mail list from a database cursor. The widget id comes from the
 * service intent's data, and each onDataSetChanged rereads that widget's configuration and queries
 * mails for the unified inbox, the favorites or a single folder. getViewAt moves the shared cursor
 * to a row and fills a RemoteViews from its columns, calling the subclass's getFilledRemoteViews
 * for the layout and text. The cursor is the state that the count, row and id methods share, and
 * onDestroy closes it.
 */
package com.meltarix.portal.ui.appwidget;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Binder;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meltarix.portal.android.lib.cursorutil.BetterCursor;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.helper.FolderHelper;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.network.responses.RestMessageHeaderResponse;
import com.meltarix.portal.ui.appwidget.config.data.AppWidgetConfiguration;
import com.meltarix.portal.ui.appwidget.config.data.AppWidgetController;
import com.meltarix.portal.ui.maildetails.MailViewActivity;
import com.meltarix.portal.ui.utils.MailTimeFormatter;

import javax.inject.Inject;

import de.web.mobile.android.mail.R;

import timber.log.Timber;

public abstract class AbstractRemoteViewFactory implements RemoteViewsService.RemoteViewsFactory {

    /**
     * Null before the first onDataSetChanged and after a failed query, so getCount then reports
     * zero rows.
     */
    protected BetterCursor cursor = null;
    @Inject
    protected Context context;
    protected AppWidgetConfiguration configuration;

    private int appWidgetId;
    private MailTimeFormatter mailTimeFormatter;

    @Inject
    MailProviderClient mailProviderClient;

    AbstractRemoteViewFactory(@NonNull Intent pIntent) {
        ComponentProvider.getApplicationComponent().inject(this);
        // The data URI's scheme-specific part must be a plain integer, as built by
        // getUniqueContent(int) in AbstractAppWidgetUpdater: "content:17" yields widget id 17, and
        // anything else throws NumberFormatException here.
        appWidgetId = Integer.parseInt(pIntent.getData().getSchemeSpecificPart());
        mailTimeFormatter = new MailTimeFormatter();
    }

    @Override
    public void onCreate() {
        //DO NOTHING
    }

    @Override
    public void onDataSetChanged() {
        // The previous cursor is closed and cleared first, so a failed query below leaves no rows
        // instead of a closed cursor that would still be read.
        Io.closeQuietly(cursor);
        cursor = null;
        // Rereading the configuration on every refresh lets a changed folder or account show after
        // the next data-change notification.
        configuration = new AppWidgetController().getConfig(appWidgetId);
        // The query runs under this process's identity rather than the caller's, and the caller's
        // identity is restored after the query.
        long identity = Binder.clearCallingIdentity();
        try {
            cursor = new BetterCursor(getDataForConfiguration());
        } catch (IllegalArgumentException e) {
            Timber.d(e, "No cursor received for config");
        }
        Binder.restoreCallingIdentity(identity);
    }

    private Cursor getDataForConfiguration() {
        if (configuration != null) {
            // Account id -100 marks the unified inbox, the same value that
            // AbstractAppWidgetUpdater checks in isUnifiedInbox.
            if (configuration.getAccountId() == -100) {
                return mailProviderClient.getInboxMailsWithoutAds();
            } else {
                // The folder's service type decides between the favorites query and the plain
                // per-folder query.
                final int boxType = FolderHelper.getFolderServiceType(configuration.getFolderId());
                // 9 is the favorites folder type
                if (boxType == 9) {
                    return mailProviderClient.getFavoritesCursorForAccount(configuration.getAccountId());
                } else {
                    return mailProviderClient.getMailsForFolder(configuration.getFolderId(), configuration.getAccountId());
                }
            }
        } else {
            //There is no configuration - better to display something than nothing ;-)
            Timber.d("AppWidgetConfiguration is null, as fallback we load unifiedInbox");
            // Without a configuration the unified inbox is loaded, so the list still shows mails.
            return mailProviderClient.getInboxMailsWithoutAds();
        }
    }

    @Override
    public void onDestroy() {
        Io.closeQuietly(cursor);
        cursor = null;
    }

    @Override
    public int getCount() {
        return cursor == null ? 0 : cursor.getCount();
    }

    @Nullable
    @Override
    public RemoteViews getViewAt(int position) {
        // Every column read below depends on this successful move, so a closed cursor, a missing
        // cursor or an out-of-range position yields no row.
        if (position == AdapterView.INVALID_POSITION || cursor == null || cursor.isClosed() || !cursor.moveToPosition(position)) {
            return null;
        }

        // The cursor is already on this row, so the subclass can call getDate and getSubject while
        // it fills the views.
        RemoteViews rv = getFilledRemoteViews();

        setViewVisibility(rv, R.id.imgAnsweredIcon, "answered");
        setViewVisibility(rv, R.id.imgForwardedIcon, "forwarded");
        setViewVisibility(rv, R.id.imgAttachmentIcon, "has_attachments");
        setViewVisibility(rv, R.id.pgpIcon, hasMailPGP());

        int mailPriority = cursor.getInt("priority");
        setPriority(rv, mailPriority);

        // Each row sets a starred or unstarred icon, so recycled row views never keep another
        // mail's star.
        rv.setImageViewResource(R.id.imgStarredIcon, cursor.getBoolean("starred") ? R.drawable.ic_star_selected : R.drawable.ic_star_unselected);

        boolean isUnread = cursor.getBoolean("unread");
        setUnread(rv, isUnread);

        // The fill-in intent's extras are merged into the template that AbstractAppWidgetUpdater
        // sets on the list for this widget id.
        rv.setOnClickFillInIntent(R.id.content_of_mailitem, getMailViewIntent());
        return rv;
    }

    private void setPriority(final RemoteViews rv, final int mailPriority) {
        switch (mailPriority) {
            case RestMessageHeaderResponse.MAIL_PRIORITY_HIGH:
                rv.setImageViewResource(R.id.priorityIcon, R.drawable.ic_mail_list_important_widget);
                rv.setViewVisibility(R.id.priorityIcon, View.VISIBLE);
                break;
            case RestMessageHeaderResponse.MAIL_PRIORITY_LOW:
                rv.setImageViewResource(R.id.priorityIcon, R.drawable.ic_mail_list_unimportant_widget);
                rv.setViewVisibility(R.id.priorityIcon, View.VISIBLE);
                break;
            case RestMessageHeaderResponse.MAIL_PRIORITY_NORMAL:
                // Normal priority hides the icon; any other value sets nothing and leaves the icon
                // as the layout defines it.
                rv.setViewVisibility(R.id.priorityIcon, View.GONE);
                break;
            default:
                // no icon
                break;
        }
    }

    private void setUnread(final RemoteViews rv, final boolean unread) {
        if (unread) {
            rv.setTextColor(R.id.txtSubject, getColor(R.color.mailUnreadSubjectColor));
            rv.setTextColor(R.id.txtDate, getColor(R.color.mailUnreadDateColor));
        } else {
            rv.setTextColor(R.id.txtSubject, getColor(R.color.mailReadDateColor));
            rv.setTextColor(R.id.txtDate, getColor(R.color.mailReadDateColor));
        }
    }

    protected abstract RemoteViews getFilledRemoteViews();

    @Override
    public RemoteViews getLoadingView() {
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        // The mail's _id serves as the stable id that hasStableIds promises; when the move fails,
        // the position is returned instead.
        if (cursor.moveToPosition(position)) {
            return cursor.getLong("_id");
        }

        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    private void setViewVisibility(RemoteViews views, int viewId, String columnName) {
        boolean field = cursor.getBoolean(columnName);
        setViewVisibility(views, viewId, field);
    }

    /**
     * True shows the view and false removes it from the layout with GONE, so hidden icons take no
     * space.
     */
    private void setViewVisibility(final RemoteViews remoteViews, int viewId, boolean field) {
        int mode = View.VISIBLE;

        if (!field) {
            mode = View.GONE;
        }

        remoteViews.setViewVisibility(viewId, mode);
    }

    private int getColor(final int pResource) {
        return context.getResources().getColor(pResource);
    }

    boolean hasMailPGP() {
        // Any non-empty pgpType value, whatever it is, shows the PGP icon.
        return !StringUtils.isEmpty(cursor.getString("pgpType"));
    }

    protected String getDate() {
        // The stored internal_date is formatted relative to the current time on each call.
        long internalData = cursor.getLong("internal_date");

        return mailTimeFormatter.format(internalData,
            System.currentTimeMillis());
    }

    protected String getSubject() {
        String subject = cursor.getString("subject");
        // A null or empty subject is replaced by the localized no-subject text.
        return TextUtils.isEmpty(subject) ? context.getString(R.string.general_no_subject) : subject;
    }

    @NonNull
    private Intent getMailViewIntent() {
        // Mail, folder and account ids come from the current row, so this must run while the
        // cursor is positioned on it.
        long mailId = cursor.getLong("_id");
        long folderId = cursor.getLong("folder_id");
        long accountId = cursor.getLong("account_id");
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, null, context, MailViewActivity.class);
        intent.putExtra("MailViewActivity.ClickedMailId", mailId);
        intent.putExtra("MailViewActivity.AccountId", accountId);
        intent.putExtra("MailViewActivity.FolderId", folderId);
        intent.putExtra("MailViewActivity.pagerSelectionFolderId", folderId);
        return intent;
    }

}
