/*
 * Helpers for Robolectric job tests. A test schedules a job as the app does, and run finds the
 * request by tag by polling JobManager, then executes it on the calling thread through
 * JobProxy.Common, the path the job library's platform service uses. startMailServer and
 * startCocosServer retry while a port is still bound. signIn drives account setup and the first
 * folder listing against the test mail server, and can then sync the inbox. waitFor is the shared
 * polling loop: it idles the main looper between checks so work posted there can progress, and it
 * fails the test after 60 s. startMailServer must come before signIn, because it also rebinds the
 * mail provider to the current application.
 */
package com.meltarix.portal.evernotejob;

import static org.junit.Assert.assertTrue;

import android.accounts.AccountManager;
import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobProxy;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.JobCat;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.database.MailProvider;
import com.meltarix.portal.android.mail.types.FolderTypes;
import com.meltarix.portal.authenticator.Authenticator;
import com.meltarix.portal.commands.login.AccountSetupCommand;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.service.PersistentCommandEnqueuer;
import com.meltarix.stubs.cocosserver.CocosServer;
import com.meltarix.stubs.mailserver.MailServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAccountManager;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.net.BindException;
import java.util.Set;
import java.util.function.BooleanSupplier;

/**
 * Test support for the background jobs: a job request that the project scheduled is run as the job
 * library's platform service runs it (JobProxy.Common: the job creators that MailApplication
 * registers create the job, the job executor runs it); an account signed in at the mail server
 * stand-in.
 */
public final class BackgroundJobs {

    private BackgroundJobs() {
    }

    /**
     * The system's AccountManager as far as the app needs it: a token that is not cached yet is
     * asked from the app's account authenticator (as AccountManager does through the
     * authenticator service) and cached.
     */
    @Implements(AccountManager.class)
    public static class SystemAccountManager extends ShadowAccountManager {
        @Implementation
        @Override
        protected String blockingGetAuthToken(android.accounts.Account account, String authTokenType,
                                              boolean notifyAuthFailure) {
            // The shadow returns a token only if one was cached earlier. Only when it has none is
            // the app's authenticator asked.
            String token = super.blockingGetAuthToken(account, authTokenType, notifyAuthFailure);
            if (token == null) {
                Bundle options = new Bundle();
                // The request carries the app's own UID as caller, as it would when the app itself
                // asks AccountManager.
                options.putInt(AccountManager.KEY_CALLER_UID, Process.myUid());
                // There is no response callback. The token is read from the returned bundle under
                // KEY_AUTHTOKEN.
                token = new Authenticator(RuntimeEnvironment.getApplication())
                        .getAuthToken(null, account, authTokenType, options).getString(AccountManager.KEY_AUTHTOKEN);
                // Only a real token is cached, so a lookup that yields none is tried again on the
                // next call.
                if (token != null) {
                    setAuthToken(account, authTokenType, token);
                }
            }
            return token;
        }
    }

    /** The request scheduled for the tag (scheduling is asynchronous), waiting up to 60 s. */
    public static JobRequest scheduled(String tag) {
        // A one-element array lets the lambda hand the request out, since it cannot assign a local
        // variable.
        final JobRequest[] found = new JobRequest[1];
        waitFor("a job request for " + tag, () -> {
            Set<JobRequest> requests = JobManager.instance().getAllJobRequestsForTag(tag);
            // If several requests share the tag, whichever the set's iterator returns first is
            // taken.
            found[0] = requests.isEmpty() ? null : requests.iterator().next();
            return found[0] != null;
        });
        // Never null here: waitFor fails the test before returning without a request.
        return found[0];
    }

    /**
     * Checks once, without waiting, unlike scheduled.
     */
    public static boolean isScheduled(String tag) {
        return !JobManager.instance().getAllJobRequestsForTag(tag).isEmpty();
    }

    /** Runs the scheduled request of the tag and returns the job's result. */
    public static Job.Result run(String tag) {
        JobRequest request = scheduled(tag);
        // The proxy is bound to the request's job id and runs the job synchronously. The job's
        // result comes back directly to the test.
        return new JobProxy.Common(RuntimeEnvironment.getApplication(), new JobCat("BackgroundJobs"), request.getJobId())
                .executeJobRequest(request, null);
    }

    /**
     * The mail server stand-in on the sign-in port that res/raw/oauth2 names; a test run beside
     * this one may hold a port for a moment, so starting waits for it.
     */
    public static MailServer startMailServer() throws Exception {
        // Runs first, so every provider query made after the server starts reaches this test's
        // database.
        freshMailProvider();
        return onPort(() -> MailServer.start(8089));
    }

    /**
     * Robolectric creates a provider when it is first asked for and attaches it to the application of
     * that moment: a thread left over from the test before that reaches the mail provider between two
     * tests leaves this test a provider on the old application and its database (with the old test's
     * accounts). Such a provider is replaced by one of this test's application.
     */
    private static void freshMailProvider() {
        Context app = RuntimeEnvironment.getApplication();
        String authority = MailProvider.getAccountUri(app).getAuthority();
        // A null client means no provider is registered for the authority yet, which also leads to
        // setting one up. The client is closed by the try.
        try (ContentProviderClient client = app.getContentResolver().acquireContentProviderClient(authority)) {
            // The current provider is kept only when its application context is this test's
            // application.
            if (client != null && client.getLocalContentProvider().getContext().getApplicationContext() == app) {
                return;
            }
        }
        // Registers a new provider for the same authority, created on the current application.
        Robolectric.setupContentProvider(MailProvider.class, authority);
    }

    /** The config ("cocos") stand-in on the port R.string.cocosLookUpURL names. */
    public static CocosServer startCocosServer() throws Exception {
        return onPort(() -> CocosServer.start(8091));
    }

    /** The remote config ("mail.config" of the cocos stand-in) switches the features on, as its download at start does. */
    public static void enableFeatures(String json) throws Exception {
        // The config server lives only for this download. The finally block frees its port even
        // when the command throws.
        CocosServer cocos = startCocosServer();
        try {
            cocos.putDocument("mail.config", json);
            ComponentProvider.getApplicationComponent().getCocosCommandProvider().getCocosConfigCommand().doCommand();
        } finally {
            cocos.stop();
        }
    }

    /**
     * Unlike Supplier, this lets the lambdas throw the IOException of a server start.
     */
    private interface Start<T> {
        T start() throws IOException;
    }

    /**
     * Retries only on BindException, every 500 ms, for up to 120 s; any other exception propagates
     * at once. After the deadline the last BindException is rethrown. Example: a port freed after
     * 1.2 s is taken by the attempt at about 1.5 s.
     */
    private static <T> T onPort(Start<T> start) throws Exception {
        long end = System.currentTimeMillis() + 120_000;
        while (true) {
            try {
                return start.start();
            } catch (BindException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
                Thread.sleep(500);
            }
        }
    }

    /**
     * Signs the user in as above and lets the folder refresh job sync the inbox once, until it
     * holds the given number of mails.
     */
    public static Account signIn(String user, String password, int inboxMails) throws Exception {
        // The one-argument sign-in already waited for the inbox to be listed, so inboxId is valid
        // here.
        Account account = signIn(user, password);
        int inbox = inboxId(account);
        RefreshFolderJob.schedule(account.getId(), inbox);
        // The job's tag carries the folder id, so each folder has its own request.
        run(RefreshFolderJob.TAG + inbox);
        // Waits for exactly this count. A mailbox with more mails would time out as well.
        waitFor(inboxMails + " mails in the inbox of " + user, () -> mailCount(account, inbox) == inboxMails);
        return account;
    }

    /**
     * Signs the user in (password grant at the stand-in), then does what the main screen does
     * when it first sees the account (its row in the mail database and a folder listing), and
     * waits until the inbox is known locally.
     */
    public static Account signIn(String user, String password) throws Exception {
        // Performs the password grant at the test server and returns the account it set up.
        Account account = new AccountSetupCommand(user, password).doCommand();
        Uri row = ComponentProvider.getApplicationComponent().getAccountProviderClient()
                .addAccount(account.getUuid(), account.getLoginName(), account.getBrand());
        // (the setup may have made the row already; then the insert is refused and the row is the account's)
        new PersistentCommandEnqueuer().listFolders(row != null ? Long.parseLong(row.getLastPathSegment()) : account.getId(), true);
        // The inbox id stays non-positive until the folder listing has stored the inbox.
        waitFor("the inbox of " + user, () -> inboxId(account) > 0);
        return account;
    }

    /** Turns push on or off for the account as the app holds it (its account settings do the same). */
    public static void setUsingPush(Account account, boolean push) {
        Preferences preferences = ComponentProvider.getApplicationComponent().getPreferences();
        // Loads the account the app holds under this UUID, so the change lands on that instance,
        // not on the caller's copy.
        Account stored = preferences.getAccount(account.getUuid());
        stored.setUsingPush(push);
        stored.save(preferences, true);
    }

    public static int inboxId(Account account) {
        return ComponentProvider.getApplicationComponent().getFolderProviderClient()
                .getFolderId(FolderTypes.FOLDER_TYPE_INBOX, account.getId());
    }

    public static int mailCount(Account account, long folderId) {
        try (android.database.Cursor cursor = ComponentProvider.getApplicationComponent().getMailProviderClient()
                .getMailsForFolder(folderId, account.getId())) {
            // A null cursor counts as zero mails. The cursor is closed by the try.
            return cursor == null ? 0 : cursor.getCount();
        }
    }

    /**
     * The condition is checked first, so a condition that already holds returns without idling or
     * sleeping. Otherwise it polls every 50 ms until the 60 s deadline, when assertTrue fails with
     * "timed out waiting for" and the description.
     */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            // Runs what is queued on the main looper, which Robolectric does not do on its own
            // while this thread sleeps.
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // Restores the interrupt flag before failing the test.
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
        }
    }
}
