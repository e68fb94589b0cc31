/*
 * Implements Dagger's MembersInjector for LoginFormFragment: it keeps one Provider per dependency
 * and, when injectMembers is called on an already created fragment, takes a value from each
 * provider and writes it directly into the matching fragment field. The static inject methods each
 * do one field assignment and can be called on their own. Because they assign fields directly,
 * those fragment fields must be accessible from this package.
 */
package com.meltarix.portal.ui.login;

import android.content.Context;

import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.commands.login.authcodegrant.AuthorizationCodeGrantHandler;
import com.meltarix.portal.commands.mail.CommandFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginFormFragment_MembersInjector implements MembersInjector<LoginFormFragment> {
  private final Provider<Context> contextProvider;

  private final Provider<CommandFactory> commandFactoryProvider;

  private final Provider<Tracker> trackerHelperProvider;

  private final Provider<AuthorizationCodeGrantHandler> authorizationCodeGrantHandlerProvider;

  public LoginFormFragment_MembersInjector(Provider<Context> contextProvider,
      Provider<CommandFactory> commandFactoryProvider, Provider<Tracker> trackerHelperProvider,
      Provider<AuthorizationCodeGrantHandler> authorizationCodeGrantHandlerProvider) {
    this.contextProvider = contextProvider;
    this.commandFactoryProvider = commandFactoryProvider;
    this.trackerHelperProvider = trackerHelperProvider;
    this.authorizationCodeGrantHandlerProvider = authorizationCodeGrantHandlerProvider;
  }

  /**
   * Static factory that does the same as the constructor. It only stores the providers and calls
   * none of them, so no dependency is created until injectMembers runs.
   */
  public static MembersInjector<LoginFormFragment> create(
      Provider<Context> contextProvider, Provider<CommandFactory> commandFactoryProvider,
      Provider<Tracker> trackerHelperProvider,
      Provider<AuthorizationCodeGrantHandler> authorizationCodeGrantHandlerProvider) {
    return new LoginFormFragment_MembersInjector(contextProvider, commandFactoryProvider, trackerHelperProvider, authorizationCodeGrantHandlerProvider);
  }

  @Override
  public void injectMembers(LoginFormFragment instance) {
    // get() is called on every injection, so whether two fragments share an instance depends on
    // what each provider returns. The four fields are always set in this fixed order.
    injectContext(instance, contextProvider.get());
    injectCommandFactory(instance, commandFactoryProvider.get());
    injectTrackerHelper(instance, trackerHelperProvider.get());
    injectAuthorizationCodeGrantHandler(instance, authorizationCodeGrantHandlerProvider.get());
  }

  /**
   * Plain assignment with no null check, so a null from the provider is stored as is; the other
   * inject methods behave the same way.
   */
  public static void injectContext(LoginFormFragment instance, Context context) {
    instance.context = context;
  }

  public static void injectCommandFactory(LoginFormFragment instance,
      CommandFactory commandFactory) {
    instance.commandFactory = commandFactory;
  }

  public static void injectTrackerHelper(LoginFormFragment instance, Tracker trackerHelper) {
    instance.trackerHelper = trackerHelper;
  }

  public static void injectAuthorizationCodeGrantHandler(LoginFormFragment instance,
      AuthorizationCodeGrantHandler authorizationCodeGrantHandler) {
    instance.authorizationCodeGrantHandler = authorizationCodeGrantHandler;
  }
}
