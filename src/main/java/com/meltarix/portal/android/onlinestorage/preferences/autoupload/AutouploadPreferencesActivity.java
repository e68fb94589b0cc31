/*
 * Passes the launching intent's extras to AutouploadPreferenceFragment as its arguments and titles
 * the screen with the auto-upload string.
 */
package com.meltarix.portal.android.onlinestorage.preferences.autoupload;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.preferences.PreferenceHostActivity;

/**
 * The auto-upload (photo backup) settings; also opened by PCLs and notifications, which pass their PCL data as
 * extras.
 */
public class AutouploadPreferencesActivity extends PreferenceHostActivity {

    @Override
    protected Fragment createFragment() {
        // Called only on first creation, so the extras come from the intent that started the
        // activity; a recreated fragment keeps its saved arguments.
        AutouploadPreferenceFragment fragment = new AutouploadPreferenceFragment();
        // opened from the settings list without extras, the fragment still reads its (empty) arguments
        fragment.setArguments(getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle());
        return fragment;
    }

    @Override
    protected int getTitleResId() {
        return R.string.cloud_preferences_autoupload;
    }
}
