/*
 * Sets the four dependencies that a UiManager receives after it is built. injectMembers takes one
 * value from each provider and writes it straight into the manager's matching field through the
 * static inject methods. The providers are read again on every injectMembers call, so whether
 * repeated calls get the same objects depends on how the graph scopes them. The static setters let
 * the graph assign a single field without an injector instance, and they need the fields to be
 * visible in this package.
 */
package com.meltarix.portal.android.onlinestorage.fragment.resourcelist;

import android.content.Context;
import com.meltarix.portal.android.onlinestorage.utils.CloudSnackbar;
import com.meltarix.portal.android.onlinestorage.utils.ExceptionHelper;
import com.meltarix.portal.android.onlinestorage.utils.NetworkUtils;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class UiManager_MembersInjector implements MembersInjector<UiManager> {
  private final Provider<CloudSnackbar> cloudSnackbarProvider;
  private final Provider<Context> contextProvider;
  private final Provider<ExceptionHelper> exceptionHelperProvider;
  private final Provider<NetworkUtils> networkUtilsProvider;

  public UiManager_MembersInjector(Provider<CloudSnackbar> cloudSnackbarProvider,
      Provider<Context> contextProvider,
      Provider<ExceptionHelper> exceptionHelperProvider,
      Provider<NetworkUtils> networkUtilsProvider) {
    this.cloudSnackbarProvider = cloudSnackbarProvider;
    this.contextProvider = contextProvider;
    this.exceptionHelperProvider = exceptionHelperProvider;
    this.networkUtilsProvider = networkUtilsProvider;
  }

  public static MembersInjector<UiManager> create(Provider<CloudSnackbar> cloudSnackbarProvider,
      Provider<Context> contextProvider,
      Provider<ExceptionHelper> exceptionHelperProvider,
      Provider<NetworkUtils> networkUtilsProvider) {
    return new UiManager_MembersInjector(cloudSnackbarProvider, contextProvider, exceptionHelperProvider, networkUtilsProvider);
  }

  @Override
  public void injectMembers(UiManager instance) {
    // Fields are set in this fixed order, so a provider that throws leaves the fields after it
    // unset.
    injectCloudSnackbar(instance, cloudSnackbarProvider.get());
    injectContext(instance, contextProvider.get());
    injectExceptionHelper(instance, exceptionHelperProvider.get());
    injectNetworkUtils(instance, networkUtilsProvider.get());
  }

  public static void injectCloudSnackbar(UiManager instance, CloudSnackbar cloudSnackbar) {
    instance.cloudSnackbar = cloudSnackbar;
  }

  public static void injectContext(UiManager instance, Context context) {
    instance.context = context;
  }

  public static void injectExceptionHelper(UiManager instance, ExceptionHelper exceptionHelper) {
    instance.exceptionHelper = exceptionHelper;
  }

  public static void injectNetworkUtils(UiManager instance, NetworkUtils networkUtils) {
    instance.networkUtils = networkUtils;
  }
}
