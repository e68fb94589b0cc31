/*
 * Supplies AuthorizationCodeGrantHandler instances through Dagger's Factory interface: each get()
 * asks both providers for a dependency and builds a new handler from them, and the factory itself
 * keeps no handler.
 */
package com.meltarix.portal.commands.login.authcodegrant;

import android.net.Uri;
import android.util.Base64;
import dagger.internal.Factory;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import javax.inject.Inject;
import javax.inject.Provider;


public final class AuthorizationCodeGrantHandler_Factory implements Factory<AuthorizationCodeGrantHandler> {
  private final Provider<OAuth2AuthenticatorFactory> authenticatorFactoryProvider;

  private final Provider<CodeVerifierUtil> codeVerifierUtilProvider;

  public AuthorizationCodeGrantHandler_Factory(Provider<OAuth2AuthenticatorFactory> authenticatorFactoryProvider, Provider<CodeVerifierUtil> codeVerifierUtilProvider) {
    this.authenticatorFactoryProvider = authenticatorFactoryProvider;
    this.codeVerifierUtilProvider = codeVerifierUtilProvider;
  }

  @Override
  public AuthorizationCodeGrantHandler get() {
    // The providers are asked on every call, not in the constructor, so their own scoping decides
    // whether each new handler gets shared or fresh dependencies.
    return newInstance(authenticatorFactoryProvider.get(), codeVerifierUtilProvider.get());
  }

  public static AuthorizationCodeGrantHandler_Factory create(Provider<OAuth2AuthenticatorFactory> authenticatorFactoryProvider, Provider<CodeVerifierUtil> codeVerifierUtilProvider) {
    return new AuthorizationCodeGrantHandler_Factory(authenticatorFactoryProvider, codeVerifierUtilProvider);
  }

  /**
   * Builds the handler straight from dependencies that are already resolved, for callers that hold
   * them instead of providers.
   */
  public static AuthorizationCodeGrantHandler newInstance(OAuth2AuthenticatorFactory authenticatorFactory, CodeVerifierUtil codeVerifierUtil) {
    return new AuthorizationCodeGrantHandler(authenticatorFactory, codeVerifierUtil);
  }
}
