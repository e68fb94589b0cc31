/*
 * Settings screen that loads a container layout and lets SettingsHelper place a
 * MagazinePreferenceFragment in it, passing the saved state along.
 */
package com.meltarix.portal.magazine.preferences;

import android.os.Bundle;
import android.view.MenuItem;

import com.meltarix.portal.helper.SettingsHelper;
import com.meltarix.portal.ui.BaseActivity;

import de.web.mobile.android.mail.R;

/**
 * Settings of the news tab (breaking-news push).
 */
public class MagazinePreferenceActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withfragmentcontainer);
        SettingsHelper.initializeSettingsActivity(this, new MagazinePreferenceFragment(), savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home (up) button closes the screen; any other item goes to the base class.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public String getScreenName() {
        // Fixed name that this screen reports through getScreenName().
        return "magazine_settings";
    }
}
