/*
 * Fills the three injected fields of a SettingsActivity for Dagger. injectMembers asks each held
 * provider for a value and hands it to a static setter that writes the matching field. The static
 * setters can also be called on their own with values that are already resolved. create is the
 * entry point that builds an injector from the three providers.
 */
package com.meltarix.portal.ui.settings;

import com.meltarix.portal.ui.pinlock.PinLockManager;
import com.meltarix.portal.ui.settings.viewModel.SettingsViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsActivity_MembersInjector implements MembersInjector<SettingsActivity> {
  private final Provider<SettingsViewModelFactory> settingsViewModelFactoryProvider;

  private final Provider<SettingsTrackerHelper> settingsTrackerHelperProvider;

  private final Provider<PinLockManager> pinLockManagerProvider;

  public SettingsActivity_MembersInjector(
      Provider<SettingsViewModelFactory> settingsViewModelFactoryProvider,
      Provider<SettingsTrackerHelper> settingsTrackerHelperProvider,
      Provider<PinLockManager> pinLockManagerProvider) {
    this.settingsViewModelFactoryProvider = settingsViewModelFactoryProvider;
    this.settingsTrackerHelperProvider = settingsTrackerHelperProvider;
    this.pinLockManagerProvider = pinLockManagerProvider;
  }

  public static MembersInjector<SettingsActivity> create(
      Provider<SettingsViewModelFactory> settingsViewModelFactoryProvider,
      Provider<SettingsTrackerHelper> settingsTrackerHelperProvider,
      Provider<PinLockManager> pinLockManagerProvider) {
    return new SettingsActivity_MembersInjector(
        settingsViewModelFactoryProvider, settingsTrackerHelperProvider, pinLockManagerProvider);
  }

  @Override
  public void injectMembers(SettingsActivity instance) {
    // Providers are queried in this fixed order on every call, so a provider that returns new
    // objects gives each injection its own instance. The activity must already exist, since its
    // fields are written directly.
    injectSettingsViewModelFactory(instance, settingsViewModelFactoryProvider.get());
    injectSettingsTrackerHelper(instance, settingsTrackerHelperProvider.get());
    injectPinLockManager(instance, pinLockManagerProvider.get());
  }

  public static void injectSettingsViewModelFactory(
      SettingsActivity instance, SettingsViewModelFactory settingsViewModelFactory) {
    // The field is assigned from another class, so it must not be private in SettingsActivity.
    instance.settingsViewModelFactory = settingsViewModelFactory;
  }

  public static void injectSettingsTrackerHelper(
      SettingsActivity instance, SettingsTrackerHelper settingsTrackerHelper) {
    instance.settingsTrackerHelper = settingsTrackerHelper;
  }

  public static void injectPinLockManager(
      SettingsActivity instance, PinLockManager pinLockManager) {
    instance.pinLockManager = pinLockManager;
  }
}
