/*
 * Turns newly synced unread mails into notifications. showNotificationAboutNewMailsIfEnabled hands
 * every mail not yet notified to MessageNotificationBuilder and marks it notified in the mail
 * provider. It then refreshes the account's group summary, records the newest notified internal
 * date on the account and updates the launcher badge. The summary lists all new unread mails since
 * the user last entered the account, including those already notified. It is cancelled when there
 * are none or notifications are off.
 */
package com.meltarix.portal.notifications.message;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.database.orm.ExtendedMail;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.notifications.BaseNotificationBuilder;
import com.meltarix.portal.notifications.launcher.LauncherBadge;
import com.meltarix.portal.service.MessageNotificationIntentHandlingService;

import java.util.List;

/**
 * Announces new mail after a sync: one notification for each new unread mail not notified yet,
 * plus a group summary of all new unread mails since the user last opened the account.
 */
public class MessageNotificationManager {

    /** Base id of an account's group summary; single mails use their mail id. */
    static final int SUMMARY_NOTIFICATION_ID = 0;

    private final MailProviderClient mailProviderClient;
    private final Preferences preferences;
    private final LauncherBadge launcherBadge;
    private final BaseNotificationBuilder baseNotificationBuilder;
    private final Context context;
    private final MessageNotificationBuilder messageNotificationBuilder;

    public MessageNotificationManager(MailProviderClient mailProviderClient, Preferences preferences,
                                      LauncherBadge launcherBadge, BaseNotificationBuilder baseNotificationBuilder,
                                      Context context, MessageNotificationBuilder messageNotificationBuilder) {
        this.mailProviderClient = mailProviderClient;
        this.preferences = preferences;
        this.launcherBadge = launcherBadge;
        this.baseNotificationBuilder = baseNotificationBuilder;
        this.context = context;
        this.messageNotificationBuilder = messageNotificationBuilder;
    }

    /** True when the account has new unread mail that no notification has shown yet. */
    public boolean isNotificationUpdateNecessary(Account account) {
        // Does not consult isEnabled, so it can report true for an account whose notifications are
        // switched off.
        return !getMailsNotNotifiedYet(account).isEmpty();
    }

    public void showNotificationAboutNewMailsIfEnabled(Account account) {
        if (!isEnabled(account)) {
            return;
        }
        final List<ExtendedMail> newMails = getMailsNotNotifiedYet(account);
        long newestInternalDate = account.getLastNotifiedInternalDate();
        for (ExtendedMail mail : newMails) {
            messageNotificationBuilder.generateBigTextNotification(account, createDismissIntent(account), mail);
            // Marking each mail right after handing it over keeps the next sync from showing it
            // again, since getMailsNotNotifiedYet skips notified mails.
            mailProviderClient.markMailAsNotified(mail.getId());
            // Keeps the largest date seen, starting from the stored one. Example: stored 1000 with
            // mails dated 1200 and 900 gives 1200; the value never moves backwards.
            newestInternalDate = Math.max(newestInternalDate, mail.getInternalDate());
        }
        // Runs even when no mail was new, so the summary also follows mails that have left the
        // unseen list since the last run. Passing null selects the dismiss intent.
        updateGroupSummaryNotificationIfEnabled(account, NotificationManagerCompat.from(context), null);
        // Saves the account only when something was notified, avoiding a write on every empty
        // sync.
        if (!newMails.isEmpty()) {
            account.setLastNotifiedInternalDate(newestInternalDate);
            account.save(preferences, true);
        }
        launcherBadge.showShortcutBadge();
    }

    /**
     * Posts the summary of all new unread mails of the account, or removes it when there are none.
     *
     * @param deleteIntent sent when the user swipes the summary away; null sends the dismiss action
     */
    public void updateGroupSummaryNotificationIfEnabled(Account account, NotificationManagerCompat notificationManager,
                                                        @Nullable PendingIntent deleteIntent) {
        // The same tag and id are used for notify and cancel, so a repost replaces the old summary
        // and the cancel below removes exactly that one.
        final int summaryId = baseNotificationBuilder.generateNotificationId(account, SUMMARY_NOTIFICATION_ID);
        final List<ExtendedMail> unseenMails = mailProviderClient.getListOfNewMailsInSyncedFolder(account.getUuid(),
                account.getLastTimeUserEnteredAccount());
        // The unseen list is fetched before the enabled check. Either a disabled account or an
        // empty list removes the summary.
        if (!isEnabled(account) || unseenMails.isEmpty()) {
            notificationManager.cancel(MessageNotificationBuilder.NOTIFICATION_TAG, summaryId);
            return;
        }
        final NotificationCompat.Builder builder = baseNotificationBuilder
                .buildBaseNotification(context, account, unseenMails.size(), false);
        builder.setDeleteIntent(deleteIntent != null ? deleteIntent : createDismissIntent(account));
        final Notification notification = messageNotificationBuilder
                .createInboxNotification(context, account, unseenMails, builder);
        notificationManager.notify(MessageNotificationBuilder.NOTIFICATION_TAG, summaryId, notification);
    }

    private boolean isEnabled(Account account) {
        // Both the account-wide switch and the mail-notification setting must be on; LauncherBadge
        // checks only the second.
        return account.shouldShowNotifications() && account.getNotificationSetting().isMailNotificationEnabled();
    }

    private List<ExtendedMail> getMailsNotNotifiedYet(Account account) {
        return mailProviderClient.getListOfNewMailsInSyncedFolderNotNotifiedYet(account.getUuid(),
                account.getLastTimeUserEnteredAccount());
    }

    private PendingIntent createDismissIntent(Account account) {
        final Intent intent = new Intent(context, MessageNotificationIntentHandlingService.class);
        // The account's content uri makes the intent differ per account under Intent.filterEquals.
        // Because of that, request code 0 with FLAG_UPDATE_CURRENT does not let one account's
        // dismiss intent overwrite another's.
        intent.setData(account.getContentUri());
        intent.setAction(MessageNotificationIntentHandlingService.getPendingIntentActionDismissNotification(context));
        intent.putExtra(MessageNotificationIntentHandlingService.PENDING_INTENT_EXTRA_ACCOUNT_UID, account.getUuid());
        // FLAG_IMMUTABLE keeps receivers of the PendingIntent from changing its data, action or
        // extras.
        return PendingIntent.getService(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
