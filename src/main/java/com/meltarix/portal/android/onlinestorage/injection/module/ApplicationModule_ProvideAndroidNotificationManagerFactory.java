/*
 * Supplies android.app.NotificationManager to the injection graph. get() resolves a Context from
 * its provider and hands it to the static provideAndroidNotificationManager, which calls
 * ApplicationModule and fails fast on a null result.
 */
package com.meltarix.portal.android.onlinestorage.injection.module;

import android.app.NotificationManager;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideAndroidNotificationManagerFactory implements Factory<NotificationManager> {
    private final ApplicationModule module;

    private final Provider<Context> contextProvider;

    public ApplicationModule_ProvideAndroidNotificationManagerFactory(
            ApplicationModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public NotificationManager get() {
        return provideAndroidNotificationManager(module, contextProvider.get());
    }

    public static ApplicationModule_ProvideAndroidNotificationManagerFactory create(
            ApplicationModule module, Provider<Context> contextProvider) {
        return new ApplicationModule_ProvideAndroidNotificationManagerFactory(module, contextProvider);
    }

    public static NotificationManager provideAndroidNotificationManager(
            ApplicationModule instance, Context context) {
        // checkNotNull throws a NullPointerException carrying this message when the module returns
        // null, for example if getSystemService yields no notification service.
        return Preconditions.checkNotNull(
                instance.provideAndroidNotificationManager(context),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
