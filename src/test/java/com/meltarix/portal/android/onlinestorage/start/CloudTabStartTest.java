/*
 * Boots the full application and drives its cloud tab through HostActivity against a local cloud
 * server that the app's mail server names. Every test goes through openCloudTab, which signs in,
 * runs the app-settings job so documents put on cocosServer beforehand take effect, and selects
 * the tab. Every wait goes through await, which runs the started services on each poll. setUp
 * seeds one folder and one file in the root, which most tests wait for before acting. tearDown
 * stops the servers and releases TestCloudHost.
 */
package com.meltarix.portal.android.onlinestorage.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.meltarix.portal.LiveMailApplication;
import com.meltarix.portal.android.onlinestorage.jobs.config.AppSettingsCocosJob;
import com.meltarix.portal.android.onlinestorage.mediabackup.TestCloudHost;
import com.meltarix.portal.android.onlinestorage.monitoring.MonitoringLogStore;
import com.meltarix.portal.evernotejob.BackgroundJobs;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.mail.BuildConfig;
import com.meltarix.portal.modules.ModuleType;
import com.meltarix.portal.start.AppStart;
import com.meltarix.portal.ui.HostActivity;

import de.web.mobile.android.mail.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.cloudserver.CloudServer;

/**
 * The mail app's start with the online-storage module: the registered application's modules manager creates the
 * cloud module (which builds its graph), the signed-in account's mobile context names the online-storage stand-in,
 * and the main screen's cloud tab lists the root folder seeded there, its toolbar without the mail list's search and
 * filter (which the mail tab shows again); its drawer shows the quota the server names.
 * With monitoring switched on by the module's app settings, opening the tab logs its use with the app's version.
 * The list's "+" sheet makes a folder (the list shows it) and imports a picked document; sorting by name, descending,
 * reorders the list; the shares screen opened after the trash is titled so; with the onboarding message switched on,
 * the tab opens on the onboarding page, whose call to action leads to the files.
 * As Android does, the test keeps the device online and runs the services the app starts (the folder sync runs in one).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LiveMailApplication.class, qualifiers = "w411dp-h731dp-xxhdpi", shadows = BackgroundJobs.SystemAccountManager.class)
public class CloudTabStartTest {

    /**
     * AppStart owns the mail-side servers and the sign-in flow; JUnit makes a new test instance
     * per method, so each test gets its own.
     */
    private final AppStart app = new AppStart();
    private CloudServer cloudServer;

    @Before
    public void setUp() throws Exception {
        cloudServer = new CloudServer().start();
        cloudServer.createFolder(CloudServer.ROOT, "Holidays");
        cloudServer.createFile(CloudServer.ROOT, "budget.txt", "2021".getBytes(StandardCharsets.UTF_8));
        app.startServers();
        // Set after startServers and before any sign-in, so the account the tests sign in with is
        // told to use this cloud server.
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
        Toolbar toolbar = host.findViewById(R.id.toolbar);
        // On the cloud tab the mail list's search item is absent from the shared toolbar menu.
        assertNull(toolbar.getMenu().findItem(R.id.maillist_search));
        // back on the mail tab, its search and filter show again
        ((BottomNavigationView) host.findViewById(R.id.bottom_navigation_linear_layout)).setSelectedItemId(
                ComponentProvider.getApplicationComponent().getMailApplication().getModulesManager().getIndexOfTab(ModuleType.MAIL));
        // The menu may change after the tab selection, so both items are polled for rather than
        // checked at once.
        await("the mail list's search and filter", host, () -> toolbar.getMenu().findItem(R.id.maillist_search) != null
                && toolbar.getMenu().findItem(R.id.maillist_filter) != null);
    }

    @Test
    public void theCloudDrawerShowsTheQuotaOfTheServer() throws Exception {
        // The 5L keeps the product in long: 5 × 1024 × 1024 × 1024 is 5,368,709,120 bytes, past
        // the int maximum of 2,147,483,647, so int arithmetic would overflow.
        cloudServer.setQuotaMax(5L * 1024 * 1024 * 1024);
        HostActivity host = openCloudTab();
        // opened without the slide (Robolectric draws no frames, and the slide moves on while drawing)
        ((DrawerLayout) host.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);

        // The app is expected to show those 5 × 1024³ bytes as "5 GB", so the expected line is the
        // drawer's own format string filled with that text.
        String total = host.getString(R.string.cloud_dialog_account_info_storage_overall_text, "5 GB");
        await("the cloud drawer to show the quota", host, () -> AppStart.texts(host).contains(total));
    }

    @Test
    public void theCloudTabOpensWithMonitoringOn() throws Exception {
        // Put on the server before openCloudTab, because its run of the app-settings job fetches
        // this document; putting it later would miss that run.
        app.cocosServer.putDocument("file.appsettings", "{\"monitoringEnabled\":true}");
        HostActivity host = openCloudTab();

        await("the cloud tab to list the root folder", host,
                () -> AppStart.texts(host).containsAll(List.of("Holidays", "budget.txt")));
        // Passes when any stored log contains VERSION_CODE as text; an empty store fails.
        assertTrue(new MonitoringLogStore(host).getAll().values().stream()
                .anyMatch(log -> log.contains(String.valueOf(BuildConfig.VERSION_CODE))));
    }

    @Test
    public void thePlusSheetMakesAFolderThatTheListShowsAndImportsADocument() throws Exception {
        HostActivity host = openCloudTab();
        await("the cloud tab to list the root folder", host, () -> AppStart.texts(host).contains("Holidays"));

        plusSheetEntry(host, R.id.menu_new_folder).performClick();
        // The folder-name dialog is the latest AlertDialog, and its text field is taken as the
        // first child of the dialog's R.id.custom container.
        AlertDialog name = (AlertDialog) awaitDialog(host, AlertDialog.class);
        ((EditText) ((ViewGroup) name.findViewById(R.id.custom)).getChildAt(0)).setText("Photos");
        name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // shown as the server made it, without a refresh
        await("the new folder in the list", host, () -> AppStart.texts(host).contains("Photos")
                && cloudServer.childNamed(CloudServer.ROOT, "Photos") != null);

        // plusSheetEntry taps the "+" again and waits for a showing sheet before taking the import
        // entry.
        plusSheetEntry(host, R.id.menu_import_document).performClick();
        // The import starts an activity for a result; its intent wraps the document request in
        // EXTRA_INTENT, which is what the assertion unwraps.
        ShadowActivity.IntentForResult picker = Shadows.shadowOf(host).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, ((Intent) picker.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // The picked document is a real file in the app's files directory, so the import has bytes
        // behind the file URI.
        File picked = new File(host.getFilesDir(), "plans.txt");
        Files.write(picked.toPath(), "holiday plans".getBytes(StandardCharsets.UTF_8));
        // receiveResult delivers the result to the request that was started with this intent, as
        // the system would after a pick.
        Shadows.shadowOf(host).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        await("the picked document on the server", host, () -> cloudServer.childNamed(CloudServer.ROOT, "plans.txt") != null);
    }

    @Test
    public void sortingByNameDescendingReordersTheList() throws Exception {
        cloudServer.createFile(CloudServer.ROOT, "agenda.txt", new byte[] {1});
        HostActivity host = openCloudTab();
        await("the cloud tab to list the root folder", host, () -> AppStart.texts(host).contains("agenda.txt"));
        // The default order puts agenda.txt before budget.txt, and the sort must reverse that
        // order.
        assertTrue(AppStart.texts(host).indexOf("agenda.txt") < AppStart.texts(host).indexOf("budget.txt"));

        Shadows.shadowOf(host).clickMenuItem(R.id.menu_sort_order);
        // the sort dialog's second choice: name, descending
        ((AlertDialog) awaitDialog(host, AlertDialog.class)).getListView().performItemClick(null, 1, 1);
        // indexOf gives -1 for a missing name, so the >= 0 guard stops a list without budget.txt
        // from passing early.
        await("the list sorted by name, descending", host, () -> AppStart.texts(host).indexOf("budget.txt") >= 0
                && AppStart.texts(host).indexOf("budget.txt") < AppStart.texts(host).indexOf("agenda.txt"));
    }

    @Test
    public void theSharesScreenIsTitledSharesAfterTheTrash() throws Exception {
        HostActivity host = openCloudTab();
        await("the cloud tab to list the root folder", host, () -> AppStart.texts(host).contains("Holidays"));
        // The title of the file list is kept so the switch to the trash shows up as a title
        // change, without knowing the trash's own title.
        CharSequence files = host.getSupportActionBar().getTitle();
        host.findViewById(R.id.drawer_item_trash).performClick();
        // String.valueOf turns a null title into "null", so the comparison never throws.
        await("the trash's title", host, () -> !String.valueOf(host.getSupportActionBar().getTitle()).equals(String.valueOf(files)));

        host.findViewById(R.id.drawer_item_shares).performClick();
        await("the shares' title", host,
                () -> host.getString(R.string.cloud_drawer_menu_shares).equals(String.valueOf(host.getSupportActionBar().getTitle())));
    }

    @Test
    public void theOnboardingPageShowsItsCallToActionWhichLeadsToTheFiles() throws Exception {
        // The attention message ids in the app settings switch the onboarding page on; like the
        // monitoring flag, they must be in place before openCloudTab runs the settings job.
        app.cocosServer.putDocument("file.appsettings", "{\"attentionMessages\":[601]}");
        HostActivity host = openCloudTab();
        // "Start" is matched as the visible text of the call to action.
        await("the onboarding page's call to action", host, () -> AppStart.texts(host).contains("Start"));

        // The call to action must lead to the file list, so the seeded root entries have to appear
        // afterwards.
        host.findViewById(R.id.attention_message_call_to_action).performClick();
        await("the cloud tab to list the root folder", host,
                () -> AppStart.texts(host).containsAll(List.of("Holidays", "budget.txt")));
    }

    /** Taps the "+" of the file list and returns the entry of its sheet. */
    private static View plusSheetEntry(HostActivity host, int entry) throws InterruptedException {
        // The entry is looked up only in the sheet this tap opens, so it is null when the sheet
        // has no view with that id.
        host.findViewById(R.id.fab).performClick();
        return awaitDialog(host, BottomSheetDialog.class).findViewById(entry);
    }

    private static Dialog awaitDialog(HostActivity host, Class<? extends Dialog> type) throws InterruptedException {
        // Both the type and isShowing are required, so a dialog of another type or one already
        // dismissed does not end the wait.
        AppStart.await("a " + type.getSimpleName(), host, () -> type.isInstance(ShadowDialog.getLatestDialog())
                && ShadowDialog.getLatestDialog().isShowing());
        // Read again after the wait, so the caller gets the dialog that met the condition.
        return ShadowDialog.getLatestDialog();
    }

    /** Signs in, lets the module's app settings download run (as the job manager does) and selects the cloud tab. */
    private HostActivity openCloudTab() throws Exception {
        HostActivity host = app.startAndSignIn();
        // Runs the settings job right after sign-in, so documents put on cocosServer are applied
        // before the tab is chosen.
        BackgroundJobs.run(AppSettingsCocosJob.TAG);
        int cloudTab = ComponentProvider.getApplicationComponent().getMailApplication().getModulesManager()
                .getIndexOfTab(ModuleType.ONLINE_STORAGE);
        // A negative index means the modules manager has no online-storage tab, and the test stops
        // here with that message.
        assertTrue("the cloud module is enabled", cloudTab >= 0);
        ((BottomNavigationView) host.findViewById(R.id.bottom_navigation_linear_layout)).setSelectedItemId(cloudTab);
        return host;
    }

    private static void await(String what, HostActivity host, BooleanSupplier shown) throws InterruptedException {
        // Each poll of AppStart.await first runs the services started since the last poll, then
        // checks the condition, so work queued by a click is done before the check.
        AppStart.await(what, host, () -> {
            TestCloudHost.runStartedServices(); // as the system runs the services the app starts
            return shown.getAsBoolean();
        });
    }
}
