/*
 * Populates the seven dependency fields of an AccountSetupCommand from Dagger providers. The
 * constructor, or create, stores one Provider per dependency. injectMembers asks each provider for
 * an object in a fixed order and passes it to the matching static inject method, which assigns the
 * command's field directly. The static methods can also set single fields on their own, and the
 * fields they write must therefore stay non-private in the same package.
 */
package com.meltarix.portal.commands.login;

import android.content.Context;

import com.meltarix.portal.MailApplication;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.notifications.NotificationChannelManager;
import com.meltarix.portal.service.PersistentCommandEnqueuer;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Keeps providers rather than objects, so one injector can fill many commands, each with objects
 * obtained at the moment it is injected.
 */
public final class AccountSetupCommand_MembersInjector implements MembersInjector<AccountSetupCommand> {
  private final Provider<Context> contextProvider;

  private final Provider<MailApplication> applicationProvider;

  private final Provider<AccountTypeDetector> accountTypeDetectorProvider;

  private final Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider;

  private final Provider<NotificationChannelManager> notificationChannelManagerProvider;

  private final Provider<EmailSplitter> emailSplitterProvider;

  /**
   * There is no CrashManager provider here, because AccountSetupCommand fetches its CrashManager
   * from the application component inside doCommand.
   */
  private final Provider<Preferences> preferencesProvider;

  /**
   * Providers are stored as given, and a null one fails only once injectMembers calls get on it.
   */
  public AccountSetupCommand_MembersInjector(Provider<Context> contextProvider,
      Provider<MailApplication> applicationProvider,
      Provider<AccountTypeDetector> accountTypeDetectorProvider,
      Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider,
      Provider<NotificationChannelManager> notificationChannelManagerProvider,
      Provider<EmailSplitter> emailSplitterProvider,
      Provider<Preferences> preferencesProvider) {
    this.contextProvider = contextProvider;
    this.applicationProvider = applicationProvider;
    this.accountTypeDetectorProvider = accountTypeDetectorProvider;
    this.persistentCommandEnqueuerProvider = persistentCommandEnqueuerProvider;
    this.notificationChannelManagerProvider = notificationChannelManagerProvider;
    this.emailSplitterProvider = emailSplitterProvider;
    this.preferencesProvider = preferencesProvider;
  }

  /**
   * Forwards to the constructor, so each call returns a new injector.
   */
  public static MembersInjector<AccountSetupCommand> create(Provider<Context> contextProvider,
      Provider<MailApplication> applicationProvider,
      Provider<AccountTypeDetector> accountTypeDetectorProvider,
      Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider,
      Provider<NotificationChannelManager> notificationChannelManagerProvider,
      Provider<EmailSplitter> emailSplitterProvider,
      Provider<Preferences> preferencesProvider) {
    return new AccountSetupCommand_MembersInjector(contextProvider, applicationProvider, accountTypeDetectorProvider, persistentCommandEnqueuerProvider, notificationChannelManagerProvider, emailSplitterProvider, preferencesProvider);
  }

  @Override
  public void injectMembers(AccountSetupCommand instance) {
    // AccountSetupCommand reads none of these fields before injection ends, so the order affects
    // it only through provider side effects. Each get runs per injection, so whether commands
    // share objects follows each provider's scope.
    injectContext(instance, contextProvider.get());
    injectApplication(instance, applicationProvider.get());
    injectAccountTypeDetector(instance, accountTypeDetectorProvider.get());
    injectPersistentCommandEnqueuer(instance, persistentCommandEnqueuerProvider.get());
    injectNotificationChannelManager(instance, notificationChannelManagerProvider.get());
    injectEmailSplitter(instance, emailSplitterProvider.get());
    injectPreferences(instance, preferencesProvider.get());
  }

  /**
   * Assigns the field as passed, null included, with no check; every inject method below does the
   * same.
   */
  public static void injectContext(AccountSetupCommand instance, Context context) {
    instance.context = context;
  }

  public static void injectApplication(AccountSetupCommand instance, MailApplication application) {
    instance.application = application;
  }

  public static void injectAccountTypeDetector(AccountSetupCommand instance,
      AccountTypeDetector accountTypeDetector) {
    instance.accountTypeDetector = accountTypeDetector;
  }

  public static void injectPersistentCommandEnqueuer(AccountSetupCommand instance,
      PersistentCommandEnqueuer persistentCommandEnqueuer) {
    instance.persistentCommandEnqueuer = persistentCommandEnqueuer;
  }

  public static void injectNotificationChannelManager(AccountSetupCommand instance,
      NotificationChannelManager notificationChannelManager) {
    instance.notificationChannelManager = notificationChannelManager;
  }

  public static void injectEmailSplitter(AccountSetupCommand instance,
      EmailSplitter emailSplitter) {
    instance.emailSplitter = emailSplitter;
  }

  /**
   * Preferences, which doCommand needs for its duplicate-name check, is assigned last, so
   * injectMembers must finish before doCommand runs.
   */
  public static void injectPreferences(AccountSetupCommand instance, Preferences preferences) {
    instance.preferences = preferences;
  }
}
