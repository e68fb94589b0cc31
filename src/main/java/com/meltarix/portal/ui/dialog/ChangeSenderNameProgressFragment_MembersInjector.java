/*
 * Dagger MembersInjector for ChangeSenderNameProgressFragment. It holds providers for
 * CommandFactory and Preferences and, in injectMembers, takes one value from each and writes it
 * into the fragment's commandFactory and preferences fields. The static inject methods each do a
 * single field write and can be called on their own. create is a factory equivalent to the
 * constructor.
 */
package com.meltarix.portal.ui.dialog;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.commands.mail.CommandFactory;
import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import javax.inject.Provider;

public final class ChangeSenderNameProgressFragment_MembersInjector implements MembersInjector<ChangeSenderNameProgressFragment> {
  private final Provider<CommandFactory> commandFactoryProvider;
  private final Provider<Preferences> preferencesProvider;

  public ChangeSenderNameProgressFragment_MembersInjector(Provider<CommandFactory> commandFactoryProvider, Provider<Preferences> preferencesProvider) {
    this.commandFactoryProvider = commandFactoryProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<ChangeSenderNameProgressFragment> create(Provider<CommandFactory> commandFactoryProvider, Provider<Preferences> preferencesProvider) {
    return new ChangeSenderNameProgressFragment_MembersInjector(commandFactoryProvider, preferencesProvider);
  }

  @Override
  public void injectMembers(ChangeSenderNameProgressFragment instance) {
    // Each injection asks the providers anew, so whether instances are shared depends on the
    // providers' scopes.
    injectCommandFactory(instance, commandFactoryProvider.get());
    injectPreferences(instance, preferencesProvider.get());
  }

  /**
   * The annotation names the target field, letting Dagger map this method to the field it fills.
   * The direct assignment needs that field to be visible within this package.
   */
  @InjectedFieldSignature("com.meltarix.portal.ui.dialog.ChangeSenderNameProgressFragment.commandFactory")
  public static void injectCommandFactory(ChangeSenderNameProgressFragment instance, CommandFactory commandFactory) {
    instance.commandFactory = commandFactory;
  }

  @InjectedFieldSignature("com.meltarix.portal.ui.dialog.ChangeSenderNameProgressFragment.preferences")
  public static void injectPreferences(ChangeSenderNameProgressFragment instance, Preferences preferences) {
    instance.preferences = preferences;
  }
}
