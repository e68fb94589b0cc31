/*
 * Fills the injected command-provider field of AppSettingsCocosJob. create wraps a provider, and
 * each injectMembers call takes one value from it and passes it to the static setter.
 */
package com.meltarix.portal.android.onlinestorage.jobs.config;

import com.meltarix.portal.android.onlinestorage.config.cocos.ApplyAppSettingsCommandProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AppSettingsCocosJob_MembersInjector implements MembersInjector<AppSettingsCocosJob> {

    public AppSettingsCocosJob_MembersInjector(
            final Provider<ApplyAppSettingsCommandProvider> cocosCommandProvider) {
        this.cocosCommandProvider = cocosCommandProvider;
    }

    public static MembersInjector<AppSettingsCocosJob> create(
            final Provider<ApplyAppSettingsCommandProvider> cocosCommandProvider) {
        return new AppSettingsCocosJob_MembersInjector(cocosCommandProvider);
    }

    @Override
    public void injectMembers(final AppSettingsCocosJob instance) {
        // get() is called on every injection, so whether separate jobs share one command provider
        // depends on how the provider is scoped.
        injectCocosCommandProvider(instance, cocosCommandProvider.get());
    }

    public static void injectCocosCommandProvider(final AppSettingsCocosJob instance,
                                                  final ApplyAppSettingsCommandProvider cocosCommandProvider) {
        // The field is written directly, which needs the setter to be in the same package as the
        // job.
        instance.cocosCommandProvider = cocosCommandProvider;
    }

    private final Provider<ApplyAppSettingsCommandProvider> cocosCommandProvider;
}
