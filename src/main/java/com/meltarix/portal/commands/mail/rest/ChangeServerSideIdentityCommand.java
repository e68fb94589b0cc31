/*
 * Sends the changed data of one identity to the server, keyed by its email address, and reports
 * whether the server accepted it. The result is true only when the response status is exactly 204.
 * Any other status, a null response, a null account or a RequestException yields false. Request
 * errors are logged rather than rethrown, so callers only see the boolean.
 */
package com.meltarix.portal.commands.mail.rest;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.commands.Command;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.model.Identity;
import com.meltarix.portal.network.MailCommunicator;
import com.meltarix.portal.network.MailCommunicatorProvider;
import com.meltarix.portal.network.requests.ChangeServerSideIdentitiesBody;

import javax.inject.Inject;

import retrofit2.Response;

import timber.log.Timber;

public class ChangeServerSideIdentityCommand implements Command<Boolean> {
    private final Account account;

    private final Identity identity;

    @Inject
    MailCommunicatorProvider mailCommunicatorProvider;

    @Inject
    MailProviderClient mailProviderClient;

    /**
     * The account is passed in rather than looked up by id, and a null account makes doCommand
     * return false without a request.
     */
    public ChangeServerSideIdentityCommand(Account account, Identity identity) {
        ComponentProvider.getApplicationComponent().inject(this);
        this.account = account;
        this.identity = identity;
    }

    @Override
    public Boolean doCommand() throws CommandException {
        boolean success = false;

        try {
            if (account != null) {
                MailCommunicator communicator = mailCommunicatorProvider.getMailCommunicator(account.getUuid());
                Response response = communicator
                        .updateServerSideIdentities(identity.getEmail(), ChangeServerSideIdentitiesBody.createFromIdentity(identity));
                if (response != null) {
                    // Only 204 No Content counts as success, so even another 2xx status such as
                    // 200 is logged and reported as false.
                    if (response.code() == 204) {
                        success = true;
                    } else {
                        Timber.e("Could not update name: " + identity + " Received status code: " + response.code());
                    }
                }
            }
        } catch (RequestException e) {
            Timber.d(e, "Error while getting FetchServerSideIdentitiesCommand");
        }
        return success;
    }
}
