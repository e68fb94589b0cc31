/*
 * Dagger members injector for AutouploadPreferenceFragment. injectMembers takes a CloudSnackbar,
 * the OnlineStorageAccountManager and a PresenterProvider from their providers and writes them
 * straight into the fragment's fields, which therefore cannot be private. The fragment must be
 * injected before it touches these fields, or they are still null.
 */
package com.meltarix.portal.android.onlinestorage.preferences.autoupload;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.injection.PresenterProvider;
import com.meltarix.portal.android.onlinestorage.utils.CloudSnackbar;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class AutouploadPreferenceFragment_MembersInjector implements MembersInjector<AutouploadPreferenceFragment> {
  private final Provider<CloudSnackbar> cloudSnackbarProvider;
  private final Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider;
  private final Provider<PresenterProvider> presenterProviderProvider;

  /**
   * Only stores the providers; nothing is resolved until injectMembers runs.
   */
  public AutouploadPreferenceFragment_MembersInjector(Provider<CloudSnackbar> cloudSnackbarProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<PresenterProvider> presenterProviderProvider) {
    this.cloudSnackbarProvider = cloudSnackbarProvider;
    this.onlineStorageAccountManagerProvider = onlineStorageAccountManagerProvider;
    this.presenterProviderProvider = presenterProviderProvider;
  }

  public static MembersInjector<AutouploadPreferenceFragment> create(Provider<CloudSnackbar> cloudSnackbarProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<PresenterProvider> presenterProviderProvider) {
    return new AutouploadPreferenceFragment_MembersInjector(cloudSnackbarProvider, onlineStorageAccountManagerProvider, presenterProviderProvider);
  }

  @Override
  public void injectMembers(AutouploadPreferenceFragment instance) {
    // The providers are asked on every injection, so a recreated fragment gets fresh values from
    // unscoped bindings.
    injectCloudSnackbar(instance, cloudSnackbarProvider.get());
    injectOnlineStorageAccountManager(instance, onlineStorageAccountManagerProvider.get());
    injectPresenterProvider(instance, presenterProviderProvider.get());
  }

  public static void injectCloudSnackbar(AutouploadPreferenceFragment instance, CloudSnackbar cloudSnackbar) {
    instance.cloudSnackbar = cloudSnackbar;
  }

  public static void injectOnlineStorageAccountManager(AutouploadPreferenceFragment instance, OnlineStorageAccountManager onlineStorageAccountManager) {
    instance.onlineStorageAccountManager = onlineStorageAccountManager;
  }

  /**
   * Each static method sets one field, so one dependency can be set without the others.
   */
  public static void injectPresenterProvider(AutouploadPreferenceFragment instance, PresenterProvider presenterProvider) {
    instance.presenterProvider = presenterProvider;
  }
}
