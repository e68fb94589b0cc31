/*
 * Declares the singleton-scoped graph built from ApplicationModule, TrackerModule and
 * SmartDriveModule, and the one way to build it. Creator.create passes the host's objects into
 * ApplicationModule, the only module the builder cannot make itself because it needs constructor
 * arguments. The graph exposes itself through ApplicationComponent.
 */
package com.meltarix.portal.android.onlinestorage.injection;

import android.content.Context;

import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.injection.module.ApplicationModule;
import com.meltarix.portal.android.onlinestorage.injection.module.SmartDriveModule;
import com.meltarix.portal.android.onlinestorage.injection.module.TrackerModule;
import com.meltarix.portal.android.onlinestorage.modules.FileModule;

import javax.inject.Singleton;

import dagger.Component;

/**
 * The online-storage module's own Dagger graph, apart from the mail app's graph; the two meet only
 * through HostApi.
 */
@Singleton
@Component(modules = {
        ApplicationModule.class,
        TrackerModule.class,
        SmartDriveModule.class
})
public interface LiveApplicationComponent extends ApplicationComponent {

    // Static factory holder; the private constructor keeps it from being instantiated.
    class Creator {

        private Creator() {
            //Not called.
        }

        /**
         * Builds the graph; TrackerModule and SmartDriveModule are the builder's defaults.
         */
        public static LiveApplicationComponent create(final Context context,
                                                      final OnlineStorageAccountManager accountManager,
                                                      final FileModule fileModule,
                                                      final HostApi hostApi) {
            // Dagger's build throws IllegalStateException if ApplicationModule is left out.
            // @Singleton bindings are kept once per built graph, so each create starts with fresh
            // singletons.
            return DaggerLiveApplicationComponent.builder()
                    .applicationModule(new ApplicationModule(context, accountManager, fileModule, hostApi))
                    .build();
        }
    }
}
