package com.meltarix.portal.android.onlinestorage.start;

import static org.junit.Assert.assertTrue;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.meltarix.portal.LiveMailApplication;
import com.meltarix.portal.android.onlinestorage.mediabackup.TestCloudHost;
import com.meltarix.portal.evernotejob.BackgroundJobs;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.modules.ModuleType;
import com.meltarix.portal.start.AppStart;
import com.meltarix.portal.ui.HostActivity;

import de.web.mobile.android.mail.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.cloudserver.CloudServer;

/**
 * The mail app's start with the online-storage module: the registered application's modules manager creates the
 * cloud module (which builds its graph), the signed-in account's mobile context names the online-storage stand-in,
 * and the main screen's cloud tab lists the root folder seeded there; its drawer shows the quota the server names.
 * As Android does, the test keeps the device online and runs the services the app starts (the folder sync runs in one).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LiveMailApplication.class, qualifiers = "w411dp-h731dp-xxhdpi", shadows = BackgroundJobs.SystemAccountManager.class)
public class CloudTabStartTest {

    private final AppStart app = new AppStart();
    private CloudServer cloudServer;

    @Before
    public void setUp() throws Exception {
        cloudServer = new CloudServer().start();
        cloudServer.createFolder(CloudServer.ROOT, "Holidays");
        cloudServer.createFile(CloudServer.ROOT, "budget.txt", "2021".getBytes(StandardCharsets.UTF_8));
        app.startServers();
        app.mailServer.restFsServiceUri = cloudServer.restFsUri();
        TestCloudHost.goOnline();
    }

    @After
    public void tearDown() {
        app.stopServers();
        cloudServer.stop();
        TestCloudHost.release();
    }

    @Test
    public void theCloudTabListsTheRootFolder() throws Exception {
        HostActivity host = openCloudTab();

        await("the cloud tab to list the root folder", host,
                () -> AppStart.texts(host).containsAll(List.of("Holidays", "budget.txt")));
    }

    @Test
    public void theCloudDrawerShowsTheQuotaOfTheServer() throws Exception {
        cloudServer.setQuotaMax(5L * 1024 * 1024 * 1024);
        HostActivity host = openCloudTab();
        // opened without the slide (Robolectric draws no frames, and the slide moves on while drawing)
        ((DrawerLayout) host.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);

        String total = host.getString(R.string.cloud_dialog_account_info_storage_overall_text, "5 GB");
        await("the cloud drawer to show the quota", host, () -> AppStart.texts(host).contains(total));
    }

    /** Signs in and selects the cloud tab of the main screen. */
    private HostActivity openCloudTab() throws Exception {
        HostActivity host = app.startAndSignIn();
        int cloudTab = ComponentProvider.getApplicationComponent().getMailApplication().getModulesManager()
                .getIndexOfTab(ModuleType.ONLINE_STORAGE);
        assertTrue("the cloud module is enabled", cloudTab >= 0);
        ((BottomNavigationView) host.findViewById(R.id.bottom_navigation_linear_layout)).setSelectedItemId(cloudTab);
        return host;
    }

    private static void await(String what, HostActivity host, BooleanSupplier shown) throws InterruptedException {
        AppStart.await(what, host, () -> {
            TestCloudHost.runStartedServices(); // as the system runs the services the app starts
            return shown.getAsBoolean();
        });
    }
}
