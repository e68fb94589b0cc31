/*
 * Serves an FAQ document from the config server, schedules and runs the download job through
 * BackgroundJobs, then reads the feedback repository to check that the entry arrived as a title
 * and URL pair.
 */
package com.meltarix.portal.evernotejob;

import static com.meltarix.portal.evernotejob.BackgroundJobs.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evernote.android.job.Job;
import com.meltarix.portal.helpandfeedback.db.FeedbackItem;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.stubs.cocosserver.CocosServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/** The FAQ config job (scheduled at app start) fetches the FAQ links from cocos for the help screen. */
@RunWith(RobolectricTestRunner.class)
public class DownloadFAQConfigJobTest {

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
    public void jobStoresTheFaqLinksOfTheHelpScreen() throws Exception {
        // One FAQ entry; its title and URL are what the assertion looks for.
        cocos.putDocument("mail.faq", "{\"faqs\":[{\"id\":\"sync\",\"title\":\"Why is my mail late?\","
                + "\"url\":\"https://help.test/sync\"}]}");

        DownloadFAQConfigJob.schedule();
        assertEquals(Job.Result.SUCCESS, run(DownloadFAQConfigJob.TAG));

        // The repository is read on another thread with a 10 s limit, so a hanging read fails the
        // test instead of blocking it.
        List<FeedbackItem> items = Executors.newSingleThreadExecutor().submit(() ->
                ComponentProvider.getApplicationComponent().getFeedbackDataRepo().getFeedbackItems()).get(10, TimeUnit.SECONDS);
        // contains relies on FeedbackItem's equals. The list's text is the failure message, which
        // shows what was actually stored.
        assertTrue(items.toString(), items.contains(new FeedbackItem("Why is my mail late?", "https://help.test/sync")));
    }
}
