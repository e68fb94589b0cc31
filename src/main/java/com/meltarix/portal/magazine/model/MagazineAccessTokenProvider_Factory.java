/*
 * Supplies MagazineAccessTokenProvider to the dependency graph. It takes a MagazineAccountFilter
 * and a MailCommunicatorProvider from their providers and passes them to the constructor. create()
 * wraps the two providers once, and get() may run many times, asking each provider again every
 * time.
 */
package com.meltarix.portal.magazine.model;

import com.meltarix.portal.magazine.preferences.MagazineAccountFilter;
import com.meltarix.portal.network.MailCommunicatorProvider;
import dagger.internal.Factory;
import javax.inject.Provider;

/** Dagger factory for MagazineAccessTokenProvider: every get() builds a new instance from the providers. */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class MagazineAccessTokenProvider_Factory implements Factory<MagazineAccessTokenProvider> {
  // Read on each get(); whether the same filter comes back each time depends on the provider's
  // scope.
  private final Provider<MagazineAccountFilter> magazineAccountFilterProvider;

  private final Provider<MailCommunicatorProvider> mailCommunicatorProviderProvider;

  public MagazineAccessTokenProvider_Factory(Provider<MagazineAccountFilter> magazineAccountFilterProvider, Provider<MailCommunicatorProvider> mailCommunicatorProviderProvider) {
    this.magazineAccountFilterProvider = magazineAccountFilterProvider;
    this.mailCommunicatorProviderProvider = mailCommunicatorProviderProvider;
  }

  @Override
  public MagazineAccessTokenProvider get() {
    // Arguments are fetched in constructor order: the account filter first, then the communicator
    // provider.
    return newInstance(magazineAccountFilterProvider.get(), mailCommunicatorProviderProvider.get());
  }

  public static MagazineAccessTokenProvider_Factory create(Provider<MagazineAccountFilter> magazineAccountFilterProvider, Provider<MailCommunicatorProvider> mailCommunicatorProviderProvider) {
    return new MagazineAccessTokenProvider_Factory(magazineAccountFilterProvider, mailCommunicatorProviderProvider);
  }

  // Static path that bypasses the providers, for callers that already hold both dependencies.
  public static MagazineAccessTokenProvider newInstance(MagazineAccountFilter magazineAccountFilter, MailCommunicatorProvider mailCommunicatorProvider) {
    return new MagazineAccessTokenProvider(magazineAccountFilter, mailCommunicatorProvider);
  }
}
