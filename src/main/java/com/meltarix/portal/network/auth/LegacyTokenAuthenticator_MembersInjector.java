/*
 * Sets the injected context and okHttpClient fields of LegacyTokenAuthenticator from two
 * Providers, context first. create wraps the two providers, and injectMembers applies them to one
 * instance.
 */
package com.meltarix.portal.network.auth;

import android.content.Context;
import com.meltarix.portal.injection.ComponentProvider;
import dagger.MembersInjector;
import javax.inject.Inject;
import javax.inject.Provider;
import okhttp3.Authenticator;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;


/**
 * Keeps providers rather than values, so each injection gets whatever instance the providers
 * return at that moment, shared or new according to their scope.
 */
public final class LegacyTokenAuthenticator_MembersInjector implements MembersInjector<LegacyTokenAuthenticator> {
  private final Provider<Context> contextProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public LegacyTokenAuthenticator_MembersInjector(Provider<Context> contextProvider, Provider<OkHttpClient> okHttpClientProvider) {
    this.contextProvider = contextProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  public static MembersInjector<LegacyTokenAuthenticator> create(Provider<Context> contextProvider, Provider<OkHttpClient> okHttpClientProvider) {
    return new LegacyTokenAuthenticator_MembersInjector(contextProvider, okHttpClientProvider);
  }

  @Override
  public void injectMembers(LegacyTokenAuthenticator instance) {
    injectContext(instance, contextProvider.get());
    injectOkHttpClient(instance, okHttpClientProvider.get());
  }

  public static void injectContext(LegacyTokenAuthenticator instance, Context context) {
    // Writes the package-private field directly; a null from the provider is stored unchanged.
    instance.context = context;
  }

  public static void injectOkHttpClient(LegacyTokenAuthenticator instance, OkHttpClient okHttpClient) {
    // Same direct write, for the OkHttpClient.
    instance.okHttpClient = okHttpClient;
  }
}
