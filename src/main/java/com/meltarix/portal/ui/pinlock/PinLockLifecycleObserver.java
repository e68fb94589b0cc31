/*
 * Maps lifecycle events of the observed owner onto the PIN lock manager: ON_START reports a move
 * to the foreground and ON_STOP a move to the background.
 */
package com.meltarix.portal.ui.pinlock;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Watches the whole app process: when the app goes to the background the lock timer starts, and
 * when it comes back after the lock delay the PIN lock is armed (the next screen then shows it).
 */
public class PinLockLifecycleObserver implements LifecycleEventObserver {

    private final PinLockManager pinLockManager;

    public PinLockLifecycleObserver(PinLockManager pinLockManager) {
        this.pinLockManager = pinLockManager;
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        // All other events, such as ON_CREATE, ON_RESUME or ON_DESTROY, are ignored, so only start
        // and stop reach the manager.
        if (event == Lifecycle.Event.ON_START) {
            pinLockManager.onMoveToForeground();
        } else if (event == Lifecycle.Event.ON_STOP) {
            pinLockManager.onMoveToBackground();
        }
    }
}
