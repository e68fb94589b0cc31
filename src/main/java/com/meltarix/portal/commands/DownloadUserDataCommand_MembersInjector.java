/*
 * Fills the two injectable fields of an already built DownloadUserDataCommand. injectMembers draws
 * one value from each provider per call and hands it to the matching static setter, which writes
 * the field directly; the static setters can also be called alone to set a single field. The
 * command's fields must be reachable from this package, because they are assigned without setters.
 */
package com.meltarix.portal.commands;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.AccountUnavailableException;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.commands.Command;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.network.MailCommunicator;
import com.meltarix.portal.network.MailCommunicatorProvider;
import com.meltarix.portal.network.responses.UserDataResponse;
import dagger.MembersInjector;
import javax.inject.Provider;
import retrofit2.Response;


public final class DownloadUserDataCommand_MembersInjector implements MembersInjector<DownloadUserDataCommand> {
  /**
   * Providers are asked on every injectMembers call, not once at construction, so each command
   * gets whatever the provider returns at that moment.
   */
  private final Provider<Preferences> preferencesProvider;

  private final Provider<MailCommunicatorProvider> mailCommunicatorProvider;

  public DownloadUserDataCommand_MembersInjector(Provider<Preferences> preferencesProvider, Provider<MailCommunicatorProvider> mailCommunicatorProvider) {
    this.preferencesProvider = preferencesProvider;
    this.mailCommunicatorProvider = mailCommunicatorProvider;
  }

  public static MembersInjector<DownloadUserDataCommand> create(Provider<Preferences> preferencesProvider, Provider<MailCommunicatorProvider> mailCommunicatorProvider) {
    return new DownloadUserDataCommand_MembersInjector(preferencesProvider, mailCommunicatorProvider);
  }

  @Override
  public void injectMembers(DownloadUserDataCommand instance) {
    // Preferences are set before the communicator provider, and neither setter depends on the
    // other.
    injectPreferences(instance, preferencesProvider.get());
    injectMailCommunicatorProvider(instance, mailCommunicatorProvider.get());
  }

  public static void injectPreferences(DownloadUserDataCommand instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectMailCommunicatorProvider(DownloadUserDataCommand instance, MailCommunicatorProvider mailCommunicatorProvider) {
    instance.mailCommunicatorProvider = mailCommunicatorProvider;
  }
}
