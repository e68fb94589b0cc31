/*
 * Builds a debug drawer panel with two app-wide debug flags, a numeric bucket value and a button
 * that copies the app's databases and shared preferences to the public Downloads folder. The two
 * flags live in the preferences object from the application component, while the bucket value
 * lives in its own preferences file named in the code. Flag checkboxes are written on each toggle
 * but restored only in onOpened, and the bucket field is validated and written on every text
 * change.
 */
package com.meltarix.portal.debug;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.injection.ComponentProvider;

import de.web.mobile.android.mail.R;

import io.palaima.debugdrawer.base.DebugModule;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

import timber.log.Timber;

public class AppSettingsModule implements DebugModule {

    /**
     * Keys for the two flags, stored in the preferences object from the application component.
     */
    public static final String PREF_DEBUG_STRICT_MODE_NO_DEATH = "debug_strict_mode_no_death";
    public static final String PREF_DEBUG_TRACKING_TOASTS = "debug_tracking_toasts";

    /**
     * Resolved at construction, so the application component must already exist when this module
     * is created.
     */
    private final Preferences preferences = ComponentProvider.getApplicationComponent().getPreferences();
    private EditText cocosBucketEditText;

    private class CocosBucketTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

        }

        @Override
        public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {

        }

        @Override
        public void afterTextChanged(final Editable s) {
            try {
                // Empty or partial text such as "" or "." throws NumberFormatException and only
                // shows a toast, leaving the stored value unchanged.
                float cocosBucket = Float.parseFloat(cocosBucketEditText.getText().toString());
                // Only an upper limit applies: 100.0 is saved, while 100.5 is rejected with a
                // toast.
                if (cocosBucket <= 100f) {
                    cocosBucketEditText.getContext().getSharedPreferences("CocosBucketPreferences", Context.MODE_PRIVATE)
                            .edit().putFloat("CocosBucket", cocosBucket).apply();
                } else {
                    Toast.makeText(cocosBucketEditText.getContext(), "Max number is 100.0", Toast.LENGTH_SHORT).show();
                }
            } catch (NumberFormatException e) {
                Toast.makeText(cocosBucketEditText.getContext(), "Not a valid float", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private CheckBox trackingToastSwitch;
    private CheckBox disableStrictModeSwitch;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup parent) {
        final View view = inflater.inflate(R.layout.debug_module_content_aio, parent, false);

        trackingToastSwitch = view.findViewById(R.id.debug_tracking_toast_switch);
        trackingToastSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onDebugTrackingToggled(isChecked));

        disableStrictModeSwitch = view.findViewById(R.id.debug_disable_strict_mode_switch);
        disableStrictModeSwitch.setOnCheckedChangeListener((buttonView, isChecked) ->  onDebugStrictModeSwitchToggled(isChecked));

        cocosBucketEditText = view.findViewById(R.id.debug_cocos_bucket_setting);
        cocosBucketEditText.addTextChangedListener(new CocosBucketTextWatcher());

        view.findViewById(R.id.export_all_db_prefs).setOnClickListener(v -> clickExport());

        // Read after the watcher is attached, so setText below runs the watcher; with nothing
        // stored the field shows -1.0, which the watcher saves back because it is within the
        // limit.
        final SharedPreferences cocosSharedPreferences = cocosBucketEditText.getContext().getSharedPreferences("CocosBucketPreferences", Context.MODE_PRIVATE);
        final float cocosBucket = cocosSharedPreferences.getFloat("CocosBucket", -1f);
        cocosBucketEditText.setText(String.valueOf(cocosBucket));

        return view;
    }

    /**
     * Copies the databases and shared_prefs folders under the app's data directory (the parent of
     * the files directory) into one mail_dump folder in public Downloads, so files from both end
     * up side by side; an IOException is only logged, and a failure in the first copy skips the
     * second.
     */
    private void clickExport() {
        try {
            final String packageName = ComponentProvider.getApplicationComponent().getApplication().getFilesDir().getParent();
            final File dumps = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "mail_dump");

            FileUtils.copyDirectory(new File(packageName + "/databases"), dumps);
            FileUtils.copyDirectory(new File(packageName + "/shared_prefs"), dumps);
        } catch (IOException e) {
            Timber.d(e, "Failed to copy stuff");
        }

    }

    private void onDebugTrackingToggled(final boolean isChecked) {
        preferences.getPreferences().edit().putBoolean(PREF_DEBUG_TRACKING_TOASTS, isChecked).apply();
    }

    private void onDebugStrictModeSwitchToggled(final boolean isChecked) {
        preferences.getPreferences().edit().putBoolean(PREF_DEBUG_STRICT_MODE_NO_DEATH, isChecked).apply();
    }




    /**
     * Restores the checkboxes each time the drawer opens; when a state changes, setChecked fires
     * the toggle listeners, which write the same values back.
     */
    @Override
    public void onOpened() {
        trackingToastSwitch.setChecked(preferences.getPreferences().getBoolean(PREF_DEBUG_TRACKING_TOASTS, false));
        disableStrictModeSwitch.setChecked(preferences.getPreferences().getBoolean(PREF_DEBUG_STRICT_MODE_NO_DEATH, false));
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
