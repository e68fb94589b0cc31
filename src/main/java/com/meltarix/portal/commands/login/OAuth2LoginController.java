/*
 * Logs an account in against an OAuth2 service, either by user name and password or by
 * authorization code, and stores the result on the device. Both paths get a client factory for a
 * brand, fetch an access token, encrypt its refresh token and save it as "refresh_token" user data
 * on the Android account. They also write a "rest" URI carrying the encrypted token and the brand
 * as both the store URI and the transport URI of the Account. Failures are logged, sent as
 * monitoring events where the code has one, and rethrown as AutomaticAccountSetupException with a
 * numeric error type. deleteRefreshToken reads the stored token back and asks the token endpoint
 * to delete it.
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

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.cert.CertificateException;

import javax.inject.Inject;
import javax.net.ssl.SSLHandshakeException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.dmfs.httpessentials.exceptions.ProtocolError;
import org.dmfs.httpessentials.exceptions.ProtocolException;
import org.dmfs.oauth2.client.OAuth2AccessToken;

import timber.log.Timber;

@Reusable
public class OAuth2LoginController implements RestLoginController {

    @Inject
    OkHttpClient okHttpClient;

    @Inject
    MailAppMonProxy mailAppMonProxy;

    @Inject
    Context context;

    @Inject
    AuthorizationCodeGrantHandler authorizationCodeGrantHandler;

    private JsonOAuth2ClientFactoryFactory jsonOAuth2ClientFactoryFactory;

    /**
     * Injects its own fields from the application component first, so that component must exist
     * before this class is constructed.
     */
    public OAuth2LoginController() {
        ComponentProvider.getApplicationComponent().inject(OAuth2LoginController.this);
        jsonOAuth2ClientFactoryFactory = new JsonOAuth2ClientFactoryFactory(new OAuthCredentialStore());
    }

    /**
     * Maps failures to error types: ProtocolError 0, SSL handshake failure caused by a
     * CertificateException 7, other handshake failures 6, other IOException 1, ProtocolException
     * 3. OAuth2LoginException goes through handleOAuth2LoginException. The success event is sent
     * only after the token and both URIs are saved.
     */
    @Override
    public void login(Account account, String userName, String password) throws
        AutomaticAccountSetupException, URISyntaxException {
        try {
            loginToOAuth2(account, userName, password);
            mailAppMonProxy.sendEvent(AppMonEvents.OAUTH_LOGIN_SUCCESS);
        } catch (ProtocolError protocolError) {
            Timber.i(protocolError, "Error while login into oAuth");
            mailAppMonProxy.sendEvent(AppMonEvents.OAUTH_LOGIN_WRONG_CREDENTIALS);
            throw new AutomaticAccountSetupException(0);
        } catch (SSLHandshakeException sslHandshakeException) {
            Timber.i(sslHandshakeException, "SSLHandshakeException while login into oAuth");
            if (sslHandshakeException.getCause() instanceof CertificateException) {
                mailAppMonProxy.sendEvent(AppMonEvents.OAUTH_LOGIN_SSL_DATE);
                throw new AutomaticAccountSetupException(7);
            } else {
                mailAppMonProxy.sendEvent(AppMonEvents.OAUTH_LOGIN_SSL_HANDSHAKE);
                throw new AutomaticAccountSetupException(6);
            }
        } catch (IOException ioException) {
            Timber.i(ioException, "IOException while login into oAuth");
            throw new AutomaticAccountSetupException(1);
        } catch (ProtocolException protocolException) {
            Timber.i(protocolException, "ProtocolException while login into oAuth");
            mailAppMonProxy.sendEvent(AppMonEvents.OAUTH_LOGIN_GENERIC);
            throw new AutomaticAccountSetupException(3);
        } catch (OAuth2LoginException e) {
            // handleOAuth2LoginException always throws, so this path never returns normally.
            handleOAuth2LoginException(e);
        }
    }

    /**
     * Unlike the password path, an SSL handshake failure here has no branch of its own; it falls
     * into the IOException catch and becomes type 1.
     */
    @Override
    public void login(Account account, AuthorizationCodeContainer container) throws AutomaticAccountSetupException, URISyntaxException {
        try {
            // The client factory uses the brand carried in the container, while the stored URI
            // below uses the account's own brand.
            OAuth2ClientFactory oAuth2ClientFactory
                = jsonOAuth2ClientFactoryFactory.oAuth2ClientFactory(container.getEueBrand());

            // The code verifier comes from the injected AuthorizationCodeGrantHandler; under PKCE
            // it must match the one used when the code was requested. URI.create throws
            // IllegalArgumentException, not URISyntaxException, on a malformed redirect URI.
            OAuth2AccessToken accessToken =
                new OAuth2Authenticator(oAuth2ClientFactory, okHttpClient).loginWithAuthorizationCode(
                    container.getAuthorizationCode(),
                    URI.create(container.getRedirectUri()),
                    authorizationCodeGrantHandler.getCodeVerifier(),
                    ""
                );
            String encryptedRefreshToken =
                EncryptHelper.getInstance(context.getApplicationContext())
                    .encryptBase64(accessToken.refreshToken().toString());

            AccountManager.get(context).setUserData(
                account.getAndroidAccount(context),
                "refresh_token",
                encryptedRefreshToken
            );

            String storeUri =
                new URI(
                    "rest",
                    encryptedRefreshToken,
                    account.getEuebrand(),
                    80,
                    null,
                    null,
                    null
                ).toString();
            account.setStoreUri(storeUri);
            // set the same information also to the transport uri
            account.setTransportUri(storeUri);
            mailAppMonProxy.sendEvent(AppMonEvents.OAUTH_2FA_LOGIN_SUCCESS);
        } catch (ProtocolError protocolError) {
            Timber.e(protocolError, "Error during Auth Code Login");
            mailAppMonProxy.sendEvent(AppMonEvents.OAUTH_2FA_WRONG_CREDENTIALS);
            throw new AutomaticAccountSetupException(0);
        } catch (IOException ioException) {
            Timber.e(ioException, "Error during Auth Code Login");
            throw new AutomaticAccountSetupException(1);
        } catch (ProtocolException protocolException) {
            Timber.e(protocolException, "Error during Auth Code Login");
            mailAppMonProxy.sendEvent(AppMonEvents.OAUTH_2FA_LOGIN_GENERIC);
            throw new AutomaticAccountSetupException(3);
        }
    }

    /**
     * Maps the exception to an error type: AccountNotFoundPasswordWrongException 0,
     * AccountLockedException or TokenLimitExceededException 4, IpBlockedException 10,
     * UseAuthorizationCodeGrantException 8 together with that exception's brand, anything else 3.
     * It never returns normally.
     */
    private void handleOAuth2LoginException(OAuth2LoginException e) throws AutomaticAccountSetupException {
        if (e instanceof AccountNotFoundPasswordWrongException) {
            throw new AutomaticAccountSetupException(0);
        } else if (e instanceof AccountLockedException || e instanceof TokenLimitExceededException) {
            throw new AutomaticAccountSetupException(4);
        } else if (e instanceof IpBlockedException) {
            throw new AutomaticAccountSetupException(10);
        } else if (e instanceof UseAuthorizationCodeGrantException) {
            UseAuthorizationCodeGrantException useAuthCodeException = ((UseAuthorizationCodeGrantException) e);
            throw new AutomaticAccountSetupException(8,
                    useAuthCodeException.getEueBrand());
        } else {
            throw new AutomaticAccountSetupException(3);
        }
    }

    private void loginToOAuth2(Account account, String userName, String password) throws IOException, ProtocolException, ProtocolError,
        URISyntaxException, OAuth2LoginException {
        try {
            doLoginAndSaveToken(account, userName, password, account.getEuebrand());
        } catch (OAuth2LoginException e) {
            Timber.i(e, "Error while login into oAuth");
            // retry possible GMX aliases with the "gmxde" brand and keep it on success
            if ((e instanceof AccountNotFoundPasswordWrongException) && isPossibleGmxComAlias(userName)) {
                doLoginAndSaveToken(account, userName, password, "gmxde");
                account.setEuebrand("gmxde");
            } else {
                throw e;
            }
        }
    }

    /**
     * Runs in order: token, encryption, account user data, then store and transport URI. If a
     * later step throws, the earlier writes are not undone.
     */
    private void doLoginAndSaveToken(Account account, String userName, String password, String brand)
        throws ProtocolException, ProtocolError, IOException, URISyntaxException, OAuth2LoginException {
        OAuth2ClientFactory oAuth2ClientFactory
            = jsonOAuth2ClientFactoryFactory.oAuth2ClientFactory(brand);

        OAuth2AccessToken accessToken =
            new OAuth2Authenticator(oAuth2ClientFactory, okHttpClient).loginWithUsernamePassword(userName,
                password, brand
            );
        // The refresh token is kept only in encrypted Base64 form, both in the account user data
        // and in the URI's user-info part.
        String encryptedRefreshToken =
            EncryptHelper.getInstance(context.getApplicationContext())
                .encryptBase64(accessToken.refreshToken().toString());

        AccountManager.get(context).setUserData(
            account.getAndroidAccount(context),
            "refresh_token",
            encryptedRefreshToken
        );

        String storeUri = new URI(
            "rest",
            encryptedRefreshToken,
            brand,
            80,
            null,
            null,
            null
        ).toString();
        account.setStoreUri(storeUri);
        // set the same information also to the transport uri
        account.setTransportUri(storeUri);
    }

    protected static boolean isPossibleGmxComAlias(String email) {
        return email.endsWith("@gmx.com") || email.endsWith("@gmx.us") || email.endsWith("@gmx.tm");
    }

    /**
     * Decrypts the stored token and sends an HTTP DELETE to the brand's token endpoint, with the
     * token in a refresh_token header. The call blocks the calling thread, an I/O failure is only
     * logged, and the response is not inspected. The stored user data stays in place.
     */
    public void deleteRefreshToken(Account account){
        OAuth2ClientFactory oAuth2ClientFactory
            = jsonOAuth2ClientFactoryFactory.oAuth2ClientFactory(account.getEuebrand());
        String tokenEndpoint = oAuth2ClientFactory.tokenEndpoint();
        String encryptedRefreshToken
                = AccountManager.get(context).getUserData(account.getAndroidAccount(), "refresh_token");
        // TextUtils.isEmpty treats null and empty alike, so a missing token skips the request
        // entirely.
        if(!TextUtils.isEmpty(encryptedRefreshToken)){
            String refreshToken
                = EncryptHelper.getInstance(context.getApplicationContext()).decryptBase64(encryptedRefreshToken);

            Request request = new Request.Builder()
                    .url(tokenEndpoint)
                    .addHeader("refresh_token", refreshToken)
                    .delete()
                    .build();
            Call call = okHttpClient.newCall(request);
            try {
                call.execute();
            } catch (IOException e) {
                Timber.e(e, "Could not delete token");
            }
        }else{
            Timber.i("Refreshtoken was already removed cant delete");
        }
    }
}
