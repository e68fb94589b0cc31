/*
 * Dagger members injector for AppSettingsModule: it keeps one javax.inject Provider per @Inject
 * field, and injectMembers asks each provider for a value and stores it in the matching field. The
 * static inject methods assign the module's package-private fields directly, which compiles only
 * because this class is in the same package, so making those fields private would break it. create
 * is a static factory that forwards its thirteen arguments to the constructor in the same order.
 * Whether an injected object is shared or new on each call is up to the provider, not this class.
 */
package com.meltarix.portal.android.onlinestorage.preferences.debugmenu;

import android.content.Context;

import com.meltarix.android.pcl.controller.CocosPCLConfiguration;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.advertising.attentionmessage.AttentionMessageStore;
import com.meltarix.portal.android.onlinestorage.advertising.onboarding.OnboardingStore;
import com.meltarix.portal.android.onlinestorage.config.DevelopmentConfig;
import com.meltarix.portal.android.onlinestorage.config.ExperimentalFeaturesConfig;
import com.meltarix.portal.android.onlinestorage.config.cocos.ApplyAppSettingsCommandProvider;
import com.meltarix.portal.android.onlinestorage.mediabackup.advertising.AutoBackupAdvertising;
import com.meltarix.portal.android.onlinestorage.mediabackup.advertising.AutoBackupAdvertisingPreferences;
import com.meltarix.portal.android.onlinestorage.mediabackup.notification.NotificationManager;
import com.meltarix.portal.android.onlinestorage.preferences.help.FaqCommandProvider;
import com.meltarix.portal.android.onlinestorage.push.PushMessageHandler;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AppSettingsModule_MembersInjector implements MembersInjector<AppSettingsModule> {
  /**
   * Providers are held rather than their values, so every injectMembers call fetches anew from
   * them.
   */
  private final Provider<Context> contextProvider;

  private final Provider<AutoBackupAdvertisingPreferences> autoBackupAdvertisingPreferencesProvider;

  private final Provider<AutoBackupAdvertising> autoBackupAdvertisingProvider;

  private final Provider<NotificationManager> notificationManagerProvider;

  private final Provider<DevelopmentConfig> developmentConfigProvider;

  private final Provider<ExperimentalFeaturesConfig> experimentalFeaturesConfigProvider;

  /**
   * Despite the name, this is a Provider whose get() yields the ApplyAppSettingsCommandProvider;
   * the module later asks that object for the actual command.
   */
  private final Provider<ApplyAppSettingsCommandProvider> cocosCommandProvider;

  private final Provider<CocosPCLConfiguration> pclConfigurationProvider;

  /**
   * Likewise a Provider of the FaqCommandProvider, not of a command.
   */
  private final Provider<FaqCommandProvider> faqCommandProvider;

  private final Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider;

  private final Provider<PushMessageHandler> pushMessageHandlerProvider;

  private final Provider<AttentionMessageStore> attentionMessageStoreProvider;

  private final Provider<OnboardingStore> onboardingStoreProvider;

  public AppSettingsModule_MembersInjector(
      Provider<Context> contextProvider,
      Provider<AutoBackupAdvertisingPreferences> autoBackupAdvertisingPreferencesProvider,
      Provider<AutoBackupAdvertising> autoBackupAdvertisingProvider,
      Provider<NotificationManager> notificationManagerProvider,
      Provider<DevelopmentConfig> developmentConfigProvider,
      Provider<ExperimentalFeaturesConfig> experimentalFeaturesConfigProvider,
      Provider<ApplyAppSettingsCommandProvider> cocosCommandProvider,
      Provider<CocosPCLConfiguration> pclConfigurationProvider,
      Provider<FaqCommandProvider> faqCommandProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<PushMessageHandler> pushMessageHandlerProvider,
      Provider<AttentionMessageStore> attentionMessageStoreProvider,
      Provider<OnboardingStore> onboardingStoreProvider) {
    // Stores each provider unchanged; no get() happens at construction, so nothing is resolved
    // until injectMembers runs.
    this.contextProvider = contextProvider;
    this.autoBackupAdvertisingPreferencesProvider = autoBackupAdvertisingPreferencesProvider;
    this.autoBackupAdvertisingProvider = autoBackupAdvertisingProvider;
    this.notificationManagerProvider = notificationManagerProvider;
    this.developmentConfigProvider = developmentConfigProvider;
    this.experimentalFeaturesConfigProvider = experimentalFeaturesConfigProvider;
    this.cocosCommandProvider = cocosCommandProvider;
    this.pclConfigurationProvider = pclConfigurationProvider;
    this.faqCommandProvider = faqCommandProvider;
    this.onlineStorageAccountManagerProvider = onlineStorageAccountManagerProvider;
    this.pushMessageHandlerProvider = pushMessageHandlerProvider;
    this.attentionMessageStoreProvider = attentionMessageStoreProvider;
    this.onboardingStoreProvider = onboardingStoreProvider;
  }

  public static MembersInjector<AppSettingsModule> create(
      Provider<Context> contextProvider,
      Provider<AutoBackupAdvertisingPreferences> autoBackupAdvertisingPreferencesProvider,
      Provider<AutoBackupAdvertising> autoBackupAdvertisingProvider,
      Provider<NotificationManager> notificationManagerProvider,
      Provider<DevelopmentConfig> developmentConfigProvider,
      Provider<ExperimentalFeaturesConfig> experimentalFeaturesConfigProvider,
      Provider<ApplyAppSettingsCommandProvider> cocosCommandProvider,
      Provider<CocosPCLConfiguration> pclConfigurationProvider,
      Provider<FaqCommandProvider> faqCommandProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<PushMessageHandler> pushMessageHandlerProvider,
      Provider<AttentionMessageStore> attentionMessageStoreProvider,
      Provider<OnboardingStore> onboardingStoreProvider) {
    // Same parameters in the same order as the constructor; any caller must keep that order for
    // each provider to reach its field.
    return new AppSettingsModule_MembersInjector(contextProvider, autoBackupAdvertisingPreferencesProvider, autoBackupAdvertisingProvider, notificationManagerProvider, developmentConfigProvider, experimentalFeaturesConfigProvider, cocosCommandProvider, pclConfigurationProvider, faqCommandProvider, onlineStorageAccountManagerProvider, pushMessageHandlerProvider, attentionMessageStoreProvider, onboardingStoreProvider);
  }

  @Override
  public void injectMembers(AppSettingsModule instance) {
    // Calls get() on every provider exactly once per call, in field declaration order, and passes
    // each result to the matching static method; a null from a provider is stored as is.
    injectContext(instance, contextProvider.get());
    injectAutoBackupAdvertisingPreferences(instance, autoBackupAdvertisingPreferencesProvider.get());
    injectAutoBackupAdvertising(instance, autoBackupAdvertisingProvider.get());
    injectNotificationManager(instance, notificationManagerProvider.get());
    injectDevelopmentConfig(instance, developmentConfigProvider.get());
    injectExperimentalFeaturesConfig(instance, experimentalFeaturesConfigProvider.get());
    injectCocosCommandProvider(instance, cocosCommandProvider.get());
    injectPclConfiguration(instance, pclConfigurationProvider.get());
    injectFaqCommandProvider(instance, faqCommandProvider.get());
    injectOnlineStorageAccountManager(instance, onlineStorageAccountManagerProvider.get());
    injectPushMessageHandler(instance, pushMessageHandlerProvider.get());
    injectAttentionMessageStore(instance, attentionMessageStoreProvider.get());
    injectOnboardingStore(instance, onboardingStoreProvider.get());
  }

  /**
   * Each static inject method is a plain field assignment with no null check, and can also be
   * called alone to set a single field.
   */
  public static void injectContext(AppSettingsModule instance, Context context) {
    instance.context = context;
  }

  public static void injectAutoBackupAdvertisingPreferences(AppSettingsModule instance,
      AutoBackupAdvertisingPreferences autoBackupAdvertisingPreferences) {
    instance.autoBackupAdvertisingPreferences = autoBackupAdvertisingPreferences;
  }

  public static void injectAutoBackupAdvertising(AppSettingsModule instance,
      AutoBackupAdvertising autoBackupAdvertising) {
    instance.autoBackupAdvertising = autoBackupAdvertising;
  }

  public static void injectNotificationManager(AppSettingsModule instance,
      NotificationManager notificationManager) {
    instance.notificationManager = notificationManager;
  }

  public static void injectDevelopmentConfig(AppSettingsModule instance,
      DevelopmentConfig developmentConfig) {
    instance.developmentConfig = developmentConfig;
  }

  public static void injectExperimentalFeaturesConfig(AppSettingsModule instance,
      ExperimentalFeaturesConfig experimentalFeaturesConfig) {
    instance.experimentalFeaturesConfig = experimentalFeaturesConfig;
  }

  public static void injectCocosCommandProvider(AppSettingsModule instance,
      ApplyAppSettingsCommandProvider cocosCommandProvider) {
    instance.cocosCommandProvider = cocosCommandProvider;
  }

  public static void injectPclConfiguration(AppSettingsModule instance,
      CocosPCLConfiguration pclConfiguration) {
    instance.pclConfiguration = pclConfiguration;
  }

  public static void injectFaqCommandProvider(AppSettingsModule instance,
      FaqCommandProvider faqCommandProvider) {
    instance.faqCommandProvider = faqCommandProvider;
  }

  public static void injectOnlineStorageAccountManager(AppSettingsModule instance,
      OnlineStorageAccountManager onlineStorageAccountManager) {
    instance.onlineStorageAccountManager = onlineStorageAccountManager;
  }

  public static void injectPushMessageHandler(AppSettingsModule instance,
      PushMessageHandler pushMessageHandler) {
    instance.pushMessageHandler = pushMessageHandler;
  }

  public static void injectAttentionMessageStore(AppSettingsModule instance,
      AttentionMessageStore attentionMessageStore) {
    instance.attentionMessageStore = attentionMessageStore;
  }

  public static void injectOnboardingStore(AppSettingsModule instance,
      OnboardingStore onboardingStore) {
    instance.onboardingStore = onboardingStore;
  }
}
