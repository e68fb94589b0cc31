/*
 * Fetches the user-data record for one account from the mail server and returns the response body.
 * The constructor injects dependencies and resolves the account once. doCommand then requests the
 * data through that account's MailCommunicator and turns every failure path into a
 * CommandException.
 */
package com.meltarix.portal.commands;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.AccountUnavailableException;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.commands.Command;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.network.MailCommunicator;
import com.meltarix.portal.network.MailCommunicatorProvider;
import com.meltarix.portal.network.responses.UserDataResponse;

import retrofit2.Response;

public class DownloadUserDataCommand implements Command<UserDataResponse> {

    private final Account account;
    Preferences preferences;
    MailCommunicatorProvider mailCommunicatorProvider;

    public DownloadUserDataCommand(long accountId) {
        // Must run before the next line, because preferences stays null until the component fills
        // it.
        ComponentProvider.getApplicationComponent().inject(this);
        account = preferences.getAccount(accountId);
    }

    @Override
    public UserDataResponse doCommand() throws CommandException {
        try {
            // An unknown account id leaves account null, so the request is skipped and the method
            // ends in the exception below.
            if (account != null) {
                Response<UserDataResponse> response = getCommunicator(account.getUuid()).getUserData();
                if (response != null && response.isSuccessful()) {
                    // A successful response with an empty body returns null here rather than
                    // failing.
                    return response.body();
                }
            }
        } catch (RequestException requestException) {
            NetworkCommandHelper.handleRequestException(requestException);
        }
        // Reached on a null account, on a null or unsuccessful response, or after a
        // RequestException if the helper returns normally.
        throw new CommandException("Failed to download UserData");
    }

    private MailCommunicator getCommunicator(String accountUuid) throws AccountUnavailableException {
        return mailCommunicatorProvider.getMailCommunicator(accountUuid);
    }
}
