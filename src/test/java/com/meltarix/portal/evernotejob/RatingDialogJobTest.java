/*
 * Serves a rating dialog document from the config server under the id the app's string resource
 * names. It runs the rating job through BackgroundJobs and then reads the dialog storage until the
 * parsed document appears.
 */
package com.meltarix.portal.evernotejob;

import static com.meltarix.portal.evernotejob.BackgroundJobs.run;
import static com.meltarix.portal.evernotejob.BackgroundJobs.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.evernote.android.job.Job;
import com.meltarix.portal.android.rating.backend.RatingDialogStorage;
import com.meltarix.stubs.cocosserver.CocosServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import de.web.mobile.android.mail.R;

/** The rating dialog job (scheduled at app start) refreshes the rating dialog's document from cocos. */
@RunWith(RobolectricTestRunner.class)
public class RatingDialogJobTest {

    private CocosServer cocos;

    @Before
    public void setUp() throws Exception {
        // Started per test and stopped in tearDown, so the port is free for the next test.
        cocos = BackgroundJobs.startCocosServer();
    }

    @After
    public void tearDown() {
        cocos.stop();
    }

    @Test
    public void jobStoresTheRatingDocument() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The document id comes from the same resource the app reads, so the job fetches exactly
        // this document.
        cocos.putDocument(context.getString(R.string.ratingDialogCocosBundleId),
                "{\"enabled\":true,\"title\":\"Do you like the app?\",\"message\":\"Tell us\","
                        + "\"positiveButton\":\"Rate\",\"negativeButton\":\"No\",\"neutralButton\":\"Later\","
                        + "\"daysAfterInstall\":3,\"daysBetweenDialogs\":60}");

        RatingDialogJob.schedule();
        assertEquals(Job.Result.SUCCESS, run(RatingDialogJob.TAG));

        // A new storage over the application context reads what the job saved.
        RatingDialogStorage storage = new RatingDialogStorage(context);
        // Polled, because the document may be stored after the job reports success.
        waitFor("the rating document", () -> storage.getDocument() != null);
        assertEquals("Do you like the app?", storage.getDocument().getTitle());
        // Shows that numeric fields are parsed as well, not just the texts.
        assertEquals(3, storage.getDocument().getDaysAfterInstall());
    }
}
