/*
 * Sets ChangePasswordActivity's authorization code grant handler and view model factory fields
 * from two providers. injectMembers reads each provider once and writes the handler first, then
 * the factory; the static setters can set either field on its own, and their
 * InjectedFieldSignature annotations name the field each one writes.
 */
package com.meltarix.portal.ui.login;

import com.meltarix.portal.commands.login.authcodegrant.AuthorizationCodeGrantHandler;
import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import javax.inject.Provider;

public final class ChangePasswordActivity_MembersInjector implements MembersInjector<ChangePasswordActivity> {
  /**
   * Held for the injector's lifetime; every injectMembers call asks it again.
   */
  private final Provider<AuthorizationCodeGrantHandler> authorizationCodeGrantHandlerProvider;
  private final Provider<ChangePasswordViewModelFactory> changePasswordViewModelFactoryProvider;

  public ChangePasswordActivity_MembersInjector(Provider<AuthorizationCodeGrantHandler> authorizationCodeGrantHandlerProvider, Provider<ChangePasswordViewModelFactory> changePasswordViewModelFactoryProvider) {
    this.authorizationCodeGrantHandlerProvider = authorizationCodeGrantHandlerProvider;
    this.changePasswordViewModelFactoryProvider = changePasswordViewModelFactoryProvider;
  }

  /**
   * Same as the constructor, but typed as the MembersInjector interface.
   */
  public static MembersInjector<ChangePasswordActivity> create(Provider<AuthorizationCodeGrantHandler> authorizationCodeGrantHandlerProvider, Provider<ChangePasswordViewModelFactory> changePasswordViewModelFactoryProvider) {
    return new ChangePasswordActivity_MembersInjector(authorizationCodeGrantHandlerProvider, changePasswordViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(ChangePasswordActivity instance) {
    injectAuthorizationCodeGrantHandler(instance, authorizationCodeGrantHandlerProvider.get());
    injectChangePasswordViewModelFactory(instance, changePasswordViewModelFactoryProvider.get());
  }

  /**
   * Writes the field directly, so the field must stay visible to this package.
   */
  @InjectedFieldSignature("com.meltarix.portal.ui.login.ChangePasswordActivity.authorizationCodeGrantHandler")
  public static void injectAuthorizationCodeGrantHandler(ChangePasswordActivity instance, AuthorizationCodeGrantHandler authorizationCodeGrantHandler) {
    instance.authorizationCodeGrantHandler = authorizationCodeGrantHandler;
  }

  /**
   * Like the handler setter, a direct field write with no null check.
   */
  @InjectedFieldSignature("com.meltarix.portal.ui.login.ChangePasswordActivity.changePasswordViewModelFactory")
  public static void injectChangePasswordViewModelFactory(ChangePasswordActivity instance, ChangePasswordViewModelFactory changePasswordViewModelFactory) {
    instance.changePasswordViewModelFactory = changePasswordViewModelFactory;
  }
}
