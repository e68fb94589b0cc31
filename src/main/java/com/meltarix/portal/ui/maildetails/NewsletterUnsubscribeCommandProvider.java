/*
 * Builds deferred Command objects that carry out the one-click unsubscription over HTTP. Nothing
 * touches the network when the command is created. The connection is opened, the form body written
 * and the status read only when the returned command is executed, and any I/O failure comes back
 * as a CommandException.
 */
package com.meltarix.portal.ui.maildetails;

import com.meltarix.portal.android.lib.commands.Command;
import com.meltarix.portal.android.lib.commands.CommandException;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Commands that unsubscribe from a newsletter: the one-click way (RFC 8058) posts "List-Unsubscribe=One-Click" to
 * the newsletter's HTTPS unsubscribe URI.
 */
public class NewsletterUnsubscribeCommandProvider {

    /**
     * Sent as US-ASCII form data, matching the Content-Type set on the request.
     */
    static final String ONE_CLICK_BODY = "List-Unsubscribe=One-Click";
    /**
     * Used for both the connect and the read timeout, 30 seconds each; exceeding either throws a
     * SocketTimeoutException, which is an IOException and is caught below.
     */
    private static final int TIMEOUT_MS = 30_000;

    /**
     * @return a command that answers whether the sender accepted the unsubscription.
     */
    public Command<Boolean> getNewsletterOneClickUnsubscribeCommand(final String unsubscribeUri) {
        return () -> {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(unsubscribeUri).openConnection();
                connection.setRequestMethod("POST");
                connection.setConnectTimeout(TIMEOUT_MS);
                connection.setReadTimeout(TIMEOUT_MS);
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream body = connection.getOutputStream()) {
                    body.write(ONE_CLICK_BODY.getBytes(StandardCharsets.US_ASCII));
                }
                final int status = connection.getResponseCode();
                // Only a 2xx status counts as accepted: 200 or 204 give true, while 400 or 500
                // give false. getResponseCode returns -1 for a response that is not valid HTTP,
                // which also gives false.
                return status >= 200 && status < 300;
            } catch (IOException e) {
                // A malformed URI, a refused connection or a timeout all arrive here as
                // IOException and become a CommandException.
                throw new CommandException("One-click unsubscription failed", e);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        };
    }
}
