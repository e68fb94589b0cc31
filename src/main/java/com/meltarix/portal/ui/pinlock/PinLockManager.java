/*
 * Stores the app lock state in a private preferences file: whether locking is on, the PIN, the
 * relock delay, the locked flag and a relock deadline. onMoveToBackground stores a deadline of
 * elapsedRealtime plus the delay. onMoveToForeground sets the locked flag once that deadline has
 * passed. showPinLockIfNeeded then starts LockScreenActivity, which clears the flag on success.
 * Every change of PIN, delay or enabled state clears the flag.
 */
package com.meltarix.portal.ui.pinlock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;

public class PinLockManager {

    /**
     * 1000 * 60 * 5 = 300000 ms.
     */
    private static final int DEFAULT_TIMEOUT = 1000 * 60 * 5; // 5 min

    private static final String PREF_IS_LOCKED = "isLocked";
    private static final String PREF_LOCKING_ENABLED = "lockingEnabled";
    private static final String PREF_LOCKING_PIN = "lockingPinCode";
    private static final String PREF_LOCK_TIMEOUT = "locking_timeout";
    private static final String PREF_LOCK_ME_AT = "lockMeAt";

    private static final String PREFS = "LockScreenActivity";

    private final SharedPreferences pinLockPreferences;

    public PinLockManager(Context context) {
        pinLockPreferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public int getLockDelay() {
        return pinLockPreferences.getInt(PREF_LOCK_TIMEOUT, DEFAULT_TIMEOUT);
    }

    public void setLockDelay(int timeout) {
        pinLockPreferences.edit().putInt(PREF_LOCK_TIMEOUT, timeout).apply();
        // Reset lock state.
        setUnlocked();
    }

    public boolean isLockingEnabled() {
        // Locking counts as enabled only with the flag set and a non-empty PIN, and disabling also
        // empties the PIN.
        return pinLockPreferences.getBoolean(PREF_LOCKING_ENABLED, false) && getPin().length() > 0;
    }

    /**
     * @param lock whether locking is enabled
     */
    public void setLockingEnabled(final boolean lock) {
        final SharedPreferences.Editor edit = pinLockPreferences.edit();
        edit.putBoolean(PREF_LOCKING_ENABLED, lock);
        edit.apply();

        if (!lock) {
            // If locking is disabled, we also need to reset the pin code.
            setPin("");
        }
        // Reset lock state.
        setUnlocked();
    }

    public String getPin() {
        return pinLockPreferences.getString(PREF_LOCKING_PIN, "");
    }

    /**
     * @param pin new pin to save to preferences
     */
    public void setPin(final String pin) {
        final SharedPreferences.Editor edit = pinLockPreferences.edit();
        edit.putString(PREF_LOCKING_PIN, pin);
        edit.apply();

        // Reset lock state.
        setUnlocked();
    }

    public boolean isLocked() {
        // Defaults to true, so a fresh store reads as locked; isLockingEnabled still has to hold
        // before the lock screen is shown.
        return pinLockPreferences.getBoolean(PREF_IS_LOCKED, true);
    }

    public void showPinLockIfNeeded(final Activity activity) {
        // Starting from the lock screen itself would stack another copy of it on top.
        if (activity instanceof LockScreenActivity) {
            // Otherwise, we would start LockScreenActivity again ...
            return;
        }
        if (isLocked() && isLockingEnabled()) {
            activity.startActivity(new Intent(activity, LockScreenActivity.class));
        }
    }

    public void setLocked() {
        pinLockPreferences.edit().putBoolean(PREF_IS_LOCKED, true).apply();
    }

    void setUnlocked() {
        pinLockPreferences.edit().putBoolean(PREF_IS_LOCKED, false).apply();
    }

    public void resetOnBoot() {
        // elapsedRealtime restarts at boot, so the old deadline is removed. The flag is set to the
        // enabled state, so a device with locking on is locked right after boot.
        pinLockPreferences.edit()
                .putBoolean(PREF_IS_LOCKED, isLockingEnabled())
                .remove(PREF_LOCK_ME_AT)
                .apply();
    }

    void onMoveToForeground() {
        if (isLockingEnabled() && !isLocked()) {
            // When no deadline is stored this reads 0, which any elapsed time meets, so the app
            // locks at once.
            final long endTime = pinLockPreferences.getLong(PREF_LOCK_ME_AT, 0);
            if (SystemClock.elapsedRealtime() >= endTime) {
                setLocked();
            }
        }
    }

    void onMoveToBackground() {
        final int lockDelay = getLockDelay();
        // A delay of 0 or less stores no new deadline.
        if (isLockingEnabled() && (lockDelay > 0)) {
            // For example, 1,000,000 ms since boot plus the default 300,000 ms gives a deadline of
            // 1,300,000 ms.
            final long endTime = SystemClock.elapsedRealtime() + lockDelay;
            pinLockPreferences.edit().putLong(PREF_LOCK_ME_AT, endTime).apply();
        }
    }
}
