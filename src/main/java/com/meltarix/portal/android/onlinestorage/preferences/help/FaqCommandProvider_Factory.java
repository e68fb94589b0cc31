/*
 * Builds a FaqCommandProvider from four providers. Each get call asks every provider once, in
 * constructor order, and returns a new FaqCommandProvider. Callers therefore share one instance
 * only if the binding is scoped where it is declared. newInstance is the static path for callers
 * that already hold all four values.
 */
package com.meltarix.portal.android.onlinestorage.preferences.help;

import android.content.Context;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.utils.deviceinfo.PackageInformation;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class FaqCommandProvider_Factory implements Factory<FaqCommandProvider> {
  /**
   * Providers are held rather than values, so a Context is fetched only when get runs, not when
   * the factory is built.
   */
  private final Provider<Context> contextProvider;
  private final Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider;
  private final Provider<PackageInformation> packageInformationProvider;
  private final Provider<FaqConfig> faqConfigProvider;

  public FaqCommandProvider_Factory(Provider<Context> contextProvider, Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider, Provider<PackageInformation> packageInformationProvider, Provider<FaqConfig> faqConfigProvider) {
    this.contextProvider = contextProvider;
    this.onlineStorageAccountManagerProvider = onlineStorageAccountManagerProvider;
    this.packageInformationProvider = packageInformationProvider;
    this.faqConfigProvider = faqConfigProvider;
  }

  @Override
  public FaqCommandProvider get() {
    // The get calls run left to right, starting with the context. If one throws, no
    // FaqCommandProvider is built, and the providers after it are not asked.
    return newInstance(contextProvider.get(), onlineStorageAccountManagerProvider.get(), packageInformationProvider.get(), faqConfigProvider.get());
  }

  /**
   * Same as the constructor; it exists so callers get the factory without naming the constructor.
   */
  public static FaqCommandProvider_Factory create(Provider<Context> contextProvider, Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider, Provider<PackageInformation> packageInformationProvider, Provider<FaqConfig> faqConfigProvider) {
    return new FaqCommandProvider_Factory(contextProvider, onlineStorageAccountManagerProvider, packageInformationProvider, faqConfigProvider);
  }

  /**
   * Adds nothing beyond the constructor call; both get and outside callers go through it, so
   * construction happens in one place.
   */
  public static FaqCommandProvider newInstance(Context context, OnlineStorageAccountManager onlineStorageAccountManager, PackageInformation packageInformation, FaqConfig faqConfig) {
    return new FaqCommandProvider(context, onlineStorageAccountManager, packageInformation, faqConfig);
  }
}
