/*
 * Dagger module that returns the same HostApi instance, given at construction, for every request.
 */
package com.meltarix.portal.modules.di;

import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;

import dagger.Module;
import dagger.Provides;

/**
 * Supplies the HostApi the mail module was created with.
 */
@Module
public class MailHostApiModule {
    private final HostApi hostApi;

    public MailHostApiModule(final HostApi hostApi) {
        this.hostApi = hostApi;
    }

    @Provides
    public HostApi provideHostApi() {
        // A null hostApi fails Dagger's not-null check when it is provided.
        return hostApi;
    }
}
