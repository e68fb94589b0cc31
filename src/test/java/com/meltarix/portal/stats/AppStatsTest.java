/*
 * Increments the start count twice through one AppStats and reads it back through a second
 * instance on the same context. This shows the count is persisted, not just held in the object.
 */
package com.meltarix.portal.stats;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.meltarix.portal.stats.AppStats;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The main screen counts its starts; the rating dialog configuration reads the count in a later run. */
@RunWith(RobolectricTestRunner.class)
public class AppStatsTest {

    @Test
    public void startCountSurvivesANewInstance() {
        Context context = RuntimeEnvironment.getApplication();
        AppStats first = new AppStats(context);
        first.incrementAppStartCount();
        first.incrementAppStartCount();

        // Robolectric gives each test a fresh application, so the count starts from zero and two
        // increments read back as exactly 2.
        assertEquals(2, new AppStats(context).getAppStartCount());
    }
}
