/*
 * Fills the eight injected fields of RestAccountSetUpController. injectMembers reads each provider
 * once and passes the value to a static setter, which assigns the matching field directly. The
 * controller's fields must therefore stay visible to this package. Every setter can also be called
 * alone to set one dependency.
 */
package com.meltarix.portal.commands.login;

import android.content.Context;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.commands.login.authcodegrant.AuthorizationCodeContainer;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.database.providers.clients.IdentitiesProviderClient;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.push.PlayStoreAvailabilityHelper;
import dagger.MembersInjector;
import java.net.URISyntaxException;
import javax.inject.Inject;
import javax.inject.Provider;
import okhttp3.OkHttpClient;


public final class RestAccountSetUpController_MembersInjector implements MembersInjector<RestAccountSetUpController> {
  /**
   * Each field holds a provider, not a value, so nothing is resolved until injectMembers runs.
   */
  private final Provider<Context> contextProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<OAuth2LoginController> loginControllerProvider;

  private final Provider<CorrectLoginIdentityVerifier> correctLoginIdentityVerifierProvider;

  private final Provider<AccountProviderClient> accountProviderClientProvider;

  private final Provider<IdentitiesProviderClient> identitiesProviderClientProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<PlayStoreAvailabilityHelper> playStoreAvailabilityHelperProvider;

  /**
   * The order matches create and injectMembers; keep it when adding a dependency, even though
   * swapping providers of different types would not compile.
   */
  public RestAccountSetUpController_MembersInjector(Provider<Context> contextProvider, Provider<Preferences> preferencesProvider, Provider<OAuth2LoginController> loginControllerProvider, Provider<CorrectLoginIdentityVerifier> correctLoginIdentityVerifierProvider, Provider<AccountProviderClient> accountProviderClientProvider, Provider<IdentitiesProviderClient> identitiesProviderClientProvider, Provider<OkHttpClient> okHttpClientProvider, Provider<PlayStoreAvailabilityHelper> playStoreAvailabilityHelperProvider) {
    this.contextProvider = contextProvider;
    this.preferencesProvider = preferencesProvider;
    this.loginControllerProvider = loginControllerProvider;
    this.correctLoginIdentityVerifierProvider = correctLoginIdentityVerifierProvider;
    this.accountProviderClientProvider = accountProviderClientProvider;
    this.identitiesProviderClientProvider = identitiesProviderClientProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.playStoreAvailabilityHelperProvider = playStoreAvailabilityHelperProvider;
  }

  public static MembersInjector<RestAccountSetUpController> create(Provider<Context> contextProvider, Provider<Preferences> preferencesProvider, Provider<OAuth2LoginController> loginControllerProvider, Provider<CorrectLoginIdentityVerifier> correctLoginIdentityVerifierProvider, Provider<AccountProviderClient> accountProviderClientProvider, Provider<IdentitiesProviderClient> identitiesProviderClientProvider, Provider<OkHttpClient> okHttpClientProvider, Provider<PlayStoreAvailabilityHelper> playStoreAvailabilityHelperProvider) {
    return new RestAccountSetUpController_MembersInjector(contextProvider, preferencesProvider, loginControllerProvider, correctLoginIdentityVerifierProvider, accountProviderClientProvider, identitiesProviderClientProvider, okHttpClientProvider, playStoreAvailabilityHelperProvider);
  }

  @Override
  public void injectMembers(RestAccountSetUpController instance) {
    // Values are fetched in declaration order. Each setter only assigns, so the order does not
    // affect the result unless a provider has side effects of its own.
    injectContext(instance, contextProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    // If this provider is backed by OAuth2LoginController_Factory, each call yields a new
    // controller with its own four fields filled.
    injectLoginController(instance, loginControllerProvider.get());
    // Only the authorization-code setup path calls the verifier.
    injectCorrectLoginIdentityVerifier(instance, correctLoginIdentityVerifierProvider.get());
    // finish uses this client to register the new account after it has been saved.
    injectAccountProviderClient(instance, accountProviderClientProvider.get());
    injectIdentitiesProviderClient(instance, identitiesProviderClientProvider.get());
    injectOkHttpClient(instance, okHttpClientProvider.get());
    // finish asks this helper for the account's push setting.
    injectPlayStoreAvailabilityHelper(instance, playStoreAvailabilityHelperProvider.get());
  }

  public static void injectContext(RestAccountSetUpController instance, Context context) {
    instance.context = context;
  }

  /**
   * Both the login cleanup and finish save and delete the account through this Preferences.
   */
  public static void injectPreferences(RestAccountSetUpController instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  /**
   * The field is typed as the concrete OAuth2LoginController, so any substitute must be that class
   * or a subclass of it.
   */
  public static void injectLoginController(RestAccountSetUpController instance, OAuth2LoginController loginController) {
    instance.loginController = loginController;
  }

  public static void injectCorrectLoginIdentityVerifier(RestAccountSetUpController instance, CorrectLoginIdentityVerifier correctLoginIdentityVerifier) {
    instance.correctLoginIdentityVerifier = correctLoginIdentityVerifier;
  }

  public static void injectAccountProviderClient(RestAccountSetUpController instance, AccountProviderClient accountProviderClient) {
    instance.accountProviderClient = accountProviderClient;
  }

  public static void injectIdentitiesProviderClient(RestAccountSetUpController instance, IdentitiesProviderClient identitiesProviderClient) {
    instance.identitiesProviderClient = identitiesProviderClient;
  }

  public static void injectOkHttpClient(RestAccountSetUpController instance, OkHttpClient okHttpClient) {
    instance.okHttpClient = okHttpClient;
  }

  public static void injectPlayStoreAvailabilityHelper(RestAccountSetUpController instance, PlayStoreAvailabilityHelper playStoreAvailabilityHelper) {
    instance.playStoreAvailabilityHelper = playStoreAvailabilityHelper;
  }
}
