/*
 * Keeps the user out of the app until they pass a fingerprint scan or type the stored PIN. Both
 * onCreate and onResume first check the lock flag held by PinLockManager and close at once if it
 * is already cleared. onCreate decides whether fingerprint mode applies, from saved state or from
 * the preference plus device support, and wires the PIN watcher. onResume applies that mode,
 * starts scanning and loads an ad, and onPause stops scanning and drops the ad subscription. A
 * successful fingerprint callback and a matching PIN both lead to unlock, which clears the shared
 * flag and finishes.
 */
package com.meltarix.portal.ui.pinlock;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.google.android.material.snackbar.Snackbar;
import com.meltarix.portal.ads.AdFragment;
import com.meltarix.portal.ads.AdPlacement;
import com.meltarix.portal.ads.AdPlacementLocation;
import com.meltarix.portal.ads.AdPlacementProvider;
import com.meltarix.portal.android.lib.util.SoftwareKeyboardManager;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.fingerprint.FingerPrintAuthenticator;
import com.meltarix.portal.helper.AdvertisementHelper;
import com.meltarix.portal.helper.ConversionHelper;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.interception.InterceptionFetchedEvent;
import com.meltarix.portal.tracking.MailTrackerSections;
import com.meltarix.portal.ui.BaseActivity;

import de.web.mobile.android.mail.R;

import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

import me.philio.pinentry.PinEntryView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

import meltarix.portal.ColoredSnackbar;

/**
 * Pin code and fingerprint recognizer to enable access to the application.
 */
@TargetApi(Build.VERSION_CODES.M) // Requires API level 23
public class LockScreenActivity extends BaseActivity implements FingerPrintAuthenticator.FingerPrintAuthenticatorCallback,
        View.OnClickListener {

    /**
     * Used both as the default-preferences key the user toggles and as the saved-instance-state
     * key, so a recreated activity restores the current mode without rereading the preference.
     */
    private static final String USE_FINGERPRINT_PREF = "use_fingerprint";

    /**
     * Fingerprint icon in the "on" state.
     */
    private static final int[] FINGERPRINT_STATE_SET_ON = {
            R.attr.state_on,
            -R.attr.state_off,
            -R.attr.state_error
    };
    /**
     * Fingerprint icon in the "off" state.
     */
    private static final int[] FINGERPRINT_STATE_SET_OFF = {
            -R.attr.state_on,
            R.attr.state_off,
            -R.attr.state_error
    };
    /**
     * Fingerprint icon in the "error" state.
     */
    private static final int[] FINGERPRINT_STATE_SET_ERROR = {
            -R.attr.state_on,
            -R.attr.state_off,
            R.attr.state_error
    };

    /**
     * Filled in by the injection call in onCreate, together with the two fields below; they are
     * null before that call runs.
     */
    @Inject
    AdPlacementProvider adPlacementProvider;

    @Inject
    PinLockManager pinLockManager;
    @Inject
    Tracker trackerHelper;

    protected PinEntryView pinEditText;
    protected ImageView fingerPrintImage;
    protected TextView pinInfoText;
    protected TextView fallbackLink;
    protected TextView textPinError;

    /**
     * Set only in setupFingerPrintAuthenticator. The fallback link and a lockout error change only
     * the views, so the next onResume shows fingerprint mode again and restarts scanning.
     */
    private boolean useFingerPrint;
    /**
     * Stays null when the API level is below M.
     */
    private FingerPrintAuthenticator fingerPrintAuthenticator;
    /**
     * Assigned on each onResume that finds the ad fragment and disposed in onPause, so no ad
     * result arrives while paused.
     */
    private Disposable displayAdDisposable;

    /**
     * Back must not dismiss the lock, so the whole task goes to the background and this activity
     * stays on top.
     */
    @Override
    public void onBackPressed() {
        // Move app to background when back pressed
        moveTaskToBack(true);
    }

    @Override
    @SuppressWarnings("ConstantConditions")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to come before the first use of pinLockManager on the next line.
        ComponentProvider.getApplicationComponent().inject(this);

        // A stale instance created after the flag was cleared finishes before inflating anything,
        // so no view fields are set.
        if (!pinLockManager.isLocked()) {
            // We've just lifted the lock.
            finish();
            return;
        }

        setContentView(R.layout.lockedscreen);
        pinEditText = (PinEntryView) findViewById(R.id.password_edit_text);
        fingerPrintImage = (ImageView) findViewById(R.id.fingerprint_icon);
        pinInfoText = (TextView) findViewById(R.id.pin_text);
        fallbackLink = (TextView) findViewById(R.id.fallback_link);
        textPinError = (TextView) findViewById(R.id.text_pin_error);

        // This only decides useFingerPrint; the views are switched to a mode in onResume.
        setupFingerPrintAuthenticator(savedInstanceState);
        setupFallBackPinAuthenticator();
    }

    @SuppressLint("NewApi")
    private void setupFingerPrintAuthenticator(Bundle savedInstanceState) {
        // Use fingerprint authentication method if there are fingerprints in the device.
        final SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        if (fingerPrintAPIAvailable()) {
            fingerPrintAuthenticator = new FingerPrintAuthenticator(this);
        }

        // The restored value wins over the preference, so a rotation keeps whichever mode was
        // chosen when the activity was first created.
        if (savedInstanceState != null) {
            // Case when you rotate your smartphone(onDestroy, onCreate)
            useFingerPrint = savedInstanceState.getBoolean(USE_FINGERPRINT_PREF, false);
        } else {
            // Case when you open a new activity (new and the current one are onPause, onResume)
            boolean useFingerPrintPreference = defaultSharedPreferences
                    .getBoolean(USE_FINGERPRINT_PREF, false);
            // All three must hold: the user opted in, the authenticator exists, and it reports
            // fingerprints available. The null check also avoids calling into a missing
            // authenticator below M.
            useFingerPrint = useFingerPrintPreference && fingerPrintAuthenticator != null
                    && fingerPrintAuthenticator.fingerPrintAvailable();
        }
    }

    private boolean fingerPrintAPIAvailable() {
        // FingerprintManager exists only from API 23, so the authenticator is built only when this
        // returns true.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    private void setupFallBackPinAuthenticator() {
        // The string resource is parsed as HTML, so any markup in it is shown styled on the link.
        fallbackLink.setText(Html.fromHtml(getText(R.string.lock_screen_fallback_message).toString()));
        fallbackLink.setOnClickListener(this);

        pinEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(final CharSequence charSequence, final int i, final int i1, final int i2) {
                // not used
            }

            @Override
            public void onTextChanged(final CharSequence charSequence, final int i, final int i1, final int i2) {
                // Any edit, including the clearing after a mismatch, hides the previous error.
                textPinError.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(final Editable s) {
                // Validation runs once at least four characters are present. For example, "12"
                // does nothing and "1234" is compared with the stored PIN.
                if (s.length() > 3) {
                    validatePin();
                }
            }
        });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setTitle(R.string.lock_screen_title);
        // Up navigation is turned off so the action bar gives no way out of the lock.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Checked again because the flag may have been cleared while this instance sat in the
        // background.
        if (!pinLockManager.isLocked()) {
            // We've just lifted the lock.
            finish();
            return;
        }

        trackerHelper.callTracker(MailTrackerSections.LOCKED);
        final AdFragment adFragment = (AdFragment) getSupportFragmentManager().findFragmentById(R.id.ad_fragment);

        if (adFragment != null) {
            // The account uid feeds the targeting that AdvertisementHelper passes to the fragment.
            String uid = ConversionHelper.getInstance().getAccountUid(accountId);
            final AdvertisementHelper adHelper = new AdvertisementHelper(uid);
            // The subscription is kept so onPause can dispose it. Errors are only logged, which
            // leaves the ad slot empty.
            displayAdDisposable = adHelper.createAdConfigurationObservable(this, getAdPlacement())
                    .subscribe(adConfiguration ->
                                    adFragment.displayAd(adConfiguration, adHelper.getAdTargeting()),
                            throwable -> Timber.d(throwable, "something happened while trying to display some ads"));
        }

        // The mode is reapplied on every resume, which undoes a fallback switch made earlier.
        changeToFingerprintMode(useFingerPrint);

        // Scanning runs only between onResume and onPause, which stops it under the same
        // condition.
        if (useFingerPrint && fingerPrintAPIAvailable()) {
            fingerPrintAuthenticator.startScanning(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (useFingerPrint && fingerPrintAPIAvailable()) {
            fingerPrintAuthenticator.stopScanning();
        }

        if (displayAdDisposable != null) {
            displayAdDisposable.dispose();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        // The link only switches from fingerprint to PIN entry; nothing here switches back.
        if (id == R.id.fallback_link) {
            changeToFingerprintMode(false);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back by setupFingerPrintAuthenticator after recreation.
        outState.putBoolean(USE_FINGERPRINT_PREF, useFingerPrint);
    }

    /**
     * Interception events are ignored on the lock screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventMainThread(InterceptionFetchedEvent fetchedEvent) {
        // Do nothing
    }

    /**
     * Removes the lock and finalizes the activity.
     */
    private void unlock() {
        // The icon is switched to its "on" state just before the activity closes.
        fingerPrintImage.setImageState(FINGERPRINT_STATE_SET_ON, true);
        SoftwareKeyboardManager.hideSoftwareKeyboard(this);
        // The flag is cleared before finish, so showPinLockIfNeeded in the activity underneath
        // does not start the lock screen again.
        pinLockManager.setUnlocked();
        finish();
    }

    private void validatePin() {
        String enteredPinCode = pinEditText.getText().toString();
        // This is an exact string comparison with the stored PIN.
        if (!enteredPinCode.equals(pinLockManager.getPin())) {
            // If it doesn't match, clear the view and show an error
            pinEditText.setText("");
            // Set after setText(""), because clearing fires onTextChanged, which hides the error;
            // in the other order the message would never show.
            textPinError.setVisibility(View.VISIBLE);
            pinEditText.requestFocus();
        } else {
            unlock();
        }
    }

    /**
     * Switches between fingerprint mode and pin entry mode.
     *
     * @param fingerPrintEnable true to show the fingerprint mode, false to show the pin entry.
     */
    private void changeToFingerprintMode(boolean fingerPrintEnable) {
        // The fallback link appears only in fingerprint mode, and the PIN field only in PIN mode.
        fallbackLink.setVisibility(fingerPrintEnable ? View.VISIBLE : View.GONE);
        pinInfoText.setText(fingerPrintEnable ? R.string.lock_screen_info_fingerprint_message : R.string.lock_screen_info_message);
        pinEditText.setVisibility(fingerPrintEnable ? View.GONE : View.VISIBLE);
        textPinError.setVisibility(View.GONE);

        fingerPrintImage.setVisibility(fingerPrintEnable ? View.VISIBLE : View.GONE);
        fingerPrintImage.setImageState(
                fingerPrintEnable ? FINGERPRINT_STATE_SET_ON : FINGERPRINT_STATE_SET_OFF,
                true);

        // PIN mode takes focus and opens the keyboard; fingerprint mode closes it so it doesn't
        // cover the icon.
        if (!fingerPrintEnable) {
            pinEditText.requestFocus();
            SoftwareKeyboardManager.showSoftwareKeyboard(this, pinEditText);
        } else {
            SoftwareKeyboardManager.hideSoftwareKeyboard(this, pinEditText);
            pinEditText.clearFocus();
        }
    }

    @Override
    public void fingerPrintAuthenticated() {
        unlock();
    }

    @Override
    public void fingerPrintScanError(int errorCode, String errorString) {
        // On lockout the sensor stops accepting attempts, so the screen switches to PIN entry.
        // Other errors only show their message.
        if (FingerprintManager.FINGERPRINT_ERROR_LOCKOUT == errorCode) {
            changeToFingerprintMode(false);
        }
        ColoredSnackbar.make(pinInfoText, errorString, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void fingerPrintScanFailed() {
        // A scan that didn't match shows the error icon state and a fixed message.
        fingerPrintImage.setImageState(FINGERPRINT_STATE_SET_ERROR, true);
        ColoredSnackbar.make(pinInfoText, R.string.lock_screen_setting_fingerprint_not_recognized,
                Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void fingerPrintScanHelp(int helpId, String helpString) {
        // The helper text comes straight from the sensor callback.
        ColoredSnackbar.make(pinInfoText, helpString, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public String getScreenName() {
        return "lock_screen";
    }

    private AdPlacement getAdPlacement() {
        // The ad slot always uses the lock-screen placement.
        return adPlacementProvider.getAdPlacement(AdPlacementLocation.LOCKSCREEN);
    }
}
