/*
 * Fills Authenticator's context, OkHttpClient and CrashManager fields after the object exists, by
 * assigning them directly. injectMembers pulls one value from each provider in that order. The
 * static inject methods do the same assignment with values already at hand. Nothing is checked or
 * cached, so a null from a provider is stored as it is.
 */
package com.meltarix.portal.authenticator;

import android.content.Context;
import com.meltarix.portal.trackingcrashes.CrashManager;
import dagger.MembersInjector;
import javax.inject.Provider;
import okhttp3.OkHttpClient;


public final class Authenticator_MembersInjector implements MembersInjector<Authenticator> {
  private final Provider<Context> contextProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<CrashManager> crashManagerProvider;

  public Authenticator_MembersInjector(Provider<Context> contextProvider, Provider<OkHttpClient> okHttpClientProvider, Provider<CrashManager> crashManagerProvider) {
    this.contextProvider = contextProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.crashManagerProvider = crashManagerProvider;
  }

  public static MembersInjector<Authenticator> create(Provider<Context> contextProvider, Provider<OkHttpClient> okHttpClientProvider, Provider<CrashManager> crashManagerProvider) {
    return new Authenticator_MembersInjector(contextProvider, okHttpClientProvider, crashManagerProvider);
  }

  @Override
  public void injectMembers(Authenticator instance) {
    injectContext(instance, contextProvider.get());
    injectOkHttpClient(instance, okHttpClientProvider.get());
    injectCrashManager(instance, crashManagerProvider.get());
  }

  public static void injectContext(Authenticator instance, Context context) {
    // Writing the field directly from this class requires it to be visible within the package, so
    // it cannot be private.
    instance.context = context;
  }

  public static void injectOkHttpClient(Authenticator instance, OkHttpClient okHttpClient) {
    instance.okHttpClient = okHttpClient;
  }

  public static void injectCrashManager(Authenticator instance, CrashManager crashManager) {
    instance.crashManager = crashManager;
  }
}
