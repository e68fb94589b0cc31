/*
 * Builds a debug drawer panel with two force update switches kept in a private preferences file.
 * Every toggle saves its flag, then clears the ForceUpdateStorage and shows a toast asking for an
 * app restart to load the changed config. Views are created in onCreateView and restored in
 * onOpened, so onOpened must follow onCreateView.
 */
package com.meltarix.portal.debug;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Switch;
import android.widget.Toast;

import com.meltarix.portal.android.lib.forceupdate.ForceUpdateStorage;

import de.web.mobile.android.mail.R;

import io.palaima.debugdrawer.base.DebugModule;

public class ForceUpdateModule implements DebugModule {

    /**
     * Preferences file name; both flag keys below are stored there.
     */
    public static final String FORCE_UPDATE_DEBUG_PREFERENCES = "force_update_debug";
    public static final String FORCE_UPDATE_DEBUG_ENABLED = "force_update_debug_enabled";
    public static final String FORCE_UPDATE_HARD = "force_update_debug_hard";

    private final Context context;
    private final SharedPreferences preferences;

    private Switch debugForceUpdateHardSwitch;
    private CheckBox debugForceUpdateCheckBox;


    public ForceUpdateModule(final Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences(FORCE_UPDATE_DEBUG_PREFERENCES, Context.MODE_PRIVATE);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup parent) {
        final View view = inflater.inflate(R.layout.force_update_debug_module, parent, false);

        debugForceUpdateCheckBox = view.findViewById(R.id.debug_force_update_check_enabled);
        debugForceUpdateCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> onDebugEnableToggled(isChecked));


        debugForceUpdateHardSwitch = view.findViewById(R.id.debug_force_update_switch_hard);
        debugForceUpdateHardSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onDebugHardToggled(isChecked));

        return view;
    }

    /**
     * Saves the flag and then resets force update storage; the hard switch follows the same two
     * steps.
     */
    private void onDebugEnableToggled(final boolean isChecked) {
        preferences.edit().putBoolean(FORCE_UPDATE_DEBUG_ENABLED, isChecked).apply();
        clearForceUpdateStorage();
    }

    private void onDebugHardToggled(final boolean isChecked) {
        preferences.edit().putBoolean(FORCE_UPDATE_HARD, isChecked).apply();
        clearForceUpdateStorage();
    }

    /**
     * A new ForceUpdateStorage is built from the module's context on each call before clearing.
     */
    private void clearForceUpdateStorage() {
        new ForceUpdateStorage(context).clearStorage();
        Toast.makeText(context, "Restart Application to load config changes", Toast.LENGTH_SHORT).show();
    }

    /**
     * When a restored value differs from the current view state, setChecked runs the listener, so
     * opening the drawer can also clear the storage and show the restart toast.
     */
    @Override
    public void onOpened() {
        debugForceUpdateCheckBox.setChecked(preferences.getBoolean(FORCE_UPDATE_DEBUG_ENABLED, false));
        debugForceUpdateHardSwitch.setChecked(preferences.getBoolean(FORCE_UPDATE_HARD, false));
    }

    @Override
    public void onClosed() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }
}
