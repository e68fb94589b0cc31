/*
 * Checks the cloud module's debug menu from end to end. A TestCloudHost sets up the dependency
 * graph before any screen is built. The test first checks that the general settings hide "Debug
 * settings", then taps the About screen's version entry nine times and builds a new settings
 * screen, where the entry must now be visible. It clicks the entry, builds the debug screen from
 * the recorded intent and presses its button. Finally it reads notification id 1 and compares its
 * text with the formatted new-folder string.
 */
package com.meltarix.portal.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.meltarix.portal.android.onlinestorage.mediabackup.TestCloudHost;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.preferences.about.AboutActivity;
import com.meltarix.portal.android.onlinestorage.preferences.debugmenu.DebugViewerActivity;
import com.meltarix.portal.android.onlinestorage.preferences.general.GeneralPreferencesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * The debug menu as the program offers it: the cloud's general settings show "Debug settings" only once development
 * mode is on (the About screen's version entry, tapped nine times); that entry opens the debug module's screen, whose
 * "new backup folder" button shows the new-folder notification.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudDebugMenuTest {

    /**
     * The settings screens host their PreferenceFragmentCompat in fragment_container. This helper
     * finds that fragment and returns the preference with the given key.
     */
    private static Preference preference(FragmentActivity screen, String key) {
        return ((PreferenceFragmentCompat) screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container))
                .findPreference(key);
    }

    @Test
    public void developmentModeOpensTheDebugModuleWhoseButtonShowsTheNewFolderNotification() throws Exception {
        TestCloudHost host = new TestCloudHost("http://127.0.0.1:9/context/none");
        // The graph must be set up before any of the screens below are built.
        host.initGraph();
        assertFalse(preference(Robolectric.buildActivity(GeneralPreferencesActivity.class).setup().get(),
                "debug_settings").isVisible());

        Preference version = preference(Robolectric.buildActivity(AboutActivity.class).setup().get(), "build_version");
        // Nine taps on the version entry turn on development mode. The mode outlives the About
        // screen, since a settings screen built afterwards sees it.
        for (int i = 0; i < 9; i++) {
            version.performClick();
        }
        // A new settings screen is built because the first one read the mode before it was turned
        // on.
        GeneralPreferencesActivity general = Robolectric.buildActivity(GeneralPreferencesActivity.class).setup().get();
        Preference debug = preference(general, "debug_settings");
        assertTrue(debug.isVisible());
        debug.performClick();
        // The click only records the started intent. The debug screen is then built from that
        // intent by hand.
        Intent next = Shadows.shadowOf(general).getNextStartedActivity();
        assertEquals(DebugViewerActivity.class.getName(), next.getComponent().getClassName());

        DebugViewerActivity menu = Robolectric.buildActivity(DebugViewerActivity.class, next).setup().get();
        menu.findViewById(R.id.trigger_new_backup_folder_notification).performClick();

        // The test reads the notification posted under id 1 from the shadow NotificationManager.
        Notification shown = Shadows.shadowOf(host.application.getSystemService(NotificationManager.class))
                .getNotification(1);
        assertNotNull(shown);
        // The expected text is the resource string formatted with the debug folder name "Virtual
        // Folder For Debug".
        assertEquals(host.application.getString(R.string.cloud_notification_new_folder_description,
                "Virtual Folder For Debug"), shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
