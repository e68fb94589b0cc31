/*
 * Fills the five injected fields of a ResourceListFragment from Providers that are fixed when the
 * injector is built. Each injectMembers call asks every Provider once, in field order, and writes
 * through the static per-field methods. Those methods can also set one field on its own.
 */
package com.meltarix.portal.android.onlinestorage.fragment.resourcelist;

import com.meltarix.android.pcl.persistance.PCLProvider;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.advertising.pcl.OnlineStoragePclActionExecutor;
import com.meltarix.portal.android.onlinestorage.advertising.pcl.PclDisplayer;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class ResourceListFragment_MembersInjector implements MembersInjector<ResourceListFragment> {
  /**
   * These Providers are shared by every fragment injected with this injector.
   */
  private final Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider;
  private final Provider<OnlineStoragePclActionExecutor> onlineStoragePclActionExecutorProvider;
  private final Provider<PclDisplayer> pclDisplayerProvider;
  private final Provider<PCLProvider> pclProviderProvider;
  private final Provider<ResourceHelper> resourceHelperProvider;

  public ResourceListFragment_MembersInjector(Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<OnlineStoragePclActionExecutor> onlineStoragePclActionExecutorProvider,
      Provider<PclDisplayer> pclDisplayerProvider,
      Provider<PCLProvider> pclProviderProvider,
      Provider<ResourceHelper> resourceHelperProvider) {
    this.onlineStorageAccountManagerProvider = onlineStorageAccountManagerProvider;
    this.onlineStoragePclActionExecutorProvider = onlineStoragePclActionExecutorProvider;
    this.pclDisplayerProvider = pclDisplayerProvider;
    this.pclProviderProvider = pclProviderProvider;
    this.resourceHelperProvider = resourceHelperProvider;
  }

  /**
   * A static factory that passes the Providers to the constructor in the same order.
   */
  public static MembersInjector<ResourceListFragment> create(Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<OnlineStoragePclActionExecutor> onlineStoragePclActionExecutorProvider,
      Provider<PclDisplayer> pclDisplayerProvider,
      Provider<PCLProvider> pclProviderProvider,
      Provider<ResourceHelper> resourceHelperProvider) {
    return new ResourceListFragment_MembersInjector(onlineStorageAccountManagerProvider, onlineStoragePclActionExecutorProvider, pclDisplayerProvider, pclProviderProvider, resourceHelperProvider);
  }

  @Override
  public void injectMembers(ResourceListFragment instance) {
    // Each get() result goes straight into its field; if a Provider throws, the fields after it
    // stay unset.
    injectOnlineStorageAccountManager(instance, onlineStorageAccountManagerProvider.get());
    injectOnlineStoragePclActionExecutor(instance, onlineStoragePclActionExecutorProvider.get());
    injectPclDisplayer(instance, pclDisplayerProvider.get());
    injectPclProvider(instance, pclProviderProvider.get());
    injectResourceHelper(instance, resourceHelperProvider.get());
  }

  /**
   * This writes the field directly, which needs the field to be non-private in
   * ResourceListFragment.
   */
  public static void injectOnlineStorageAccountManager(ResourceListFragment instance, OnlineStorageAccountManager onlineStorageAccountManager) {
    instance.onlineStorageAccountManager = onlineStorageAccountManager;
  }

  public static void injectOnlineStoragePclActionExecutor(ResourceListFragment instance, OnlineStoragePclActionExecutor onlineStoragePclActionExecutor) {
    instance.onlineStoragePclActionExecutor = onlineStoragePclActionExecutor;
  }

  public static void injectPclDisplayer(ResourceListFragment instance, PclDisplayer pclDisplayer) {
    instance.pclDisplayer = pclDisplayer;
  }

  public static void injectPclProvider(ResourceListFragment instance, PCLProvider pclProvider) {
    instance.pclProvider = pclProvider;
  }

  public static void injectResourceHelper(ResourceListFragment instance, ResourceHelper resourceHelper) {
    instance.resourceHelper = resourceHelper;
  }
}
