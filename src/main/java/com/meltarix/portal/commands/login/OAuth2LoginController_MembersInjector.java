/*
 * Fills the four injected fields of an OAuth2LoginController that already exists. injectMembers
 * reads one value from each provider and passes it to a static setter, which assigns the field on
 * the instance. OAuth2LoginController_Factory.get() calls the same static setters one by one, so
 * the factory and the injector share a single place that writes these fields. Because the setters
 * write the fields directly, okHttpClient, mailAppMonProxy, context and
 * authorizationCodeGrantHandler must stay visible to this package.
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
import dagger.MembersInjector;
import dagger.Reusable;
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


public final class OAuth2LoginController_MembersInjector implements MembersInjector<OAuth2LoginController> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<MailAppMonProxy> mailAppMonProxyProvider;

  private final Provider<Context> contextProvider;

  private final Provider<AuthorizationCodeGrantHandler> authorizationCodeGrantHandlerProvider;

  /**
   * The parameter order here (okHttpClient, mailAppMonProxy, context, handler) differs from the
   * factory's order, so keep positions straight when calling create.
   */
  public OAuth2LoginController_MembersInjector(Provider<OkHttpClient> okHttpClientProvider, Provider<MailAppMonProxy> mailAppMonProxyProvider, Provider<Context> contextProvider, Provider<AuthorizationCodeGrantHandler> authorizationCodeGrantHandlerProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.mailAppMonProxyProvider = mailAppMonProxyProvider;
    this.contextProvider = contextProvider;
    this.authorizationCodeGrantHandlerProvider = authorizationCodeGrantHandlerProvider;
  }

  public static MembersInjector<OAuth2LoginController> create(Provider<OkHttpClient> okHttpClientProvider, Provider<MailAppMonProxy> mailAppMonProxyProvider, Provider<Context> contextProvider, Provider<AuthorizationCodeGrantHandler> authorizationCodeGrantHandlerProvider) {
    return new OAuth2LoginController_MembersInjector(okHttpClientProvider, mailAppMonProxyProvider, contextProvider, authorizationCodeGrantHandlerProvider);
  }

  @Override
  public void injectMembers(OAuth2LoginController instance) {
    injectOkHttpClient(instance, okHttpClientProvider.get());
    injectMailAppMonProxy(instance, mailAppMonProxyProvider.get());
    injectContext(instance, contextProvider.get());
    injectAuthorizationCodeGrantHandler(instance, authorizationCodeGrantHandlerProvider.get());
  }

  /**
   * Assigns without a null check: a null client is stored as is, and any earlier value is
   * overwritten.
   */
  public static void injectOkHttpClient(OAuth2LoginController instance, OkHttpClient okHttpClient) {
    instance.okHttpClient = okHttpClient;
  }

  public static void injectMailAppMonProxy(OAuth2LoginController instance, MailAppMonProxy mailAppMonProxy) {
    instance.mailAppMonProxy = mailAppMonProxy;
  }

  /**
   * The controller keeps this Context reference for as long as the controller itself is held.
   */
  public static void injectContext(OAuth2LoginController instance, Context context) {
    instance.context = context;
  }

  /**
   * The handler keeps the code verifier and nonce of the grant started last. Every holder of the
   * same handler therefore sees the same grant state, and a newer start replaces it for all of
   * them.
   */
  public static void injectAuthorizationCodeGrantHandler(OAuth2LoginController instance, AuthorizationCodeGrantHandler authorizationCodeGrantHandler) {
    instance.authorizationCodeGrantHandler = authorizationCodeGrantHandler;
  }
}
