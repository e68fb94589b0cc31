/*
 * Dagger members injector for OpenShareInBrowserFragment. injectMembers asks the stored provider
 * for a ShareUrlConstructor and writes it into the fragment's field through the static helper.
 */
package com.meltarix.portal.android.onlinestorage.shares.list.external;

import com.meltarix.portal.android.onlinestorage.shares.ShareUrlConstructor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OpenShareInBrowserFragment_MembersInjector implements MembersInjector<OpenShareInBrowserFragment> {
  private final Provider<ShareUrlConstructor> shareUrlConstructorProvider;

  public OpenShareInBrowserFragment_MembersInjector(
      Provider<ShareUrlConstructor> shareUrlConstructorProvider) {
    this.shareUrlConstructorProvider = shareUrlConstructorProvider;
  }

  public static MembersInjector<OpenShareInBrowserFragment> create(
      Provider<ShareUrlConstructor> shareUrlConstructorProvider) {
    return new OpenShareInBrowserFragment_MembersInjector(shareUrlConstructorProvider);
  }

  @Override
  public void injectMembers(OpenShareInBrowserFragment instance) {
    // The provider is asked on every injection, so its scope decides whether fragments share one
    // instance.
    injectShareUrlConstructor(instance, shareUrlConstructorProvider.get());
  }

  /**
   * Writes the field directly, so the field must stay visible from this package for this to
   * compile.
   */
  public static void injectShareUrlConstructor(OpenShareInBrowserFragment instance,
      ShareUrlConstructor shareUrlConstructor) {
    instance.shareUrlConstructor = shareUrlConstructor;
  }
}
