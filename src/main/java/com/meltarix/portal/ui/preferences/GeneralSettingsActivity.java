/*
 * Hosts the general settings fragment. tracker is injected in onCreate, before onResume reports
 * the settings section each time the screen returns to the front. A new fragment object is built
 * on every onCreate, restores included, and savedInstanceState goes to SettingsHelper along with
 * it.
 */
package com.meltarix.portal.ui.preferences;

import android.os.Bundle;
import android.view.MenuItem;

import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.helper.SettingsHelper;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.tracking.MailTrackerSections;
import com.meltarix.portal.ui.BaseActivity;

import de.web.mobile.android.mail.R;

import javax.inject.Inject;

/**
 * The app-wide settings (quiet time, PIN lock, privacy, mail list and deletion options).
 */
public class GeneralSettingsActivity extends BaseActivity {

    @Inject
    Tracker tracker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ComponentProvider.getApplicationComponent().inject(this);
        setContentView(R.layout.activity_withfragmentcontainer);
        SettingsHelper.initializeSettingsActivity(this, new GeneralSettingsFragment(), savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        tracker.callTracker(MailTrackerSections.SETTINGS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up calls finish() directly instead of onBackPressed, so any fragment on the back stack
        // goes away together with the activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public String getScreenName() {
        return "settings_general";
    }
}
