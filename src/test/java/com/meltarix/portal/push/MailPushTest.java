/*
 * setUp gives the server one mailbox with one inbox mail. pushAndWaitForTheNotification turns push
 * on for the account and adds a second mail on the server. It then delivers a data message naming
 * the mailbox to MailFirebaseMessagingService. It waits until the inbox counts two and a
 * notification mentions the subject. The tests then send one of the notification's pending intents
 * through handle and check the result on the server, on the launcher badge or in the started
 * activity. handle runs MessageNotificationIntentHandlingService with the intent saved in that
 * pending intent.
 */
package com.meltarix.portal.push;

import static com.meltarix.portal.evernotejob.BackgroundJobs.inboxId;
import static com.meltarix.portal.evernotejob.BackgroundJobs.mailCount;
import static com.meltarix.portal.evernotejob.BackgroundJobs.signIn;
import static com.meltarix.portal.evernotejob.BackgroundJobs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.RemoteMessage;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.evernotejob.BackgroundJobs;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.notifications.launcher.LauncherBadge;
import com.meltarix.portal.service.MessageNotificationIntentHandlingService;
import com.meltarix.portal.ui.HostActivity;
import com.meltarix.stubs.mailserver.MailServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

/**
 * A mail push (as Firebase delivers it to MailFirebaseMessagingService) refreshes the mailbox's
 * inbox from the server and notifies the new mail; the notification's "mark read" action, handled
 * by MessageNotificationIntentHandlingService, marks the mail read on the server; its "delete"
 * action moves the mail to the trash; a tap on the account's summary opens its inbox on the main
 * screen, and swiping the notifications away counts the account's new mails as seen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BackgroundJobs.SystemAccountManager.class)
public class MailPushTest {

    private MailServer server;
    /**
     * Kept from setUp so the delete test can look up this mailbox's TRASH folder.
     */
    private MailServer.Mailbox box;

    @Before
    public void setUp() throws Exception {
        server = BackgroundJobs.startMailServer();
        box = server.addMailbox("anna@web.de", "secret");
        server.addMail("anna@web.de", "INBOX", "bob@web.de", "First", "hello");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void pushRefreshesTheInboxAndNotifiesTheNewMail() throws Exception {
        Account account = signIn("anna@web.de", "secret", 1);
        int inbox = inboxId(account);
        MailServer.Mail pushed = pushAndWaitForTheNotification(account, inbox);

        tapAction(MessageNotificationIntentHandlingService.getPendingIntentActionMarkMailRead(context()));

        // pushed is the server's own Mail object, so its read flag changes on the server side once
        // the action is handled.
        waitFor("the mail read on the server", () -> pushed.read);
        // Marking a mail read keeps it in the inbox, so the local count stays at two.
        assertEquals(2, mailCount(account, inbox));
    }

    @Test
    public void deleteActionMovesTheNotifiedMailToTheTrash() throws Exception {
        Account account = signIn("anna@web.de", "secret", 1);
        int inbox = inboxId(account);
        MailServer.Mail pushed = pushAndWaitForTheNotification(account, inbox);

        tapAction(MessageNotificationIntentHandlingService.getPendingIntentActionMailDelete(context()));

        // The mail is trashed once its folderId on the server equals the TRASH folder's id. The
        // local inbox then falls back to the single setUp mail.
        waitFor("the mail in the trash on the server", () -> box.folder("TRASH").id.equals(pushed.folderId));
        waitFor("the mail gone from the inbox", () -> mailCount(account, inbox) == 1);
    }

    @Test
    public void tapOnTheSummaryOpensTheInboxOnTheMainScreen() throws Exception {
        Account account = signIn("anna@web.de", "secret", 1);
        int inbox = inboxId(account);
        pushAndWaitForTheNotification(account, inbox);

        // The content intent also goes through the handling service, and the activity it starts is
        // read from the application below.
        handle(summary().contentIntent);

        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HostActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(account.getContentUri(), opened.getData());
        // 0 is the default for a missing extra, so a match with the inbox id shows that the extra
        // was set.
        assertEquals(inbox, opened.getLongExtra("MailListFragment.FolderId", 0));
    }

    @Test
    public void dismissingTheNotificationsCountsTheNewMailsAsSeen() throws Exception {
        Account account = signIn("anna@web.de", "secret", 1);
        pushAndWaitForTheNotification(account, inboxId(account));
        LauncherBadge badge = ComponentProvider.getApplicationComponent().getLauncherBadge();
        // Two covers the setUp mail and the pushed one.
        assertEquals(2, badge.getNewMailCount());

        // The deleteIntent is what the system sends when the notifications are swiped away.
        handle(summary().deleteIntent);

        assertEquals(0, badge.getNewMailCount());
    }

    private MailServer.Mail pushAndWaitForTheNotification(Account account, int inbox) throws Exception {
        // Push must be on before the message arrives. The mail is added before delivery so that
        // the refresh has something new to fetch.
        BackgroundJobs.setUsingPush(account, true);
        MailServer.Mail pushed = server.addMail("anna@web.de", "INBOX", "carl@web.de", "Pushed", "news");

        MailFirebaseMessagingService service = Robolectric.buildService(MailFirebaseMessagingService.class).create().get();
        // The message carries only the mailbox name; the mail itself must come from the server.
        service.onMessageReceived(new RemoteMessage.Builder("push@fcm").addData("mailbox", "anna@web.de").build());

        waitFor("the pushed mail", () -> mailCount(account, inbox) == 2);
        waitFor("its notification", () -> notificationAbout("Pushed") != null);
        return pushed;
    }

    /** Runs the pushed mail's notification action with the given intent action, as a tap on it does. */
    private static void tapAction(String intentAction) {
        PendingIntent tapped = null;
        // Actions are matched by the action string of the intent saved in each PendingIntent. If
        // several match, the last one is used; if none match, the assertion below fails.
        for (Notification.Action action : notificationAbout("Pushed").actions) {
            if (intentAction.equals(shadowOf(action.actionIntent).getSavedIntent().getAction())) {
                tapped = action.actionIntent;
            }
        }
        assertNotNull("an action " + intentAction, tapped);
        handle(tapped);
    }

    /** Runs the service intent of a notification's pending intent, as the system does when it is sent. */
    private static void handle(PendingIntent pendingIntent) {
        ServiceController<MessageNotificationIntentHandlingService> controller = Robolectric.buildService(
                MessageNotificationIntentHandlingService.class, shadowOf(pendingIntent).getSavedIntent()).create().startCommand(0, 1);
        // The service stops itself when it is done, so a stopped state signals that the intent was
        // handled before the results are checked.
        waitFor("the notification intent handled", () -> shadowOf(controller.get()).isStoppedBySelf());
        controller.destroy(); // ends its worker thread
    }

    /** The account's group summary, posted after the single notifications. */
    private static Notification summary() {
        final Notification[] found = new Notification[1];
        // The lookup is retried until a notification with FLAG_GROUP_SUMMARY appears, and the last
        // such notification is kept.
        waitFor("the summary notification", () -> {
            NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
            for (Notification notification : shadowOf(manager).getAllNotifications()) {
                if ((notification.flags & Notification.FLAG_GROUP_SUMMARY) != 0) {
                    found[0] = notification;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    private static Notification notificationAbout(String subject) {
        NotificationManager manager = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            CharSequence title = notification.extras.getCharSequence(NotificationCompat.EXTRA_TITLE);
            CharSequence text = notification.extras.getCharSequence(NotificationCompat.EXTRA_TEXT);
            CharSequence big = notification.extras.getCharSequence(NotificationCompat.EXTRA_BIG_TEXT);
            // String.valueOf turns a missing extra into the text "null", so title, text and big
            // text can be searched without null checks.
            if (String.valueOf(title).contains(subject) || String.valueOf(text).contains(subject)
                    || String.valueOf(big).contains(subject)) {
                return notification;
            }
        }
        return null;
    }
}
