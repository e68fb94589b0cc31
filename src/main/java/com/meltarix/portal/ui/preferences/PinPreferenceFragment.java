/*
 * Settings screen for the app's PIN lock. It loads the lock preferences and mirrors the stored
 * lock state, timeout and fingerprint option from PinLockManager. PIN entry runs through a chain
 * of PinDialogFragment dialogs, each of which reports back through onPinDialogDismissed with its
 * numeric type. That type routes to one handler, which may open the next dialog. Enabling runs
 * types 1 then 2, disabling runs 4, and changing runs 3, 5, then 6. The first PIN typed in a
 * two-step flow is kept in newPin until the confirming dialog compares against it, and it survives
 * recreation through the saved state.
 */
package com.meltarix.portal.ui.preferences;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.preference.CheckBoxPreference;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceScreen;
import androidx.preference.SwitchPreference;

import com.google.android.material.snackbar.Snackbar;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.fingerprint.FingerPrintAuthenticator;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.tracking.MailTrackerSections;
import com.meltarix.portal.ui.pinlock.PinLockManager;

import de.web.mobile.android.mail.R;

import javax.inject.Inject;

public class PinPreferenceFragment extends BasePreferenceFragment implements PinDialogFragment.PinDialogCallback {

    /**
     * Bundle key for newPin, so a pending first PIN survives recreation between the entry dialog
     * and the confirm dialog.
     */
    private static final String KEY_NEW_PIN_FOR_RESTORE = "key_new_pin";

    /**
     * Preference keys; each must match a key in R.xml.global_lock_prefs, because the casts in
     * onCreate assume the matching preference types.
     */
    private static final String PREFERENCE_LOCK_SCREEN = "lock_screen";
    private static final String PREFERENCE_LOCK_SCREEN_PIN = "lock_screen_pin";
    private static final String PREFERENCE_LOCK_TIMEOUT = "lock_screen_timeout";
    private static final String PREFERENCE_FINGERPRINT = "use_fingerprint";

    @Inject Tracker trackerHelper;
    @Inject PinLockManager pinLockManager;

    /**
     * Created only on Android M and later and null below that, which isFingerPrintPossible relies
     * on by checking the version first.
     */
    private FingerPrintAuthenticator fingerPrintAuthenticator;
    private ListPreference timeoutPreference;
    private CheckBoxPreference chkEnableScreenLock;
    private SwitchPreference useFingerPrintSwitch;

    /**
     * First PIN entered in the enable flow (type 1) or the change flow (type 5), compared against
     * the PIN from the confirm dialog that follows.
     */
    private String newPin;

    /**
     * Left empty because the preferences are added in onCreate instead.
     */
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String preferencesName) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before the init methods below, which read pinLockManager.
        ComponentProvider.getApplicationComponent().inject(this);

        addPreferencesFromResource(R.xml.global_lock_prefs);
        timeoutPreference = (ListPreference) findPreference(PREFERENCE_LOCK_TIMEOUT);
        chkEnableScreenLock = (CheckBoxPreference) findPreference(PREFERENCE_LOCK_SCREEN);
        PreferenceScreen chgScreenLockPIN = (PreferenceScreen) findPreference(PREFERENCE_LOCK_SCREEN_PIN);
        useFingerPrintSwitch = (SwitchPreference) findPreference(PREFERENCE_FINGERPRINT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            fingerPrintAuthenticator = new FingerPrintAuthenticator(requireContext());
        }
        if (chgScreenLockPIN != null) {
            chgScreenLockPIN.setOnPreferenceClickListener(preference -> {
                // 3: ask for the current PIN before changing it
                DialogFragment dialog = PinDialogFragment.newInstance(3);
                dialog.show(getChildFragmentManager(), "PinDialogFragment");
                return true;
            });
        }

        // Order matters: initFingerprintPreference reads the checkbox state that
        // initEnableScreenLockCheckPreference sets just before it.
        initTimeoutPreference();
        initEnableScreenLockCheckPreference();
        initFingerprintPreference();

        // Restores a first PIN typed before recreation, so the confirm dialog (type 2 or 6) can
        // still compare against it.
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_NEW_PIN_FOR_RESTORE)) {
            newPin = savedInstanceState.getString(KEY_NEW_PIN_FOR_RESTORE);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a non-empty PIN is saved; otherwise the key is absent and onCreate leaves newPin
        // null.
        if (!TextUtils.isEmpty(newPin)) {
            outState.putString(KEY_NEW_PIN_FOR_RESTORE, newPin);
        }
    }

    /**
     * On M and later, the switch is shown only when fingerprints are possible and enabled only
     * while locking is also checked, and its summary follows the same check. Below M it is hidden.
     */
    protected void initFingerprintPreference() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean possible = isFingerPrintPossible();
            useFingerPrintSwitch.setVisible(possible);
            useFingerPrintSwitch.setEnabled(possible && chkEnableScreenLock.isChecked());
            useFingerPrintSwitch.setSummary(possible ? R.string.lock_screen_setting_fingerprint_summary_enabled : R.string.lock_screen_setting_fingerprint_summary_disabled);
        } else {
            useFingerPrintSwitch.setVisible(false);
        }

    }

    private void initTimeoutPreference() {
        // The delay is an int but ListPreference works on strings, so it is converted both ways.
        // For example, a delay of 30 selects the entry whose value is "30", and the summary shows
        // that entry's label.
        final int delay = pinLockManager.getLockDelay();

        timeoutPreference.setValue(String.valueOf(delay));
        timeoutPreference.setSummary(timeoutPreference.getEntry());
        timeoutPreference.setOnPreferenceChangeListener((preference, newValue) -> {
            String val = newValue.toString();
            timeoutPreference.setValue(val);
            timeoutPreference.setSummary(timeoutPreference.getEntry());
            // Parses the value just set, so every entry value must be an integer string or
            // parseInt throws NumberFormatException.
            pinLockManager.setLockDelay(Integer.parseInt(timeoutPreference.getValue()));
            // Returning true lets the preference persist the new value as well.
            return true;
        });
    }

    private void initEnableScreenLockCheckPreference() {
        chkEnableScreenLock.setChecked(pinLockManager.isLockingEnabled());
        // The listener's return value decides whether the checkbox flips right away.
        chkEnableScreenLock.setOnPreferenceChangeListener((preference, newValue) -> {
            boolean shouldChange = (Boolean) newValue;
            DialogFragment dialogFragment;
            if (!shouldChange && pinLockManager.isLockingEnabled()) {
                // 4: confirm the PIN to disable locking
                dialogFragment = PinDialogFragment.newInstance(4);
            } else {
                // 1: enter a new PIN; the checkbox is only set once the PIN is confirmed
                dialogFragment = PinDialogFragment.newInstance(1);
                shouldChange = false;
            }
            dialogFragment.show(getChildFragmentManager(), "PinDialogFragment");
            // This is false in both branches, so the checkbox never flips here;
            // processDisablePinRequest or processPositivButtonAndConfirmPin set it after the
            // dialog.
            return shouldChange;
        });
    }

    @Override
    public void onPinDialogDismissed(boolean positiveButtonPressed, int type, String pin) {
        // Types 1 and 2 act only on a positive button, so cancelling those steps leaves the
        // checkbox unchanged. The other types receive the button state and handle cancel
        // themselves.
        if (positiveButtonPressed && type == 1) {
            processPositivButtonAndNewPin(pin);
        } else if (positiveButtonPressed && type == 2) {
            processPositivButtonAndConfirmPin(pin);
        } else if (type == 4) {
            processDisablePinRequest(positiveButtonPressed, pin);
        } else if (type == 3) {
            processEnterPin(positiveButtonPressed, pin);
        } else if (type == 5) {
            processChangePinWithNewPin(positiveButtonPressed, pin);
        } else if (type == 6) {
            processChangePinAndConfirmPin(positiveButtonPressed, pin);
        }
    }

    /**
     * Last step of the change flow: it stores the new PIN only if it matches the one from type 5
     * and leaves the locking state untouched. It relies on type 5 having set newPin.
     */
    private void processChangePinAndConfirmPin(boolean positiveButtonPressed, String pin) {
        if (positiveButtonPressed) {
            if (newPin.equals(pin)) {
                pinLockManager.setPin(newPin);
            } else {
                showSnackbarWrongPin(R.string.account_settings_lock_pin_confirm_wrong);
            }
        }
    }

    private void processChangePinWithNewPin(boolean positiveButtonPressed, String pin) {
        if (positiveButtonPressed) {
            // A new PIN must be exactly four characters; null or any other length stops the flow
            // with a snackbar.
            if (pin == null || pin.length() != 4) {
                showSnackbarWrongPin(R.string.account_settings_lock_pin_wrong_length);
            } else {
                newPin = pin;
                DialogFragment dialog = PinDialogFragment.newInstance(6);
                dialog.show(getChildFragmentManager(), "PinDialogFragment");
            }
        }
    }

    /**
     * Second step of the change flow: the current PIN must match the stored one before the new-PIN
     * dialog (type 5) opens, and a cancel does nothing.
     */
    private void processEnterPin(boolean positiveButtonPressed, String pin) {
        if (positiveButtonPressed) {
            if (pinLockManager.getPin().equals(pin)) {
                DialogFragment dialog = PinDialogFragment.newInstance(5);
                dialog.show(getChildFragmentManager(), "PinDialogFragment");
            } else {
                showSnackbarWrongPin(R.string.account_settings_lock_pin_wrong);
            }
        }
    }

    private void processDisablePinRequest(boolean positiveButtonPressed, String pin) {
        // A correct PIN disables locking and the fingerprint switch. On cancel or a wrong PIN, the
        // box is set checked again and the fingerprint switch follows isFingerPrintPossible, with
        // a snackbar only for the wrong PIN.
        if (positiveButtonPressed && pinLockManager.getPin().equals(pin)) {
            pinLockManager.setLockingEnabled(false);
            chkEnableScreenLock.setChecked(false);
            useFingerPrintSwitch.setEnabled(false);
        } else if (!positiveButtonPressed) {
            chkEnableScreenLock.setChecked(true);
            useFingerPrintSwitch.setEnabled(isFingerPrintPossible());
        } else {
            chkEnableScreenLock.setChecked(true);
            useFingerPrintSwitch.setEnabled(isFingerPrintPossible());
            showSnackbarWrongPin(R.string.account_settings_lock_pin_confirm_wrong);
        }
    }

    /**
     * Confirm step of enabling: on a match, locking is turned on, the PIN is stored, the box is
     * checked and the event is tracked. A mismatch only shows a snackbar, so locking stays off.
     */
    private void processPositivButtonAndConfirmPin(String pin) {
        if (newPin.equals(pin)) {
            pinLockManager.setLockingEnabled(true);
            pinLockManager.setPin(newPin);

            chkEnableScreenLock.setChecked(true);
            useFingerPrintSwitch.setEnabled(isFingerPrintPossible());
            trackerHelper.callTracker(MailTrackerSections.PIN_LOCK_ENABLED);
        } else {
            showSnackbarWrongPin(R.string.account_settings_lock_pin_confirm_wrong);
        }
    }

    private boolean isFingerPrintPossible() {
        // The version check short-circuits first, so the authenticator, which is null below M, is
        // never touched there.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && fingerPrintAuthenticator.fingerPrintAvailable();
    }

    private void processPositivButtonAndNewPin(String pin) {
        // Rejects anything but exactly four characters, such as "123" or "12345", and leaves the
        // box unchecked and fingerprint disabled. A valid PIN is held in newPin and the confirm
        // dialog (type 2) opens.
        if (pin == null || pin.length() != 4) {
            chkEnableScreenLock.setChecked(false);
            useFingerPrintSwitch.setEnabled(false);
            showSnackbarWrongPin(R.string.account_settings_lock_pin_wrong_length);
        } else {
            newPin = pin;
            DialogFragment dialog = PinDialogFragment.newInstance(2);
            dialog.show(getChildFragmentManager(), "PinDialogFragment");
        }
    }

    private void showSnackbarWrongPin(int resourceId) {
        // requireView throws IllegalStateException when the fragment has no view, so this must
        // only run while the view exists. The text view is found by its snackbar_text id to force
        // white text.
        Snackbar snackbar = Snackbar.make(requireView(), resourceId, Snackbar.LENGTH_LONG);
        TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        snackbar.show();
    }
}
