/*
 * Gives PublicKeySearchDialogFragment its preferences and communicator provider. The injector
 * holds a provider for each, and injectMembers fetches one value from each, assigning preferences
 * first and then the communicator provider.
 */
package com.meltarix.portal.ui.pgp.keychain;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.network.MailCommunicatorProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PublicKeySearchDialogFragment_MembersInjector implements MembersInjector<PublicKeySearchDialogFragment> {
  private final Provider<Preferences> preferencesProvider;

  /**
   * A Provider of MailCommunicatorProvider: the fragment receives the MailCommunicatorProvider
   * itself, not this wrapper.
   */
  private final Provider<MailCommunicatorProvider> mailCommunicatorProviderProvider;

  public PublicKeySearchDialogFragment_MembersInjector(Provider<Preferences> preferencesProvider, Provider<MailCommunicatorProvider> mailCommunicatorProviderProvider) {
    this.preferencesProvider = preferencesProvider;
    this.mailCommunicatorProviderProvider = mailCommunicatorProviderProvider;
  }

  public static MembersInjector<PublicKeySearchDialogFragment> create(Provider<Preferences> preferencesProvider, Provider<MailCommunicatorProvider> mailCommunicatorProviderProvider) {
    return new PublicKeySearchDialogFragment_MembersInjector(preferencesProvider, mailCommunicatorProviderProvider);
  }

  @Override
  public void injectMembers(PublicKeySearchDialogFragment instance) {
    injectPreferences(instance, preferencesProvider.get());
    injectMailCommunicatorProvider(instance, mailCommunicatorProviderProvider.get());
  }

  public static void injectPreferences(PublicKeySearchDialogFragment instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  /**
   * Static, so a caller can set this one field without building an injector; the field is
   * overwritten each time.
   */
  public static void injectMailCommunicatorProvider(PublicKeySearchDialogFragment instance, MailCommunicatorProvider mailCommunicatorProvider) {
    instance.mailCommunicatorProvider = mailCommunicatorProvider;
  }
}
