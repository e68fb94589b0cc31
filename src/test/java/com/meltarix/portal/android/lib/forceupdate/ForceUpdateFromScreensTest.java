/*
 * Each test puts on the server a requirements document set relative to the app's own versionCode,
 * then opens GeneralSettingsActivity. It then waits for two signals: a recorded log line naming
 * the state and a stored download time. Started activities are read from Robolectric's queue in
 * order, and each lookup uses up the intents it passes over. The dialog activity is therefore
 * built by hand from the intent it was started with.
 */
package com.meltarix.portal.android.lib.forceupdate;

import static com.meltarix.portal.evernotejob.BackgroundJobs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.meltarix.portal.evernotejob.BackgroundJobs;
import com.meltarix.portal.ui.preferences.GeneralSettingsActivity;
import com.meltarix.stubs.cocosserver.CocosServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import timber.log.Timber;

/**
 * The version check every screen runs when it comes to the front (BaseActivity.onResume): the requirements come from
 * the cocos stand-in at the address of the app's forceUpdateUrl setting; a version below the minimum gets the update
 * dialog with only "update", which opens the app's store page; one below the recommended version also gets "later";
 * a version that meets them shows nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class ForceUpdateFromScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The check may log from a thread other than the test's, so a CopyOnWriteArrayList lets reads
     * and appends overlap.
     */
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final Timber.Tree recorder = new Timber.Tree() {
        @Override
        protected void log(int priority, String tag, String message, Throwable t) {
            log.add(message);
        }
    };
    private CocosServer cocos;
    private ActivityController<GeneralSettingsActivity> screen;
    private ActivityController<ForceUpdateActivity> prompt;
    private long versionCode;

    @Before
    public void setUp() throws Exception {
        cocos = BackgroundJobs.startCocosServer();
        // The requirements are written relative to this versionCode, so the tests hold whatever
        // version the build carries.
        versionCode = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        // Timber trees are global, so the recorder is uprooted in tearDown and does not collect
        // lines from later tests.
        Timber.plant(recorder);
    }

    @After
    public void tearDown() {
        // A screen or prompt may never have been built;
        // aVersionMeetingTheRequirementsShowsNothing, for example, leaves prompt null. Whatever
        // was built is taken through pause, stop and destroy.
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        if (prompt != null) {
            prompt.pause().stop().destroy();
        }
        Timber.uproot(recorder);
        cocos.stop();
    }

    @Test
    public void anOutdatedVersionMustUpdateThroughTheDialog() throws Exception {
        // A minimum of versionCode + 1 puts the installed version one below it, which must lead to
        // HARD.
        cocos.putForceUpdate("mail.json", "{\"minVersionCode\":" + (versionCode + 1) + "}");

        openScreen("HARD");

        AlertDialog dialog = updateDialog();
        // For a hard update the negative button is hidden, so the positive one is the only way on.
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the click's work run before the started activities are read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = storePage();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
    }

    @Test
    public void aVersionMeetingTheRequirementsShowsNothing() throws Exception {
        cocos.putForceUpdate("mail.json", "{\"minVersionCode\":" + versionCode
                + ",\"recommendedVersionCode\":" + versionCode + "}");

        openScreen("NONE");

        // The predicate accepts any intent, so even the update dialog starting would fail this
        // check.
        assertNull(started(intent -> true));
    }

    @Test
    public void aRecommendedUpdateCanBePutOff() throws Exception {
        // A minimum equal to the version with a recommended version one above it gives SOFT.
        cocos.putForceUpdate("mail.json", "{\"minVersionCode\":" + versionCode
                + ",\"recommendedVersionCode\":" + (versionCode + 1) + "}");

        openScreen("SOFT");

        AlertDialog dialog = updateDialog();
        assertEquals(View.VISIBLE, dialog.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Putting the update off closes the prompt activity and starts no store page.
        assertTrue(prompt.get().isFinishing());
        assertNull(storePage());
    }

    /** Opens a screen and waits until its version check has come to the state. */
    private void openScreen(String state) {
        screen = Robolectric.buildActivity(GeneralSettingsActivity.class).setup();
        // The log line names the state, and a positive last download time in ForceUpdateStorage
        // shows the download was recorded. The test waits until both hold.
        waitFor("the version check to come to " + state, () -> log.contains("Force update state: " + state)
                && new ForceUpdateStorage(app).getLastDownloadTime() > 0);
    }

    /** Opens the update dialog that the version check asked for. */
    private AlertDialog updateDialog() {
        // Robolectric records started activities without launching them. The ForceUpdateActivity
        // intent is found by its component class name and then used to build the activity here.
        Intent intent = started(started -> started.getComponent() != null
                && ForceUpdateActivity.class.getName().equals(started.getComponent().getClassName()));
        assertNotNull("the update dialog", intent);
        prompt = Robolectric.buildActivity(ForceUpdateActivity.class, intent).setup();
        // The dialog is the latest one Robolectric recorded, which is the one ForceUpdateActivity
        // showed during setup.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog;
    }

    private Intent storePage() {
        return started(intent -> intent.getDataString() != null && intent.getDataString().startsWith("market:"));
    }

    private Intent started(Predicate<Intent> which) {
        // getNextStartedActivity removes each intent it returns, so intents skipped here are lost
        // to later lookups. A null return ends the loop.
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (which.test(intent)) {
                return intent;
            }
        }
        return null;
    }
}
