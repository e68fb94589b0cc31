/*
 * Fills the six injected fields of OnboardingViewModelFactory. It holds one provider per field.
 * injectMembers asks each provider for a value and hands it to the matching static inject method,
 * which assigns that field directly. Because values are fetched only inside injectMembers, a
 * provider is resolved once per injection, not when the injector is built.
 */
package com.meltarix.portal.trackandtrace.ui.onboarding.viewmodel;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.helper.NetworkWatcherWrapper;
import com.meltarix.portal.manager.OnboardingWizardConfigSharedPrefWrapper;
import com.meltarix.portal.network.MailCommunicatorProvider;
import com.meltarix.portal.trackandtrace.ui.onboarding.OnboardingTrackerHelper;
import com.meltarix.portal.ui.smartinbox.SmartInboxPermissionStore;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class OnboardingViewModelFactory_MembersInjector implements MembersInjector<OnboardingViewModelFactory> {
  /**
   * Fields hold providers rather than instances, so resolution waits until injectMembers runs.
   */
  private final Provider<Preferences> preferencesProvider;

  private final Provider<SmartInboxPermissionStore> smartInboxPermissionStoreProvider;

  private final Provider<NetworkWatcherWrapper> networkWatcherWrapperProvider;

  private final Provider<MailCommunicatorProvider> mailCommunicatorProviderProvider;

  private final Provider<OnboardingTrackerHelper> onboardingTrackerHelperProvider;

  private final Provider<OnboardingWizardConfigSharedPrefWrapper> onboardingWizardConfigSharedPrefWrapperProvider;

  /**
   * Only stores the providers without calling any of them; the parameter order matches the field
   * order.
   */
  public OnboardingViewModelFactory_MembersInjector(Provider<Preferences> preferencesProvider, Provider<SmartInboxPermissionStore> smartInboxPermissionStoreProvider, Provider<NetworkWatcherWrapper> networkWatcherWrapperProvider, Provider<MailCommunicatorProvider> mailCommunicatorProviderProvider, Provider<OnboardingTrackerHelper> onboardingTrackerHelperProvider, Provider<OnboardingWizardConfigSharedPrefWrapper> onboardingWizardConfigSharedPrefWrapperProvider) {
    this.preferencesProvider = preferencesProvider;
    this.smartInboxPermissionStoreProvider = smartInboxPermissionStoreProvider;
    this.networkWatcherWrapperProvider = networkWatcherWrapperProvider;
    this.mailCommunicatorProviderProvider = mailCommunicatorProviderProvider;
    this.onboardingTrackerHelperProvider = onboardingTrackerHelperProvider;
    this.onboardingWizardConfigSharedPrefWrapperProvider = onboardingWizardConfigSharedPrefWrapperProvider;
  }

  /**
   * Static entry point with the same parameters as the constructor, returning the injector typed
   * as MembersInjector.
   */
  public static MembersInjector<OnboardingViewModelFactory> create(Provider<Preferences> preferencesProvider, Provider<SmartInboxPermissionStore> smartInboxPermissionStoreProvider, Provider<NetworkWatcherWrapper> networkWatcherWrapperProvider, Provider<MailCommunicatorProvider> mailCommunicatorProviderProvider, Provider<OnboardingTrackerHelper> onboardingTrackerHelperProvider, Provider<OnboardingWizardConfigSharedPrefWrapper> onboardingWizardConfigSharedPrefWrapperProvider) {
    return new OnboardingViewModelFactory_MembersInjector(preferencesProvider, smartInboxPermissionStoreProvider, networkWatcherWrapperProvider, mailCommunicatorProviderProvider, onboardingTrackerHelperProvider, onboardingWizardConfigSharedPrefWrapperProvider);
  }

  @Override
  public void injectMembers(OnboardingViewModelFactory instance) {
    // Fields are set in declaration order, with one get per provider per call. A second
    // injectMembers call fetches values again from every provider, and each value may be a new or
    // a shared object depending on how it is bound.
    injectPreferences(instance, preferencesProvider.get());
    injectSmartInboxPermissionStore(instance, smartInboxPermissionStoreProvider.get());
    injectNetworkWatcherWrapper(instance, networkWatcherWrapperProvider.get());
    injectMailCommunicatorProvider(instance, mailCommunicatorProviderProvider.get());
    injectOnboardingTrackerHelper(instance, onboardingTrackerHelperProvider.get());
    injectOnboardingWizardConfigSharedPrefWrapper(instance, onboardingWizardConfigSharedPrefWrapperProvider.get());
  }

  /**
   * A plain field assignment, so a caller that already holds a value can set it without any
   * provider.
   */
  public static void injectPreferences(OnboardingViewModelFactory instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectSmartInboxPermissionStore(OnboardingViewModelFactory instance, SmartInboxPermissionStore smartInboxPermissionStore) {
    instance.smartInboxPermissionStore = smartInboxPermissionStore;
  }

  public static void injectNetworkWatcherWrapper(OnboardingViewModelFactory instance, NetworkWatcherWrapper networkWatcherWrapper) {
    instance.networkWatcherWrapper = networkWatcherWrapper;
  }

  public static void injectMailCommunicatorProvider(OnboardingViewModelFactory instance, MailCommunicatorProvider mailCommunicatorProvider) {
    instance.mailCommunicatorProvider = mailCommunicatorProvider;
  }

  public static void injectOnboardingTrackerHelper(OnboardingViewModelFactory instance, OnboardingTrackerHelper onboardingTrackerHelper) {
    instance.onboardingTrackerHelper = onboardingTrackerHelper;
  }

  public static void injectOnboardingWizardConfigSharedPrefWrapper(OnboardingViewModelFactory instance, OnboardingWizardConfigSharedPrefWrapper onboardingWizardConfigSharedPrefWrapper) {
    // Last field set; once injectMembers reaches this point, every injected property of the
    // instance is initialised.
    instance.onboardingWizardConfigSharedPrefWrapper = onboardingWizardConfigSharedPrefWrapper;
  }
}
