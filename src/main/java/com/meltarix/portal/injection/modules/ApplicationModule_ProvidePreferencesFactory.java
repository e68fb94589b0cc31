/*
 * Builds Preferences through ApplicationModule from the MailApplication and an
 * AccountProviderClient. Unlike the other ApplicationModule factories here, it takes
 * MailApplication rather than a plain Context. get() resolves both providers, MailApplication
 * first, and hands them to the static providePreferences, whose null check stops a null
 * Preferences from being injected.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.MailApplication;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/** Dagger factory for ApplicationModule.providePreferences(). */
public final class ApplicationModule_ProvidePreferencesFactory implements Factory<Preferences> {
  private final ApplicationModule module;
  private final Provider<MailApplication> mailApplicationProvider;
  private final Provider<AccountProviderClient> accountProviderClientProvider;

  public ApplicationModule_ProvidePreferencesFactory(ApplicationModule module, Provider<MailApplication> mailApplicationProvider, Provider<AccountProviderClient> accountProviderClientProvider) {
    this.module = module;
    this.mailApplicationProvider = mailApplicationProvider;
    this.accountProviderClientProvider = accountProviderClientProvider;
  }

  @Override
  public Preferences get() {
    // Both values are fetched anew from their providers on each call; whether they are shared
    // instances depends on those providers.
    return providePreferences(module, mailApplicationProvider.get(), accountProviderClientProvider.get());
  }

  public static ApplicationModule_ProvidePreferencesFactory create(ApplicationModule module, Provider<MailApplication> mailApplicationProvider, Provider<AccountProviderClient> accountProviderClientProvider) {
    return new ApplicationModule_ProvidePreferencesFactory(module, mailApplicationProvider, accountProviderClientProvider);
  }

  public static Preferences providePreferences(ApplicationModule instance, MailApplication mailApplication, AccountProviderClient accountProviderClient) {
    // Throws NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(instance.providePreferences(mailApplication, accountProviderClient), "Cannot return null from a non-@Nullable @Provides method");
  }
}
