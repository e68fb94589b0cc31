/*
 * Reads the mail storage quota for one account over REST and wraps the response body in a
 * MailAccountQuota. The account is resolved by id in the constructor, after injection. doCommand
 * turns a missing account, a non-2xx reply or a RequestException into a CommandException, so a
 * normal return carries a quota built from the reply.
 */
package com.meltarix.portal.commands.mail.rest;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.commands.Command;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.core.restmail.MailAccountQuota;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.network.MailCommunicatorProvider;
import com.meltarix.portal.network.responses.QuotaResponse;

import javax.inject.Inject;

import retrofit2.Response;

import timber.log.Timber;

public class GetMailQuotaCommand implements Command<MailAccountQuota> {

    @Inject
    Preferences preferences;

    @Inject
    MailCommunicatorProvider mailCommunicatorProvider;

    private final Account account;

    public GetMailQuotaCommand(long accountId) {
        ComponentProvider.getApplicationComponent().inject(this);
        this.account = preferences.getAccount(accountId);
    }

    @Override
    public MailAccountQuota doCommand() throws CommandException {
        MailAccountQuota quota;

        try {
            // A null account fails with the same message as an unsuccessful reply, so callers
            // can't tell the two cases apart from the message.
            if (account != null) {
                Response<QuotaResponse> response = mailCommunicatorProvider.getMailCommunicator(account.getUuid()).getMailQuota();
                if (response.isSuccessful()) {
                    quota = new MailAccountQuota(response.body());
                } else {
                    throw new CommandException("Error while getting Quota");
                }
            } else {
                throw new CommandException("Error while getting Quota");
            }
        } catch (RequestException e) {
            Timber.d(e, "Error while getting Quota");
            // Logged at debug level first, then wrapped with the RequestException kept as the
            // cause.
            throw new CommandException("Error while getting Quota", e);
        }

        return quota;
    }
}
