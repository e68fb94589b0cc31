/*
 * Fetches the raw header of one stored mail from the server and turns it into an ordered
 * name-to-value map. doCommand looks up the account through Preferences and the mail row through
 * MailProviderClient, derives the server mail id from the mail's uid with MailUris, reads the
 * whole body as a string, and hands it to parse. parse and put form a small line parser in which
 * each new field line first flushes the previous field into the map.
 */
package com.meltarix.portal.commands.mail.rest;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.commands.Command;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.commands.NetworkCommandHelper;
import com.meltarix.portal.commands.QueueException;
import com.meltarix.portal.database.orm.Mail;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.network.MailCommunicatorProvider;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * The RFC 822 header of a mail as name to value, in the server's order; folded lines are joined
 * and a repeated name keeps its values one per line.
 */
public class DownloadMessageRFCHeaderCommand implements Command<Map<String, String>> {

    @Inject
    MailCommunicatorProvider mailCommunicatorProvider;

    @Inject
    MailProviderClient mailProviderClient;

    @Inject
    Preferences preferences;

    private final long accountId;
    private final long mailId;

    public DownloadMessageRFCHeaderCommand(long accountId, long mailId) {
        ComponentProvider.getApplicationComponent().inject(this);
        this.accountId = accountId;
        this.mailId = mailId;
    }

    @Override
    public Map<String, String> doCommand() throws CommandException {
        Account account = preferences.getAccount(accountId);
        Mail mail = mailProviderClient.getMail(mailId);
        // Either missing lookup fails before any network call, with the flag true.
        if (account == null || mail == null) {
            throw new QueueException("No account or mail for header download", true);
        }
        try {
            Response<ResponseBody> response = mailCommunicatorProvider.getMailCommunicator(account.getUuid())
                    .getMessageRFCHeader(MailUris.mailId(mail.getUid()));
            if (!response.isSuccessful() || response.body() == null) {
                // The flag is true below 500 and false for server errors.
                throw new QueueException("Header download failed: " + response.code(), response.code() < 500);
            }
            try (ResponseBody body = response.body()) {
                return parse(body.string());
            }
        } catch (RequestException e) {
            throw NetworkCommandHelper.convertRequestException(e);
        } catch (IOException e) {
            throw new QueueException("Could not read header", false, e);
        }
    }

    static Map<String, String> parse(String header) {
        Map<String, String> fields = new LinkedHashMap<>();
        String name = null;
        StringBuilder value = new StringBuilder();
        // Splits on LF with an optional preceding CR. The first empty line ends the header, so any
        // body text after it is ignored, and an empty input gives one empty line and thus an empty
        // map.
        for (String line : header.split("\r?\n")) {
            if (line.isEmpty()) {
                break;
            }
            // A continuation line is trimmed and appended after one space, e.g. "Subject: Hi"
            // followed by " there" gives "Hi there". Before any named field, such a line is parsed
            // as a field line instead.
            if ((line.startsWith(" ") || line.startsWith("\t")) && name != null) {
                value.append(' ').append(line.trim());
                continue;
            }
            put(fields, name, value);
            int colon = line.indexOf(':');
            // A line with no colon, or with a colon in first place, gives a null name, so put
            // stores nothing for it.
            name = colon > 0 ? line.substring(0, colon).trim() : null;
            value = new StringBuilder(colon > 0 ? line.substring(colon + 1).trim() : "");
        }
        put(fields, name, value);
        return fields;
    }

    private static void put(Map<String, String> fields, String name, StringBuilder value) {
        if (name != null) {
            String old = fields.get(name);
            // A repeated name keeps its first position and joins its values with a newline, e.g.
            // two Received lines "a" and "b" give "a\nb". Names are compared case-sensitively.
            fields.put(name, old == null ? value.toString() : old + "\n" + value);
        }
    }
}
