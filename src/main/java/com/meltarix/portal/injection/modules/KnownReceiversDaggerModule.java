/*
 * Reads KnownReceiversRepo from KnownReceiversModule's component.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.android.mail.knownreceivers.KnownReceiversModule;
import com.meltarix.portal.android.mail.knownreceivers.KnownReceiversRepo;

import dagger.Module;
import dagger.Provides;

/**
 * Bridges the known receivers module (initialised by MailApplication) into the app graph.
 */
@Module
public class KnownReceiversDaggerModule {

    @Provides
    public KnownReceiversRepo provideKnownReceiversModule() {
        // Returns the repository itself, looked up from the component on every call.
        return KnownReceiversModule.getKnownReceiversComponent().getKnownReceiversRepo();
    }
}
