/*
 * Static launchers that build explicit intents for the login, settings, feedback compose, about
 * and folder management screens, and that route a tapped mail-list item to the right screen.
 * startViewMessage either goes straight to openMessageOrAd, when the folder's service type is 1
 * and NEW_DRAFT_SYNC is on, or first reads the item's row from the mail provider. That cursor
 * supplies the type, the mail type and the uid, is used to record a read event for inbox ads, and
 * is closed only after the dispatch returns. openMessageOrAd then picks, by message type, the mail
 * viewer or compose flow, a magazine view in HostActivity, or a Custom Tabs browser view for ads
 * looked up by uid.
 */
package com.meltarix.portal.helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.meltarix.portal.adapter.RestUiController;
import com.meltarix.portal.ads.inboxad.InboxAdResponse;
import com.meltarix.portal.ads.inboxad.InboxAdsDatabase;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.commands.ads.TrackInboxAdReadCommand;
import com.meltarix.portal.database.MailListItemTypeHelper;
import com.meltarix.portal.featuretoggle.FeatureEnum;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.model.MessageType;
import com.meltarix.portal.ui.HostActivity;
import com.meltarix.portal.ui.compose.MailComposeActivity;
import com.meltarix.portal.ui.foldermanagement.FolderManagementActivity;
import com.meltarix.portal.ui.login.LoginActivity;
import com.meltarix.portal.ui.maildetails.MailViewActivity;
import com.meltarix.portal.ui.maillist.MailComposeStarter;
import com.meltarix.portal.ui.maillist.viewmodel.MailFilter;
import com.meltarix.portal.ui.preferences.AboutActivity;
import com.meltarix.portal.ui.preferences.AccountSettingsActivity;
import com.meltarix.portal.ui.preferences.GeneralSettingsActivity;

import de.web.mobile.android.mail.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import timber.log.Timber;

/**
 * Holds only static methods; the private constructor keeps it from being instantiated.
 */
public class Interactions {
    /**
     * Extra key that is set to true on the magazine intent built for EMAIL_NEWS items, so the
     * opened screen can tell it was reached from the inbox.
     */
    public static final String EXTRA_OPENED_FROM_INBOX = "opened_from_inbox";

    private Interactions() {
    }

    /**
     * Opens the login screen with the flag and the optional return intent under plain string keys;
     * a null returnIntent is stored as given.
     */
    public static void startCreateNewAccount(@NonNull final Activity callingActivity,
                                             final boolean needsMainActivityToBeStarted,
                                             @Nullable final Intent returnIntent) {
        final Intent intent = new Intent(callingActivity, LoginActivity.class);
        intent.putExtra("needs_main_activity_to_be_started", needsMainActivityToBeStarted);
        intent.putExtra("return_intent", returnIntent);
        callingActivity.startActivity(intent);
    }

    /**
     * Start the account settings.
     *
     * @param callingActivity Callingactivity.
     */
    public static void startAccountSettings(@NonNull final Activity callingActivity,
                                            @NonNull final String accountUuid) {
        // The uuid travels under the key ACCOUNT_UUID, so this string must match the key the
        // settings screen reads.
        final Intent intent = new Intent(callingActivity, AccountSettingsActivity.class);
        intent.putExtra("ACCOUNT_UUID", accountUuid);
        callingActivity.startActivity(intent);
    }

    public static void startGlobalSettings(@NonNull final Activity callingActivity) {
        callingActivity.startActivity(new Intent(callingActivity, GeneralSettingsActivity.class));
    }


    /**
     * Reuses the compose screen, switching it to feedback mode through the intent action and
     * naming the account under the key "account".
     */
    public static void startFeedback(@NonNull final Activity callingActivity, @NonNull final String uuid) {
        final Intent intent = new Intent(callingActivity, MailComposeActivity.class);
        intent.setAction("feedback");
        intent.putExtra("account", uuid);
        callingActivity.startActivity(intent);
    }

    public static void startExtendedFeedback(@NonNull final Activity callingActivity,
                                             @Nullable final ArrayList<Uri> screenshots) {
        final Intent intent = new Intent(callingActivity, MailComposeActivity.class);
        intent.setAction("extended_feedback");
        // Screenshot URIs go as EXTRA_STREAM; the annotation allows the list to be null.
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, screenshots);
        callingActivity.startActivity(intent);
    }

    public static void startAboutScreen(@NonNull final Activity callingActivity) {
        final Intent intent = new Intent(callingActivity, AboutActivity.class);
        callingActivity.startActivity(intent);
    }

    public static void startFolderManagement(@NonNull final Activity callingActivity, final long accountId) {
        final Intent intent = new Intent(callingActivity, FolderManagementActivity.class);
        intent.putExtra("FolderManagementActivity.accountId", accountId);
        callingActivity.startActivity(intent);
    }

    public static void startFolderManagementForExpireDayChange(@NonNull final Activity callingActivity,
                                                               final long accountId, final long folderId) {
        final Intent intent = new Intent(callingActivity, FolderManagementActivity.class);
        intent.putExtra("FolderManagementActivity.accountId", accountId);
        // Same as startFolderManagement plus the folder to edit, so the screen can open straight
        // on that folder's expire-day setting.
        intent.putExtra("FolderManagementActivity.editFolderId", folderId);
        callingActivity.startActivity(intent);
    }


    /**
     * The filters and query are used only when uuids is null; a non-null uuids list replaces
     * folder, query and filters in the viewer intent.
     */
    public static void startViewMessage(
            @NonNull final Activity activity,
            final long accountId,
            final long folderId,
            final long clickedMailId,
            final String query,
            final Set<MailFilter> filters,
            final List<String> uuids,
            final FeatureManager featureManager) {
        // 1 is the draft type
        if (FolderHelper.getFolderServiceType(folderId) == 1 &&
                isNewDraftSyncEnabled(featureManager)) {

            // This path passes no cursor and a fixed type 1 with EMAIL; it works only because
            // EMAIL goes to openEmailType, which never reads the cursor.
            openMessageOrAd(
                    activity,
                    accountId,
                    folderId,
                    clickedMailId,
                    query,
                    null,
                    1,
                    MessageType.EMAIL,
                    filters,
                    uuids);
        } else {
            // Declared outside the try so the finally block can close it even if the query or the
            // dispatch throws.
            Cursor cursor = null;
            try {
                cursor = ComponentProvider.getApplicationComponent().getMailProviderClient().getMailExtended(
                        clickedMailId,
                        new String[]{"uid", "type", "from_column", "mail_type"});

                // A null cursor or a missing row opens nothing, so the tap is silently dropped.
                if (cursor != null && cursor.moveToFirst()) {
                    final int type = cursor.getInt(cursor.getColumnIndex("type"));
                    // mail_type decides the branch in openMessageOrAd, while the numeric type
                    // column only tells drafts apart inside openEmailType.
                    final MessageType messageType = MessageType.fromString(cursor.getString(cursor.getColumnIndex("mail_type")));

                    // Read tracking runs before opening, while the cursor still sits on the
                    // clicked row.
                    if (MailListItemTypeHelper.isInboxAd(cursor)) {
                        InboxAdsDatabase inboxDatabase = InboxAdsDatabase.getInstance(activity);
                        trackInboxAdRead(inboxDatabase, cursor);
                    }

                    openMessageOrAd(
                            activity,
                            accountId,
                            folderId,
                            clickedMailId,
                            query,
                            cursor,
                            type,
                            messageType,
                            filters,
                            uuids);
                }
            } finally {
                Io.closeQuietly(cursor);
            }
        }
    }

    /**
     * A null feature manager counts as disabled.
     */
    private static boolean isNewDraftSyncEnabled(FeatureManager featureManager) {
        return featureManager != null && featureManager.isFeatureEnabled(FeatureEnum.NEW_DRAFT_SYNC);
    }

    /**
     * Reads the uid from the cursor's current row and runs the tracking command through
     * RxCommandExecutor with a new RestUiController, the ads database and the application tracker.
     */
    private static void trackInboxAdRead(InboxAdsDatabase inboxDatabase, Cursor cursor) {
        int uuidIndex = cursor.getColumnIndex("uid");
        String mailUuid = cursor.getString(uuidIndex);
        TrackInboxAdReadCommand trackCommand = new TrackInboxAdReadCommand(
                new RestUiController(),
                inboxDatabase,
                ComponentProvider.getApplicationComponent().getTracker(), mailUuid);
        new RxCommandExecutor().execute(trackCommand);
    }

    /**
     * The cursor must be positioned on the clicked row for EMAIL_NEWS and CHROMETAB, since both
     * read the uid from it; mailType only matters for EMAIL and EMAIL_AD.
     */
    private static void openMessageOrAd(
            @NonNull final Activity activity,
            final long accountId,
            final long folderId,
            final long clickedMailId,
            final String query,
            final Cursor mailDatabaseCursor,
            final int mailType,
            final MessageType messageType,
            final Set<MailFilter> filter,
            final List<String> uuids) {

        switch (messageType) {
            case EMAIL:
            case EMAIL_AD:
                openEmailType(activity, accountId, folderId, clickedMailId, query, mailType, filter, uuids);
                break;
            case EMAIL_NEWS:
                final InboxAdsDatabase inboxAdsDatabase = InboxAdsDatabase.getInstance(activity);
                final String uuid = mailDatabaseCursor.getString(mailDatabaseCursor.getColumnIndex("uid"));
                // If no stored inbox ad matches the uid, the break below is reached with nothing
                // opened.
                final InboxAdResponse inboxAd = inboxAdsDatabase.getInboxAdByUuid(uuid);
                if (inboxAd != null) {
                    final Intent adViewWithMagazineIntent = new Intent(activity, HostActivity.class);
                    adViewWithMagazineIntent.setAction("action_open_magazine_with_url");
                    adViewWithMagazineIntent.putExtra("URL_EXTRA", inboxAd.getContentUrl());
                    adViewWithMagazineIntent.putExtra(EXTRA_OPENED_FROM_INBOX, true);
                    activity.startActivity(adViewWithMagazineIntent);
                }
                break;
            case CHROMETAB:
                final InboxAdsDatabase inboxAdsDb = InboxAdsDatabase.getInstance(activity);
                final int uuidIndex = mailDatabaseCursor.getColumnIndex("uid");
                final String mailUuid = mailDatabaseCursor.getString(uuidIndex);
                // Same uid lookup as EMAIL_NEWS, but the ad's URL opens in a browser tab instead
                // of inside the app.
                final InboxAdResponse adResponse = inboxAdsDb.getInboxAdByUuid(mailUuid);
                if (adResponse != null) {
                    openInChromeTab(activity, adResponse);
                }
                break;
            default:
                // Any other message type is only logged, and nothing opens.
                Timber.e("Wrong type: %s", messageType.getText());
                break;
        }
    }

    private static void openEmailType(
            final Activity activity,
            final long accountId,
            final long folderId,
            final long clickedMailId,
            final String query,
            final int mailType,
            final Set<MailFilter> filters,
            final List<String> uuids) {
        // 1 is the draft type
        if (mailType == 1) {
            // Drafts open in compose rather than the viewer, through the new compose starter when
            // it is enabled for this activity, else through the continue-draft intent.
            MailComposeStarter mailComposeStarter = ComponentProvider.getApplicationComponent().getMailComposeStarter();
            if (mailComposeStarter.isNewComposeEnabled(activity)){
                mailComposeStarter.startCompose(activity, accountId, clickedMailId);
            } else {
                Intent continueIntent = IntentBuilder.continueDraft(activity, clickedMailId);
                // continueDraft may return null, and then no screen starts.
                if (continueIntent != null) {
                    activity.startActivity(continueIntent);
                }
            }
        } else {
            final Intent intent;

            if (uuids == null) {
                intent = new Intent(activity, MailViewActivity.class);
                intent.putExtra("MailViewActivity.pagerSelectionFolderId", folderId);
                intent.putExtra("MailViewActivity.AccountId", accountId);
                intent.putExtra("MailViewActivity.ClickedMailId", clickedMailId);
                intent.putExtra("MailViewActivity.Query", query);

                // Filters are sent by enum name, so a set with one filter becomes a one-element
                // list; null filters still send an empty list instead of leaving the extra out.
                final ArrayList<String> filterNames = new ArrayList<>();
                if (filters != null) {
                    for (final MailFilter filter : filters) {
                        filterNames.add(filter.name());
                    }
                }

                intent.putStringArrayListExtra("MailViewActivity.Filters", filterNames);
            } else {
                intent = new Intent(activity, MailViewActivity.class);
                intent.putExtra("MailViewActivity.AccountId", accountId);
                intent.putExtra("MailViewActivity.ClickedMailId", clickedMailId);
                // Copied into an ArrayList because putStringArrayListExtra accepts only that type.
                intent.putStringArrayListExtra("MailViewActivity.Uuids", new ArrayList<>(uuids));
            }

            // Started for a result with request code 1234, so the calling activity's result
            // handling has to match that code.
            activity.startActivityForResult(intent, 1234);
        }
    }

    /**
     * Builds a plain ACTION_VIEW intent and adds the Custom Tabs session key, here null, and a
     * toolbar color from resources; under the Custom Tabs protocol the session key alone marks the
     * intent as a tab request, so other handlers still treat it as a normal view.
     */
    private static void openInChromeTab(@NonNull final Activity callingActivity,
                                        @NonNull final InboxAdResponse inboxAdResponse) {
        try {
            final String urlToOpen = inboxAdResponse.getContentUrl();
            if (!TextUtils.isEmpty(urlToOpen)) {
                final Intent chromeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlToOpen));
                final Bundle extras = new Bundle();
                extras.putString("android.support.customtabs.extra.SESSION", null);
                extras.putInt("android.support.customtabs.extra.TOOLBAR_COLOR",
                        ContextCompat.getColor(callingActivity, R.color.customChromeTabActionBarColor));
                chromeIntent.putExtras(extras);
                callingActivity.startActivity(chromeIntent);
            } else {
                // A null or empty content URL only logs a warning.
                Timber.w("url to open is empty");
            }
        } catch (ActivityNotFoundException foe) {
            // Thrown when no installed app can handle the URL; catching it turns the tap into a
            // logged no-op instead of a crash.
            Timber.e(foe, "No activity to handle this intent");
        }
    }
}
