/*
 * Drives the cloud settings screens under Robolectric on a TestCloudHost whose graph holds one
 * account and two media entries, one in a camera folder and one in a screenshots folder. setUp
 * rebuilds the host, its account manager and the JobScheduler before every test, and tearDown
 * releases the shared host state, so each test starts from the same media and account. rowWithText
 * lays out a RecyclerView and polls until a row with the wanted label exists. nextStarted checks
 * which activity a click launched, so the test can build that activity from the very intent the
 * click produced.
 */
package com.meltarix.portal.android.onlinestorage.cloudscreens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreference;
import androidx.recyclerview.widget.RecyclerView;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.mediabackup.BackupFolder;
import com.meltarix.portal.android.onlinestorage.mediabackup.TestCloudHost;
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.BackupFolderListActivity;
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.LoadBackupFolderListCommand;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.preferences.SettingsActivity;
import com.meltarix.portal.android.onlinestorage.preferences.autoupload.AutouploadPreferencesActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * The cloud settings: the photo backup entry leads to its screen, whose switch turns backup on (the only account
 * becomes the backup account, the media store is watched) and off again once the screen is left; the folder choice
 * lists the device's media folders and stores what the user picks.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoBackupSettingsTest {

    /**
     * Id under which the test looks for the pending media-store watching job; it has to equal the
     * id the backup code schedules with, or the pending-job assertions would look at a different
     * job.
     */
    private static final int BACKUP_OBSERVER_JOB = 456786;

    private TestCloudHost host;
    private OnlineStorageAccountManager accounts;
    private JobScheduler jobs;

    @Before
    public void setUp() throws Exception {
        host = new TestCloudHost("http://127.0.0.1:9/context/none");
        accounts = host.initGraph();
        jobs = host.application.getSystemService(JobScheduler.class);
        // The camera image gives the folder the first sync enables, and the screenshot gives a
        // second, disabled folder, so the folder list has exactly two rows.
        host.addMedia("DCIM/Camera/a.jpg", true, 1000L);
        host.addMedia("Pictures/Screenshots/s.png", true, 2000L);
    }

    @After
    public void tearDown() {
        TestCloudHost.release();
    }

    /**
     * Rows exist only after measure and layout, so every poll forces a full 1080x1920 pass before
     * it scans the children. The match leaves the lambda through a one-element array, because a
     * captured local must be effectively final. Only rows that are laid out are searched, so a
     * label outside the measured area is never found.
     */
    private static View rowWithText(RecyclerView list, int textId, String text) throws InterruptedException {
        View[] found = new View[1];
        TestCloudHost.await(() -> {
            list.measure(1080, 1920);
            list.layout(0, 0, 1080, 1920);
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView label = list.getChildAt(i).findViewById(textId);
                // String.contentEquals compares characters with any CharSequence, so a styled
                // label text still matches where equals would not.
                if (label != null && text.contentEquals(label.getText())) {
                    found[0] = list.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /**
     * The shadow hands out started intents one at a time, so each call consumes one launch; a
     * second call returns the following launch, or null.
     */
    private static Intent nextStarted(Activity activity, Class<?> expected) {
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void theBackupSwitchTurnsBackupOnAndOffWhenTheScreenIsLeft() throws Exception {
        // setup() runs create, start and resume, so the settings list is attached and clickable
        // before the row is looked up.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        rowWithText(settings.findViewById(R.id.list_settings), R.id.settings_item_title,
                settings.getString(R.string.cloud_settings_autoupload_upload_title)).performClick();
        // The preferences screen is built from the captured intent, so it receives whatever extras
        // the settings row put into it.
        ActivityController<AutouploadPreferencesActivity> screen = Robolectric.buildActivity(
                AutouploadPreferencesActivity.class, nextStarted(settings, AutouploadPreferencesActivity.class)).setup();
        PreferenceFragmentCompat preferences = (PreferenceFragmentCompat) screen.get().getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        SwitchPreference backup = preferences.findPreference("autoupload_enabled");
        assertFalse(backup.isChecked());

        // performClick toggles the switch preference and notifies its listeners, as a tap would.
        backup.performClick();
        assertTrue(backup.isChecked());
        // the only account becomes the backup account; the camera folder is backed up, so no folder list opens
        TestCloudHost.await(() -> preferences.findPreference("autoupload_backupfolder").getSummary() != null);
        assertEquals(accounts.getSelectedAccountId(), accounts.getAutobackupAccount().getAccountId());
        assertNull(Shadows.shadowOf(screen.get()).getNextStartedActivity());
        // The observer job is looked up only after pause, because the test ties scheduling to
        // leaving the screen.
        screen.pause();
        assertNotNull(jobs.getPendingJob(BACKUP_OBSERVER_JOB));

        // The screen is resumed so that switching off and the following pause repeat the same
        // leave-the-screen path.
        screen.resume();
        backup.performClick();
        assertFalse(backup.isChecked());
        screen.pause();
        // Switching off and leaving removes both the pending observer job and the backup account.
        assertNull(jobs.getPendingJob(BACKUP_OBSERVER_JOB));
        assertNull(accounts.getAutobackupAccount());
    }

    @Test
    public void theFolderChoiceListsTheMediaFoldersAndStoresThePick() throws Exception {
        // No backup is switched on here; the list is loaded straight from the media added in
        // setUp.
        FragmentActivity screen = Robolectric.buildActivity(BackupFolderListActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.backup_folder_list);
        View camera = rowWithText(list, R.id.backup_folder_name, "Camera");
        View screenshots = rowWithText(list, R.id.backup_folder_name, "Screenshots");
        // Two items, one for each media folder added in setUp.
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(((CompoundButton) camera.findViewById(R.id.backup_folder_switch)).isChecked());
        assertFalse(((CompoundButton) screenshots.findViewById(R.id.backup_folder_switch)).isChecked());

        // Clicking the row itself, not its switch, toggles the screenshots folder.
        screenshots.performClick();

        // The list is reloaded through the command rather than read from the screen, so every
        // folder being enabled shows that the pick was stored.
        for (BackupFolder folder : new LoadBackupFolderListCommand().doCommand()) {
            assertTrue(folder.getBucketName(), folder.isEnabled());
        }
    }

    @Test
    public void theFolderListComesWhenTheScreenWasLeftWhileItLoaded() throws Exception {
        // the folder list is loaded on the io threads; here the load runs only once the screen is paused
        List<Runnable> loads = new ArrayList<>();
        // Every io task is only collected into loads instead of run, so the folder load cannot
        // finish while the screen is being set up.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.from(loads::add));
        ActivityController<BackupFolderListActivity> screen;
        try {
            screen = Robolectric.buildActivity(BackupFolderListActivity.class).setup();
        } finally {
            // Resetting the handler in finally restores the normal io scheduler even if setup
            // throws.
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
        screen.pause();
        // The collected loads run while the screen is paused, so their result reaches a paused
        // screen; after resume the rows must still be there.
        loads.forEach(Runnable::run);
        screen.resume();

        RecyclerView list = screen.get().findViewById(R.id.backup_folder_list);
        assertNotNull(rowWithText(list, R.id.backup_folder_name, "Camera"));
        // The list itself must be visible too, not only hold a row, after the late result.
        assertEquals(View.VISIBLE, list.getVisibility());
    }
}
