/*
 * Fills the commandFactory field of a LoadMoreMailsCommand that has already been constructed,
 * using a CommandFactory provider. injectMembers asks the provider for a value on every call and
 * writes it through injectCommandFactory, which assigns the field directly. That field therefore
 * cannot be private to the command.
 */
package com.meltarix.portal.commands.mail;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.android.lib.commands.CompletableCommand;
import com.meltarix.portal.core.restmail.sync.MailSyncer;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.injection.ComponentProvider;
import dagger.MembersInjector;
import javax.inject.Inject;
import javax.inject.Provider;
import timber.log.Timber;


public final class LoadMoreMailsCommand_MembersInjector implements MembersInjector<LoadMoreMailsCommand> {
  private final Provider<CommandFactory> commandFactoryProvider;

  public LoadMoreMailsCommand_MembersInjector(Provider<CommandFactory> commandFactoryProvider) {
    this.commandFactoryProvider = commandFactoryProvider;
  }

  public static MembersInjector<LoadMoreMailsCommand> create(Provider<CommandFactory> commandFactoryProvider) {
    return new LoadMoreMailsCommand_MembersInjector(commandFactoryProvider);
  }

  @Override
  public void injectMembers(LoadMoreMailsCommand instance) {
    // Calling this a second time replaces the field with whatever the provider returns next.
    // Nothing checks whether the command already had a factory.
    injectCommandFactory(instance, commandFactoryProvider.get());
  }

  /**
   * A direct assignment with no null check; it can also be used alone to set the field without a
   * provider.
   */
  public static void injectCommandFactory(LoadMoreMailsCommand instance, CommandFactory commandFactory) {
    instance.commandFactory = commandFactory;
  }
}
