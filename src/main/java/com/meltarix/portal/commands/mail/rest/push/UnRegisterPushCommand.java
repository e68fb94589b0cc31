/*
 * Asks the server to drop the push receiver URN through the account's mail communicator. The
 * constructor fills the injected communicator provider before it stores its arguments. doCommand
 * sends only the URN, closes any response body and treats success or 404 as done. Other statuses
 * raise a QueueException, and a RequestException goes to NetworkCommandHelper.
 */
package com.meltarix.portal.commands.mail.rest.push;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.android.lib.commands.CompletableCommand;
import com.meltarix.portal.commands.NetworkCommandHelper;
import com.meltarix.portal.commands.QueueException;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.network.MailCommunicatorProvider;

import java.net.HttpURLConnection;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import retrofit2.Response;

/** Removes the device's push receiver from the account's mail push; an unknown one counts as removed. */
public class UnRegisterPushCommand implements CompletableCommand {

    @Inject
    MailCommunicatorProvider mailCommunicatorProvider;

    private final Account account;
    private final String pushReceiverUrn;

    public UnRegisterPushCommand(Account account, String pushReceiverUrn) {
        // The component writes mailCommunicatorProvider directly, so that field must stay
        // non-private.
        ComponentProvider.getApplicationComponent().inject(this);
        this.account = account;
        this.pushReceiverUrn = pushReceiverUrn;
    }

    @Override
    public void doCommand() throws CommandException {
        try {
            Response<ResponseBody> response = mailCommunicatorProvider.getMailCommunicator(account.getUuid())
                    .unregisterPush(pushReceiverUrn);
            // The body is closed before the status is checked, so it is released on the throwing
            // paths as well.
            if (response.body() != null) {
                response.body().close();
            }
            // Traced: 404 returns normally, 410 throws with true as the second argument, and 502
            // throws with false.
            if (!response.isSuccessful() && response.code() != HttpURLConnection.HTTP_NOT_FOUND) {
                throw new QueueException("Push unregistration failed: " + response.code(), response.code() < 500);
            }
        } catch (RequestException e) {
            NetworkCommandHelper.handleRequestException(e);
        }
    }
}
