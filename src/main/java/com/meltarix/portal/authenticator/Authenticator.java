/*
 * Android account authenticator that hands out tokens for the app's own accounts. getAuthToken
 * first rejects callers from any other UID. It then either returns an address-book URI for the
 * "legacy_coms" token type, or gets an OAuth2 access token by exchanging a refresh token. When no
 * refresh token is stored, or the account's cleaning flag is still set, the refresh token is first
 * migrated from the account's legacy login token. Refresh tokens live encrypted in AccountManager
 * user data, and every AuthenticationException is turned into an error bundle.
 */
package com.meltarix.portal.authenticator;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;
import android.util.Base64;

import com.meltarix.portal.account.AccountUnavailableException;
import com.meltarix.portal.android.lib.LoginException;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.authenticator.AuthenticationException;
import com.meltarix.portal.android.lib.authenticator.EncryptHelper;
import com.meltarix.portal.android.lib.authenticator.oauth2client.JsonOAuth2ClientFactoryFactory;
import com.meltarix.portal.android.lib.authenticator.oauth2client.OAuth2ClientFactory;
import com.meltarix.portal.android.lib.oauth2.OAuth2Authenticator;
import com.meltarix.portal.android.lib.rest.PacExposer;
import com.meltarix.portal.core.exception.MessagingException;
import com.meltarix.portal.core.restmail.RESTStore;
import com.meltarix.portal.helper.Charsets;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.trackingcrashes.CrashManager;
import com.meltarix.portal.ui.login.LoginActivity;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import okhttp3.OkHttpClient;

import org.dmfs.httpessentials.exceptions.ProtocolError;
import org.dmfs.httpessentials.exceptions.ProtocolException;
import org.dmfs.oauth2.client.OAuth2AccessToken;
import org.dmfs.oauth2.client.errors.TokenRequestError;

import timber.log.Timber;

/**
 * OAuth2 Authenticator
 */
public final class Authenticator extends AbstractAccountAuthenticator {

    /**
     * User-data key for the URL-safe Base64 SHA-1 hash of a legacy token the server rejected with
     * invalid_grant. migrateToOauth will not resend a token whose hash matches this value.
     */
    private static final String KEY_FAILING_LEGACY_TOKEN_HASH = "failing_legacy_token_hash";
    public static final String KEY_REFRESH_TOKEN = "refresh_token";
    /**
     * Sentinel value stored under KEY_REFRESH_TOKEN. When getAuthToken finds it, it answers with a
     * bad-authentication error and does not try to decrypt it.
     */
    public static final String CLEARED_TOKEN = "cleared_token";
    /**
     * Stripped from the front of the legacy login token before that token is hashed or sent.
     */
    private static final String PREFIX_LEGACY_TOKEN = "urn:password:mobiletoken:";

    /**
     * Appended to an account UUID to form the per-account key that says whether the refresh token
     * must be rebuilt from the legacy token. A missing key reads as true, so an account keeps
     * migrating until migrateToOauth succeeds once.
     */
    public static final String PREF_IS_CLEANING_NEEDED = ".should_clean_refresh_token";
    public static final String PREF_CLEAN_REFRESH_TOKEN = "com.meltarix.android.clean_refresh_token";

    /**
     * context, okHttpClient and crashManager are not assigned in this class; the inject(this) call
     * in the constructor is the only place here that can give them values.
     */
    Context context;

    OkHttpClient okHttpClient;

    CrashManager crashManager;

    private final AccountManager accountManager;
    private SharedPreferences sharedPreferences;

    public Authenticator(Context context) {
        super(context);
        // Must run before the fields are read: addAccount uses context, and getAuthToken uses
        // context, okHttpClient and crashManager.
        ComponentProvider.getApplicationComponent().inject(this);
        accountManager = AccountManager.get(context);
        // One preferences file serves all accounts; each account's flag is kept apart by prefixing
        // the key with its UUID.
        sharedPreferences =
                context.getSharedPreferences(Authenticator.PREF_CLEAN_REFRESH_TOKEN, Context.MODE_PRIVATE);
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse accountAuthenticatorResponse, String s) {
        // No account editing
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle addAccount(AccountAuthenticatorResponse accountAuthenticatorResponse,
                             String accountType, String authTokenType,
                             String[] requiredFeatures, Bundle bundle) {

        // Only hands back an intent for LoginActivity; no account is created here.
        Bundle bb = new Bundle();
        Intent intent = new Intent(context, LoginActivity.class);
        bb.putParcelable(AccountManager.KEY_INTENT, intent);
        return bb;
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse accountAuthenticatorResponse,
                       Account account, Bundle bundle) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse accountAuthenticatorResponse, Account account,
                String authTokenType, Bundle bundle) {
        try {
            // Checked before any token is read, so a foreign caller gets an error bundle and
            // stored tokens are never touched.
            assertAccessRights(bundle);

            String token;
            EncryptHelper helper;
            OAuth2Authenticator oAuth2Authenticator;
            com.meltarix.portal.account.Account mailAccount =
                    ComponentProvider.getApplicationComponent().getPreferences().getAccountByAndroidAccount(account);
            // This token type skips OAuth entirely: the address-book URI itself is delivered as
            // the token.
            if ("legacy_coms".equals(authTokenType)) {
                return getLegacyAccessToken(account, mailAccount);
            }

            OAuthCredentialStore store = new OAuthCredentialStore();
            // The client factory is picked by the account's getEuebrand value, with client
            // credentials supplied by OAuthCredentialStore.
            OAuth2ClientFactory factory = new JsonOAuth2ClientFactoryFactory(store)
                    .oAuth2ClientFactory(mailAccount.getEuebrand());
            oAuth2Authenticator = new OAuth2Authenticator(factory, okHttpClient);
            helper = EncryptHelper.getInstance(context.getApplicationContext());

            String refreshToken = accountManager.getUserData(account, KEY_REFRESH_TOKEN);

            if (CLEARED_TOKEN.equals(refreshToken)) {
                throw new AuthenticationException(AccountManager.ERROR_CODE_BAD_AUTHENTICATION,
                        "invalid_grant:token was cleared");
            }

            // Defaults to true, so an account with no stored flag migrates even when a refresh
            // token is present.
            boolean shouldCleanRefreshToken = sharedPreferences.getBoolean(mailAccount.getUuid() +
                    Authenticator.PREF_IS_CLEANING_NEEDED, true);
            if (refreshToken == null || shouldCleanRefreshToken) {
                // migrateToOauth stores the new refresh token and also returns it, so it is used
                // right away below to fetch an access token.
                token = migrateToOauth(account, mailAccount, helper, oAuth2Authenticator);
            } else {
                try {
                    // An AuthenticationException thrown for a null result is caught by the catch
                    // below as well. It is then reported a second time and rethrown with the
                    // "token not decipherable" message.
                    token = helper.decryptBase64Unsafe(refreshToken);
                    if (null == token) {
                        AuthenticationException exception = new AuthenticationException(
                                AccountManager.ERROR_CODE_BAD_AUTHENTICATION, "invalid_grant: empty token");
                        crashManager.submitHandledCrash(exception, "decrypt produced an empty token");
                        throw exception;
                    }
                } catch (Exception exception) {
                    IllegalStateException ex = new IllegalStateException("decrypt token exception", exception);
                    crashManager.submitHandledCrash(ex, null);
                    throw new AuthenticationException(AccountManager.ERROR_CODE_BAD_AUTHENTICATION,
                            "invalid_grant:token not decipherable because " + exception.getMessage());
                }
            }

            // Both branches arrive here with a plain, decrypted refresh token.
            return refreshAccessToken(account, authTokenType, helper, token, oAuth2Authenticator);
        } catch (AuthenticationException authenticationException) {
            // Only AuthenticationException is turned into an error bundle; any other exception
            // leaves this method.
            Timber.d(authenticationException);
            return authenticationException.toBundle();
        }
    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse accountAuthenticatorResponse, Account account, String authTokenType, Bundle bundle) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse accountAuthenticatorResponse, Account account, String[] features) {
        // Always reports that none of the requested features are present.
        final Bundle result = new Bundle();
        result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);
        return result;
    }

    /**
     * Exchanges the refresh token for an access token of the requested type. TokenRequestError
     * maps to bad authentication with a "message:description" text. IOException and ProtocolError
     * map to a network error, and any other ProtocolException maps to an invalid response.
     */
    private Bundle refreshAccessToken(Account account, String authTokenType,
            EncryptHelper helper, String token, OAuth2Authenticator oAuth2Authenticator)
            throws AuthenticationException {
        try {
            OAuth2AccessToken accessToken = oAuth2Authenticator.getAccessToken(token, authTokenType);

            // When the server issues a new refresh token, it replaces the stored one, so the next
            // call exchanges the new token.
            if (accessToken.hasRefreshToken()) {
                accountManager.setUserData(account, KEY_REFRESH_TOKEN,
                        helper.encryptBase64(accessToken.refreshToken().toString()));
            }

            // The token's expiration timestamp is passed on as the expiry value.
            return tokenBundle(account, accessToken.accessToken().toString(),
                    accessToken.expirationDate().getTimestamp());
        } catch (TokenRequestError tokenRequestError) {
            Timber.e(tokenRequestError, "TokenRequestError while refreshing an access token");
            throw new AuthenticationException(AccountManager.ERROR_CODE_BAD_AUTHENTICATION,
                    tokenRequestError.getMessage() + ":" + tokenRequestError.description());
        } catch (IOException | ProtocolError exception) {
            Timber.e(exception, "Error while refreshing an access token");
            throw new AuthenticationException(AccountManager.ERROR_CODE_NETWORK_ERROR, exception.getMessage());
        } catch (ProtocolException exception) {
            Timber.e(exception, "Error while refreshing an access token");
            throw new AuthenticationException(AccountManager.ERROR_CODE_INVALID_RESPONSE, exception.getMessage());
        }
    }

    /**
     * Turns the account's legacy login token into an OAuth2 refresh token and returns that token
     * unencrypted.
     */
    private String migrateToOauth(Account account, com.meltarix.portal.account.Account mailAccount,
            EncryptHelper helper, OAuth2Authenticator oAuth2Authenticator)
            throws AuthenticationException {
        if (!mailAccount.canUseTokenLogin()) {
            throw new AuthenticationException(AccountManager.ERROR_CODE_BAD_ARGUMENTS,
                    String.format("Can't authenticate account %s, not refresh token present and legacy token not " +
                            "supported.", account));
        }
        String legacyToken = mailAccount.getLoginToken();
        if (TextUtils.isEmpty(legacyToken)) {
            // An empty login token is reported with the network-error code, even though its
            // message says invalid_grant.
            throw new AuthenticationException(AccountManager.ERROR_CODE_NETWORK_ERROR, "invalid_grant:no logintoken");
        }
        // Example: "urn:password:mobiletoken:abc" becomes "abc", while a token without the prefix
        // is used unchanged. Both hashing and login use the stripped value, so stored hashes stay
        // comparable.
        if (legacyToken.startsWith(PREFIX_LEGACY_TOKEN)) {
            legacyToken = legacyToken.substring(PREFIX_LEGACY_TOKEN.length());
        }
        String failingTokenHash = accountManager.getUserData(account, KEY_FAILING_LEGACY_TOKEN_HASH);
        // Throws without any network call when this exact token already failed. A changed login
        // token hashes differently and is tried again.
        if (!TextUtils.isEmpty(failingTokenHash) && failingTokenHash.equals(hashLegacyToken(legacyToken))) {
            throw new AuthenticationException(AccountManager.ERROR_CODE_NETWORK_ERROR, "Legacy token not valid.");
        }
        try {
            OAuth2AccessToken accessToken = oAuth2Authenticator.loginWithLegacyToken(legacyToken);
            String refreshToken = accessToken.refreshToken().toString();
            // The refresh token is stored first, then the failure hash is cleared, and then the
            // flag is set to false. That order means later calls take the decrypt path only once a
            // token exists.
            accountManager.setUserData(account, KEY_REFRESH_TOKEN, helper.encryptBase64(refreshToken));
            accountManager.setUserData(account, KEY_FAILING_LEGACY_TOKEN_HASH, null);

            sharedPreferences.edit().putBoolean(mailAccount.getUuid() + Authenticator.PREF_IS_CLEANING_NEEDED,
                    false).apply();

            return refreshToken;
        } catch (TokenRequestError tokenRequestError) {
            Timber.e(tokenRequestError, "Error while migrating to OAuth2");
            // Only invalid_grant marks the token as failing; other token errors leave it free to
            // be retried.
            if ("invalid_grant".equals(tokenRequestError.getMessage())) {
                accountManager.setUserData(account, KEY_FAILING_LEGACY_TOKEN_HASH, hashLegacyToken(legacyToken));
            }
            throw new AuthenticationException(AccountManager.ERROR_CODE_BAD_AUTHENTICATION,
                    tokenRequestError.getMessage() + ":" + tokenRequestError.description());
        } catch (IOException | ProtocolError exception) {
            Timber.e(exception, "Error while migrating to OAuth2");
            throw new AuthenticationException(AccountManager.ERROR_CODE_NETWORK_ERROR, exception.getMessage());
        } catch (ProtocolException exception) {
            Timber.e(exception, "Error while migrating to OAuth2");
            throw new AuthenticationException(AccountManager.ERROR_CODE_INVALID_RESPONSE, exception.getMessage());
        }
    }

    private Bundle getLegacyAccessToken(Account account, com.meltarix.portal.account.Account mailAccount)
            throws AuthenticationException {
        try {
            // An expiry of 0 is passed because the address-book URI has no expiration.
            return tokenBundle(account, getAddressbookUri(mailAccount), 0);
        } catch (MessagingException e) {
            Timber.e(e, "Error getting the legacy access token.");
            throw new AuthenticationException(AccountManager.ERROR_CODE_BAD_ARGUMENTS,
                    String.format("Can't authenticate this account, legacy token not supported for %s.", account));
        }
    }

    private void assertAccessRights(Bundle bundle) throws AuthenticationException {
        // If the bundle has no KEY_CALLER_UID, getInt reads it as 0, so the request is rejected
        // unless this process runs as UID 0.
        if (bundle.getInt(AccountManager.KEY_CALLER_UID) != Process.myUid()) {
            Timber.e("Auth token request from unauthorized uid %d", bundle.getInt(AccountManager.KEY_CALLER_UID));
            throw new AuthenticationException(AccountManager.ERROR_CODE_UNSUPPORTED_OPERATION,
                    "Calling process UID not authorized to get auth token.");
        }
    }

    /**
     * Builds the success bundle. The expiry entry is added only on SDK M or later, so older
     * versions get the bundle without it.
     */
    private Bundle tokenBundle(Account account, String token, long timestamp) {
        final Bundle result = new Bundle();
        result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
        result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
        result.putString(AccountManager.KEY_AUTHTOKEN, token);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            result.putLong("android.accounts.expiry", timestamp);
        }
        Timber.i("Deliver token for %s", account);
        return result;
    }

    private String getAddressbookUri(com.meltarix.portal.account.Account account) throws MessagingException {
        RESTStore store = new RESTStore(account);
        // Logs in only when the store needs it; a failed login becomes a MessagingException.
        if (store.isLoginNeeded() && !store.doLogin()) {
            throw new MessagingException("Can't authenticate");
        }
        String addressbookUrl = null;
        // A missing communicator, a failed login or a failed request is only logged, and the null
        // check below turns it into one MessagingException.
        try {
            PacExposer exposer = ComponentProvider.getApplicationComponent().getMailCommunicatorProvider()
                    .getMailCommunicator(account.getUuid()).requestPAC();
            if (exposer != null) {
                addressbookUrl = exposer.getAddressBookUri();
            }
        } catch (AccountUnavailableException e) {
            Timber.w(e, "Was not able to get a mail communicator");
        } catch (LoginException e) {
            Timber.w(e, "Was not able to login");
        } catch (RequestException e) {
            Timber.w(e, "Was not able to get context");
        }
        if (addressbookUrl == null) {
            throw new MessagingException("Could not load contacts, addressbookURI is null");
        }
        // Ensures exactly one trailing slash is added when missing: ".../contacts" becomes
        // ".../contacts/", and ".../contacts/" is kept as it is.
        if (!addressbookUrl.endsWith("/")) {
            addressbookUrl += "/";
        }
        return addressbookUrl;
    }

    /**
     * SHA-1 over the UTF-8 bytes, encoded as URL-safe Base64. Without NO_WRAP, Android appends a
     * line terminator, but every stored and compared hash comes from this same method, so equal
     * tokens still give equal strings.
     */
    private String hashLegacyToken(String legacyToken) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("sha1");
            byte[] hash = messageDigest.digest(legacyToken.getBytes(Charsets.UTF_8));
            return Base64.encodeToString(hash, Base64.URL_SAFE);
        } catch (NoSuchAlgorithmException ex) {
            // A missing SHA-1 provider is rethrown unchecked, so it escapes the
            // AuthenticationException handling in getAuthToken.
            throw new NoSha1SupportException(ex);
        }
    }
}
