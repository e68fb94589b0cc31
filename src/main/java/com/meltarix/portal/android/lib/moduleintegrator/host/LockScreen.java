/*
 * Declares the host's PIN lock operations a module can use: show the lock, query its state, lock
 * the app and start the timeout.
 */
package com.meltarix.portal.android.lib.moduleintegrator.host;

import android.app.Activity;

/**
 * The host's PIN lock.
 */
public interface LockScreen {

    void callLockScreen(Activity activity);

    boolean isLocked();

    boolean isLockConfigured();

    void lockApp();

    boolean isModuleAllowedToConfigureLockScreen();

    void startTimeout();
}
