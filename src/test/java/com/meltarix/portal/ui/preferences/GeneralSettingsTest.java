/*
 * Opens the general settings the way a user would: it clicks the entry in SettingsActivity and
 * builds the target activity from the captured intent. It then clicks the screenshots checkbox and
 * checks both the stored boolean and the window flags of a newly built SettingsActivity. tearDown
 * switches screenshots back on through MailApplication, so the blocked state does not carry over
 * into later tests in the same process.
 */
package com.meltarix.portal.ui.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.preference.CheckBoxPreference;

import com.meltarix.portal.MailApplication;
import com.meltarix.portal.modules.MailTestAccount;
import com.meltarix.portal.start.AppStart;
import com.meltarix.portal.ui.settings.SettingsActivity;

import de.web.mobile.android.mail.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The general settings as the settings hub opens them, under their bar with the up arrow: switching screenshots off is stored where the app reads it
 * at start, and the screens opened afterwards block screenshots (FLAG_SECURE).
 */
@RunWith(RobolectricTestRunner.class)
public class GeneralSettingsTest {

    @After
    public void tearDown() {
        MailApplication.setScreenshotsEnabled(true);
    }

    @Test
    public void screenshotsSwitchedOffAreBlocked() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.settings_general_settings).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(GeneralSettingsActivity.class.getName(), next.getComponent().getClassName());
        GeneralSettingsActivity general = Robolectric.buildActivity(GeneralSettingsActivity.class, next).setup().get();
        GeneralSettingsFragment fragment = MailTestAccount.fragment(general, GeneralSettingsFragment.class);
        // The bar must show the up arrow, tested as the DISPLAY_HOME_AS_UP bit of its display
        // options.
        assertTrue((AppStart.bar(general, fragment.getListView()).getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        CheckBoxPreference screenshots = fragment.findPreference("enable_screenshots");
        // It starts checked, so one click turns screenshots off.
        assertTrue(screenshots.isChecked());

        screenshots.performClick();

        // Read with true as the fallback, so a missing key would fail this check just as a stored
        // true would.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getBoolean("enable_screenshots", true));
        // A new activity is built so that the flag is applied during that activity's own setup;
        // the screen opened earlier is not checked.
        SettingsActivity reopened = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertTrue((reopened.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
    }
}
