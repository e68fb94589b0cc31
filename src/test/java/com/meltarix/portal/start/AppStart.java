/*
 * Helper shared by StartTest and StartProgram. It brings up local mail and cocos servers, then
 * walks the app's real launch path. startServers must run before startAndSignIn, and stopServers
 * after it. startAndSignIn first creates every manifest content provider. It then follows each
 * screen handover by reading the intent Robolectric recorded as the next started activity,
 * building that activity itself, and polling with await while the app's own threads work. The
 * static helpers texts, bar and await read the visible screen to check and report what a user
 * would see.
 */
package com.meltarix.portal.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.startup.InitializationProvider;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.meltarix.portal.ui.HostActivity;
import com.meltarix.portal.ui.login.LoginActivity;
import com.meltarix.portal.workmanager.WorkManagerInitializer;
import com.meltarix.stubs.cocosserver.CocosServer;
import com.meltarix.stubs.mailserver.MailServer;

import de.web.mobile.android.mail.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.net.BindException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The program's start as a user sees it, with the stand-ins on loopback: the launcher opens HostActivity, which
 * (without an account) hands over to the sign-in screen; the seeded account signs in there and HostActivity opens
 * with its Inbox. The ports are the ones the app's settings name (sign-in server 8089 in res/raw/oauth2, cocos 8091
 * in R.string.cocosLookUpURL); a test run beside this one may hold them for a moment, so starting waits for them.
 */
public final class AppStart {

    /**
     * The credentials that startServers gives the mailbox and that the sign-in screen types in.
     * SUBJECTS are the seeded Inbox mails, which startAndSignIn waits to see.
     */
    static final String USER = "anna@web.de";
    static final String PASSWORD = "secret";
    static final String[] SUBJECTS = {"Welcome to your mailbox", "Lunch on Friday?", "Your parcel is on its way"};

    public MailServer mailServer;
    public CocosServer cocosServer;

    /** Starts the stand-ins and seeds the account's Inbox. */
    public void startServers() throws Exception {
        // onPort retries only while the port is still taken; any other start failure ends
        // startServers at once.
        mailServer = onPort(() -> MailServer.start(8089));
        cocosServer = onPort(() -> CocosServer.start(8091));
        mailServer.addMailbox(USER, PASSWORD);
        mailServer.addMail(USER, "INBOX", "team@web.de", SUBJECTS[0], "Good to have you here.");
        mailServer.addMail(USER, "INBOX", "bob@example.org", SUBJECTS[1], "The usual place at noon?");
        mailServer.addMail(USER, "INBOX", "shop@example.com", SUBJECTS[2], "It arrives tomorrow.");
    }

    public void stopServers() {
        // The null checks let stopServers run even when startServers failed part way, for example
        // when the cocos port never freed.
        if (mailServer != null) {
            mailServer.stop();
        }
        if (cocosServer != null) {
            cocosServer.stop();
        }
    }

    /** Launches the app, signs in through the sign-in screen and returns the main screen showing the Inbox. */
    public HostActivity startAndSignIn() throws Exception {
        installProviders();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), HostActivity.class);
        // Without an account HostActivity finishes in onCreate (as on a device, it gets no onStart then).
        HostActivity first = Robolectric.buildActivity(HostActivity.class, launch).create().get();
        // Robolectric only records the intent HostActivity passed to startActivity and launches
        // nothing, so the next screen is built from that intent by hand.
        Intent loginIntent = shadowOf(first).getNextStartedActivity();
        // A missing intent, or one for another screen, fails here with the intent in the message
        // rather than later with a null pointer.
        if (loginIntent == null || !LoginActivity.class.getName().equals(loginIntent.getComponent().getClassName())) {
            throw new AssertionError("without an account the app must open the sign-in screen, not " + loginIntent);
        }

        // setup() takes the sign-in screen through create, start and resume, so its views exist
        // and can take input.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
        ((TextView) login.findViewById(R.id.emailText)).setText(USER);
        ((TextView) login.findViewById(R.id.passwdText)).setText(PASSWORD);
        // The click starts sign-in on the app's threads. isFinishing turns true once the sign-in
        // screen has finished itself, which is the handover await waits for.
        login.findViewById(R.id.loginButton).performClick();
        await("the sign-in to finish", login, login::isFinishing);
        Intent hostIntent = shadowOf(login).getNextStartedActivity();
        if (hostIntent == null || !HostActivity.class.getName().equals(hostIntent.getComponent().getClassName())) {
            throw new AssertionError("after the sign-in the app must open the main screen, not " + hostIntent);
        }

        HostActivity host = Robolectric.buildActivity(HostActivity.class, hostIntent).setup().visible().get();
        // The list fills asynchronously, so a single check right after setup could see an empty
        // Inbox; await retries until every seeded subject is visible.
        await("the Inbox to show the seeded mails", host, () -> texts(host).containsAll(List.of(SUBJECTS)));
        return host;
    }

    /**
     * Creates the manifest's content providers, as Android does when the app's process starts (Robolectric creates
     * a provider only when it is first used; PicassoProvider, for one, is never asked for but hands Picasso its
     * context). A provider that a thread left over from the test before made on that test's application is made anew.
     */
    public static void installProviders() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // GET_PROVIDERS fills info.providers with the manifest's providers. Acquiring each one
        // once below is what makes Robolectric create it.
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS);
        for (ProviderInfo provider : info.providers) {
            // InitializationProvider is acquired in the normal way only while WorkManager is not
            // yet running; otherwise the branch below handles it.
            if (provider.name.equals(InitializationProvider.class.getName()) && workManagerStarted(context)) {
                // WorkManager is already up (its initializer would throw on a second start); one that a test before
                // started on its application keeps that one's database and network state: start it anew on this one
                if (WorkManagerImpl.getInstance(context).getApplicationContext() != context) {
                    // setDelegate(null) clears the singleton; only after that can
                    // WorkManagerInitializer build a new instance bound to this application.
                    WorkManagerImpl.setDelegate(null);
                    new WorkManagerInitializer().create(context);
                }
                // The provider is skipped in both cases, so its initializer never runs a second
                // time.
                continue;
            }
            // Acquiring a client forces the provider to be instantiated. A null client means
            // nothing answered for that authority.
            ContentProviderClient client = context.getContentResolver().acquireContentProviderClient(provider.authority);
            if (client == null) {
                throw new AssertionError("provider " + provider.name + " did not start");
            }
            // one made by a thread of the test before is attached to that test's application (and database)
            boolean stale = client.getLocalContentProvider() != null
                    && client.getLocalContentProvider().getContext().getApplicationContext() != context;
            // The client is needed only for the staleness check, so it is closed before any
            // re-creation.
            client.close();
            if (stale) {
                // setupContentProvider builds a new instance of the provider's class under the
                // same authority, which takes the place of the stale one.
                Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(android.content.ContentProvider.class), provider.authority);
            }
        }
    }

    /**
     * WorkManager.getInstance throws IllegalStateException while no instance exists, and that is
     * read here as not started.
     */
    private static boolean workManagerStarted(Context context) {
        try {
            WorkManager.getInstance(context);
            return true;
        } catch (IllegalStateException e) {
            return false;
        }
    }

    /** The texts of the visible text views on the activity's screen, top to bottom. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Returning here skips the whole subtree, so text inside a gone or invisible container is
        // never collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out. Order follows a depth-first walk over children in index order,
        // which is what makes the list read top to bottom.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** The screen's action bar as a user sees it: shown, and above the content (not covered by it). */
    public static ActionBar bar(AppCompatActivity screen, View content) {
        ActionBar bar = screen.getSupportActionBar();
        // A height of 0 counts as no bar, because such a bar takes no room on screen.
        if (bar == null || !bar.isShowing() || bar.getHeight() == 0) {
            throw new AssertionError("no action bar; the screen shows " + texts(screen));
        }
        int[] at = new int[2];
        content.getLocationInWindow(at);
        // This treats the bar as starting at the window's top. For example, a bar 147 px high with
        // content at y=100 fails, while content at y=147 passes.
        if (at[1] < bar.getHeight()) {
            throw new AssertionError("the content covers the action bar");
        }
        return bar;
    }

    /** Runs the main looper (the app's work runs on its own threads) until the condition holds. */
    public static void await(String what, Activity screen, BooleanSupplier condition) throws InterruptedException {
        // The limit is sixty seconds of wall time, not looper time, because the awaited work runs
        // on real threads.
        long end = System.currentTimeMillis() + 60_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + "; the screen shows " + texts(screen));
            }
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); // the clock moves on, so delayed work and frames run
            // The sleep gives the app's background threads real time between looper passes, so
            // their results can be posted to the main thread.
            Thread.sleep(50);
        }
    }

    private interface Start<T> {
        T start() throws IOException;
    }

    /**
     * Retries every 500 ms for up to two minutes while start throws BindException. Any other
     * exception, or a BindException after the deadline, propagates to the caller.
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
}
