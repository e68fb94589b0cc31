/*
 * Hosts the about settings in one fragment container. When a preference names a fragment, that
 * fragment is swapped in with a back-stack entry, so Back and Up return to the about list.
 * Injection runs in onCreate, before onResume reads tracker to report the screen each time it
 * comes to the front.
 */
package com.meltarix.portal.ui.preferences;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.helper.SettingsHelper;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.tracking.MailTrackerSections;
import com.meltarix.portal.ui.BaseActivity;

import de.web.mobile.android.mail.R;

import javax.inject.Inject;

/**
 * About the app: version, licences, privacy, crash-report opt-out; the unlocked debug entry opens
 * the debug settings in the same screen.
 */
public class AboutActivity extends BaseActivity implements PreferenceFragmentCompat.OnPreferenceStartFragmentCallback {

    @Inject
    Tracker tracker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ComponentProvider.getApplicationComponent().inject(this);
        setContentView(R.layout.activity_withfragmentcontainer);
        SettingsHelper.initializeSettingsActivity(this, new AboutPreferenceFragment(), savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        tracker.callTracker(MailTrackerSections.SETTINGS_ABOUT);
    }

    @Override
    public boolean onPreferenceStartFragment(@NonNull PreferenceFragmentCompat caller, @NonNull Preference pref) {
        // pref.getFragment() holds a fragment class name, and the manager's fragment factory
        // builds it with the activity's class loader; a name with no matching class throws here.
        Fragment fragment = getSupportFragmentManager().getFragmentFactory()
                .instantiate(getClassLoader(), pref.getFragment());
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .addToBackStack(null)
                .commit();
        // Returning true tells the preference framework the navigation is handled, so it starts
        // nothing else.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Going through onBackPressed pops a pushed fragment first; the activity closes only
            // when the back stack is empty.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public String getScreenName() {
        return "settings_about";
    }
}
