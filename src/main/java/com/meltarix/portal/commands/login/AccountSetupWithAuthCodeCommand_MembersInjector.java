/*
 * Fills the dependency fields of an AccountSetupWithAuthCodeCommand from eight Provider instances
 * that are stored when the injector is built. create builds the injector. injectMembers then calls
 * get() on each provider once and passes the value to the matching static setter, which writes
 * straight into the command's field. The static setters can also be called on their own to set a
 * single field without going through any provider.
 */
package com.meltarix.portal.commands.login;

import android.content.Context;

import com.meltarix.portal.MailApplication;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.notifications.NotificationChannelManager;
import com.meltarix.portal.service.PersistentCommandEnqueuer;
import com.meltarix.portal.trackingcrashes.CrashManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AccountSetupWithAuthCodeCommand_MembersInjector implements MembersInjector<AccountSetupWithAuthCodeCommand> {
  /**
   * Each provider is kept as given and is asked for a value only inside injectMembers, so values
   * are fetched when a command is injected, not when this injector is built.
   */
  private final Provider<Context> contextProvider;

  private final Provider<MailApplication> applicationProvider;

  private final Provider<AccountTypeDetector> accountTypeDetectorProvider;

  private final Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider;

  private final Provider<NotificationChannelManager> notificationChannelManagerProvider;

  private final Provider<EmailSplitter> emailSplitterProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<CrashManager> crashManagerProvider;

  /**
   * Stores the eight providers unchanged with no null check, so a null provider shows up only as a
   * NullPointerException when injectMembers calls get() on it.
   */
  public AccountSetupWithAuthCodeCommand_MembersInjector(Provider<Context> contextProvider,
      Provider<MailApplication> applicationProvider,
      Provider<AccountTypeDetector> accountTypeDetectorProvider,
      Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider,
      Provider<NotificationChannelManager> notificationChannelManagerProvider,
      Provider<EmailSplitter> emailSplitterProvider, Provider<Preferences> preferencesProvider,
      Provider<CrashManager> crashManagerProvider) {
    this.contextProvider = contextProvider;
    this.applicationProvider = applicationProvider;
    this.accountTypeDetectorProvider = accountTypeDetectorProvider;
    this.persistentCommandEnqueuerProvider = persistentCommandEnqueuerProvider;
    this.notificationChannelManagerProvider = notificationChannelManagerProvider;
    this.emailSplitterProvider = emailSplitterProvider;
    this.preferencesProvider = preferencesProvider;
    this.crashManagerProvider = crashManagerProvider;
  }

  /**
   * Static factory that forwards its arguments to the constructor in the same order and returns
   * the injector typed as MembersInjector.
   */
  public static MembersInjector<AccountSetupWithAuthCodeCommand> create(
      Provider<Context> contextProvider, Provider<MailApplication> applicationProvider,
      Provider<AccountTypeDetector> accountTypeDetectorProvider,
      Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider,
      Provider<NotificationChannelManager> notificationChannelManagerProvider,
      Provider<EmailSplitter> emailSplitterProvider, Provider<Preferences> preferencesProvider,
      Provider<CrashManager> crashManagerProvider) {
    return new AccountSetupWithAuthCodeCommand_MembersInjector(contextProvider, applicationProvider, accountTypeDetectorProvider, persistentCommandEnqueuerProvider, notificationChannelManagerProvider, emailSplitterProvider, preferencesProvider, crashManagerProvider);
  }

  /**
   * Sets the fields in a fixed order, context first and crashManager last. Whether each get()
   * returns a new or a shared object depends on how that provider is scoped. If a get() throws,
   * the fields set before it stay set and the later ones stay untouched.
   */
  @Override
  public void injectMembers(AccountSetupWithAuthCodeCommand instance) {
    injectContext(instance, contextProvider.get());
    injectApplication(instance, applicationProvider.get());
    injectAccountTypeDetector(instance, accountTypeDetectorProvider.get());
    injectPersistentCommandEnqueuer(instance, persistentCommandEnqueuerProvider.get());
    injectNotificationChannelManager(instance, notificationChannelManagerProvider.get());
    injectEmailSplitter(instance, emailSplitterProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    injectCrashManager(instance, crashManagerProvider.get());
  }

  /**
   * Assigns the command's field directly, so that field must be visible from this package; the
   * same holds for every inject method below.
   */
  public static void injectContext(AccountSetupWithAuthCodeCommand instance, Context context) {
    instance.context = context;
  }

  public static void injectApplication(AccountSetupWithAuthCodeCommand instance,
      MailApplication application) {
    instance.application = application;
  }

  public static void injectAccountTypeDetector(AccountSetupWithAuthCodeCommand instance,
      AccountTypeDetector accountTypeDetector) {
    instance.accountTypeDetector = accountTypeDetector;
  }

  public static void injectPersistentCommandEnqueuer(
      AccountSetupWithAuthCodeCommand instance,
      PersistentCommandEnqueuer persistentCommandEnqueuer) {
    instance.persistentCommandEnqueuer = persistentCommandEnqueuer;
  }

  public static void injectNotificationChannelManager(
      AccountSetupWithAuthCodeCommand instance,
      NotificationChannelManager notificationChannelManager) {
    instance.notificationChannelManager = notificationChannelManager;
  }

  public static void injectEmailSplitter(AccountSetupWithAuthCodeCommand instance,
      EmailSplitter emailSplitter) {
    instance.emailSplitter = emailSplitter;
  }

  public static void injectPreferences(AccountSetupWithAuthCodeCommand instance,
      Preferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectCrashManager(AccountSetupWithAuthCodeCommand instance,
      CrashManager crashManager) {
    instance.crashManager = crashManager;
  }
}
