/*
 * Supplies OAuth2AuthenticatorFactory objects through Dagger's Factory interface. get() reads the
 * OkHttpClient and the Context from their providers and passes them to newInstance, which only
 * runs the constructor. Nothing is cached here, so whether callers share one instance is decided
 * by the providers and the component's scoping.
 */
package com.meltarix.portal.commands.login.authcodegrant;

import android.content.Context;
import com.meltarix.portal.android.lib.authenticator.oauth2client.JsonOAuth2ClientFactoryFactory;
import com.meltarix.portal.android.lib.oauth2.OAuth2Authenticator;
import com.meltarix.portal.authenticator.OAuthCredentialStore;
import dagger.internal.Factory;
import javax.inject.Inject;
import javax.inject.Provider;
import okhttp3.OkHttpClient;


public final class OAuth2AuthenticatorFactory_Factory implements Factory<OAuth2AuthenticatorFactory> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Context> contextProvider;

  public OAuth2AuthenticatorFactory_Factory(Provider<OkHttpClient> okHttpClientProvider, Provider<Context> contextProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public OAuth2AuthenticatorFactory get() {
    // Both providers are queried on every call, and every call builds a new
    // OAuth2AuthenticatorFactory.
    return newInstance(okHttpClientProvider.get(), contextProvider.get());
  }

  /**
   * Only wraps the providers; no dependency is resolved until get() is called.
   */
  public static OAuth2AuthenticatorFactory_Factory create(Provider<OkHttpClient> okHttpClientProvider, Provider<Context> contextProvider) {
    return new OAuth2AuthenticatorFactory_Factory(okHttpClientProvider, contextProvider);
  }

  /**
   * Builds the object directly from values the caller already holds, without going through the
   * providers.
   */
  public static OAuth2AuthenticatorFactory newInstance(OkHttpClient okHttpClient, Context context) {
    return new OAuth2AuthenticatorFactory(okHttpClient, context);
  }
}
