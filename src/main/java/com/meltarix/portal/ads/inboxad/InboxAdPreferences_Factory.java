/*
 * Dagger factory for InboxAdPreferences: it keeps a provider for each of the three constructor
 * arguments, and each get() reads them once, in constructor order, to build new preferences.
 */
package com.meltarix.portal.ads.inboxad;

import android.content.Context;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.manager.AdvertisementConfigBlock;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class InboxAdPreferences_Factory implements Factory<InboxAdPreferences> {
  /**
   * Supplies the Context from which the private preferences file is opened.
   */
  private final Provider<Context> contextProvider;

  /**
   * Supplies the configuration block that yields the download timeout.
   */
  private final Provider<AdvertisementConfigBlock> advertisementConfigBlockProvider;

  /**
   * Supplies the shared app preferences that hold the server url and the advertising id.
   */
  private final Provider<Preferences> preferencesProvider;

  public InboxAdPreferences_Factory(Provider<Context> contextProvider, Provider<AdvertisementConfigBlock> advertisementConfigBlockProvider, Provider<Preferences> preferencesProvider) {
    this.contextProvider = contextProvider;
    this.advertisementConfigBlockProvider = advertisementConfigBlockProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public InboxAdPreferences get() {
    return newInstance(contextProvider.get(), advertisementConfigBlockProvider.get(), preferencesProvider.get());
  }

  /**
   * Each call returns a new factory.
   */
  public static InboxAdPreferences_Factory create(Provider<Context> contextProvider, Provider<AdvertisementConfigBlock> advertisementConfigBlockProvider, Provider<Preferences> preferencesProvider) {
    return new InboxAdPreferences_Factory(contextProvider, advertisementConfigBlockProvider, preferencesProvider);
  }

  /**
   * Arguments bypass the providers and must follow the constructor order.
   */
  public static InboxAdPreferences newInstance(Context context, AdvertisementConfigBlock advertisementConfigBlock, Preferences preferences) {
    return new InboxAdPreferences(context, advertisementConfigBlock, preferences);
  }
}
