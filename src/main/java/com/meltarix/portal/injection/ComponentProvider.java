/*
 * Static holder for the single ApplicationComponent, created from the Application.
 */
package com.meltarix.portal.injection;

import android.app.Application;

/**
 * Holds the app's Dagger graph. MailApplication.onCreate calls init first thing, every other class
 * reaches the graph through getApplicationComponent.
 */
public final class ComponentProvider {
    /**
     * Null until init runs, so getApplicationComponent returns null if called before then.
     */
    private static ApplicationComponent applicationComponent;

    private ComponentProvider() {
    }

    public static void init(final Application application) {
        // Each call builds a new graph and replaces the old one, so objects scoped to the old
        // graph are not shared with the new one.
        applicationComponent = LiveApplicationComponent.Creator.create(application);
    }

    public static ApplicationComponent getApplicationComponent() {
        return applicationComponent;
    }
}
