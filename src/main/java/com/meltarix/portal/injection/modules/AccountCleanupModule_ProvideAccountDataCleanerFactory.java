/*
 * Dagger factory that turns fifteen providers plus an AccountCleanupModule instance into an
 * AccountDataCleaner. The constructor and create only store references. get() pulls each provider
 * at call time and forwards the values to the static provideAccountDataCleaner, which calls the
 * module method and rejects a null result. Nothing is cached, so every get() builds a new
 * AccountDataCleaner and asks every provider again. That includes the AccountDataHolder set, which
 * is collected afresh each time.
 */
package com.meltarix.portal.injection.modules;

import android.content.Context;
import androidx.core.app.NotificationManagerCompat;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.mail.contracts.AccountDataHolder;
import com.meltarix.portal.android.mail.knownreceivers.KnownReceiversRepo;
import com.meltarix.portal.cleaning.AccountDataCleaner;
import com.meltarix.portal.cleaning.AccountDeletionHelper;
import com.meltarix.portal.commands.login.OAuth2LoginController;
import com.meltarix.portal.core.controller.rest.RestNonPersistedCommandsExecutor;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.helpandfeedback.db.FeedbackDataRepository;
import com.meltarix.portal.magazine.preferences.MagazinePreferenceManager;
import com.meltarix.portal.magazine.preferences.MagazinePushAccountManager;
import com.meltarix.portal.manager.PayMailManager;
import com.meltarix.portal.notifications.NotificationChannelManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import java.util.Set;
import javax.inject.Provider;

/** Dagger factory for AccountCleanupModule.provideAccountDataCleaner(). */
public final class AccountCleanupModule_ProvideAccountDataCleanerFactory implements Factory<AccountDataCleaner> {
  /**
   * Call target for provideAccountDataCleaner; the uuid reaches that method through
   * accountUuidProvider, not by reading this module's field.
   */
  private final AccountCleanupModule module;
  private final Provider<Context> contextProvider;
  private final Provider<Preferences> preferencesProvider;
  /**
   * Supplies the account uuid string handed on to the cleaner.
   */
  private final Provider<String> accountUuidProvider;
  private final Provider<Set<AccountDataHolder>> accountDataHoldersProvider;
  private final Provider<PayMailManager> payMailManagerProvider;
  private final Provider<RestNonPersistedCommandsExecutor> restNonPersistedCommandsExecutorProvider;
  private final Provider<MagazinePushAccountManager> magazinePushAccountManagerProvider;
  private final Provider<MagazinePreferenceManager> magazinePreferenceManagerProvider;
  private final Provider<AccountProviderClient> accountProviderClientProvider;
  private final Provider<FeedbackDataRepository> feedbackDataRepositoryProvider;
  /**
   * Backs the notification manager argument, which the module builds from the injected Context on
   * each request.
   */
  private final Provider<NotificationManagerCompat> notificationManagerCompatProvider;
  private final Provider<NotificationChannelManager> notificationChannelManagerProvider;
  private final Provider<OAuth2LoginController> oAuth2LoginControllerProvider;
  /**
   * Backs the deletion helper argument; each resolution through the module's plain constructor
   * call gives a new helper.
   */
  private final Provider<AccountDeletionHelper> accountDeletionHelperProvider;
  private final Provider<KnownReceiversRepo> knownReceiversRepoProvider;

  /**
   * Stores the module and the fifteen providers without calling any of them, so a provider that
   * cannot build its value only fails later, inside get().
   */
  public AccountCleanupModule_ProvideAccountDataCleanerFactory(AccountCleanupModule module, Provider<Context> contextProvider, Provider<Preferences> preferencesProvider, Provider<String> accountUuidProvider, Provider<Set<AccountDataHolder>> accountDataHoldersProvider, Provider<PayMailManager> payMailManagerProvider, Provider<RestNonPersistedCommandsExecutor> restNonPersistedCommandsExecutorProvider, Provider<MagazinePushAccountManager> magazinePushAccountManagerProvider, Provider<MagazinePreferenceManager> magazinePreferenceManagerProvider, Provider<AccountProviderClient> accountProviderClientProvider, Provider<FeedbackDataRepository> feedbackDataRepositoryProvider, Provider<NotificationManagerCompat> notificationManagerCompatProvider, Provider<NotificationChannelManager> notificationChannelManagerProvider, Provider<OAuth2LoginController> oAuth2LoginControllerProvider, Provider<AccountDeletionHelper> accountDeletionHelperProvider, Provider<KnownReceiversRepo> knownReceiversRepoProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.preferencesProvider = preferencesProvider;
    this.accountUuidProvider = accountUuidProvider;
    this.accountDataHoldersProvider = accountDataHoldersProvider;
    this.payMailManagerProvider = payMailManagerProvider;
    this.restNonPersistedCommandsExecutorProvider = restNonPersistedCommandsExecutorProvider;
    this.magazinePushAccountManagerProvider = magazinePushAccountManagerProvider;
    this.magazinePreferenceManagerProvider = magazinePreferenceManagerProvider;
    this.accountProviderClientProvider = accountProviderClientProvider;
    this.feedbackDataRepositoryProvider = feedbackDataRepositoryProvider;
    this.notificationManagerCompatProvider = notificationManagerCompatProvider;
    this.notificationChannelManagerProvider = notificationChannelManagerProvider;
    this.oAuth2LoginControllerProvider = oAuth2LoginControllerProvider;
    this.accountDeletionHelperProvider = accountDeletionHelperProvider;
    this.knownReceiversRepoProvider = knownReceiversRepoProvider;
  }

  @Override
  public AccountDataCleaner get() {
    // Providers are called left to right in the module method's parameter order, and each call may
    // build a new object. Two get() calls share an object only where a provider is scoped. If any
    // provider throws, no cleaner is built and the exception reaches the caller.
    return provideAccountDataCleaner(module, contextProvider.get(), preferencesProvider.get(), accountUuidProvider.get(), accountDataHoldersProvider.get(), payMailManagerProvider.get(), restNonPersistedCommandsExecutorProvider.get(), magazinePushAccountManagerProvider.get(), magazinePreferenceManagerProvider.get(), accountProviderClientProvider.get(), feedbackDataRepositoryProvider.get(), notificationManagerCompatProvider.get(), notificationChannelManagerProvider.get(), oAuth2LoginControllerProvider.get(), accountDeletionHelperProvider.get(), knownReceiversRepoProvider.get());
  }

  /**
   * Static entry point for building the factory; it behaves exactly like calling the constructor.
   */
  public static AccountCleanupModule_ProvideAccountDataCleanerFactory create(AccountCleanupModule module, Provider<Context> contextProvider, Provider<Preferences> preferencesProvider, Provider<String> accountUuidProvider, Provider<Set<AccountDataHolder>> accountDataHoldersProvider, Provider<PayMailManager> payMailManagerProvider, Provider<RestNonPersistedCommandsExecutor> restNonPersistedCommandsExecutorProvider, Provider<MagazinePushAccountManager> magazinePushAccountManagerProvider, Provider<MagazinePreferenceManager> magazinePreferenceManagerProvider, Provider<AccountProviderClient> accountProviderClientProvider, Provider<FeedbackDataRepository> feedbackDataRepositoryProvider, Provider<NotificationManagerCompat> notificationManagerCompatProvider, Provider<NotificationChannelManager> notificationChannelManagerProvider, Provider<OAuth2LoginController> oAuth2LoginControllerProvider, Provider<AccountDeletionHelper> accountDeletionHelperProvider, Provider<KnownReceiversRepo> knownReceiversRepoProvider) {
    return new AccountCleanupModule_ProvideAccountDataCleanerFactory(module, contextProvider, preferencesProvider, accountUuidProvider, accountDataHoldersProvider, payMailManagerProvider, restNonPersistedCommandsExecutorProvider, magazinePushAccountManagerProvider, magazinePreferenceManagerProvider, accountProviderClientProvider, feedbackDataRepositoryProvider, notificationManagerCompatProvider, notificationChannelManagerProvider, oAuth2LoginControllerProvider, accountDeletionHelperProvider, knownReceiversRepoProvider);
  }

  /**
   * Also usable with ready values, bypassing the providers entirely.
   */
  public static AccountDataCleaner provideAccountDataCleaner(AccountCleanupModule instance, Context context, Preferences preferences, String accountUuid, Set<AccountDataHolder> accountDataHolders, PayMailManager payMailManager, RestNonPersistedCommandsExecutor restNonPersistedCommandsExecutor, MagazinePushAccountManager magazinePushAccountManager, MagazinePreferenceManager magazinePreferenceManager, AccountProviderClient accountProviderClient, FeedbackDataRepository feedbackDataRepository, NotificationManagerCompat notificationManagerCompat, NotificationChannelManager notificationChannelManager, OAuth2LoginController oAuth2LoginController, AccountDeletionHelper accountDeletionHelper, KnownReceiversRepo knownReceiversRepo) {
    // checkNotNull throws a NullPointerException with this message if the module method returns
    // null; otherwise the cleaner passes through unchanged.
    return Preconditions.checkNotNull(instance.provideAccountDataCleaner(context, preferences, accountUuid, accountDataHolders, payMailManager, restNonPersistedCommandsExecutor, magazinePushAccountManager, magazinePreferenceManager, accountProviderClient, feedbackDataRepository, notificationManagerCompat, notificationChannelManager, oAuth2LoginController, accountDeletionHelper, knownReceiversRepo), "Cannot return null from a non-@Nullable @Provides method");
  }
}
