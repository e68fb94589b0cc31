/*
 * Fills the injected fields of an AccountSettingsFragment from ten dependency providers. The
 * constructor or create stores the providers, and nothing is resolved at that point. On each
 * injectMembers call, get() is called once on every provider in a fixed order. Each result goes to
 * a public static helper that assigns exactly one field, and these helpers can also be called on
 * their own to set a single field. The helpers write straight into the fragment's fields, so those
 * fields must be visible within this package.
 */
package com.meltarix.portal.ui.preferences;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.manager.CalDavConfigBlock;
import com.meltarix.portal.manager.CardDavConfigBlock;
import com.meltarix.portal.push.PlayStoreAvailabilityHelper;
import com.meltarix.portal.ui.preferences.viewmodel.AccountSettingsViewModelFactory;
import com.meltarix.portal.ui.smartinbox.SmartInboxPermissionStore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AccountSettingsFragment_MembersInjector implements MembersInjector<AccountSettingsFragment> {
  /**
   * Providers are kept rather than values, so each value is fetched when injectMembers runs.
   * Whether get() returns a shared object or a new one depends on how that dependency is bound.
   */
  private final Provider<Tracker> trackerHelperProvider;

  private final Provider<AccountProviderClient> accountProviderClientProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<HostApi> hostApiProvider;

  private final Provider<FeatureManager> featureManagerProvider;

  private final Provider<SmartInboxPermissionStore> smartInboxPermissionStoreProvider;

  private final Provider<CardDavConfigBlock> cardDavConfigBlockProvider;

  private final Provider<CalDavConfigBlock> calDavConfigBlockProvider;

  private final Provider<AccountSettingsViewModelFactory> viewModelFactoryProvider;

  private final Provider<PlayStoreAvailabilityHelper> playStoreAvailabilityHelperProvider;

  /**
   * Only stores the providers. The order of the parameters matches the order of the fields and of
   * the calls in injectMembers.
   */
  public AccountSettingsFragment_MembersInjector(Provider<Tracker> trackerHelperProvider,
      Provider<AccountProviderClient> accountProviderClientProvider,
      Provider<Preferences> preferencesProvider, Provider<HostApi> hostApiProvider,
      Provider<FeatureManager> featureManagerProvider,
      Provider<SmartInboxPermissionStore> smartInboxPermissionStoreProvider,
      Provider<CardDavConfigBlock> cardDavConfigBlockProvider,
      Provider<CalDavConfigBlock> calDavConfigBlockProvider,
      Provider<AccountSettingsViewModelFactory> viewModelFactoryProvider,
      Provider<PlayStoreAvailabilityHelper> playStoreAvailabilityHelperProvider) {
    this.trackerHelperProvider = trackerHelperProvider;
    this.accountProviderClientProvider = accountProviderClientProvider;
    this.preferencesProvider = preferencesProvider;
    this.hostApiProvider = hostApiProvider;
    this.featureManagerProvider = featureManagerProvider;
    this.smartInboxPermissionStoreProvider = smartInboxPermissionStoreProvider;
    this.cardDavConfigBlockProvider = cardDavConfigBlockProvider;
    this.calDavConfigBlockProvider = calDavConfigBlockProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.playStoreAvailabilityHelperProvider = playStoreAvailabilityHelperProvider;
  }

  /**
   * Static factory that passes its arguments unchanged and in the same order to the constructor.
   */
  public static MembersInjector<AccountSettingsFragment> create(
      Provider<Tracker> trackerHelperProvider,
      Provider<AccountProviderClient> accountProviderClientProvider,
      Provider<Preferences> preferencesProvider, Provider<HostApi> hostApiProvider,
      Provider<FeatureManager> featureManagerProvider,
      Provider<SmartInboxPermissionStore> smartInboxPermissionStoreProvider,
      Provider<CardDavConfigBlock> cardDavConfigBlockProvider,
      Provider<CalDavConfigBlock> calDavConfigBlockProvider,
      Provider<AccountSettingsViewModelFactory> viewModelFactoryProvider,
      Provider<PlayStoreAvailabilityHelper> playStoreAvailabilityHelperProvider) {
    return new AccountSettingsFragment_MembersInjector(trackerHelperProvider, accountProviderClientProvider, preferencesProvider, hostApiProvider, featureManagerProvider, smartInboxPermissionStoreProvider, cardDavConfigBlockProvider, calDavConfigBlockProvider, viewModelFactoryProvider, playStoreAvailabilityHelperProvider);
  }

  @Override
  public void injectMembers(AccountSettingsFragment instance) {
    // Each get() result is assigned exactly as returned, with no null check. The fields are set
    // one after another in this order.
    injectTrackerHelper(instance, trackerHelperProvider.get());
    injectAccountProviderClient(instance, accountProviderClientProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    injectHostApi(instance, hostApiProvider.get());
    injectFeatureManager(instance, featureManagerProvider.get());
    injectSmartInboxPermissionStore(instance, smartInboxPermissionStoreProvider.get());
    injectCardDavConfigBlock(instance, cardDavConfigBlockProvider.get());
    injectCalDavConfigBlock(instance, calDavConfigBlockProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectPlayStoreAvailabilityHelper(instance, playStoreAvailabilityHelperProvider.get());
  }

  /**
   * This helper and the ones below each write a single field of the given instance and touch
   * nothing else. The field name here is trackerHelper, even though its type is Tracker.
   */
  public static void injectTrackerHelper(AccountSettingsFragment instance, Tracker trackerHelper) {
    instance.trackerHelper = trackerHelper;
  }

  public static void injectAccountProviderClient(AccountSettingsFragment instance,
      AccountProviderClient accountProviderClient) {
    instance.accountProviderClient = accountProviderClient;
  }

  public static void injectPreferences(AccountSettingsFragment instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectHostApi(AccountSettingsFragment instance, HostApi hostApi) {
    instance.hostApi = hostApi;
  }

  public static void injectFeatureManager(AccountSettingsFragment instance,
      FeatureManager featureManager) {
    instance.featureManager = featureManager;
  }

  public static void injectSmartInboxPermissionStore(AccountSettingsFragment instance,
      SmartInboxPermissionStore smartInboxPermissionStore) {
    instance.smartInboxPermissionStore = smartInboxPermissionStore;
  }

  public static void injectCardDavConfigBlock(AccountSettingsFragment instance,
      CardDavConfigBlock cardDavConfigBlock) {
    instance.cardDavConfigBlock = cardDavConfigBlock;
  }

  public static void injectCalDavConfigBlock(AccountSettingsFragment instance,
      CalDavConfigBlock calDavConfigBlock) {
    instance.calDavConfigBlock = calDavConfigBlock;
  }

  public static void injectViewModelFactory(AccountSettingsFragment instance,
      AccountSettingsViewModelFactory viewModelFactory) {
    // The fragment receives a factory, not a view model. Any view model is built later from this
    // field.
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectPlayStoreAvailabilityHelper(AccountSettingsFragment instance,
      PlayStoreAvailabilityHelper playStoreAvailabilityHelper) {
    instance.playStoreAvailabilityHelper = playStoreAvailabilityHelper;
  }
}
