/*
 * Records Timber log messages, turns interstitials on, sets up and locks the PIN lock, and then
 * opens the lock screen with the intent the PIN settings screen starts. The test waits for the log
 * line of the lock screen's banner request, checks the targeting parameters in that message, and
 * checks that the ad fragment's view is hidden. The recorder is planted per test and uprooted
 * afterwards, so messages never leak between tests.
 */
package com.meltarix.portal.ads;

import static com.meltarix.portal.evernotejob.BackgroundJobs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.meltarix.portal.evernotejob.BackgroundJobs;
import com.meltarix.portal.ui.pinlock.LockScreenActivity;
import com.meltarix.portal.ui.pinlock.PinLockManager;
import com.meltarix.portal.ui.preferences.PinSettingsActivity;
import com.meltarix.stubs.mailserver.MailServer;

import de.web.mobile.android.mail.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import timber.log.Timber;

/**
 * The lock screen's banner slot once the remote config switches interstitials on: for an account that gets
 * advertising, the lock screen asks the Adition network for a "lockscreen" banner with the targeting built
 * for it; the network has no ad, so the slot stays hidden.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BackgroundJobs.SystemAccountManager.class)
public class LockScreenBannerTest {

    /**
     * A copy-on-write list, because messages may be added while waitFor iterates over it.
     */
    private final List<String> log = new CopyOnWriteArrayList<>();
    /**
     * Keeps every message, whatever its priority and tag.
     */
    private final Timber.Tree recorder = new Timber.Tree() {
        @Override
        protected void log(int priority, String tag, String message, Throwable t) {
            log.add(message);
        }
    };
    private MailServer server;

    @Before
    public void setUp() throws Exception {
        server = BackgroundJobs.startMailServer();
        server.addMailbox("anna@web.de", "secret").showAdvertising = true;
        Timber.plant(recorder);
    }

    @After
    public void tearDown() {
        // Uprooted before the server stops, so later tests do not feed this list.
        Timber.uproot(recorder);
        server.stop();
    }

    @Test
    public void lockScreenAsksAditionForItsBanner() throws Exception {
        BackgroundJobs.signIn("anna@web.de", "secret");
        BackgroundJobs.enableFeatures("{\"advertisement\":{\"interstitialEnabled\":true}}");
        PinLockManager pinLock = new PinLockManager(RuntimeEnvironment.getApplication());
        pinLock.setPin("1234");
        pinLock.setLockingEnabled(true);
        // Locking comes after the PIN is set and locking is enabled, so the settings screen finds
        // the app locked.
        pinLock.setLocked();

        // The lock screen is opened with exactly the intent the settings screen started, including
        // its extras.
        Intent started = shadowOf(Robolectric.buildActivity(PinSettingsActivity.class).setup().get()).getNextStartedActivity();
        LockScreenActivity lockScreen = Robolectric.buildActivity(LockScreenActivity.class, started).setup().get();

        // A one-element array lets the lambda store the match. If several messages match, the last
        // one is kept.
        String[] request = new String[1];
        waitFor("the lock screen's banner request", () -> {
            for (String message : log) {
                if (message.startsWith("Adition banner for lockscreen")) {
                    request[0] = message;
                }
            }
            return request[0] != null;
        });
        // The whole message is the failure text, so a failed check shows which parameters were
        // sent.
        assertTrue(request[0], request[0].contains("section=lockscreen") && request[0].contains("category=mail")
                && request[0].contains("optout=1") && request[0].contains("uids=0"));
        // The banner slot's fragment view is GONE because no ad was returned.
        assertEquals(View.GONE, lockScreen.getSupportFragmentManager().findFragmentById(R.id.ad_fragment).getView().getVisibility());
    }
}
