/*
 * Builds PermissionPlayOutLogicViewModelFactory objects for Dagger by passing resolved
 * dependencies to the constructor. The six providers are stored unresolved. Each get() call
 * resolves all of them and passes the values to newInstance, which invokes the constructor, so
 * every get() returns a new object. create and newInstance let callers build either this Dagger
 * factory from providers or the target directly from ready values.
 */
package com.meltarix.portal.ui.permissionPlayOut;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.appmon.MailAppMonProxy;
import com.meltarix.portal.helper.ConnectivityManagerWrapper;
import com.meltarix.portal.util.TimeTracker;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PermissionPlayOutLogicViewModelFactory_Factory implements Factory<PermissionPlayOutLogicViewModelFactory> {
  private final Provider<Preferences> preferencesProvider;

  private final Provider<PermissionPlayOutHelper> permissionPlayOutHelperProvider;

  private final Provider<Tracker> trackerProvider;

  private final Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider;

  private final Provider<TimeTracker> timeTrackerProvider;

  private final Provider<MailAppMonProxy> appMonProxyProvider;

  /**
   * Stores the providers without calling them or checking them for null.
   */
  public PermissionPlayOutLogicViewModelFactory_Factory(Provider<Preferences> preferencesProvider,
      Provider<PermissionPlayOutHelper> permissionPlayOutHelperProvider, Provider<Tracker> trackerProvider,
      Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider,
      Provider<TimeTracker> timeTrackerProvider, Provider<MailAppMonProxy> appMonProxyProvider) {
    this.preferencesProvider = preferencesProvider;
    this.permissionPlayOutHelperProvider = permissionPlayOutHelperProvider;
    this.trackerProvider = trackerProvider;
    this.connectivityManagerWrapperProvider = connectivityManagerWrapperProvider;
    this.timeTrackerProvider = timeTrackerProvider;
    this.appMonProxyProvider = appMonProxyProvider;
  }

  @Override
  public PermissionPlayOutLogicViewModelFactory get() {
    // Java evaluates these arguments left to right, so the providers are asked in this order. An
    // exception from one of them stops the later ones, and no object is built.
    return newInstance(preferencesProvider.get(), permissionPlayOutHelperProvider.get(), trackerProvider.get(), connectivityManagerWrapperProvider.get(), timeTrackerProvider.get(), appMonProxyProvider.get());
  }

  public static PermissionPlayOutLogicViewModelFactory_Factory create(
      Provider<Preferences> preferencesProvider,
      Provider<PermissionPlayOutHelper> permissionPlayOutHelperProvider,
      Provider<Tracker> trackerProvider,
      Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider,
      Provider<TimeTracker> timeTrackerProvider, Provider<MailAppMonProxy> appMonProxyProvider) {
    return new PermissionPlayOutLogicViewModelFactory_Factory(preferencesProvider, permissionPlayOutHelperProvider, trackerProvider, connectivityManagerWrapperProvider, timeTrackerProvider, appMonProxyProvider);
  }

  /**
   * The six parameter types all differ. If the constructor's parameters are reordered or changed,
   * this call stops compiling instead of passing values into the wrong slots.
   */
  public static PermissionPlayOutLogicViewModelFactory newInstance(Preferences preferences,
      PermissionPlayOutHelper permissionPlayOutHelper, Tracker tracker,
      ConnectivityManagerWrapper connectivityManagerWrapper, TimeTracker timeTracker,
      MailAppMonProxy appMonProxy) {
    return new PermissionPlayOutLogicViewModelFactory(preferences, permissionPlayOutHelper, tracker, connectivityManagerWrapper, timeTracker, appMonProxy);
  }
}
