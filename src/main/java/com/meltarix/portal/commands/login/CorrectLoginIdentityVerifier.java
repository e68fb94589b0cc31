/*
 * Checks a freshly signed-in account against the server's list of its identities. It gets the
 * account's communicator, drops its access tokens and calls requestPAC(true), then fetches the
 * identities and looks for the account's address among them. Every failure ends as an
 * AutomaticAccountSetupException whose type tells the caller what went wrong.
 */
package com.meltarix.portal.commands.login;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.lib.LoginException;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.authenticator.AccountManagerWrapper;
import com.meltarix.portal.network.MailCommunicator;
import com.meltarix.portal.network.MailCommunicatorProvider;
import com.meltarix.portal.network.responses.ServerSideIdentitiesResponse;

import retrofit2.Response;

/**
 * After a browser (multi-factor) sign-in the user may have signed in as someone else: the
 * account's address must be one of the signed-in mailbox's addresses, else the new token is
 * revoked and error type 9 is raised.
 */
public class CorrectLoginIdentityVerifier {
    private final MailCommunicatorProvider mailCommunicatorProvider;
    private final OAuth2LoginController loginController;
    private final AccountManagerWrapper accountManagerWrapper;

    public CorrectLoginIdentityVerifier(MailCommunicatorProvider mailCommunicatorProvider,
                                        OAuth2LoginController loginController, AccountManagerWrapper accountManagerWrapper) {
        this.mailCommunicatorProvider = mailCommunicatorProvider;
        this.loginController = loginController;
        this.accountManagerWrapper = accountManagerWrapper;
    }

    public void verifyCorrectIdentity(Account account) throws AutomaticAccountSetupException {
        try {
            MailCommunicator communicator = mailCommunicatorProvider.getMailCommunicator(account.getUuid());
            communicator.invalidateAccessTokens();
            communicator.requestPAC(true);
            Response<ServerSideIdentitiesResponse> response = communicator.getServerSideIdentities();
            // A failed call, an empty body or a missing address list is a protocol error (3), not
            // a wrong identity.
            if (!response.isSuccessful() || response.body() == null || response.body().getAddressList() == null) {
                throw new AutomaticAccountSetupException(3);
            }
            for (ServerSideIdentitiesResponse.Address address : response.body().getAddressList()) {
                // Case is ignored, so A@B matches a@b; entries without an address are skipped, and
                // the first match ends the check.
                if (address.getAddress() != null && address.getAddress().equalsIgnoreCase(account.getEmail())) {
                    return;
                }
            }
            // Reached only when no address matched; the refresh token is deleted before error 9 is
            // thrown.
            loginController.deleteRefreshToken(account);
            throw new AutomaticAccountSetupException(9);
        } catch (LoginException | RequestException e) {
            throw new AutomaticAccountSetupException(1);
        } catch (AutomaticAccountSetupException e) {
            throw e;
        } catch (CommandException e) {
            throw new AutomaticAccountSetupException(3);
        }
    }
}
