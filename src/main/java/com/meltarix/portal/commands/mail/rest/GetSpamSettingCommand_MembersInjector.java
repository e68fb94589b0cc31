/*
 * A Dagger MembersInjector that sets the four @Inject fields of GetSpamSettingCommand: context,
 * preferences, mailCommunicatorProvider and spamSettingsConfigBlock. It keeps a Provider for each,
 * and injectMembers pulls one value per provider and passes it to a static setter that assigns the
 * field directly. Those fields therefore have to stay reachable from this package under these
 * names.
 */
package com.meltarix.portal.commands.mail.rest;

import android.content.Context;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.android.lib.commands.CompletableCommand;
import com.meltarix.portal.core.restmail.SpamSetting;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.manager.SpamSettingsConfigBlock;
import com.meltarix.portal.network.MailCommunicatorProvider;
import dagger.MembersInjector;
import javax.inject.Inject;
import javax.inject.Provider;
import retrofit2.Response;
import timber.log.Timber;


public final class GetSpamSettingCommand_MembersInjector implements MembersInjector<GetSpamSettingCommand> {
  /**
   * Providers are held instead of values, so each injection asks them afresh.
   */
  private final Provider<Context> contextProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<MailCommunicatorProvider> mailCommunicatorProvider;

  private final Provider<SpamSettingsConfigBlock> spamSettingsConfigBlockProvider;

  /**
   * Stores the providers; no dependency is created here.
   */
  public GetSpamSettingCommand_MembersInjector(Provider<Context> contextProvider, Provider<Preferences> preferencesProvider, Provider<MailCommunicatorProvider> mailCommunicatorProvider, Provider<SpamSettingsConfigBlock> spamSettingsConfigBlockProvider) {
    this.contextProvider = contextProvider;
    this.preferencesProvider = preferencesProvider;
    this.mailCommunicatorProvider = mailCommunicatorProvider;
    this.spamSettingsConfigBlockProvider = spamSettingsConfigBlockProvider;
  }

  /**
   * Static factory taking the same providers in the same order as the constructor.
   */
  public static MembersInjector<GetSpamSettingCommand> create(Provider<Context> contextProvider, Provider<Preferences> preferencesProvider, Provider<MailCommunicatorProvider> mailCommunicatorProvider, Provider<SpamSettingsConfigBlock> spamSettingsConfigBlockProvider) {
    return new GetSpamSettingCommand_MembersInjector(contextProvider, preferencesProvider, mailCommunicatorProvider, spamSettingsConfigBlockProvider);
  }

  /**
   * Sets the fields in declaration order, ending with the spam settings block. A provider that
   * throws leaves the fields after it null.
   */
  @Override
  public void injectMembers(GetSpamSettingCommand instance) {
    injectContext(instance, contextProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    injectMailCommunicatorProvider(instance, mailCommunicatorProvider.get());
    injectSpamSettingsConfigBlock(instance, spamSettingsConfigBlockProvider.get());
  }

  public static void injectContext(GetSpamSettingCommand instance, Context context) {
    instance.context = context;
  }

  public static void injectPreferences(GetSpamSettingCommand instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectMailCommunicatorProvider(GetSpamSettingCommand instance, MailCommunicatorProvider mailCommunicatorProvider) {
    instance.mailCommunicatorProvider = mailCommunicatorProvider;
  }

  /**
   * Like the other setters, this assigns one field and can be called without the providers.
   */
  public static void injectSpamSettingsConfigBlock(GetSpamSettingCommand instance, SpamSettingsConfigBlock spamSettingsConfigBlock) {
    instance.spamSettingsConfigBlock = spamSettingsConfigBlock;
  }
}
