/*
 * Fills the three injectable fields of a ChangeOAuthPasswordCommand: the OAuth2 login controller,
 * the Android context and the verifier that checks a browser sign-in. The constructor and create
 * only keep the providers; injectMembers then asks each provider once and passes each result to a
 * static setter that assigns the field directly. The static setters can also be called one by one,
 * for example to give a command a prepared verifier.
 */
package com.meltarix.portal.commands.login;

import android.content.Context;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.lib.commands.Command;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.commands.login.authcodegrant.AuthorizationCodeContainer;
import com.meltarix.portal.injection.ComponentProvider;
import dagger.MembersInjector;
import java.net.URISyntaxException;
import javax.inject.Inject;
import javax.inject.Provider;
import timber.log.Timber;


public final class ChangeOAuthPasswordCommand_MembersInjector implements MembersInjector<ChangeOAuthPasswordCommand> {
  private final Provider<OAuth2LoginController> loginControllerProvider;

  private final Provider<Context> contextProvider;

  private final Provider<CorrectLoginIdentityVerifier> correctLoginIdentityVerifierProvider;

  /**
   * No provider is asked here, so building the injector obtains none of the three objects.
   */
  public ChangeOAuthPasswordCommand_MembersInjector(Provider<OAuth2LoginController> loginControllerProvider, Provider<Context> contextProvider, Provider<CorrectLoginIdentityVerifier> correctLoginIdentityVerifierProvider) {
    this.loginControllerProvider = loginControllerProvider;
    this.contextProvider = contextProvider;
    this.correctLoginIdentityVerifierProvider = correctLoginIdentityVerifierProvider;
  }

  public static MembersInjector<ChangeOAuthPasswordCommand> create(Provider<OAuth2LoginController> loginControllerProvider, Provider<Context> contextProvider, Provider<CorrectLoginIdentityVerifier> correctLoginIdentityVerifierProvider) {
    return new ChangeOAuthPasswordCommand_MembersInjector(loginControllerProvider, contextProvider, correctLoginIdentityVerifierProvider);
  }

  @Override
  public void injectMembers(ChangeOAuthPasswordCommand instance) {
    // The order is login controller, then context, then verifier; each setter writes only its own
    // field, so the order changes nothing about the stored values.
    injectLoginController(instance, loginControllerProvider.get());
    injectContext(instance, contextProvider.get());
    injectCorrectLoginIdentityVerifier(instance, correctLoginIdentityVerifierProvider.get());
  }

  public static void injectLoginController(ChangeOAuthPasswordCommand instance, OAuth2LoginController loginController) {
    instance.loginController = loginController;
  }

  public static void injectContext(ChangeOAuthPasswordCommand instance, Context context) {
    instance.context = context;
  }

  public static void injectCorrectLoginIdentityVerifier(ChangeOAuthPasswordCommand instance, CorrectLoginIdentityVerifier correctLoginIdentityVerifier) {
    instance.correctLoginIdentityVerifier = correctLoginIdentityVerifier;
  }
}
