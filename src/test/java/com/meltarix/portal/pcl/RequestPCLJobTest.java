package com.meltarix.portal.pcl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.evernote.android.job.Job;
import com.meltarix.android.pcl.persistance.PCLProvider;
import com.meltarix.android.pcl.persistance.PclDatabaseProvider;
import com.meltarix.stubs.cocosserver.CocosServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.BindException;

/**
 * The promo message job as the job manager runs it (RequestPCLJob, scheduled at app start): the messages of the
 * mail app's bundle come from the cocos stand-in at the configured look-up address into the app's PCL store, with the
 * app's context as query; messages the server drops leave the store.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestPCLJobTest {

    private CocosServer cocosServer;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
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
    }

    @Test
    public void downloadedMessagesReplaceTheOldOnes() throws Exception {
        PCLProvider provider = new PCLProvider(PclDatabaseProvider.getInstance().getPclDatabase(context, "mail_pcl.db"));
        cocosServer.putDocument("mail-pcl", "{\"pcls\":[" + pcl("spring") + "," + pcl("summer") + "]}");

        assertEquals(Job.Result.SUCCESS, new RequestPCLJob().onRunJob(null));

        assertEquals("Offer spring", provider.getMessage("spring").getHeadline());
        assertNotNull(provider.getMessage("summer"));
        assertNotNull(cocosServer.getLastContext("mail-pcl"));

        cocosServer.putDocument("mail-pcl", "{\"pcls\":[" + pcl("summer") + "]}");
        new RequestPCLJob().onRunJob(null);

        assertNull(provider.getMessage("spring"));
        assertNotNull(provider.getMessage("summer"));
    }

    private static String pcl(String id) {
        return "{\"id\":\"" + id + "\",\"type\":3,\"headline\":\"Offer " + id
                + "\",\"important\":false,\"showNewBadge\":true,\"validUntil\":4102444800}";
    }
}
