/*
 * Every default method follows one pattern: build the Retrofit service with createService, then
 * pass execute a lambda that receives the token and returns the matching DraftSyncRestApi call.
 * Implementations supply only those two methods. The defaults add no retry, parsing or error
 * mapping, so callers get whatever execute returns, or the RequestException it throws. A new
 * service proxy is requested on every call.
 */
package com.meltarix.portal.android.mail.draftsync.rest;

import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.auth.NetworkCallable;
import com.meltarix.portal.android.mail.draftsync.network.DraftUploadRequestBody;
import com.meltarix.portal.android.mail.draftsync.network.MailMetaInfo;
import com.meltarix.portal.android.mail.draftsync.network.MailMetaInfoResponse;

import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * The calls of the draft service for one account. The host app's module network communicator gives
 * {@link #createService} and {@link #execute} (the service built on the account's draft service uri, the call run
 * with its access token); the draft calls are built on them.
 */
public interface DraftSyncServiceCommunicator {

    <S> S createService(Class<S> serviceClass);

    <T> Response<T> execute(NetworkCallable<T> networkCallable) throws RequestException;

    default Response<MailMetaInfoResponse> getDraftsHeaders(Integer numberOfMessages, List<String> conditions,
                                                            String etag) throws RequestException {
        DraftSyncRestApi api = createService(DraftSyncRestApi.class);
        // The token goes in unchanged as the Authorization header value; a non-null etag makes the
        // listing a conditional request through If-None-Match.
        return execute(token -> api.getDraftsHeaders(token, numberOfMessages, conditions, etag));
    }

    default Response<MailMetaInfo> getDraftHeaders(String mailUid) throws RequestException {
        DraftSyncRestApi api = createService(DraftSyncRestApi.class);
        return execute(token -> api.getDraftHeaders(token, mailUid));
    }

    default Response<ResponseBody> getDraftsBody(String mailUid) throws RequestException {
        DraftSyncRestApi api = createService(DraftSyncRestApi.class);
        return execute(token -> api.getDraftBody(token, mailUid));
    }

    default Response<ResponseBody> getDraftPreviewText(String mailUid) throws RequestException {
        DraftSyncRestApi api = createService(DraftSyncRestApi.class);
        return execute(token -> api.getDraftPreviewText(token, mailUid));
    }

    /**
     * Returns the raw ResponseBody, so reading anything the service sends back about the new draft
     * is left to the caller.
     */
    default Response<ResponseBody> uploadDraft(DraftUploadRequestBody body) throws RequestException {
        DraftSyncRestApi api = createService(DraftSyncRestApi.class);
        return execute(token -> api.uploadDraft(token, body));
    }

    /**
     * The argument order differs from the Retrofit method: here the body comes first, while
     * DraftSyncRestApi.replaceDraft takes the uid first.
     */
    default Response<MailMetaInfo> replaceDraft(DraftUploadRequestBody body, String mailUid) throws RequestException {
        DraftSyncRestApi api = createService(DraftSyncRestApi.class);
        return execute(token -> api.replaceDraft(token, mailUid, body));
    }

    default Response<ResponseBody> deleteDrafts(List<String> mailUids, boolean moveToTrash) throws RequestException {
        DraftSyncRestApi api = createService(DraftSyncRestApi.class);
        // All uids go out in one request, and moveToTrash is forwarded as the query flag.
        return execute(token -> api.deleteDrafts(token, mailUids, moveToTrash));
    }
}
