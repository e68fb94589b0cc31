/*
 * Hosts AboutPreferenceFragment under the about title. The layout, toolbar and one-time fragment
 * creation come from PreferenceHostActivity.
 */
package com.meltarix.portal.android.onlinestorage.preferences.about;

import androidx.fragment.app.Fragment;

import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.preferences.PreferenceHostActivity;

/**
 * Version, licences and legal texts of the cloud module.
 */
public class AboutActivity extends PreferenceHostActivity {

    @Override
    protected Fragment createFragment() {
        // A new fragment is made only on first creation; after recreation the host keeps the
        // restored one.
        return new AboutPreferenceFragment();
    }

    @Override
    protected int getTitleResId() {
        return R.string.cloud_preferences_about;
    }
}
