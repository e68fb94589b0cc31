/*
 * Exposes the repository held by the trusted dialog component to this graph by reading it from
 * TrustedDialogModule's static component on each request.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.android.mail.trusteddialog.TrustedDialogModule;
import com.meltarix.portal.android.mail.trusteddialog.TrustedDialogRepo;

import dagger.Module;
import dagger.Provides;

/**
 * Bridges the trusted dialog module (initialised by MailApplication) into the app graph.
 */
@Module
public class MailTrustedDialogModule {

    @Provides
    public TrustedDialogRepo provideTrustedDialogRepo() {
        return TrustedDialogModule.getTrustedDialogComponent().getTrustedDialogRepo();
    }
}
