/*
 * Declares no behaviour, only protected constants that the subclasses share: preference keys and
 * one int. A key here must equal the key its preference is declared with, or looking that
 * preference up finds nothing.
 */
package com.meltarix.portal.ui.preferences;

import androidx.preference.PreferenceFragmentCompat;

/**
 * Base of the app's settings screens: the preference keys and values the about and general
 * screens share.
 */
public abstract class BasePreferenceFragment extends PreferenceFragmentCompat {

    /** Flag (in the "GeneralPreferencePreferences" file) that keeps the debug entries visible once unlocked. */
    protected static final String DEBUG_SETTINGS_VISIBLE = "debug_settings_visible";
    /**
     * For an entry that persists its value, renaming its key here leaves the values stored under
     * the old key unread.
     */
    protected static final String DEBUG_SETTINGS_PREF = "debug_settings";
    protected static final String DEBUG_SETTINGS_LINK_PREF = "debug_settings_link";
    protected static final String LICENCES_PREFERENCE = "licences_preference";
    protected static final String APP_VERSION_PREFERENCE = "app_version";
    protected static final String FEEDBACK_INCLUDE_SETTINGS_PREF = "feedback_include_settings";
    /** Read by the feedback mail builder: whether account and app settings go into feedback. */
    protected static final String PREF_KEY_FEEDBACK_SETTINGS = "feedback_settings";
    /** Taps on the version entry that unlock the debug settings. */
    protected static final int DEBUG_SETTINGS_CLICK_THRESHOLD = 5;
}
