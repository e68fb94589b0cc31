package com.meltarix.portal.tracking;

import static com.meltarix.portal.evernotejob.BackgroundJobs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.lib.tracking.TrackerCommon;
import com.meltarix.portal.consents.ConsentStorage;
import com.meltarix.portal.consents.GoogleConsentStorage;
import com.meltarix.portal.evernotejob.BackgroundJobs;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.modules.MailTestAccount;
import com.meltarix.portal.ui.preferences.AboutActivity;
import com.meltarix.portal.ui.preferences.GeneralSettingsActivity;
import com.meltarix.stubs.mailserver.MailServer;

import de.infonline.lib.IOLEvent;
import de.infonline.lib.IOLSession;
import de.infonline.lib.IOLSessionType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The settings screen's page pixel as the app sends it (GeneralSettingsActivity on resume): it waits in the brain
 * batch until the next screen's index pixel sends the batch to the brain batch address of the settings (the loopback
 * stand-in), and INFOnline's reach measurement (session set up at the app's start) counts the page view with the
 * settings category; once an account's user has withdrawn the tracking consent (TGP), no page view is counted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BackgroundJobs.SystemAccountManager.class)
public class SettingsScreenTrackingTest {

    private final IOLSession reach = IOLSession.getSessionForType(IOLSessionType.SZM);
    private TrackingEndpoints endpoints;
    private MailServer mailServer;

    @Before
    public void setUp() throws Exception {
        endpoints = TrackingEndpoints.start();
    }

    @After
    public void tearDown() {
        endpoints.stop();
        if (mailServer != null) {
            mailServer.stop();
        }
    }

    @Test
    public void settingsPixelReachesBrainBatchAndReachMeasurement() {
        int counted = settingsViews();

        ActivityController<GeneralSettingsActivity> settings = openSettings();
        waitFor("the settings page view at INFOnline", () -> settingsViews() == counted + 1);

        leaveForAnotherScreen(settings);
        assertTrue(endpoints.received.toString(), endpoints.count("GET /brain/batch?", "agofId=mail-android") > 0);
    }

    @Test
    public void withoutTheTrackingConsentNoPageViewIsCounted() throws Exception {
        mailServer = MailTestAccount.startServer();
        Account account = BackgroundJobs.signIn(MailTestAccount.USER, MailTestAccount.PASSWORD);
        // stored as the TRACO worker stores the consents the server tells
        new ConsentStorage(ComponentProvider.getApplicationComponent().getPreferences(),
                new GoogleConsentStorage(RuntimeEnvironment.getApplication()))
                .storeConsents(account.getId(), Collections.singletonMap(ConsentStorage.TGP, false));
        int counted = settingsViews();

        leaveForAnotherScreen(openSettings());

        assertEquals(counted, settingsViews());
    }

    /**
     * Opens the settings screen and waits for the tracking worker its index pixel starts. The app keeps one worker per
     * process, which pauses 2 minutes after each batch; one of an earlier test may be in that pause, so it is cleared
     * first (the next batch then starts a fresh worker that sends at once).
     */
    private static ActivityController<GeneralSettingsActivity> openSettings() {
        TrackerCommon.clearWorkerThread();
        Set<Thread> workers = trackingWorkers();
        ActivityController<GeneralSettingsActivity> settings = Robolectric.buildActivity(GeneralSettingsActivity.class).setup();
        waitFor("the tracking worker of the settings screen", () -> !workers.containsAll(trackingWorkers()));
        return settings;
    }

    /**
     * Leaves the settings screen for the about screen and waits until the brain batch stand-in has the settings pixel,
     * which the about screen's index pixel sends (the tracker handles one pixel after the other, so the settings pixel
     * has then passed every endpoint).
     */
    private void leaveForAnotherScreen(ActivityController<GeneralSettingsActivity> settings) {
        settings.pause().stop().destroy();
        TrackerCommon.clearWorkerThread(); // the settings screen's worker is in its pause
        Robolectric.buildActivity(AboutActivity.class).setup();
        waitFor("the settings pixel at the brain batch stand-in",
                () -> endpoints.count("GET /brain/batch?", "?n=pi.settings&") > 0);
    }

    private static Set<Thread> trackingWorkers() {
        Set<Thread> workers = new HashSet<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if ("tracker-thread".equals(thread.getName())) {
                workers.add(thread);
            }
        }
        return workers;
    }

    private int settingsViews() {
        int views = 0;
        for (IOLEvent event : reach.getLoggedEvents()) {
            if ("view.appeared".equals(event.getIdentifier()) && "280".equals(event.getCategory())) {
                views++;
            }
        }
        return views;
    }
}
