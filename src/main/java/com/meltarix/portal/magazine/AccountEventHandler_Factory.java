/*
 * Creates AccountEventHandler objects from five providers. The constructor and create only store
 * the providers. get fetches one value from each provider on every call and passes them to
 * newInstance, which calls the AccountEventHandler constructor. The same newInstance can be called
 * directly with ready values. The arguments keep the same order everywhere, so the provider passed
 * in each position must match the constructor parameter in that position.
 */
package com.meltarix.portal.magazine;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.magazine.preferences.MagazinePushAccountManager;
import dagger.internal.Factory;
import javax.inject.Provider;

/** Dagger factory for AccountEventHandler: every get() builds a new instance from the providers. */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class AccountEventHandler_Factory implements Factory<AccountEventHandler> {
  private final Provider<FeatureManager> featureManagerProvider;

  private final Provider<MagazinePushAccountManager> magazinePushAccountManagerProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<NewsPushCommandWrapper> newsPushCommandWrapperProvider;

  // Supplies the Tracker that reaches the constructor as its last argument, the trackerHelper
  // parameter.
  private final Provider<Tracker> trackerHelperProvider;

  public AccountEventHandler_Factory(Provider<FeatureManager> featureManagerProvider, Provider<MagazinePushAccountManager> magazinePushAccountManagerProvider, Provider<Preferences> preferencesProvider, Provider<NewsPushCommandWrapper> newsPushCommandWrapperProvider, Provider<Tracker> trackerHelperProvider) {
    this.featureManagerProvider = featureManagerProvider;
    this.magazinePushAccountManagerProvider = magazinePushAccountManagerProvider;
    this.preferencesProvider = preferencesProvider;
    this.newsPushCommandWrapperProvider = newsPushCommandWrapperProvider;
    this.trackerHelperProvider = trackerHelperProvider;
  }

  // Calls all five providers on every call and returns a new handler each time. Only something
  // wrapping this factory can make it return a single shared handler.
  @Override
  public AccountEventHandler get() {
    return newInstance(featureManagerProvider.get(), magazinePushAccountManagerProvider.get(), preferencesProvider.get(), newsPushCommandWrapperProvider.get(), trackerHelperProvider.get());
  }

  public static AccountEventHandler_Factory create(Provider<FeatureManager> featureManagerProvider, Provider<MagazinePushAccountManager> magazinePushAccountManagerProvider, Provider<Preferences> preferencesProvider, Provider<NewsPushCommandWrapper> newsPushCommandWrapperProvider, Provider<Tracker> trackerHelperProvider) {
    return new AccountEventHandler_Factory(featureManagerProvider, magazinePushAccountManagerProvider, preferencesProvider, newsPushCommandWrapperProvider, trackerHelperProvider);
  }

  // Bypasses the providers entirely; the arguments go to the constructor in the same order get
  // uses.
  public static AccountEventHandler newInstance(FeatureManager featureManager, MagazinePushAccountManager magazinePushAccountManager, Preferences preferences, NewsPushCommandWrapper newsPushCommandWrapper, Tracker trackerHelper) {
    return new AccountEventHandler(featureManager, magazinePushAccountManager, preferences, newsPushCommandWrapper, trackerHelper);
  }
}
