/*
 * Sets the application context and package information fields of a ForceUpdateFragment from two
 * providers. injectMembers asks each provider once per call and assigns the results through the
 * static inject methods. Those methods write the package-private fields directly and can also be
 * called on their own.
 */
package com.meltarix.portal.android.onlinestorage.fragment;

import android.content.Context;
import com.meltarix.portal.android.onlinestorage.utils.deviceinfo.PackageInformation;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class ForceUpdateFragment_MembersInjector implements MembersInjector<ForceUpdateFragment> {
  private final Provider<Context> appContextProvider;
  private final Provider<PackageInformation> packageInformationProvider;

  public ForceUpdateFragment_MembersInjector(Provider<Context> appContextProvider,
      Provider<PackageInformation> packageInformationProvider) {
    this.appContextProvider = appContextProvider;
    this.packageInformationProvider = packageInformationProvider;
  }

  public static MembersInjector<ForceUpdateFragment> create(Provider<Context> appContextProvider,
      Provider<PackageInformation> packageInformationProvider) {
    return new ForceUpdateFragment_MembersInjector(appContextProvider, packageInformationProvider);
  }

  @Override
  public void injectMembers(ForceUpdateFragment instance) {
    // Context is assigned before package information; neither assignment depends on the other
    // here.
    injectAppContext(instance, appContextProvider.get());
    injectPackageInformation(instance, packageInformationProvider.get());
  }

  /**
   * Stores whatever context it is handed; the provider decides which one that is.
   */
  public static void injectAppContext(ForceUpdateFragment instance, Context appContext) {
    instance.appContext = appContext;
  }

  public static void injectPackageInformation(ForceUpdateFragment instance, PackageInformation packageInformation) {
    instance.packageInformation = packageInformation;
  }
}
