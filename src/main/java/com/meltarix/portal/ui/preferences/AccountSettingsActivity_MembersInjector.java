/*
 * Fills AccountSettingsActivity's tracker and viewModelFactory from two providers held since
 * construction, assigning the package-private fields directly from the same package.
 */
package com.meltarix.portal.ui.preferences;

import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.ui.preferences.viewmodel.AccountSettingsViewModelFactory;
import dagger.MembersInjector;
import javax.inject.Provider;

/** Dagger members injector for AccountSettingsActivity: fills its injected fields from the providers. */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class AccountSettingsActivity_MembersInjector implements MembersInjector<AccountSettingsActivity> {
  private final Provider<Tracker> trackerProvider;

  private final Provider<AccountSettingsViewModelFactory> viewModelFactoryProvider;

  // The two providers differ in type, so passing the arguments in swapped order fails to compile
  // instead of crossing the fields.
  public AccountSettingsActivity_MembersInjector(Provider<Tracker> trackerProvider, Provider<AccountSettingsViewModelFactory> viewModelFactoryProvider) {
    this.trackerProvider = trackerProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<AccountSettingsActivity> create(Provider<Tracker> trackerProvider, Provider<AccountSettingsViewModelFactory> viewModelFactoryProvider) {
    return new AccountSettingsActivity_MembersInjector(trackerProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(AccountSettingsActivity instance) {
    // Tracker first, then the view model factory; every injection asks both providers anew and
    // replaces earlier values.
    injectTracker(instance, trackerProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectTracker(AccountSettingsActivity instance, Tracker tracker) {
    instance.tracker = tracker;
  }

  // Public and static, so a single field can be set without a provider or an injector instance.
  public static void injectViewModelFactory(AccountSettingsActivity instance, AccountSettingsViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
