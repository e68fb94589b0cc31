/*
 * Checks the app config download from the cocos test server through to the features it switches.
 * Each test starts that server on a fixed port in setUp and puts a "mail.config" document on it.
 * The test then starts a download in one of three ways: by running the config command directly, by
 * resuming the main screen, or through UserActionPerformer. Because downloads finish off the test
 * thread, every check polls or idles the main looper before it asserts. Tests read the switches
 * through ConfigHandler and MailComposeStarter, and read the client context the server recorded.
 */
package com.meltarix.portal.cocosconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.fasterxml.jackson.databind.JsonNode;
import com.meltarix.portal.adapter.UserActionPerformer;
import com.meltarix.portal.android.mail.compose.ComposeActivityCompose;
import com.meltarix.portal.evernotejob.BackgroundJobs;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.manager.ConfigHandler;
import com.meltarix.portal.modules.MailTestAccount;
import com.meltarix.portal.ui.HostActivity;
import com.meltarix.portal.ui.maillist.MailComposeStarter;
import com.meltarix.stubs.cocosserver.CocosServer;
import com.meltarix.stubs.mailserver.MailServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.net.BindException;

/**
 * The app config download as the app asks for it (UserActionPerformer.doAppConfigUpdate): the document comes from the
 * cocos stand-in at the configured look-up address, its feature switches turn features on, and the newCompose switch
 * makes the mail list open the new compose screen. A failed download leaves the features as they were. Once the
 * config's check time has passed, the main screen's resume downloads a changed config without a new sign-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BackgroundJobs.SystemAccountManager.class)
public class RemoteConfigDownloadTest {

    private CocosServer cocosServer;
    private MailServer mailServer;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // The server binds fixed port 8091, and a previous test's server may not have released it
        // yet. Binding is therefore retried every 500 ms for up to 120 seconds, and after that the
        // BindException is rethrown.
        long end = System.currentTimeMillis() + 120_000;
        while (cocosServer == null) {
            try {
                cocosServer = CocosServer.start(8091);
            } catch (BindException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
                Thread.sleep(500);
            }
        }
    }

    @After
    public void tearDown() {
        cocosServer.stop();
        // Only the resume test starts a mail server, so this field may still be null here.
        if (mailServer != null) {
            mailServer.stop();
        }
    }

    @Test
    public void changedConfigArrivesOnResumeOnceItsCheckTimeHasPassed() throws Exception {
        mailServer = MailTestAccount.startServer();
        BackgroundJobs.signIn(MailTestAccount.USER, MailTestAccount.PASSWORD);
        cocosServer.putDocument("mail.config", "{\"interceptions\":{\"enabled\":true}}");
        // Runs the config command directly, as sign-in does. The assertion right after it relies
        // on doCommand having already stored the switch.
        ComponentProvider.getApplicationComponent().getCocosCommandProvider().getCocosConfigCommand().doCommand(); // as at sign-in
        assertTrue(ConfigHandler.isInterceptionEnabled());

        cocosServer.putDocument("mail.config", "{\"interceptions\":{\"enabled\":false}}");
        // Moves the stored recheck time one second into the past, so the next resume treats the
        // config as due. commit, unlike apply, writes this synchronously, before the activity is
        // built.
        context.getSharedPreferences("ForceUpdateLibTools.AppSpecificConfig", Context.MODE_PRIVATE).edit()
                .putLong("recheckConfigTime", System.currentTimeMillis() - 1000).commit();
        // setup drives create, start and resume. The resume starts the download, which finishes in
        // the background, hence the wait below.
        Robolectric.buildActivity(HostActivity.class).setup();

        BackgroundJobs.waitFor("the changed config", () -> !ConfigHandler.isInterceptionEnabled());
    }

    @Test
    public void downloadedSwitchesTurnOnTheNewComposeScreen() throws Exception {
        // Before any download, the starter must choose the old compose activity.
        MailComposeStarter starter = new MailComposeStarter();
        assertEquals("com.meltarix.portal.ui.compose.MailComposeActivity",
                new MailComposeStarter().createComposeIntent(context, 1L).getComponent().getClassName());
        cocosServer.putDocument("mail.config", "{\"features\":{\"newCompose\":true}}");

        // The download runs in the background. The loop therefore idles the main looper every 50
        // ms, for at most one minute, until the switch is seen.
        new UserActionPerformer().doAppConfigUpdate(true);
        long end = System.currentTimeMillis() + 60_000;
        while (!starter.isNewComposeEnabled(context) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }

        assertTrue(starter.isNewComposeEnabled(context));
        assertEquals(ComposeActivityCompose.class.getName(),
                new MailComposeStarter().createComposeIntent(context, 1L).getComponent().getClassName());
        // The server keeps the context the client sent with its last request, and the app name in
        // it must be "mail".
        JsonNode sent = cocosServer.getLastContext("mail.config");
        assertEquals("mail", sent.path("client").path("app").path("name").asText());
    }

    @Test
    public void failedDownloadKeepsTheFeaturesOff() throws Exception {
        // No document was put on the server, so this download fails. One second of sleep and one
        // main-looper idle give it time to end before the switch is read.
        new UserActionPerformer().doAppConfigUpdate(true);
        Thread.sleep(1000);
        ShadowLooper.idleMainLooper();

        assertFalse(new MailComposeStarter().isNewComposeEnabled(context));
    }
}
