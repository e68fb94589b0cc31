/*
 * Supplies AditionTargetingProvider objects built from a DeviceTargetingHelper and an
 * ApplicationHelper. get resolves both Providers and builds a new provider on every call. create
 * wraps the two Providers in a new factory, and newInstance takes ready helpers.
 */
package com.meltarix.portal.ads;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class AditionTargetingProvider_Factory implements Factory<AditionTargetingProvider> {
  private final Provider<DeviceTargetingHelper> deviceTargetingHelperProvider;

  private final Provider<ApplicationHelper> applicationHelperProvider;

  public AditionTargetingProvider_Factory(Provider<DeviceTargetingHelper> deviceTargetingHelperProvider, Provider<ApplicationHelper> applicationHelperProvider) {
    this.deviceTargetingHelperProvider = deviceTargetingHelperProvider;
    this.applicationHelperProvider = applicationHelperProvider;
  }

  @Override
  public AditionTargetingProvider get() {
    // Resolves the device helper before the application helper. Both are fetched again on each
    // get, so providers share helpers only if the Providers return shared ones.
    return newInstance(deviceTargetingHelperProvider.get(), applicationHelperProvider.get());
  }

  public static AditionTargetingProvider_Factory create(Provider<DeviceTargetingHelper> deviceTargetingHelperProvider, Provider<ApplicationHelper> applicationHelperProvider) {
    return new AditionTargetingProvider_Factory(deviceTargetingHelperProvider, applicationHelperProvider);
  }

  public static AditionTargetingProvider newInstance(DeviceTargetingHelper deviceTargetingHelper, ApplicationHelper applicationHelper) {
    return new AditionTargetingProvider(deviceTargetingHelper, applicationHelper);
  }
}
