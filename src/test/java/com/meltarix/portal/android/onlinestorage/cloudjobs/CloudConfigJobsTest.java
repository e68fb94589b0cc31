/*
 * Starts a cloud server and the shared cocos server, then builds the app graph through
 * TestCloudHost. It registers the module's job creator and schedules the config downloads. Each
 * test puts its bundle document first, runs one job by tag with BackgroundJobs.run, and checks
 * where the downloaded data ended up. PCL databases are dropped before and after each test, so the
 * module's PCL store opens against this test's application. tearDown stops both servers and
 * releases the host.
 */
package com.meltarix.portal.android.onlinestorage.cloudjobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.meltarix.android.pcl.persistance.PCLProvider;
import com.meltarix.android.pcl.persistance.PclDatabaseProvider;
import com.meltarix.portal.android.onlinestorage.advertising.pcl.PclSetup;
import com.meltarix.portal.android.onlinestorage.config.UpsellingConfig;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.injection.module.SmartDriveModule;
import com.meltarix.portal.android.onlinestorage.jobs.DownloadPclConfigJob;
import com.meltarix.portal.android.onlinestorage.jobs.ModuleJobCreator;
import com.meltarix.portal.android.onlinestorage.jobs.ModuleJobScheduler;
import com.meltarix.portal.android.onlinestorage.jobs.config.AppSettingsCocosJob;
import com.meltarix.portal.android.onlinestorage.mediabackup.TestCloudHost;
import com.meltarix.portal.android.onlinestorage.preferences.help.FaqCocosJob;
import com.meltarix.portal.android.onlinestorage.preferences.help.FaqConfig;
import com.meltarix.portal.evernotejob.BackgroundJobs;
import com.meltarix.stubs.cocosserver.CocosServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import stubs.cloudserver.CloudServer;

/**
 * The module's config downloads as the job manager runs them once FileModule scheduled them at start
 * (ModuleJobScheduler.scheduleConfigDownloadJobs): each job fetches its bundle from the cocos stand-in at the
 * module's lookup address and hands it on (app settings to the configs, FAQ address to FaqConfig, PCLs to the
 * module's PCL store).
 */
@RunWith(RobolectricTestRunner.class)
public class CloudConfigJobsTest {

    private CloudServer server;
    private CocosServer cocos;
    private TestCloudHost host;

    @Before
    public void setUp() throws Exception {
        // Runs before the graph is built, so the graph opens a new PCL database.
        forgetPclDatabase();
        server = new CloudServer().start();
        cocos = BackgroundJobs.startCocosServer();
        // Points the host at the cloud server's context endpoint; initGraph builds the components
        // the jobs use.
        host = new TestCloudHost(server.contextEndpoint());
        host.initGraph();
        // FileModule.onCreate registers the module's job creator; its start schedules the config downloads
        JobManager.instance().addJobCreator(new ModuleJobCreator());
        new ModuleJobScheduler().scheduleConfigDownloadJobs();
    }

    @After
    public void tearDown() {
        cocos.stop();
        server.stop();
        TestCloudHost.release();
        forgetPclDatabase();
    }

    /** The PCL databases are kept per file name for the process; this test's application gets its own. */
    private static void forgetPclDatabase() {
        // Reaches the provider's private "databases" map by reflection and removes the entry under
        // the PCL database name; if there is no entry, Map.remove does nothing.
        ReflectionHelpers.<Map<?, ?>>getField(PclDatabaseProvider.getInstance(), "databases").remove(PclSetup.DATABASE_NAME);
    }

    @Test
    public void appSettingsJobAppliesTheDownloadedSettings() throws Exception {
        // Turns registration off and gives an upselling share of 250, out of range on purpose.
        cocos.putDocument("file.appsettings", "{\"registrationEnabled\":false,\"upsellingPercentage\":250}");

        assertEquals(Job.Result.SUCCESS, BackgroundJobs.run(AppSettingsCocosJob.TAG));

        // The downloaded flag reaches the registration config held by the application component.
        assertFalse(ComponentProvider.getApplicationComponent().getRegistrationConfig().isRegistrationEnabled());
        // a share above 100 % is kept at 100
        assertEquals(100, new UpsellingConfig(host.application).getUpsellingPercentage());
    }

    @Test
    public void faqJobStoresTheFaqAddress() throws Exception {
        cocos.putDocument("file.faq", "{\"faqUrl\":\"http://localhost:8089/help/cloud\"}");

        assertEquals(Job.Result.SUCCESS, BackgroundJobs.run(FaqCocosJob.TAG));

        // A new FaqConfig on the same application reads back the address the job stored.
        assertEquals("http://localhost:8089/help/cloud", new FaqConfig(host.application).getFaqUrl());
    }

    @Test
    public void pclJobStoresTheModulesMessages() throws Exception {
        // This bundle key uses a dash, unlike the dotted keys of the other two jobs.
        cocos.putDocument("file-pcl", "{\"pcls\":[{\"id\":\"backup\",\"type\":3,\"headline\":\"Back up your photos\","
                + "\"validUntil\":4102444800}]}");

        assertEquals(Job.Result.SUCCESS, BackgroundJobs.run(DownloadPclConfigJob.TAG));

        // A module provider built anew reads the store the job wrote, so the message is found by
        // its id "backup".
        PCLProvider modulePcls = new SmartDriveModule().providePCLProvider(host.application);
        assertEquals("Back up your photos", modulePcls.getMessage("backup").getHeadline());
    }
}
