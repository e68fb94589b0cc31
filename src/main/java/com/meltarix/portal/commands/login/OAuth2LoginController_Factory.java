/*
 * A Dagger factory for OAuth2LoginController, whose constructor takes no arguments and whose
 * dependencies arrive through fields. get() first builds the bare controller with newInstance. It
 * then reads one value from each of the four providers and hands it to the matching static setter
 * of OAuth2LoginController_MembersInjector, which assigns the field directly. The controller is
 * complete only after all four setters have run, so callers must use get() rather than
 * newInstance() alone.
 */
package com.meltarix.portal.commands.login;

import android.accounts.AccountManager;
import android.content.Context;
import android.text.TextUtils;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.lib.authenticator.EncryptHelper;
import com.meltarix.portal.android.lib.authenticator.oauth2client.JsonOAuth2ClientFactoryFactory;
import com.meltarix.portal.android.lib.authenticator.oauth2client.OAuth2ClientFactory;
import com.meltarix.portal.android.lib.oauth2.OAuth2Authenticator;
import com.meltarix.portal.android.lib.oauth2.exceptions.AccountLockedException;
import com.meltarix.portal.android.lib.oauth2.exceptions.AccountNotFoundPasswordWrongException;
import com.meltarix.portal.android.lib.oauth2.exceptions.IpBlockedException;
import com.meltarix.portal.android.lib.oauth2.exceptions.OAuth2LoginException;
import com.meltarix.portal.android.lib.oauth2.exceptions.TokenLimitExceededException;
import com.meltarix.portal.android.lib.oauth2.exceptions.UseAuthorizationCodeGrantException;
import com.meltarix.portal.appmon.AppMonEvents;
import com.meltarix.portal.appmon.MailAppMonProxy;
import com.meltarix.portal.authenticator.OAuthCredentialStore;
import com.meltarix.portal.commands.login.authcodegrant.AuthorizationCodeContainer;
import com.meltarix.portal.commands.login.authcodegrant.AuthorizationCodeGrantHandler;
import com.meltarix.portal.injection.ComponentProvider;
import dagger.Reusable;
import dagger.internal.Factory;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.cert.CertificateException;
import javax.inject.Inject;
import javax.inject.Provider;
import javax.net.ssl.SSLHandshakeException;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import org.dmfs.httpessentials.exceptions.ProtocolError;
import org.dmfs.httpessentials.exceptions.ProtocolException;
import org.dmfs.oauth2.client.OAuth2AccessToken;
import timber.log.Timber;


public final class OAuth2LoginController_Factory implements Factory<OAuth2LoginController> {
  /**
   * The providers are held, not their values: nothing is fetched until get() runs, and every get()
   * fetches again.
   */
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Context> contextProvider;

  private final Provider<AuthorizationCodeGrantHandler> authorizationCodeGrantHandlerProvider;

  private final Provider<MailAppMonProxy> mailAppMonProxyProvider;

  public OAuth2LoginController_Factory(Provider<OkHttpClient> okHttpClientProvider, Provider<Context> contextProvider, Provider<AuthorizationCodeGrantHandler> authorizationCodeGrantHandlerProvider, Provider<MailAppMonProxy> mailAppMonProxyProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.contextProvider = contextProvider;
    this.authorizationCodeGrantHandlerProvider = authorizationCodeGrantHandlerProvider;
    this.mailAppMonProxyProvider = mailAppMonProxyProvider;
  }

  @Override
  public OAuth2LoginController get() {
    // At this point the okHttpClient, context, authorizationCodeGrantHandler and mailAppMonProxy
    // fields are still unset; the lines below fill them before the instance is returned.
    OAuth2LoginController instance = newInstance();
    // Each static setter only assigns its one field, so the setters do not depend on each other. A
    // new injected field on the controller needs a matching line here, or get() returns it unset.
    OAuth2LoginController_MembersInjector.injectOkHttpClient(instance, okHttpClientProvider.get());
    OAuth2LoginController_MembersInjector.injectContext(instance, contextProvider.get());
    OAuth2LoginController_MembersInjector.injectAuthorizationCodeGrantHandler(instance, authorizationCodeGrantHandlerProvider.get());
    OAuth2LoginController_MembersInjector.injectMailAppMonProxy(instance, mailAppMonProxyProvider.get());
    return instance;
  }

  /**
   * Only stores the four providers and reads none of them.
   */
  public static OAuth2LoginController_Factory create(Provider<OkHttpClient> okHttpClientProvider, Provider<Context> contextProvider, Provider<AuthorizationCodeGrantHandler> authorizationCodeGrantHandlerProvider, Provider<MailAppMonProxy> mailAppMonProxyProvider) {
    return new OAuth2LoginController_Factory(okHttpClientProvider, contextProvider, authorizationCodeGrantHandlerProvider, mailAppMonProxyProvider);
  }

  /**
   * Returns a controller whose injected fields are all still unset; it is usable only once the
   * injector's setters have been applied, as get() does.
   */
  public static OAuth2LoginController newInstance() {
    return new OAuth2LoginController();
  }
}
