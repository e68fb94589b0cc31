/*
 * Plugs the general settings into PreferenceHostActivity by supplying a new
 * GeneralPreferenceFragment and the title resource.
 */
package com.meltarix.portal.android.onlinestorage.preferences.general;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.preferences.PreferenceHostActivity;

/**
 * The general cloud settings (cache, view, debug entry).
 */
public class GeneralPreferencesActivity extends PreferenceHostActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so code reached from the superclass's onCreate cannot yet use
        // anything injected into this activity.
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @Override
    protected Fragment createFragment() {
        return new GeneralPreferenceFragment();
    }

    @Override
    protected int getTitleResId() {
        return R.string.cloud_preferences_general;
    }
}
