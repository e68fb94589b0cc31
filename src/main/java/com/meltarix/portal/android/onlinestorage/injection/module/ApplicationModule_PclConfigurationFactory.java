/*
 * Supplies a CocosPCLConfiguration to the graph by calling ApplicationModule.pclConfiguration with
 * the context, the account manager and the package information. Each get resolves the three
 * providers afresh, in that order, and calls the module again, so any caching comes from how the
 * graph wraps this factory. The static create and pclConfiguration let the graph build the
 * factory, or call the method without an instance.
 */
package com.meltarix.portal.android.onlinestorage.injection.module;

import android.content.Context;
import com.meltarix.android.pcl.controller.CocosPCLConfiguration;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.utils.deviceinfo.PackageInformation;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ApplicationModule_PclConfigurationFactory implements Factory<CocosPCLConfiguration> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  private final Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider;

  private final Provider<PackageInformation> packageInformationProvider;

  public ApplicationModule_PclConfigurationFactory(ApplicationModule module, Provider<Context> contextProvider, Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider, Provider<PackageInformation> packageInformationProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.onlineStorageAccountManagerProvider = onlineStorageAccountManagerProvider;
    this.packageInformationProvider = packageInformationProvider;
  }

  @Override
  public CocosPCLConfiguration get() {
    // A provider that throws stops the call before the module is reached.
    return pclConfiguration(module, contextProvider.get(), onlineStorageAccountManagerProvider.get(), packageInformationProvider.get());
  }

  public static ApplicationModule_PclConfigurationFactory create(ApplicationModule module, Provider<Context> contextProvider, Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider, Provider<PackageInformation> packageInformationProvider) {
    return new ApplicationModule_PclConfigurationFactory(module, contextProvider, onlineStorageAccountManagerProvider, packageInformationProvider);
  }

  public static CocosPCLConfiguration pclConfiguration(ApplicationModule instance, Context context, OnlineStorageAccountManager onlineStorageAccountManager, PackageInformation packageInformation) {
    // A null from the module fails at once with a NullPointerException carrying this message,
    // instead of failing later where the configuration is used.
    return Preconditions.checkNotNull(instance.pclConfiguration(context, onlineStorageAccountManager, packageInformation), "Cannot return null from a non-@Nullable @Provides method");
  }
}
