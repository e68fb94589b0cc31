/*
 * Sets MediaStoreHelper's package-visible context field from a Context provider; injectMembers
 * asks the provider on every call, and the static injectContext assigns a given Context directly.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup;

import android.content.Context;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class MediaStoreHelper_MembersInjector implements MembersInjector<MediaStoreHelper> {
  private final Provider<Context> contextProvider;

  public MediaStoreHelper_MembersInjector(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<MediaStoreHelper> create(Provider<Context> contextProvider) {
    return new MediaStoreHelper_MembersInjector(contextProvider);
  }

  @Override
  public void injectMembers(MediaStoreHelper instance) {
    injectContext(instance, contextProvider.get());
  }

  public static void injectContext(MediaStoreHelper instance, Context context) {
    instance.context = context;
  }
}
