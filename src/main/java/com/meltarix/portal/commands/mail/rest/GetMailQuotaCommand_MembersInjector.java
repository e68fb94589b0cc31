/*
 * Fills the preferences and mailCommunicatorProvider fields of GetMailQuotaCommand from one
 * Provider each. injectMembers gets a value from both providers and hands it to the static inject
 * methods, which assign the package-private fields directly. Preferences must be set before the
 * command looks up its account by id.
 */
package com.meltarix.portal.commands.mail.rest;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.network.MailCommunicatorProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GetMailQuotaCommand_MembersInjector implements MembersInjector<GetMailQuotaCommand> {
  private final Provider<Preferences> preferencesProvider;

  private final Provider<MailCommunicatorProvider> mailCommunicatorProvider;

  public GetMailQuotaCommand_MembersInjector(Provider<Preferences> preferencesProvider,
      Provider<MailCommunicatorProvider> mailCommunicatorProvider) {
    this.preferencesProvider = preferencesProvider;
    this.mailCommunicatorProvider = mailCommunicatorProvider;
  }

  public static MembersInjector<GetMailQuotaCommand> create(
      Provider<Preferences> preferencesProvider,
      Provider<MailCommunicatorProvider> mailCommunicatorProvider) {
    return new GetMailQuotaCommand_MembersInjector(preferencesProvider, mailCommunicatorProvider);
  }

  @Override
  public void injectMembers(GetMailQuotaCommand instance) {
    injectPreferences(instance, preferencesProvider.get());
    injectMailCommunicatorProvider(instance, mailCommunicatorProvider.get());
  }

  /**
   * The static setters can also be called on their own to set one field, without building the
   * injector or its providers.
   */
  public static void injectPreferences(GetMailQuotaCommand instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectMailCommunicatorProvider(GetMailQuotaCommand instance,
      MailCommunicatorProvider mailCommunicatorProvider) {
    instance.mailCommunicatorProvider = mailCommunicatorProvider;
  }
}
