/*
 * A static holder for the one graph: init builds it through LiveApplicationComponent.Creator and
 * stores it, and getApplicationComponent hands out the stored graph.
 */
package com.meltarix.portal.android.onlinestorage.injection;

import android.content.Context;

import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.modules.FileModule;

/**
 * Holds the online-storage module's Dagger graph. FileModule.onCreate calls init first thing, every
 * other class of the module reaches the graph through getApplicationComponent.
 */
public final class ComponentProvider {
    /**
     * Null until init runs. A later init replaces the graph, and objects injected earlier keep the
     * dependencies they already have.
     */
    private static ApplicationComponent applicationComponent;

    private ComponentProvider() {
    }

    /**
     * The application context is kept by the graph, so an activity context is never held.
     */
    public static void init(final Context context,
                            final OnlineStorageAccountManager accountManager,
                            final FileModule fileModule,
                            final HostApi hostApi) {
        applicationComponent = LiveApplicationComponent.Creator.create(
                context.getApplicationContext(), accountManager, fileModule, hostApi);
    }

    public static ApplicationComponent getApplicationComponent() {
        // Returns null before init, so callers that may run earlier must allow for that.
        return applicationComponent;
    }
}
