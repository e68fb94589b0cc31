/*
 * Fills SmartInboxSettingsOverviewActivity's four injected fields: the tracker, the connectivity
 * wrapper, the account filter and Preferences. injectMembers resolves each provider in that order,
 * once per call, and passes each value to a static setter that assigns the field directly. The
 * setters can also be used on their own with values already resolved.
 */
package com.meltarix.portal.ui.smartinbox;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.helper.ConnectivityManagerWrapper;
import dagger.MembersInjector;
import javax.inject.Provider;

/** Dagger members injector for SmartInboxSettingsOverviewActivity: fills its injected fields from the providers. */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class SmartInboxSettingsOverviewActivity_MembersInjector implements MembersInjector<SmartInboxSettingsOverviewActivity> {
  private final Provider<Tracker> trackerHelperProvider;

  private final Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider;

  // Supplies the account filter, resolved afresh on every injection.
  private final Provider<SmartInboxSettingsAccountFilter> smartInboxSettingsAccountFilterProvider;

  private final Provider<Preferences> preferencesProvider;

  public SmartInboxSettingsOverviewActivity_MembersInjector(Provider<Tracker> trackerHelperProvider, Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider, Provider<SmartInboxSettingsAccountFilter> smartInboxSettingsAccountFilterProvider, Provider<Preferences> preferencesProvider) {
    this.trackerHelperProvider = trackerHelperProvider;
    this.connectivityManagerWrapperProvider = connectivityManagerWrapperProvider;
    this.smartInboxSettingsAccountFilterProvider = smartInboxSettingsAccountFilterProvider;
    this.preferencesProvider = preferencesProvider;
  }

  // Only wraps the providers; no provider is asked until injectMembers runs.
  public static MembersInjector<SmartInboxSettingsOverviewActivity> create(Provider<Tracker> trackerHelperProvider, Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider, Provider<SmartInboxSettingsAccountFilter> smartInboxSettingsAccountFilterProvider, Provider<Preferences> preferencesProvider) {
    return new SmartInboxSettingsOverviewActivity_MembersInjector(trackerHelperProvider, connectivityManagerWrapperProvider, smartInboxSettingsAccountFilterProvider, preferencesProvider);
  }

  @Override
  public void injectMembers(SmartInboxSettingsOverviewActivity instance) {
    // The providers are asked in this order on every call, tracker first and preferences last, and
    // each value goes straight to its setter.
    injectTrackerHelper(instance, trackerHelperProvider.get());
    injectConnectivityManagerWrapper(instance, connectivityManagerWrapperProvider.get());
    injectSmartInboxSettingsAccountFilter(instance, smartInboxSettingsAccountFilterProvider.get());
    injectPreferences(instance, preferencesProvider.get());
  }

  // Like the three setters below, this writes the activity field directly, so those fields can't
  // be private in the activity.
  public static void injectTrackerHelper(SmartInboxSettingsOverviewActivity instance, Tracker trackerHelper) {
    instance.trackerHelper = trackerHelper;
  }

  public static void injectConnectivityManagerWrapper(SmartInboxSettingsOverviewActivity instance, ConnectivityManagerWrapper connectivityManagerWrapper) {
    instance.connectivityManagerWrapper = connectivityManagerWrapper;
  }

  // Replaces whatever filter the field held, so calling it after injectMembers overrides the
  // provider's value.
  public static void injectSmartInboxSettingsAccountFilter(SmartInboxSettingsOverviewActivity instance, SmartInboxSettingsAccountFilter smartInboxSettingsAccountFilter) {
    instance.smartInboxSettingsAccountFilter = smartInboxSettingsAccountFilter;
  }

  // Sets the same Preferences type that the account filter takes in its constructor; whether both
  // share one instance depends on the provider.
  public static void injectPreferences(SmartInboxSettingsOverviewActivity instance, Preferences preferences) {
    instance.preferences = preferences;
  }
}
