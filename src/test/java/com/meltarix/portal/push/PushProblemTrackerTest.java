/*
 * Builds a tracker on the Robolectric application context and records three pushes that started no
 * refresh: two for inbox and one for spam. It then refreshes inbox and reads the per-folder counts
 * from getFolderIdSet.
 */
package com.meltarix.portal.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** A folder refresh clears that folder's count of pushes that started no refresh, and only that one. */
@RunWith(RobolectricTestRunner.class)
public class PushProblemTrackerTest {

    @Test
    public void folderRefreshClearsOnlyThatFoldersCount() {
        final PushProblemTracker tracker = new PushProblemTracker(RuntimeEnvironment.getApplication());
        tracker.trackPush("inbox", false);
        tracker.trackPush("inbox", false);
        tracker.trackPush("spam", false);

        tracker.folderRefreshed("inbox");

        final Map<String, Integer> counts = tracker.getFolderIdSet();
        assertFalse(counts.containsKey("inbox"));
        // Inbox's key must be removed rather than set to zero, and spam's count must stay at 1.
        assertEquals(Integer.valueOf(1), counts.get("spam"));
    }
}
