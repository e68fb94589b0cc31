/*
 * Builds a debug drawer panel for overriding the registration URL, kept in a private preferences
 * file together with an enable flag. The flag is saved as soon as the checkbox changes, while the
 * URL text is saved only in onClosed or onStop, and both are restored in onOpened.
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

public class RegistrationModule implements DebugModule {

    /**
     * File name of the preferences; renaming it would leave previously stored values unread.
     */
    public static final String REGISTRATION_DEBUG_PREFERENCES = "registartion_debug";
    public static final String REGISTRATION_DEBUG_URL = "registration_debug_url";
    public static final String REGISTRATION_OVERRIDE_DEBUG_ENABLED = "registration_override_debug_enabled";

    private final SharedPreferences preferences;

    private EditText registrationUrlEditText;
    private CheckBox overrideEnabledView;

    public RegistrationModule(final Context context) {
        this.preferences = context.getSharedPreferences(REGISTRATION_DEBUG_PREFERENCES, Context.MODE_PRIVATE);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup parent) {
        final View view = inflater.inflate(R.layout.registration_debug_module, parent, false);

        registrationUrlEditText = view.findViewById(R.id.debug_registration_url);
        overrideEnabledView = view.findViewById(R.id.debug_registration_override_enabled);

        // Written on each change, including when onOpened restores a state that differs from the
        // current one.
        overrideEnabledView.setOnCheckedChangeListener((buttonView, isChecked) -> {
            preferences.edit()
                    .putBoolean(REGISTRATION_OVERRIDE_DEBUG_ENABLED, isChecked)
                    .apply();
        });


        return view;
    }

    @Override
    public void onOpened() {
        // With no stored URL the field is empty, and saving then stores an empty string rather
        // than removing the key.
        registrationUrlEditText.setText(preferences.getString(REGISTRATION_DEBUG_URL, ""));
        overrideEnabledView.setChecked(preferences.getBoolean(REGISTRATION_OVERRIDE_DEBUG_ENABLED, false));
    }

    @Override
    public void onClosed() {
        storeDebugSettings();
    }

    /**
     * Stores the text exactly as typed, without trimming or checking it as a URL.
     */
    private void storeDebugSettings() {
        preferences.edit()
                .putString(REGISTRATION_DEBUG_URL, registrationUrlEditText.getText().toString())
                .apply();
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
        storeDebugSettings();
    }
}
