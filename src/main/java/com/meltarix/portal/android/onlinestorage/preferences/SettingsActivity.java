/*
 * Hosts SettingsFragment, titled with the cloud preferences string. The layout, toolbar and
 * one-time fragment creation all come from PreferenceHostActivity.
 */
package com.meltarix.portal.android.onlinestorage.preferences;

import androidx.fragment.app.Fragment;

import com.meltarix.portal.android.onlinestorage.module.R;

/**
 * The cloud settings, opened from the drawer and from the host's settings.
 */
public class SettingsActivity extends PreferenceHostActivity {

    @Override
    protected Fragment createFragment() {
        return new SettingsFragment();
    }

    @Override
    protected int getTitleResId() {
        return R.string.cloud_preferences_title;
    }
}
