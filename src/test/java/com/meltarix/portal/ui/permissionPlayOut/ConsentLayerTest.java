/*
 * Checks the consent layer end to end with the permissionPlayOut feature switched on before the
 * host activity starts. It checks the WebView's loaded address and bearer header, two runs of the
 * TracoUpdateWorker around the page's close call, the consents read back into preferences and the
 * last-shown time. WorkManager work does not start by itself here, so runEnqueued starts each
 * enqueued run by hand. The state and infos helpers read the unique work chain that runEnqueued
 * polls.
 */
package com.meltarix.portal.ui.permissionPlayOut;

import static com.meltarix.portal.evernotejob.BackgroundJobs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.consents.ConsentStorage;
import com.meltarix.portal.consents.GoogleConsentStorage;
import com.meltarix.portal.evernotejob.BackgroundJobs;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.modules.MailTestAccount;
import com.meltarix.portal.ui.HostActivity;
import com.meltarix.stubs.mailserver.MailServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The consent layer (permission play-out) as the main screen opens it once the remote config switches it on: the
 * layer's page opens with the account's PPP token at the landing address the mobile context names; the person's
 * choice goes from the page to TRACO, and when the page closes the layer the app reads the consents back and stores
 * them, and keeps the time it showed the layer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BackgroundJobs.SystemAccountManager.class)
public class ConsentLayerTest {

    private MailServer server;

    @Before
    public void setUp() throws Exception {
        server = MailTestAccount.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void layerShowsAndTheChoiceIsStored() throws Exception {
        // The mailbox is taken before sign-in so the test can later set the TRACO consents the
        // server hands back.
        MailServer.Mailbox box = server.mailbox("anna@web.de");
        Account account = BackgroundJobs.signIn("anna@web.de", "secret");
        // The config is set before the activity is built, so the main screen finds the layer
        // enabled for all (mode ALL) when it starts.
        BackgroundJobs.enableFeatures("{\"permissionPlayOut\":{\"enabled\":true,\"mode\":\"ALL\",\"check_interval\":3600000,"
                    + "\"show_interval\":86400000,\"get_access_token_max_time\":3000,\"init_to_show_max_time\":5000,"
                    + "\"token_expiry_threshold\":900000,\"back_button_allowed\":true}}");

        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().visible().get();
        waitFor("the consent layer", () -> host.getSupportFragmentManager()
                .findFragmentByTag(PermissionPlayOutDialogFragment.TAG) != null);
        PermissionPlayOutDialogFragment layer = (PermissionPlayOutDialogFragment) host.getSupportFragmentManager()
                .findFragmentByTag(PermissionPlayOutDialogFragment.TAG);
        // The layer's root view is a FrameLayout whose first child is the page's WebView; its
        // shadow records the last URL and extra headers it was asked to load.
        WebView page = (WebView) ((FrameLayout) layer.requireView()).getChildAt(0);
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.baseUrl() + "ppp/android/?portal=webde&category=mail"));
        assertTrue(url, url.contains("email=anna%40web.de"));
        // Cuts off the "Bearer " prefix and asks the server which user issued the token, which
        // ties the header to the signed-in account.
        String token = shadowOf(page).getLastAdditionalHttpHeaders().get("Authorization").substring("Bearer ".length());
        assertEquals("anna@web.de", server.userOf(token));
        // The unique work name is the worker name plus the account id; account 3, for example,
        // gives TracoUpdateWorker_3.
        String tracoWork = "TracoUpdateWorker_" + account.getId();
        runEnqueued(tracoWork); // the start's consent download, before the person chose

        box.tracoConsents.put(ConsentStorage.PERSONALIZED_ADS, true); // the page sends the choice to TRACO
        box.tracoConsents.put(ConsentStorage.TGP, false);
        // The page bridge is registered under the name PPPApp. Its close method is found by
        // reflection on the runtime class, and setAccessible lets the call through even when that
        // class is not public.
        Object pageInterface = shadowOf(page).getJavascriptInterface("PPPApp");
        Method close = pageInterface.getClass().getMethod("close");
        close.setAccessible(true);
        close.invoke(pageInterface);

        waitFor("the layer to close", () -> host.getSupportFragmentManager()
                .findFragmentByTag(PermissionPlayOutDialogFragment.TAG) == null);
        // A second run of the same unique work. runEnqueued first waits for the chain's latest
        // entry to be ENQUEUED again, so the SUCCEEDED first run is not taken for this one.
        runEnqueued(tracoWork);
        // A separate ConsentStorage over the app's preferences reads back what the worker stored.
        ConsentStorage consents = new ConsentStorage(ComponentProvider.getApplicationComponent().getPreferences(),
                new GoogleConsentStorage(context()));
        // Polls until the first consent is present, then checks both values, with the true and
        // false set on the server above.
        waitFor("the stored consents", () -> consents.getConsent(account.getId(), ConsentStorage.PERSONALIZED_ADS) != null);
        assertEquals(true, consents.getConsent(account.getId(), ConsentStorage.PERSONALIZED_ADS));
        assertEquals(false, consents.getConsent(account.getId(), ConsentStorage.TGP));
        // The last-shown time lives in its own preference file under the account UUID followed by
        // pref.last_shown; the default 0 means it was never written.
        assertNotEquals(0L, context().getSharedPreferences("permission_play_out_pref", Context.MODE_PRIVATE)
                .getLong(account.getUuid() + "pref.last_shown", 0L));
    }

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Starts the enqueued work as the system's job service does once the network is there (again when it asked to be
     * retried), and waits for its end.
     */
    private static void runEnqueued(String uniqueName) throws Exception {
        // Waiting for ENQUEUED first keeps a previous run that already SUCCEEDED from ending the
        // wait below at once.
        waitFor(uniqueName + " enqueued", () -> state(uniqueName) == WorkInfo.State.ENQUEUED);
        try {
            waitFor(uniqueName + " done", () -> {
                // Each poll starts every entry still ENQUEUED, so a run that asked to be retried
                // and went back to ENQUEUED is started again. The wait ends only when the latest
                // entry is SUCCEEDED.
                for (WorkInfo info : infos(uniqueName)) {
                    if (info.getState() == WorkInfo.State.ENQUEUED) {
                        WorkManagerImpl.getInstance(context()).startWork(info.getId().toString());
                    }
                }
                return state(uniqueName) == WorkInfo.State.SUCCEEDED;
            });
        } catch (AssertionError e) {
            // The timeout message gets all work infos for the name, with their states, to show
            // where the chain stopped.
            throw new AssertionError(e.getMessage() + ": " + infos(uniqueName), e);
        }
    }

    private static WorkInfo.State state(String uniqueName) {
        List<WorkInfo> infos = infos(uniqueName);
        // Null when no work exists under the name. Otherwise it is the state of the last entry in
        // the list, which the other helpers treat as the current run.
        return infos.isEmpty() ? null : infos.get(infos.size() - 1).getState();
    }

    private static List<WorkInfo> infos(String uniqueName) {
        try {
            // Blocks up to 30 seconds on the future. Any failure, a timeout included, becomes an
            // AssertionError, so the test fails with the cause instead of a checked exception.
            return WorkManager.getInstance(context()).getWorkInfosForUniqueWork(uniqueName).get(30, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
