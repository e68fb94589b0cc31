/*
 * Holds the Context and plugin passed in by the host and serves them to the graph. The Tracker is
 * not stored; it is asked from the plugin on each provide call. One instance must be created and
 * given to the component builder.
 */
package com.meltarix.android.pgp.di;

import android.content.Context;

import com.meltarix.android.pgp.PgpModule;
import com.meltarix.portal.android.mail.tracking.Tracker;

import dagger.Module;
import dagger.Provides;

@Module
public class PgpInjectionModule {

    /**
     * Kept exactly as passed in; no conversion to the application context happens here.
     */
    private final Context context;
    private final PgpModule.PgpModulePlugin pgpModulePlugin;

    public PgpInjectionModule(Context context, PgpModule.PgpModulePlugin pgpModulePlugin) {
        this.context = context;
        this.pgpModulePlugin = pgpModulePlugin;
    }

    @Provides
    Context provideContext() {
        return context;
    }

    @Provides
    PgpModule.PgpModulePlugin providePgpModulePlugin() {
        return pgpModulePlugin;
    }

    @Provides
    Tracker provideTracker() {
        // A null Tracker from the plugin fails the non-null check in
        // PgpInjectionModule_ProvideTrackerFactory.
        return pgpModulePlugin.getTracker();
    }
}
