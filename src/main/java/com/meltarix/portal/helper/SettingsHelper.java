package com.meltarix.portal.helper;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/** Shared set-up of the settings screens. */
public final class SettingsHelper {

    private SettingsHelper() {
    }

    /**
     * Shows the settings fragment as the screen's content; after a re-creation the restored
     * fragment is kept.
     */
    public static void initializeSettingsActivity(AppCompatActivity activity, Fragment fragment, Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            activity.getSupportFragmentManager()
                    .beginTransaction()
                    .replace(android.R.id.content, fragment)
                    .commit();
        }
    }
}
