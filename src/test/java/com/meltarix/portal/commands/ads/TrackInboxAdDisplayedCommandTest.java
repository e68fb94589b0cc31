/*
 * Checks that TrackInboxAdDisplayedCommand looks up an ad stored in InboxAdsDatabase by its id and
 * hands that ad's display pixel URL to the Tracker. The test stores one ad and runs the command
 * for its id and for an unknown id. It then compares the exact list of URLs the recording tracker
 * received, which proves that exactly one pixel was called and that it was the display pixel.
 */
package com.meltarix.portal.commands.ads;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.meltarix.portal.ads.inboxad.InboxAdResponse;
import com.meltarix.portal.ads.inboxad.InboxAdsDatabase;
import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostTrackerSection;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.android.mail.tracking.data.TrackingAccountInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Showing an inbox ad calls the display pixel the ad server gave for it; unknown ads call nothing. */
@RunWith(RobolectricTestRunner.class)
public class TrackInboxAdDisplayedCommandTest {

    private final List<String> calledUrls = new ArrayList<>();
    /**
     * A Tracker that ignores every call except trackCustomUrl. That method records the URL, so the
     * test can see which pixels were requested and in what order.
     */
    private final Tracker tracker = new Tracker() {
        @Override public void callIndexPixel(Context context) { }
        @Override public void callTracker(long accountId, HostTrackerSection section) { }
        @Override public void callTracker(long accountId, HostTrackerSection section, String parameters) { }
        @Override public void callTracker(HostTrackerSection section) { }
        @Override public void callTracker(HostTrackerSection section, String parameters) { }
        @Override public void callTracker(TrackingAccountInfo accountInfo, HostTrackerSection section, String parameters) { }
        @Override public void submitPixel(HostTrackerSection section, String parameters) { }
        @Override public void trackCustomUrl(String url) {
            calledUrls.add(url);
        }
    };

    @Test
    public void displayPixelOfStoredAdIsCalled() {
        InboxAdsDatabase database = InboxAdsDatabase.getInstance(RuntimeEnvironment.getApplication());
        // One stored ad for account-1 whose display and read pixel URLs differ, so the assertion
        // can tell which of the two the command called.
        database.saveInboxAds("account-1", Collections.singletonList(new InboxAdResponse("ad-1", "email_ad",
                "Sender", "Subject", "Preview", null, null, null,
                "https://localhost/pixel/display/ad-1", "https://localhost/pixel/read/ad-1", 0)));

        new TrackInboxAdDisplayedCommand(database, tracker, "ad-1").doCommand();
        // An id with no stored ad must call nothing. The exact one-element list below proves this,
        // and also proves that the read pixel is never called.
        new TrackInboxAdDisplayedCommand(database, tracker, "unknown-ad").doCommand();

        assertEquals(Arrays.asList("https://localhost/pixel/display/ad-1"), calledUrls);
    }
}
