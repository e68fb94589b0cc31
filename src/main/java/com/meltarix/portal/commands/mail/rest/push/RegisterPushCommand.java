/*
 * Registers the push receiver with the server through the account's mail communicator. The
 * constructor first fills the injected fields from the application component and then keeps the
 * account and the URN. doCommand derives a token from the URN, sends both with the account UUID,
 * closes the response body, and turns a non-success status into a QueueException. A
 * RequestException is handed to NetworkCommandHelper.
 */
package com.meltarix.portal.commands.mail.rest.push;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.android.lib.commands.CompletableCommand;
import com.meltarix.portal.commands.NetworkCommandHelper;
import com.meltarix.portal.commands.QueueException;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.network.MailCommunicatorProvider;
import com.meltarix.portal.network.requests.RegisterPushBody;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import retrofit2.Response;

/** Registers a push receiver (URN of the device's push token) for the account's mail push. */
public class RegisterPushCommand implements CompletableCommand {

    @Inject
    MailCommunicatorProvider mailCommunicatorProvider;

    @Inject
    FolderProviderClient folderProviderClient;

    private final Account account;
    private final String pushReceiverUrn;

    public RegisterPushCommand(Account account, String pushReceiverUrn) {
        // Injection runs before account and URN are set, and it writes the @Inject fields
        // directly, so they must not be private.
        ComponentProvider.getApplicationComponent().inject(this);
        this.account = account;
        this.pushReceiverUrn = pushReceiverUrn;
    }

    @Override
    public void doCommand() throws CommandException {
        try {
            // The token is the text after the last colon: "a:b:xyz" gives "xyz". Without a colon,
            // lastIndexOf returns -1, so the whole URN becomes the token.
            String token = pushReceiverUrn.substring(pushReceiverUrn.lastIndexOf(':') + 1);
            Response<ResponseBody> response = mailCommunicatorProvider.getMailCommunicator(account.getUuid())
                    .registerPush(new RegisterPushBody(pushReceiverUrn, token, account.getUuid()));
            if (response.body() != null) {
                // The body is closed whatever the status, because only the status code is used
                // afterwards.
                response.body().close();
            }
            if (!response.isSuccessful()) {
                // The second argument is true for codes below 500, so 400 passes true and 503
                // passes false.
                throw new QueueException("Push registration failed: " + response.code(), response.code() < 500);
            }
        } catch (RequestException e) {
            NetworkCommandHelper.handleRequestException(e);
        }
    }
}
