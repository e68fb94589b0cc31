/*
 * Binds AuthenticatorService the way AccountManager does and calls getAuthToken through the binder
 * interface. setUp starts a mail server, signs an account in with AccountSetupCommand and grants
 * the account manager permission. Then it takes the authenticator from onBind. getAuthToken turns
 * the authenticator's callback result or error into one Bundle, so each test reads success and
 * failure the same way.
 */
package com.meltarix.portal.authenticator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.accounts.IAccountAuthenticator;
import android.accounts.IAccountAuthenticatorResponse;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.commands.login.AccountSetupCommand;
import com.meltarix.portal.evernotejob.BackgroundJobs;
import com.meltarix.stubs.mailserver.MailServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The account authenticator as AccountManager reaches it (bound through AuthenticatorService): for an account signed
 * in at the server stand-in it hands out a fresh access token from the stored refresh token, refuses other apps, and
 * fails with bad authentication once the refresh token was cleared.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthenticatorServiceTest {

    private MailServer server;
    private android.accounts.Account androidAccount;
    private IAccountAuthenticator authenticator;

    @Before
    public void setUp() throws Exception {
        // The mailbox has to exist on the server before the account setup signs in against it.
        server = BackgroundJobs.startMailServer();
        server.addMailbox("anna@web.de", "secret");
        Account account = new AccountSetupCommand("anna@web.de", "secret").doCommand();
        androidAccount = account.getAndroidAccount(RuntimeEnvironment.getApplication());
        // Granted before the service is created, so its calls into AccountManager are allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCOUNT_MANAGER");
        AuthenticatorService service = Robolectric.buildService(AuthenticatorService.class).create().get();
        // The intent carries AccountManager's authenticator action. asInterface on the local
        // binder returns the authenticator itself, so the calls below need no IPC.
        authenticator = IAccountAuthenticator.Stub.asInterface(
                service.onBind(new Intent("android.accounts.AccountAuthenticator")));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void signedInAccountGetsAnAccessToken() throws Exception {
        // The caller uid is this process's own, which the authenticator accepts.
        Bundle result = getAuthToken(Process.myUid());

        assertEquals(androidAccount.name, result.getString(AccountManager.KEY_ACCOUNT_NAME));
        assertNotNull(result.getString(AccountManager.KEY_AUTHTOKEN));
    }

    @Test
    public void otherAppsGetNoToken() throws Exception {
        // Any uid other than this process's is refused with UNSUPPORTED_OPERATION and no token.
        Bundle result = getAuthToken(Process.myUid() + 1);

        assertNull(result.getString(AccountManager.KEY_AUTHTOKEN));
        assertEquals(AccountManager.ERROR_CODE_UNSUPPORTED_OPERATION, result.getInt(AccountManager.KEY_ERROR_CODE));
    }

    @Test
    public void clearedRefreshTokenMeansBadAuthentication() throws Exception {
        // Replacing the stored refresh token with CLEARED_TOKEN leaves nothing to refresh from.
        AccountManager.get(RuntimeEnvironment.getApplication())
                .setUserData(androidAccount, Authenticator.KEY_REFRESH_TOKEN, Authenticator.CLEARED_TOKEN);

        Bundle result = getAuthToken(Process.myUid());

        assertNull(result.getString(AccountManager.KEY_AUTHTOKEN));
        assertEquals(AccountManager.ERROR_CODE_BAD_AUTHENTICATION, result.getInt(AccountManager.KEY_ERROR_CODE));
    }

    private Bundle getAuthToken(int callerUid) throws Exception {
        // Capacity 1: exactly one answer is expected, and add() throws if a second arrives.
        BlockingQueue<Bundle> results = new ArrayBlockingQueue<>(1);
        Bundle options = new Bundle();
        options.putInt(AccountManager.KEY_CALLER_UID, callerUid);
        // The caller uid travels in options, and "mailapi" is the token type requested.
        authenticator.getAuthToken(new IAccountAuthenticatorResponse.Stub() {
            @Override
            public void onResult(Bundle value) {
                results.add(value);
            }

            @Override
            public void onRequestContinued() {
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // Errors are packed into a Bundle under AccountManager's error keys, so callers
                // read them like a result.
                Bundle error = new Bundle();
                error.putInt(AccountManager.KEY_ERROR_CODE, errorCode);
                error.putString(AccountManager.KEY_ERROR_MESSAGE, errorMessage);
                results.add(error);
            }
        }, androidAccount, "mailapi", options);
        // Waits up to 20 seconds. A null result means no callback came, and the assertion below
        // fails.
        Bundle result = results.poll(20, TimeUnit.SECONDS);
        assertNotNull("no answer from the authenticator", result);
        return result;
    }
}
