/*
 * A click sends the system picker off through the hosting fragment, and the chosen uri is written
 * in onActivityResult. setFragment must be called before any click, and the fragment must forward
 * its results here, since a Preference receives none of its own.
 */
package com.meltarix.portal.ui.preferences;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.Settings;
import android.util.AttributeSet;

import androidx.fragment.app.Fragment;
import androidx.preference.Preference;

/**
 * Notification sound: opens the system ringtone picker from the hosting fragment and keeps the
 * picked sound's uri (null for silent) under the preference key.
 */
public class MaterialRingtonePreference extends Preference {

    /**
     * onActivityResult matches results against this code, so a result from another request using
     * the same code would be stored as a sound.
     */
    static final int REQUEST_RINGTONE = 4711;

    private Fragment fragment;

    public MaterialRingtonePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onClick() {
        String current = getPersistedString(null);
        Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER)
                .putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION)
                .putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true)
                .putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, true)
                .putExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI, Settings.System.DEFAULT_NOTIFICATION_URI)
                .putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, current == null ? null : Uri.parse(current));
        // With no fragment set, a click does nothing: no picker opens and nothing changes.
        if (fragment != null) {
            fragment.startActivityForResult(intent, REQUEST_RINGTONE);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker or missing data leaves the stored value untouched.
        if (requestCode == REQUEST_RINGTONE && resultCode == Activity.RESULT_OK && data != null) {
            Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            // Silent comes back as a null uri and is stored as null. putString with null removes
            // the key, so silent and never-set both read back as null.
            String value = uri == null ? null : uri.toString();
            // If a change listener returns false, the pick is vetoed and nothing is written.
            if (callChangeListener(value)) {
                getSharedPreferences().edit().putString(getKey(), value).apply();
            }
        }
    }
}
