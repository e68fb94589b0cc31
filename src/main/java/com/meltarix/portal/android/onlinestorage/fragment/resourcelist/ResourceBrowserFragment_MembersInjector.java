/*
 * Sets the single injected field of a ResourceBrowserFragment from a Provider, asking the Provider
 * for a value on each injectMembers call.
 */
package com.meltarix.portal.android.onlinestorage.fragment.resourcelist;

import com.meltarix.portal.android.onlinestorage.push.ShareNotificationsManager;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class ResourceBrowserFragment_MembersInjector implements MembersInjector<ResourceBrowserFragment> {
  private final Provider<ShareNotificationsManager> shareNotificationsManagerProvider;

  public ResourceBrowserFragment_MembersInjector(Provider<ShareNotificationsManager> shareNotificationsManagerProvider) {
    this.shareNotificationsManagerProvider = shareNotificationsManagerProvider;
  }

  public static MembersInjector<ResourceBrowserFragment> create(Provider<ShareNotificationsManager> shareNotificationsManagerProvider) {
    return new ResourceBrowserFragment_MembersInjector(shareNotificationsManagerProvider);
  }

  @Override
  public void injectMembers(ResourceBrowserFragment instance) {
    injectShareNotificationsManager(instance, shareNotificationsManagerProvider.get());
  }

  /**
   * This writes the field directly, so ResourceBrowserFragment can't declare it private. Being
   * static, it also works without an injector instance.
   */
  public static void injectShareNotificationsManager(ResourceBrowserFragment instance, ShareNotificationsManager shareNotificationsManager) {
    instance.shareNotificationsManager = shareNotificationsManager;
  }
}
