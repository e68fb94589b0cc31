/*
 * Walks the whole PIN flow on real activities. The PIN settings screen gets a PIN typed twice
 * through enterPin, and a PinLockManager built on that activity reads the saved state. setLocked
 * marks the app locked, and a newly built settings activity is expected to start
 * LockScreenActivity. That lock screen is built from the recorded intent and given a wrong and
 * then the right PIN, with main-looper idles so its checks run.
 */
package com.meltarix.portal.ui.pinlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.meltarix.portal.modules.MailTestAccount;
import com.meltarix.portal.start.AppStart;
import com.meltarix.portal.ui.preferences.PinPreferenceFragment;
import com.meltarix.portal.ui.preferences.PinSettingsActivity;

import de.web.mobile.android.mail.R;

import me.philio.pinentry.PinEntryView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The PIN lock as the settings set it: the PIN typed twice in the PIN settings (under their bar with the up arrow)
 * turns locking on; once locked, opening a screen brings up the lock screen, which refuses a wrong PIN and lets
 * the right one in.
 */
@RunWith(RobolectricTestRunner.class)
public class PinLockScreenTest {

    @Test
    public void pinSetInSettingsLocksAndOnlyTheRightPinUnlocks() {
        PinSettingsActivity settings = Robolectric.buildActivity(PinSettingsActivity.class).setup().get();
        PinPreferenceFragment preferences = MailTestAccount.fragment(settings, PinPreferenceFragment.class);
        // A nonzero AND means the DISPLAY_HOME_AS_UP bit is set in the bar's display options,
        // which is what shows the up arrow.
        assertTrue((AppStart.bar(settings, preferences.getListView()).getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        preferences.findPreference("lock_screen").performClick();
        // The first entry sets the PIN and the second confirms it; each time the dialog is found
        // again under the PinDialogFragment tag.
        enterPin(preferences, "1234");
        enterPin(preferences, "1234");

        // A new manager over the settings activity reads what the dialogs saved, so these checks
        // show the PIN and locking flag were kept beyond the dialog.
        PinLockManager pinLockManager = new PinLockManager(settings);
        assertTrue(pinLockManager.isLockingEnabled());
        assertEquals("1234", pinLockManager.getPin());

        pinLockManager.setLocked();
        PinSettingsActivity next = Robolectric.buildActivity(PinSettingsActivity.class).setup().get();
        // Robolectric does not launch the started activity; the intent is read from the new
        // activity's shadow and used to build the lock screen by hand.
        Intent started = shadowOf(next).getNextStartedActivity();
        assertEquals(LockScreenActivity.class.getName(), started.getComponent().getClassName());

        LockScreenActivity lockScreen = Robolectric.buildActivity(LockScreenActivity.class, started).setup().get();
        PinEntryView pin = lockScreen.findViewById(R.id.password_edit_text);
        // Setting the pin view's text sets off the check; the idle runs what it posted, after
        // which the error shows, the lock stays and the screen stays open.
        pin.setText("4321");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, lockScreen.findViewById(R.id.text_pin_error).getVisibility());
        assertTrue(pinLockManager.isLocked());
        assertFalse(lockScreen.isFinishing());

        pin.setText("1234");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(pinLockManager.isLocked());
        // isFinishing shows that the lock screen closed itself after the right PIN.
        assertTrue(lockScreen.isFinishing());
    }

    private static void enterPin(PinPreferenceFragment preferences, String pin) {
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog lives in the preference fragment's child fragment manager; the idle before
        // lets the click's transaction attach it.
        DialogFragment dialog = (DialogFragment) preferences.getChildFragmentManager().findFragmentByTag("PinDialogFragment");
        ((EditText) dialog.getDialog().findViewById(R.id.pin_dialog_edittext)).setText(pin);
        ((AlertDialog) dialog.getDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
