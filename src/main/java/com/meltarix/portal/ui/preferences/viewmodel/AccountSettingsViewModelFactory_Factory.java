/*
 * Creates AccountSettingsViewModelFactory instances for Dagger: create keeps the two providers,
 * and get reads both and passes them to newInstance, which calls the constructor directly.
 */
package com.meltarix.portal.ui.preferences.viewmodel;

import com.meltarix.portal.helper.ConnectivityManagerWrapper;
import com.meltarix.portal.ui.post.PostAviseRequestManager;
import dagger.internal.Factory;
import javax.inject.Provider;

/** Dagger factory for AccountSettingsViewModelFactory: every get() builds a new instance from the providers. */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class AccountSettingsViewModelFactory_Factory implements Factory<AccountSettingsViewModelFactory> {
  // Read again on every get, so each new factory receives whatever instance this provider returns
  // at that moment.
  private final Provider<PostAviseRequestManager> postAviseRequestManagerProvider;

  private final Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider;

  public AccountSettingsViewModelFactory_Factory(Provider<PostAviseRequestManager> postAviseRequestManagerProvider, Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider) {
    this.postAviseRequestManagerProvider = postAviseRequestManagerProvider;
    this.connectivityManagerWrapperProvider = connectivityManagerWrapperProvider;
  }

  @Override
  public AccountSettingsViewModelFactory get() {
    // The providers are read in constructor order, the request manager first and then the
    // connectivity wrapper.
    return newInstance(postAviseRequestManagerProvider.get(), connectivityManagerWrapperProvider.get());
  }

  // Only wraps the providers; nothing is read until get is called.
  public static AccountSettingsViewModelFactory_Factory create(Provider<PostAviseRequestManager> postAviseRequestManagerProvider, Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider) {
    return new AccountSettingsViewModelFactory_Factory(postAviseRequestManagerProvider, connectivityManagerWrapperProvider);
  }

  // Takes ready instances instead of providers, and get routes through it, so both paths build the
  // factory the same way.
  public static AccountSettingsViewModelFactory newInstance(PostAviseRequestManager postAviseRequestManager, ConnectivityManagerWrapper connectivityManagerWrapper) {
    return new AccountSettingsViewModelFactory(postAviseRequestManager, connectivityManagerWrapper);
  }
}
