/*
 * Declares the Retrofit calls for a mail account: its quota, its active server-side addresses, an
 * update of one address, and the spam setting. Every call takes the full Authorization header
 * value from the caller. Relative paths resolve against the base URL of whichever Retrofit
 * instance builds this interface. The string constants are vendor media types, sent as Accept, or
 * as Content-Type for the update, so the body matches the expected JSON version.
 */
package com.meltarix.portal.network.interfaces;

import com.meltarix.portal.core.restmail.SpamSetting;
import com.meltarix.portal.network.requests.ChangeServerSideIdentitiesBody;
import com.meltarix.portal.network.responses.QuotaResponse;
import com.meltarix.portal.network.responses.ServerSideIdentitiesResponse;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface MailAccountInfoRetrofitRestInterface {

    String MAIL_ACCOUNT_QUOTA = "application/vnd.ui.trinity.quotas+json";

    String MAIL_ADDRESSES_JSON = "application/vnd.ui.trinity.minimalmailaddress-v3+json";

    String MAIL_ADDRESSES_LIST_JSON = "application/vnd.ui.trinity.mailaddress.list-v5+json";

    String SPAM_SETTING = "application/vnd.ui.trinity.settings-v2+json";

    @Headers({
        "Accept: " + MAIL_ACCOUNT_QUOTA,
        "Accept-Charset: utf-8"
    })
    @GET("Quota")
    Call<QuotaResponse> requestQuota(
            @Header("Authorization") String authorizationHeader);

    /**
     * Sends Content-Type instead of Accept because this call carries a body; Retrofit encodes the
     * emailAddress value as a path segment. The reply stays a raw ResponseBody, so the caller
     * reads and closes it.
     */
    @Headers({
        "Content-Type: " + MAIL_ADDRESSES_JSON,
        "Accept-Charset: utf-8"
    })
    @PUT("EmailAddress/{emailAddress}")
    Call<ResponseBody> updateServerSideIdentities(
            @Header("Authorization") String authorizationHeader,
            @Path("emailAddress") String emailAddress,
            @Body ChangeServerSideIdentitiesBody changeServerSideIdentitiesBody);

    /**
     * The fixed query limits the list to ACTIVE addresses and asks for relative rather than
     * absolute URIs.
     */
    @Headers({
        "Accept: " + MAIL_ADDRESSES_LIST_JSON,
        "Accept-Charset: utf-8"
    })
    @GET("emailaddresses?absoluteURI=false&q.state.in=ACTIVE")
    Call<ServerSideIdentitiesResponse> getServerSideIdentities(
            @Header("Authorization") String authorizationHeader);

    /**
     * The setting name is fixed in the path, so this call can only fetch the spam setting.
     */
    @Headers({
        "Accept: " + SPAM_SETTING,
        "Accept-Charset: utf-8"
    })
    @GET("Setting?name=@spam")
    Call<SpamSetting> requestSpamSetting(
            @Header("Authorization") String authorizationHeader);
}
