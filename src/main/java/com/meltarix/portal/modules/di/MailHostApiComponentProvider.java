/*
 * Static holder for one MailHostApiComponent, built from the application component and a given
 * HostApi.
 */
package com.meltarix.portal.modules.di;

import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.injection.ComponentProvider;

/**
 * Holds the mail module's sub graph. MailModule.onCreate calls initMailModuleComponent with the
 * HostApi it is given.
 */
public final class MailHostApiComponentProvider {
    private static MailHostApiComponent mailHostApiComponent;

    private MailHostApiComponentProvider() {
    }

    public static void initMailModuleComponent(final HostApi hostApi) {
        // Each call builds a new component and replaces the previous one.
        mailHostApiComponent = ComponentProvider.getApplicationComponent().plusMailModuleComponent(new MailHostApiModule(hostApi));
    }

    public static MailHostApiComponent getMailHostApiComponent() {
        // null until initMailModuleComponent has run.
        return mailHostApiComponent;
    }
}
