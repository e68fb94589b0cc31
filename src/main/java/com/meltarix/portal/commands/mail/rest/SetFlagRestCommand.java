/*
 * Sends one flag change for a batch of messages of an account to the mail REST service and applies
 * the server's per-message result locally. The constructor injects the mail provider client and
 * the communicator provider first, then keeps the account uuid, message uids, flag and target
 * value. doCommand builds the JSON body through generateJson and addFlag and posts it with the
 * account's communicator. On HTTP 200 it reads a status-to-uids map, deletes messages reported as
 * 404 locally and downgrades the result to PARTIAL_SUCCESS. Other statuses and body, parse or I/O
 * errors become QueueExceptions.
 */
package com.meltarix.portal.commands.mail.rest;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.meltarix.portal.account.AccountUnavailableException;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.commands.Command;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.commands.NetworkCommandHelper;
import com.meltarix.portal.commands.QueueException;
import com.meltarix.portal.core.Flag;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.helper.Charsets;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.network.MailCommunicator;
import com.meltarix.portal.network.MailCommunicatorProvider;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class SetFlagRestCommand implements Command<CommandResult> {

    @Inject
    MailProviderClient mailProviderClient;

    @Inject
    MailCommunicatorProvider mailCommunicatorProvider;

    private final boolean isFlagged;

    private final String accountUuid;

    private final List<String> messageUids;

    private Flag flag;

    public SetFlagRestCommand(String accountUuid, String[] messageUids, Flag flag, boolean isFlagged) {

        // Injection runs before the fields are assigned, so both injected clients are set by the
        // time doCommand can run.
        ComponentProvider.getApplicationComponent().inject(this);

        this.isFlagged = isFlagged;
        this.accountUuid = accountUuid;
        // Arrays.asList wraps the given array without copying, so later changes to the caller's
        // array show up in the mailURIs sent.
        this.messageUids = Arrays.asList(messageUids);
        this.flag = flag;
    }


    @Override
    public CommandResult doCommand() throws CommandException {
        CommandResult result = CommandResult.SUCCESS;

        try {
            final MailCommunicator mailClient = getCommunicator(accountUuid);
            final MediaType mediaType = MediaType.parse("application/vnd.ui.trinity.message.batchupdate-v2+json");
            // generateJson can throw JSONException, which the catch below turns into a
            // QueueException naming this class.
            final RequestBody mediaTypeBody = RequestBody.create(mediaType, this.generateJson().getBytes(Charsets.UTF_8));

            Response<ResponseBody> response = mailClient.setFlagOnMessages(mediaTypeBody);
            ResponseBody responseBody = response.body();

            // Both a 200 status and a body are needed. Any other status, or a 200 with no body,
            // falls to the else branch and throws.
            if (response.code() == HttpURLConnection.HTTP_OK && responseBody != null) {

                // The map is keyed by HTTP status code, so the 404 lookup below picks out the
                // messages the server could not find.
                Map<Integer, List<String>> statusToMessageUids = new MailBatchResponseHandler().handleResponseBody(responseBody);

                List<String> uuidsForNotFoundMessages = statusToMessageUids.get(HttpURLConnection.HTTP_NOT_FOUND);

                if (uuidsForNotFoundMessages != null && !uuidsForNotFoundMessages.isEmpty()) {
                    // Mails the server reported as not found are removed locally.
                    mailProviderClient.deleteMailsByUuid(uuidsForNotFoundMessages.toArray(new String[0]));
                    result = CommandResult.PARTIAL_SUCCESS;
                }

            } else {
                throw new QueueException("Could not set flag", true);
            }
        } catch (final RequestException e) {
            // If this handler returns without throwing, result is still SUCCESS and is returned as
            // such.
            NetworkCommandHelper.handleRequestException(e);
        } catch (final JSONException e) {
            throw new QueueException(SetFlagRestCommand.class.getSimpleName() + " - Exception while creating body", true, e);

        } catch (final JsonParseException | JsonMappingException e) {
            throw new QueueException(e.getMessage(), true, e);
        } catch (final IOException e) {
            throw new QueueException(e.getMessage(), true, e);
        }

        return result;
    }

    /**
     * Example: flag SEEN, isFlagged true and uids a and b give an object holding read true and
     * mailURIs [a, b]. For a flag that addFlag does not handle, only mailURIs is present.
     */
    protected String generateJson() throws JSONException {
        final JSONObject flagRequest = new JSONObject();

        this.addFlag(flagRequest);
        flagRequest.put("mailURIs", new JSONArray(messageUids));

        return flagRequest.toString();
    }

    private void addFlag(JSONObject flagRequest) throws JSONException {

        // Maps each supported Flag to the JSON key the server reads, with isFlagged as its boolean
        // value, so at most one key is added.
        switch (flag) {
            case SEEN:
                flagRequest.put("read", this.isFlagged);
                break;
            case ANSWERED:
                flagRequest.put("replied", this.isFlagged);
                break;
            case FLAGGED:
                flagRequest.put("flagged", this.isFlagged);
                break;
            case FORWARDED:
                flagRequest.put("forwarded", this.isFlagged);
                break;
            case EINEUNDEINS_SPAM:
                flagRequest.put("reported", this.isFlagged);
                break;
            default:
                // other flags are not sent to the server
                break;
        }
    }

    /**
     * Resolved on each doCommand call rather than stored in a field.
     */
    private MailCommunicator getCommunicator(String accountUuid) throws AccountUnavailableException {
        return mailCommunicatorProvider.getMailCommunicator(accountUuid);
    }
}
