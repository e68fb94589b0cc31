package com.meltarix.portal.modules;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.mail.types.FolderTypes;
import com.meltarix.portal.commands.login.AccountSetupCommand;
import com.meltarix.portal.database.orm.Mail;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.start.AppStart;
import com.meltarix.portal.ui.HostActivity;
import com.meltarix.stubs.mailserver.MailServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.net.BindException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Test support for the mail jobs: the mail server stand-in on the sign-in port that res/raw/oauth2
 * names, an account signed in there as the sign-in screen does it, and the local store read back.
 */
public final class MailTestAccount {

    /**
     * The user and password of the mailbox startServer creates, and the password signIn always
     * uses.
     */
    public static final String USER = "anna@web.de";
    public static final String PASSWORD = "secret";

    private MailTestAccount() {
    }

    /**
     * Starts the manifest's providers as the app's process start does, then the stand-in (a test run beside this one
     * may hold the port for a moment) with the user's mailbox.
     */
    public static MailServer startServer() throws Exception {
        // The manifest providers are installed before the server starts, matching process start.
        AppStart.installProviders();
        // The deadline is 600,000 ms (ten minutes). With 500 ms pauses that allows about 1,200
        // attempts to bind the port.
        long end = System.currentTimeMillis() + 600_000;
        while (true) {
            try {
                // The port is fixed at 8089, so only a BindException is retried while the port is
                // taken.
                MailServer server = MailServer.start(8089);
                server.addMailbox(USER, PASSWORD);
                return server;
            } catch (BindException e) {
                // Once the deadline has passed, the last BindException is rethrown. Any other
                // exception propagates on the first try.
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
                Thread.sleep(500);
            }
        }
    }

    /**
     * Signs in with the password grant (the setup lists the folders and refreshes the Inbox), opens
     * the main screen and waits until the Inbox holds the given number of mails.
     */
    public static Account signIn(String user, int inboxMails) throws Exception {
        // Uses the class PASSWORD whatever user is given, so the user needs a mailbox with that
        // password.
        Account account = new AccountSetupCommand(user, PASSWORD).doCommand();
        // setup creates, starts and resumes the main screen, which triggers the sync that fills
        // the Inbox.
        Robolectric.buildActivity(HostActivity.class).setup();
        // An id above 0 means the Inbox folder has been stored for this account.
        waitFor("the folders of " + user, () -> folderId(account, FolderTypes.FOLDER_TYPE_INBOX) > 0);
        // Waits for an exact count. If more mails than inboxMails arrive, this times out instead
        // of passing.
        waitFor("the inbox of " + user, () -> subjects(account, FolderTypes.FOLDER_TYPE_INBOX).size() == inboxMails);
        return account;
    }

    public static long folderId(Account account, int folderType) {
        return ComponentProvider.getApplicationComponent().getFolderProviderClient().getFolderId(folderType, account.getId());
    }

    public static List<Mail> mails(Account account, int folderType) {
        return ComponentProvider.getApplicationComponent().getMailProviderClient()
                .getSyncedMails(account.getId(), folderId(account, folderType));
    }

    public static List<String> subjects(Account account, int folderType) {
        List<String> subjects = new ArrayList<>();
        for (Mail mail : mails(account, folderType)) {
            subjects.add(mail.getSubject());
        }
        return subjects;
    }

    /**
     * Returns the first synced mail with an equal subject, or null. A null subject throws because
     * equals is called on it.
     */
    public static Mail mail(Account account, int folderType, String subject) {
        for (Mail mail : mails(account, folderType)) {
            if (subject.equals(mail.getSubject())) {
                return mail;
            }
        }
        return null;
    }

    /** Runs the main looper (the app's work runs on its own threads) until the condition holds, up to 30 s. */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // The deadline is 30,000 ms, after which an AssertionError names what was awaited.
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); // the clock moves on, so delayed work and frames run
            // The sleep gives the app's own threads time to finish work between checks.
            Thread.sleep(50);
        }
    }

    /** The texts of the visible text views below the view, top to bottom. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // An invisible or gone view hides its whole subtree, even children marked visible.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty text views are skipped, so blank labels do not appear in the list.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The first fragment of the type anywhere in the activity's fragment tree, or null. */
    public static <T> T fragment(FragmentActivity activity, Class<T> type) {
        return find(activity.getSupportFragmentManager(), type);
    }

    private static <T> T find(FragmentManager manager, Class<T> type) {
        // Fragments are checked in the order the manager returns them. Each fragment is tested
        // before its children, and the first match wins.
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
            // Only added fragments are searched for child fragments.
            T child = fragment.isAdded() ? find(fragment.getChildFragmentManager(), type) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }
}
