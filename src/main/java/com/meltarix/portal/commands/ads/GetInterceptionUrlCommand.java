/*
 * Builds the address of an interception page for one account. doCommand asks the mail server for
 * interception entries and checks that the first one has both a frontend URL and a type. It then
 * obtains a one-time token for the account and rebuilds the URL with the type, the token, a
 * close-action target and a fixed tsid as query parameters. Every path that does not produce a URI
 * ends in a CommandException, and network and account errors are wrapped together with their
 * cause.
 */
package com.meltarix.portal.commands.ads;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.AccountUnavailableException;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.commands.Command;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.android.lib.ott.OneTimeTokenProvider;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.network.MailCommunicator;
import com.meltarix.portal.network.MailCommunicatorProvider;
import com.meltarix.portal.network.responses.InterceptionUrlResponse;

import java.util.List;

import retrofit2.Response;
import timber.log.Timber;

public class GetInterceptionUrlCommand implements Command<Uri> {

    private static final String INTERCEPTIONTYPE_URL_PARAM = "interceptiontype";
    private static final String OTT_URL_PARAM = "ott";
    private static final String TSID_URL_PARAM = "tsid";
    private static final String TARGET_URL_PARAM = "tgt";
    private static final String TSID_VALUE_ANDROID_MOBILE = "AndroidMobile";
    /**
     * Sent as the tgt parameter. appendQueryParameter percent-encodes it, so its own ?, = and :
     * characters travel as a single value.
     */
    private static final String INTERCEPTION_TARGET_URL =
            "http://mobileapp.action/?mobileAction=mobile:interception:close";

    private final String accountUuid;

    Context context;
    MailCommunicatorProvider mailCommunicatorProvider;
    Preferences preferences;

    public GetInterceptionUrlCommand(String accountUuid) {
        // Only the injected fields are needed; the uuid is kept and the account is looked up
        // later, inside doCommand.
        ComponentProvider.getApplicationComponent().inject(this);
        this.accountUuid = accountUuid;
    }

    @Override
    public Uri doCommand() throws CommandException {

        try {
            Response<? extends List<InterceptionUrlResponse>> response = getCommunicator(accountUuid)
                    .getInterceptionUrl();
            List<InterceptionUrlResponse> interceptionUrlResponses = response.body();

            // Only index 0 is examined. If that entry lacks a URL or a type, later entries are
            // ignored and the command fails.
            if (interceptionUrlResponses != null && interceptionUrlResponses.size() > 0) {
                InterceptionUrlResponse interceptionUrlResponse =
                        interceptionUrlResponses.get(0);
                if (interceptionUrlResponse != null
                        && !TextUtils.isEmpty(interceptionUrlResponse.interceptionFrontendUrl)
                        && !TextUtils.isEmpty(interceptionUrlResponse.interceptionType)) {

                    Timber.d("Got non authorised Interception url: %s",
                            interceptionUrlResponse.interceptionFrontendUrl);

                    // A uuid for which Preferences holds no account skips token creation and falls
                    // through to the final exception.
                    Account account = preferences.getAccount(accountUuid);

                    if (account != null) {
                        OneTimeTokenProvider provider = new OneTimeTokenProvider(context,
                                account.getAndroidAccount(context),
                                account.getOTTLoginUrl(),
                                account.getOTTServiceId(),
                                "ott_interceptions"
                        );
                        String token = provider.createOneTimeToken();

                        Uri interceptionUri = Uri.parse(interceptionUrlResponse.interceptionFrontendUrl);

                        Uri.Builder uriBuilder = new Uri.Builder();
                        uriBuilder.scheme(interceptionUri.getScheme());
                        uriBuilder.authority(interceptionUri.getAuthority());
                        uriBuilder.path(interceptionUri.getPath());

                        uriBuilder.appendQueryParameter(INTERCEPTIONTYPE_URL_PARAM, interceptionUrlResponse.interceptionType);
                        uriBuilder.appendQueryParameter(OTT_URL_PARAM, token);
                        uriBuilder.appendQueryParameter(TARGET_URL_PARAM, INTERCEPTION_TARGET_URL);
                        uriBuilder.appendQueryParameter(TSID_URL_PARAM, TSID_VALUE_ANDROID_MOBILE);

                        return uriBuilder.build();
                    }
                }
            }

        } catch (AccountUnavailableException | RequestException e) {
            Timber.e(e, "Interception could not be retrieved");
            throw new CommandException("Interception could not be retrieved", e);
        }
        // Reached when the list is null or empty, when the first entry is incomplete, or when the
        // account is not found.
        throw new CommandException("Interception could not be retrieved");
    }

    private MailCommunicator getCommunicator(String accountUuid) throws AccountUnavailableException {
        return mailCommunicatorProvider.getMailCommunicator(accountUuid);
    }
}
