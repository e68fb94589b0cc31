/*
 * Fills the mailCommunicatorProvider and preferences fields of a PacsRequestJob after
 * construction. Both providers are kept from construction and are queried in that order on every
 * injectMembers call. The two public static setters assign a given value without going through a
 * provider.
 */
package com.meltarix.portal.evernotejob;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.network.MailCommunicatorProvider;
import dagger.MembersInjector;
import javax.inject.Provider;

/** Dagger members injector for PacsRequestJob: sets its injected fields. */
public final class PacsRequestJob_MembersInjector implements MembersInjector<PacsRequestJob> {
  /**
   * The field's type is itself a provider of MailCommunicatorProvider, hence the doubled name.
   */
  private final Provider<MailCommunicatorProvider> mailCommunicatorProviderProvider;

  private final Provider<Preferences> preferencesProvider;

  public PacsRequestJob_MembersInjector(Provider<MailCommunicatorProvider> mailCommunicatorProviderProvider, Provider<Preferences> preferencesProvider) {
    this.mailCommunicatorProviderProvider = mailCommunicatorProviderProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<PacsRequestJob> create(Provider<MailCommunicatorProvider> mailCommunicatorProviderProvider, Provider<Preferences> preferencesProvider) {
    return new PacsRequestJob_MembersInjector(mailCommunicatorProviderProvider, preferencesProvider);
  }

  @Override
  public void injectMembers(PacsRequestJob instance) {
    // Each call obtains new values from the providers, so injecting the same job twice can replace
    // its fields with different objects when the providers hand out new instances.
    injectMailCommunicatorProvider(instance, mailCommunicatorProviderProvider.get());
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectMailCommunicatorProvider(PacsRequestJob instance, MailCommunicatorProvider mailCommunicatorProvider) {
    instance.mailCommunicatorProvider = mailCommunicatorProvider;
  }

  public static void injectPreferences(PacsRequestJob instance, Preferences preferences) {
    instance.preferences = preferences;
  }
}
