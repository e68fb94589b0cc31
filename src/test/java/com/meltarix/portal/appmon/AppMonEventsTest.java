/*
 * Checks that the config download reports to AppMon only while the remote config has AppMon
 * switched on. TrackingEndpoints records every request it receives. After two downloads, one with
 * AppMon off and one with it on, exactly one "config_downloaded" event must arrive. It goes to the
 * app-events path and carries the app's default tags.
 */
package com.meltarix.portal.appmon;

import static com.meltarix.portal.evernotejob.BackgroundJobs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.meltarix.portal.evernotejob.BackgroundJobs;
import com.meltarix.portal.tracking.TrackingEndpoints;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * App monitoring as the app's config download reports to it: once the remote config switches AppMon on, the download
 * posts its "config_downloaded" event, with the app's default tags, to the events channel below the AppMon address
 * that R.string.appmon_base_url names (the loopback stand-in here); while AppMon is off the same download sends nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class AppMonEventsTest {

    private TrackingEndpoints endpoints;

    @Before
    public void setUp() throws Exception {
        // Started before each test and stopped after it, so received only holds requests from the
        // current test.
        endpoints = TrackingEndpoints.start();
    }

    @After
    public void tearDown() {
        endpoints.stop();
    }

    @Test
    public void configDownloadIsReportedOnlyWhileAppMonIsOn() throws Exception {
        // The first download runs with AppMon off, and the second switches it on.
        BackgroundJobs.enableFeatures("{\"appMon\":{\"enabled\":false}}");
        BackgroundJobs.enableFeatures("{\"appMon\":{\"enabled\":true}}");

        // The event is sent in the background, so the test polls for it instead of checking once.
        waitFor("the AppMon event", () -> endpoints.count("POST /appmon/app-events", "config_downloaded") > 0);
        // Exactly one event across both downloads shows that the download with AppMon off sent
        // nothing. The list of received requests becomes the failure message.
        assertEquals(endpoints.received.toString(), 1, endpoints.count("POST /appmon/", "config_downloaded"));
        String event = endpoints.received.stream().filter(r -> r.contains("config_downloaded")).findFirst().get();
        assertTrue(event, event.contains("\"app\":\"mail\""));
        assertTrue(event, event.contains("\"appbrand\":"));
    }
}
