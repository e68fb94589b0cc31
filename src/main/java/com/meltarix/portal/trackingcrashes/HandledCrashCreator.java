/*
 * Resolves the CrashManager through the application component on every call instead of holding a
 * reference; the private constructor keeps the class from being instantiated.
 */
package com.meltarix.portal.trackingcrashes;

import com.meltarix.portal.injection.ComponentProvider;

/**
 * Static entry point for code without injection: hands a handled crash to the app's CrashManager.
 */
public final class HandledCrashCreator {

    private HandledCrashCreator() {
    }

    public static void submitHandledCrash(Throwable throwable, String description) {
        ComponentProvider.getApplicationComponent().getCrashManager().submitHandledCrash(throwable, description);
    }
}
