/*
 * Puts a settings fragment into the screen's fragment container at first creation only.
 */
package com.meltarix.portal.helper;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import de.web.mobile.android.mail.R;

/** Shared set-up of the settings screens. */
public final class SettingsHelper {

    private SettingsHelper() {
    }

    /**
     * Shows the settings fragment in the fragment container of the screen's layout
     * (activity_withfragmentcontainer, under its toolbar); after a re-creation the restored
     * fragment is kept.
     */
    public static void initializeSettingsActivity(AppCompatActivity activity, Fragment fragment, Bundle savedInstanceState) {
        // After re-creation the fragment manager brings the fragment back by itself, so adding it
        // again would put a second copy in the container.
        if (savedInstanceState == null) {
            activity.getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_container, fragment)
                    .commit();
        }
    }
}
