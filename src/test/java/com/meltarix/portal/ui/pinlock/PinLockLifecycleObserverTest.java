/*
 * Builds a PinLockManager and the observer through their generated factories and attaches the
 * observer to a LifecycleRegistry that plays the process lifecycle. setUp sets a PIN, enables
 * locking and moves the registry to started. Each test then sends ON_STOP, may move Robolectric's
 * system clock, sends ON_START and reads isLocked.
 */
package com.meltarix.portal.ui.pinlock;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/**
 * The PIN lock on return to the app: the process lifecycle (as MailApplication registers the
 * observer) arms the lock when the app comes back after the lock delay, and not before.
 */
@RunWith(RobolectricTestRunner.class)
public class PinLockLifecycleObserverTest {

    private PinLockManager pinLockManager;
    private LifecycleRegistry processLifecycle;

    @Before
    public void setUp() {
        pinLockManager = PinLockManager_Factory.create(RuntimeEnvironment::getApplication).get();
        pinLockManager.setPin("1234");
        pinLockManager.setLockingEnabled(true);
        // The lambda reads the field only when called, so the owner can be made before the
        // registry it returns has been assigned.
        LifecycleOwner owner = () -> processLifecycle;
        processLifecycle = new LifecycleRegistry(owner);
        processLifecycle.addObserver(PinLockLifecycleObserver_Factory.create(() -> pinLockManager).get());
        processLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START);
    }

    @Test
    public void returningAfterTheDelayLocksTheApp() {
        // The delay is 300,000 ms, five minutes. Six minutes away passes it and locks; one minute
        // in the next test does not.
        pinLockManager.setLockDelay(300_000);
        processLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP);

        ShadowSystemClock.advanceBy(Duration.ofMinutes(6));
        processLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START);

        assertTrue(pinLockManager.isLocked());
    }

    @Test
    public void returningWithinTheDelayKeepsTheAppOpen() {
        pinLockManager.setLockDelay(300_000);
        processLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP);

        ShadowSystemClock.advanceBy(Duration.ofMinutes(1));
        processLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START);

        assertFalse(pinLockManager.isLocked());
    }

    @Test
    public void withoutAPinNothingLocks() {
        pinLockManager.setLockingEnabled(false);
        // With a delay of 0 even an immediate return would pass the delay, so only the disabled
        // flag keeps the app unlocked.
        pinLockManager.setLockDelay(0);
        processLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        processLifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START);

        assertFalse(pinLockManager.isLocked());
    }
}
