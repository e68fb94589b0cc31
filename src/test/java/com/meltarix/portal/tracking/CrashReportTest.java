package com.meltarix.portal.tracking;

import static com.meltarix.portal.evernotejob.BackgroundJobs.waitFor;
import static org.junit.Assert.assertTrue;

import com.meltarix.portal.evernotejob.BackgroundJobs;
import com.meltarix.portal.trackingcrashes.HandledCrashCreator;

import io.sentry.Sentry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Crash reports as the app sends them while the user allows them (the default): the remote config names Sentry and
 * its address (the loopback stand-in), the config download switches the app's crash manager over to Sentry at that
 * address, and a handled crash of the app goes there with its description.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

    private TrackingEndpoints endpoints;

    @Before
    public void setUp() throws Exception {
        endpoints = TrackingEndpoints.start();
    }

    @After
    public void tearDown() {
        Sentry.close();
        endpoints.stop();
    }

    @Test
    public void handledCrashGoesToTheCrashServerTheConfigNames() throws Exception {
        BackgroundJobs.enableFeatures("{\"crashTracking\":{\"crashTrackingType\":\"sentry\","
                + "\"crashTrackingUrl\":\"http://public:secret@localhost:8092/sentry/7\"}}");

        HandledCrashCreator.submitHandledCrash(new IllegalStateException("token store unreadable"), "reading the tokens");

        waitFor("the crash report", () -> endpoints.count("POST /sentry/api/7/store/", "token store unreadable") > 0);
        String report = endpoints.received.stream().filter(r -> r.contains("token store unreadable")).findFirst().get();
        assertTrue(report, report.contains("reading the tokens"));
    }
}
