/*
 * Handles taps and actions from mail notifications on the IntentService worker thread. Each intent
 * is matched by action, built as the package name plus a constant. Opening the mail list or a news
 * URL starts HostActivity with the intent's extras, and dismissing records the newest mail time as
 * the account's last entry. Any other action goes to handleMessageAction, which can cancel the
 * message's notification, queue a delete or mark-read, and always resets the launcher badge.
 * Toasts reach the main thread through a Handler made in onCreate.
 */
package com.meltarix.portal.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.core.app.NotificationManagerCompat;

import com.meltarix.portal.MailApplication;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.ads.inboxad.GoogleInboxAdLoader;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.helper.ConversionHelper;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.notifications.NotificationHelper;
import com.meltarix.portal.notifications.launcher.LauncherBadge;
import com.meltarix.portal.notifications.message.MessageNotificationManager;
import com.meltarix.portal.tracking.MailTrackerSections;
import com.meltarix.portal.ui.HostActivity;

import javax.inject.Inject;

import de.web.mobile.android.mail.R;

public class MessageNotificationIntentHandlingService extends IntentService {

    /**
     * Senders should build actions with the static getters below, because onHandleIntent compares
     * against the package-prefixed form, not these raw strings.
     */
    public static final String PENDING_INTENT_ACTION_OPEN_NEWS_URL = "PENDING_INTENT_ACTION_OPEN_NEWS_URL";
    public static final String PENDING_INTENT_EXTRA_MESSAGE_ID = "PENDING_INTENT_EXTRA_MESSAGE_ID";
    public static final String PENDING_INTENT_EXTRA_ACCOUNT_UID = "PENDING_INTENT_EXTRA_ACCOUNT_UID";
    public static final String PENDING_INTENT_EXTRA_REQUEST_CODE = "PENDING_INTENT_REQUEST_CODE";

    private static final String PENDING_INTENT_ACTION_DISMISS_NOTIFICATION = "PENDING_INTENT_ACTION_DISMISS_NOTIFICATION";
    private static final String PENDING_INTENT_ACTION_DELETE_MAIL = "PENDING_INTENT_ACTION_DELETE_MAIL";
    private static final String PENDING_INTENT_ACTION_OPEN_MAIL_LIST = "PENDING_INTENT_ACTION_OPEN_MAIL_LIST";
    private static final String PENDING_INTENT_ACTION_MARK_MAIL_READ = "PENDING_INTENT_ACTION_MARK_MAIL_READ";

    @Inject
    PersistentCommandEnqueuer persistentCommandEnqueuer;

    @Inject
    MailProviderClient mailProviderClient;

    @Inject
    Preferences prefs;

    @Inject
    Tracker trackerHelper;

    @Inject
    MessageNotificationManager messageNotificationManager;

    @Inject
    GoogleInboxAdLoader googleInboxAdLoader;

    @Inject
    LauncherBadge launcherBadge;

    /**
     * Created in onCreate, which runs on the main thread, so anything posted to it runs there
     * rather than on the worker thread that calls onHandleIntent.
     */
    private Handler toastHandler;

    public MessageNotificationIntentHandlingService() {
        super("MessageNotificationIntentHandlingService");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Injection has to finish before the first onHandleIntent, because that method reads the
        // injected fields.
        ComponentProvider.getApplicationComponent().inject(this);
        toastHandler = new Handler();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent is ignored, since the service may be handed one when it is restarted.
        if (intent != null) {
            // The checks run in this order, and anything matching none of the three falls through
            // to handleMessageAction.
            if (getPendingIntentActionOpenMailList(this).equals(intent.getAction())) {
                handleOpenMailListIntent(intent);
            } else if (getPendingIntentActionOpenNewsUrl(this).equals(intent.getAction())) {
                Intent hostActivityIntent = createHostActivityIntent(intent);
                hostActivityIntent.setAction("action_open_magazine_with_url");
                startActivity(hostActivityIntent);
            } else if (getPendingIntentActionDismissNotification(this).equals(intent.getAction())) {
                handleDismissAction(intent);
            } else {
                handleMessageAction(intent);
            }
        }
    }

    private Intent createHostActivityIntent(Intent intent) {
        Intent hostActivityIntent = new Intent(this, HostActivity.class);
        // NEW_TASK is required to start an activity from a service, and CLEAR_TASK drops the
        // existing task so HostActivity starts fresh.
        hostActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (intent.getExtras() != null) {
            hostActivityIntent.putExtras(intent.getExtras());
        }
        return hostActivityIntent;
    }

    private void handleOpenMailListIntent(Intent intent) {
        String accountUuid = intent.getStringExtra(PENDING_INTENT_EXTRA_ACCOUNT_UID);
        if (accountUuid != null) {
            googleInboxAdLoader.preloadGoogleAds(accountUuid);
        }

        Intent hostActivityIntent = createHostActivityIntent(intent);
        // Unlike the news URL path, this one also copies the intent's data URI.
        hostActivityIntent.setData(intent.getData());
        startActivity(hostActivityIntent);
    }

    private void handleDismissAction(Intent intent) {
        String notificationAccountUid = intent.getStringExtra(PENDING_INTENT_EXTRA_ACCOUNT_UID);
        // Nothing happens unless the uid is present and names a stored account.
        if (notificationAccountUid != null) {
            Account account = prefs.getAccount(notificationAccountUid);
            if (account != null) {
                long accountId = ConversionHelper.getInstance().getAccountId(notificationAccountUid);
                // The last-entry time is set to the timestamp of the account's newest mail, not to
                // the current clock.
                account.setLastTimeUserEnteredAccount(mailProviderClient.getMostRecentMailTimeStampForAccount(accountId));
                account.save(prefs, true);
                trackerHelper.callTracker(MailTrackerSections.NOTIFICATION_DISMISSED);
            }
        }
    }

    private void handleMessageAction(Intent intent) {
        // Missing extras give -1 for the message id and 0 for the notification id. A message id of
        // -1 fails the check below, so such an intent only resets the badge.
        long messageId = intent.getLongExtra(PENDING_INTENT_EXTRA_MESSAGE_ID, -1);
        String notificationAccountUid = intent.getStringExtra(PENDING_INTENT_EXTRA_ACCOUNT_UID);
        int notificationId = intent.getIntExtra(PENDING_INTENT_EXTRA_REQUEST_CODE, 0);

        Account account = prefs.getAccount(notificationAccountUid);

        if (messageId > 0 && account != null) {
            account.save(prefs, true);

            MailApplication mailApplication = ComponentProvider.getApplicationComponent().getMailApplication();

            // The group summary is refreshed before the single notification is cancelled. An
            // action other than delete or mark read stops after the cancel.
            messageNotificationManager.updateGroupSummaryNotificationIfEnabled(account,
                    NotificationManagerCompat.from(mailApplication),
                    null);
            NotificationHelper.cancelNotification(mailApplication, account, notificationId);
            if (getPendingIntentActionMailDelete(this).equals(intent.getAction())) {
                executeDeleteAction(account.getId(), messageId);
            } else if (getPendingIntentActionMarkMailRead(this).equals(intent.getAction())) {
                executeMarkAsReadAction(account.getId(), messageId);
            }
        }

        // The badge is reset on every path through this method, even when the message id or
        // account was invalid.
        launcherBadge.resetShortcutBadgeCount();
    }

    private void executeDeleteAction(long accountId, long messageId) {
        // The change goes through the persistent enqueuer instead of running here, so the toast
        // means it was queued.
        persistentCommandEnqueuer.deleteMessageById(accountId, messageId);
        showToast(R.string.message_deleted_toast);
        trackerHelper.callTracker(MailTrackerSections.NOTIFICATION_CLICKED_DELETE);
    }

    private void executeMarkAsReadAction(long accountId, long messageId) {
        // Passing false as the third argument marks the mail as read rather than unread.
        persistentCommandEnqueuer.toggleUnread(accountId, messageId, false);
        showToast(R.string.message_marked_as_read_toast);
        trackerHelper.callTracker(MailTrackerSections.NOTIFICATION_CLICKED_MARK_AS_READ);
    }

    private void showToast(@StringRes final int id) {
        // A Toast must be shown from the main thread, so it is posted to toastHandler instead of
        // being shown from the worker thread.
        toastHandler.post(() -> Toast.makeText(MessageNotificationIntentHandlingService.this, id, Toast.LENGTH_LONG).show());
    }

    public static String getPendingIntentActionMailDelete(Context context) {
        // With a package name of com.example.app this yields
        // com.example.app.PENDING_INTENT_ACTION_DELETE_MAIL. A sender and this service must use
        // the same getter for the action to match.
        return context.getPackageName() + "." + PENDING_INTENT_ACTION_DELETE_MAIL;
    }

    public static String getPendingIntentActionOpenMailList(Context context) {
        return context.getPackageName() + "." + PENDING_INTENT_ACTION_OPEN_MAIL_LIST;
    }

    public static String getPendingIntentActionOpenNewsUrl(Context context) {
        return context.getPackageName() + "." + PENDING_INTENT_ACTION_OPEN_NEWS_URL;
    }

    public static String getPendingIntentActionMarkMailRead(Context context) {
        return context.getPackageName() + "." + PENDING_INTENT_ACTION_MARK_MAIL_READ;
    }

    public static String getPendingIntentActionDismissNotification(Context context) {
        return context.getPackageName() + "." + PENDING_INTENT_ACTION_DISMISS_NOTIFICATION;
    }
}
