/*
 * Sets the authorization code grant handler on an MfARedirectActivity from a Dagger provider.
 * injectMembers fetches one value per call, and the static method writes the field directly.
 */
package com.meltarix.portal.ui.login;

import com.meltarix.portal.commands.login.authcodegrant.AuthorizationCodeGrantHandler;
import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import javax.inject.Provider;

public final class MfARedirectActivity_MembersInjector implements MembersInjector<MfARedirectActivity> {
  private final Provider<AuthorizationCodeGrantHandler> authorizationCodeGrantHandlerProvider;

  public MfARedirectActivity_MembersInjector(Provider<AuthorizationCodeGrantHandler> authorizationCodeGrantHandlerProvider) {
    this.authorizationCodeGrantHandlerProvider = authorizationCodeGrantHandlerProvider;
  }

  public static MembersInjector<MfARedirectActivity> create(Provider<AuthorizationCodeGrantHandler> authorizationCodeGrantHandlerProvider) {
    return new MfARedirectActivity_MembersInjector(authorizationCodeGrantHandlerProvider);
  }

  @Override
  public void injectMembers(MfARedirectActivity instance) {
    // This must run before handle reads the lateinit field. Reading that field while it is unset
    // throws UninitializedPropertyAccessException.
    injectAuthorizationCodeGrantHandler(instance, authorizationCodeGrantHandlerProvider.get());
  }

  /**
   * Java can assign a Kotlin lateinit var directly because its backing field has the same
   * visibility as the property.
   */
  @InjectedFieldSignature("com.meltarix.portal.ui.login.MfARedirectActivity.authorizationCodeGrantHandler")
  public static void injectAuthorizationCodeGrantHandler(MfARedirectActivity instance, AuthorizationCodeGrantHandler authorizationCodeGrantHandler) {
    instance.authorizationCodeGrantHandler = authorizationCodeGrantHandler;
  }
}
