package com.meltarix.portal.android.onlinestorage.preferences.autoupload;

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
        AutouploadPreferenceFragment fragment = new AutouploadPreferenceFragment();
        fragment.setArguments(getIntent().getExtras());
        return fragment;
    }

    @Override
    protected int getTitleResId() {
        return R.string.cloud_preferences_autoupload;
    }
}
