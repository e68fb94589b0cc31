/*
 * Builds a debug drawer panel for overriding mail sync paging: an enable checkbox and two integer
 * fields, for max sync point and page size, kept in a private preferences file. The fields are
 * filled from preferences in onOpened and saved together in storeDebugSettings when the drawer
 * closes or stops. Nothing is written while the user edits, and the checkbox has no listener, so
 * its state is saved only together with the numbers.
 */
package com.meltarix.portal.debug;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import de.web.mobile.android.mail.R;

import io.palaima.debugdrawer.base.DebugModule;

public class MailSyncModule implements DebugModule {

    /**
     * Preferences file holding the three keys below.
     */
    public static final String MAIL_SYNC_DEBUG_PREFS = "debug.targeting";
    public static final String PREF_MAIL_SYNC_DEBUG_ENABLED = "mail_sync_debug_override";
    public static final String PREF_MAIL_SYNC_DEBUG_MAX_SYNC_POINT = "mail_sync_debug_max_sync_point";
    public static final String PREF_MAIL_SYNC_DEBUG_PAGE_SIZE = "mail_sync_debug_page_size";

    private final SharedPreferences preferences;

    private CheckBox debugMailSyncOverrideCheckbox;
    private EditText maxSyncPointOverride;
    private EditText pageSizeOverride;



    public MailSyncModule(final Context context) {
        this.preferences = context.getSharedPreferences(MAIL_SYNC_DEBUG_PREFS, Context.MODE_PRIVATE);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup parent) {
        View view = inflater.inflate(R.layout.debug_module_mail_sync_content, parent, false);

        debugMailSyncOverrideCheckbox = view.findViewById(R.id.debug_mail_sync_override);
        maxSyncPointOverride = view.findViewById(R.id.debug_mail_sync_max_sync_point);
        pageSizeOverride = view.findViewById(R.id.debug_mail_sync_page_size);

        return view;
    }

    @Override
    public void onOpened() {
        // Defaults of 100 and 10 are shown when nothing is stored; they meet the rule that the max
        // sync point must exceed the page size on save.
        maxSyncPointOverride.setText(String.valueOf(preferences.getInt(PREF_MAIL_SYNC_DEBUG_MAX_SYNC_POINT, 100)));
        pageSizeOverride.setText(String.valueOf(preferences.getInt(PREF_MAIL_SYNC_DEBUG_PAGE_SIZE, 10)));
        debugMailSyncOverrideCheckbox.setChecked(preferences.getBoolean(PREF_MAIL_SYNC_DEBUG_ENABLED, false));
    }

    @Override
    public void onClosed() {
        storeDebugSettings();
    }

    /**
     * Values are stored only when the max sync point exceeds the page size, e.g. 100 and 10 are
     * saved while 10 and 10 are dropped, including the checkbox state. A non-numeric or empty
     * field stores nothing.
     */
    private void storeDebugSettings() {
        final Integer pageSize;
        final Integer maxSyncPoint;
        try {
            // Integer.valueOf accepts only plain decimal text, so " 10" with a space or "1e2"
            // fails and nothing is stored.
            pageSize = Integer.valueOf(pageSizeOverride.getText().toString());
            maxSyncPoint = Integer.valueOf(maxSyncPointOverride.getText().toString());
        } catch (NumberFormatException e) {
            return;
        }
        // Compared after unboxing; both values are non-null because parsing succeeded.
        if (maxSyncPoint > pageSize) {
            preferences.edit()
                    .putBoolean(PREF_MAIL_SYNC_DEBUG_ENABLED, debugMailSyncOverrideCheckbox.isChecked())
                    .putInt(PREF_MAIL_SYNC_DEBUG_MAX_SYNC_POINT, maxSyncPoint)
                    .putInt(PREF_MAIL_SYNC_DEBUG_PAGE_SIZE, pageSize)
                    .apply();
        }
    }

    @Override
    public void onStart() {
        //nop
    }

    @Override
    public void onResume() {
        //nop
    }

    @Override
    public void onPause() {
        //nop
    }

    @Override
    public void onStop() {
        // Saving on stop as well as on close means the fields are written whichever of the two
        // callbacks runs.
        storeDebugSettings();
    }
}
