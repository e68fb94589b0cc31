/*
 * Runs RestFS operations for one account over a shared OkHttpClient. Each operation is prepared
 * and then either run locally or turned into a Request. The request gets the resolved endpoint,
 * the operation's headers and an Authorization token, and is executed through an OkHttpRequestFlow
 * bound to the login session. The response goes to the operation, and cleanup always runs. Traffic
 * hints in responses switch the ExponentialBackoff on or off. Request failures are mapped to an
 * ErrorType and rethrown as SmartDriveException. It also keeps the last Userinfo and a static
 * alias map that all instances share.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive;

import android.accounts.Account;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Context;

import com.meltarix.portal.android.lib.LoginException;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.requestflow.OkHttpRequestFlow;
import com.meltarix.portal.android.lib.rest.RequestsInterceptor;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.slimclient.SlimRestFSClientImpl;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Userinfo;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ErrorType;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ServiceUnavailableException;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.AbstractLocalOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.AbstractOptimisticOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.AbstractRestFSOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.CreateUserOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.LocalDataSyncFailedException;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.UserinfoOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.exceptions.PrepareOperationException;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.HttpHeaderHelper;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ThrowableHelper;

import java.io.IOException;
import java.security.cert.CertificateException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLHandshakeException;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.BufferedSink;

import timber.log.Timber;

public class SmartDriveCommunicator {


    /**
     * Seconds, applied to the write, read and connect timeouts of the client built by
     * OkHttpCreator.
     */
    private static final int OKHTTP_DEFAULT_TIMEOUT = 32;

    private final AccountId accountId;

    private final Context context;

    private final ExponentialBackoff backoff;

    /**
     * Compared case-insensitively with the X-UI-TRAFFIC-HINT response header.
     */
    private static final String REDUCE_REQUESTS = "REDUCE-REQUESTS";

    /**
     * Volatile, so a value set by downloadUserInfosAndSystemFolders on one thread is visible to
     * getLastUserInfo on another.
     */
    private volatile Userinfo lastUserInfo;

    private final SmartDriveLoginSession loginSession;

    private final RestFsEndPointResolver endPointResolver;

    private final OkHttpClient okHttpClient;

    /**
     * Static, so every communicator shares it; each successful Userinfo download replaces it.
     */
    private static Userinfo.Aliases aliases = initDefaultAliases();

    public SmartDriveCommunicator(Context context, AccountId accountId, Account account, String scope, ExponentialBackoff backoff, OkHttpClient okHttpClient) {
        this.accountId = accountId;
        this.context = context.getApplicationContext();
        this.backoff = backoff;
        // The login session receives the context exactly as passed in, while this class keeps only
        // the application context.
        loginSession = new SmartDriveLoginSession(context, account, scope);
        this.okHttpClient = okHttpClient;
        endPointResolver = new RestFsEndPointResolver(okHttpClient);
    }

    public AccountId getAccountId() {
        return accountId;
    }

    /**
     * Fetches Userinfo; if the result is null and the status is 404, it asks the server to create
     * the user with the device locale and uses that result instead. Errors are logged and
     * swallowed, so the return value may be null or a value stored by an earlier call.
     */
    public Userinfo downloadUserInfosAndSystemFolders() {

        AbstractRestFSOperation<Userinfo> op = new UserinfoOperation(null, accountId);
        try {
            performOperation(op);
            lastUserInfo = op.getResult();

            if (lastUserInfo == null && op.getStatusCode() == 404) {
                Timber.w("User seems not to be initialized yet. Will request initialization now");
                op = new CreateUserOperation(context.getResources().getConfiguration().locale, accountId);
                performOperation(op);
                lastUserInfo = op.getResult();
            }

            if (lastUserInfo != null) {
                setAliases(lastUserInfo.getAliases());
            }

        } catch (SmartDriveException e) {
            Timber.w(e, "Error downloading Userinfo");
        }

        return lastUserInfo;
    }

    /**
     * Prepares the operation and applies its change to the local DB before the request is sent.
     * The outer finally runs cleanup even when preparation or the local sync fails.
     * performOperation then calls the same prepare-once and cleanup-once methods again.
     */
    public void performOptimisticOperationRequest(AbstractOptimisticOperation operation) throws SmartDriveException {
        try {
            try {
                operation.performPrepareOnce(context);
                operation.optimisticSyncLocalDB(context);
            } catch (LocalDataSyncFailedException e) {
                throw new SmartDriveException("Optimistic sync failed", e);
            } catch (PrepareOperationException e) {
                throw new SmartDriveException("Preparation error", e);
            }

            //execute RestFs-Operation
            performOperation(operation);
        } finally {
            operation.performCleanupOnce(context);
        }
    }

    /**
     * An operation whose method is NONE is cast to AbstractLocalOperation and run locally with no
     * request. Otherwise the response is closed by try-with-resources. A local DB sync failure is
     * only logged, a RequestException becomes a SmartDriveException with a mapped ErrorType, and a
     * preparation failure is wrapped.
     */
    public void performOperation(AbstractRestFSOperation operation) throws SmartDriveException {
        try {
            operation.performPrepareOnce(context);
            if (operation.getRequestMethod() == AbstractRestFSOperation.Method.NONE) {

                ((AbstractLocalOperation) operation).performLocalOperation(context);
            } else {
                try (Response response = executeRequest(operation)) {
                    // Runs before onResponse, so the backoff state is updated for every response
                    // the operation receives.
                    reactToTrafficControlHint(response);
                    operation.onResponse(context, response);
                } catch (LocalDataSyncFailedException e) {
                    Timber.e(e, "Error performing operation. Problem with local DB sync%s", operation);
                } catch (RequestException e) {
                    handleRequestException(e);
                }
            }
        } catch (PrepareOperationException e) {
            throw new SmartDriveException("Preparation error", e);
        } finally {
            operation.performCleanupOnce(context);
        }
    }

    private Response executeRequest(final AbstractRestFSOperation operation) throws RequestException {
        // request ignores its host argument and builds a fresh Request through createRequest on
        // each call. The flow counts as ready only once the login session knows its RestFS scope.
        return new OkHttpRequestFlow(loginSession, loginSession.getAccessTokenProvider()) {

            @Override
            public Response request(String host) throws RequestException, IOException {
                Request request = createRequest(operation);
                return okHttpClient.newCall(request).execute();
            }

            @Override
            public String getOAuthScope() {
                // The OAuth scope is resolved from the RestFS hint that the session's pac exposer
                // provides.
                String host = loginSession.getPacExposer().getRestFSAtHint();
                return loginSession.getScopeResolver().resolveScope(host);
            }

            @Override
            public boolean isRequestReady() {
                return loginSession.getRestFsScope() != null;
            }
        }.execute();
    }

    private void handleRequestException(RequestException e) throws SmartDriveException {
        Timber.w("Problem during doing the request: %s", e.getLocalizedMessage());
        throw new SmartDriveException(mapToErrorType(e.getInnerException()), e);
    }

    /**
     * Maps the flow's inner exception to an error type. SSLHandshakeException is an IOException,
     * so it is tested inside that branch, and a CertificateException somewhere in its causes marks
     * a certificate problem. Any other IOException whose message starts with "invalid_grant"
     * counts as bad credentials. A null or unmatched throwable gives UNKNOWN.
     */
    private ErrorType mapToErrorType(Throwable e) {
        if (e instanceof ServiceUnavailableException) {
            return ErrorType.GENERAL_NETWORK_SERVICE_UNAVAILABLE;
        } else if (e instanceof IOException) {
            if (e instanceof SSLHandshakeException) {
                if (ThrowableHelper.Companion.containsCause(e, CertificateException.class)) {
                    return ErrorType.GENERAL_NETWORK_SSL_CERTIFICATE_EXCEPTION;
                }
                return ErrorType.GENERAL_NETWORK_SSL_HANDSAKE_EXCEPTION;
            }
            return e.getMessage() != null && e.getMessage().startsWith("invalid_grant") ? ErrorType.GENERAL_BAD_CREDENTIALS : ErrorType.GENERAL_NETWORK_CONNECTION_ERROR;
        } else if (e instanceof LoginException) {
            return ErrorType.GENERAL_BAD_CREDENTIALS;
        }
        return ErrorType.UNKNOWN;
    }

    private void reactToTrafficControlHint(Response response) {
        final String trafficHint = HttpHeaderHelper.getHeadersFromResponse(response).get("X-UI-TRAFFIC-HINT");

        // With no backoff, hints are ignored. Otherwise every response sets the flag, so a
        // response without the REDUCE-REQUESTS hint turns rate reduction off again.
        if (backoff != null) {
            backoff.setBackoffEnabled(REDUCE_REQUESTS.equalsIgnoreCase(trafficHint));
        }
    }

    public Userinfo getLastUserInfo() {
        return lastUserInfo;
    }

    public Context getContext() {
        return context;
    }

    private Request createRequest(AbstractRestFSOperation operation) throws RequestException, IOException {
        final Map<String, String> headers = operation.getHeaders(context);
        // The endpoint is resolved with the operation's X-UI-API-KEY header value, which may be
        // null if the operation does not set it.
        String host = endPointResolver.getApiEntryPoint(loginSession, headers.get("X-UI-API-KEY"));

        Request.Builder builder = new Request.Builder();

        builder.url(operation.getUrl(host));

        switch (operation.getRequestMethod()) {
            case GET:
                builder.get();
                break;
            case POST:
                builder.post(createPostOrPutRequestBody(operation));
                break;
            case PATCH:
                builder.patch(createPostOrPutRequestBody(operation));
                break;
            case PUT:
                builder.put(createPostOrPutRequestBody(operation));
                break;
            case DELETE:
                builder.delete();
                break;
            // NONE and any other unlisted method end here; performOperation sends NONE operations
            // down the local path before a request is built.
            default:
                throw new IllegalArgumentException("Can not create Request for Method: " + operation.getRequestMethod() + " (" + operation + ")");
        }

        // Headers are set after the method, and the Authorization token is appended to the
        // operation's own headers.
        builder.headers(createHeadersAndAddAuthHeader(headers));
        return builder.build();
    }

    /**
     * The body streams the operation's entity only when OkHttp writes it. The content type is null
     * when the entity or its type is missing, and a null entity writes an empty body.
     */
    private RequestBody createPostOrPutRequestBody(final AbstractRestFSOperation operation) {
        return new RequestBody() {

            @Override
            public MediaType contentType() {
                if (operation.getEntity() != null && operation.getEntity().getContentType() != null) {
                    return MediaType.parse(operation.getEntity().getContentType());
                }
                return null;
            }

            @Override
            public void writeTo(BufferedSink sink) {
                AbstractRestFSOperation.OperationBody entity = operation.getEntity();
                if (entity != null) {
                    entity.writeTo(sink.outputStream());
                }
            }
        };
    }

    private Headers createHeadersAndAddAuthHeader(Map<String, String> headerMap) {
        Headers.Builder headersBuilder = new Headers.Builder();
        for (Map.Entry<String, String> entry : headerMap.entrySet()) {
            // Headers.Builder.add appends rather than replaces, so duplicate names are all kept.
            headersBuilder.add(entry.getKey(), entry.getValue());
        }
        try {
            // If fetching the token fails, the error is only logged and the request is built
            // without an Authorization header.
            headersBuilder.add("Authorization", loginSession.getAccessTokenProvider().provideAccessToken(loginSession.getRestFsScope()));
        } catch (AuthenticatorException | OperationCanceledException | IOException e) {
            Timber.e(e, "shit happens");
        }
        return headersBuilder.build();
    }

    public static void setAliases(Userinfo.Aliases aliases) {
        SmartDriveCommunicator.aliases = aliases;
    }

    public static Userinfo.Aliases getAliases() {
        return aliases;
    }

    /**
     * Maps each SystemFolder name to "resourceAlias/" plus that name; a folder named X maps to
     * "resourceAlias/X". This is the value in use until a downloaded Userinfo supplies real
     * aliases.
     */
    private static Userinfo.Aliases initDefaultAliases() {
        Map<String, String> defaultAliases = new HashMap<>();
        for (Contract.SystemFolder systemFolder : Contract.SystemFolder.values()) {
            defaultAliases.put(systemFolder.name(), "resourceAlias/" + systemFolder.name());
        }
        return new Userinfo.Aliases(defaultAliases);
    }

    /**
     * Saves the content behind uploadUri (e.g. a mail attachment) as fileName into the container.
     */
    public void transferToCloudByUri(String containerId, String uploadUri, String fileName) throws SmartDriveException {
        // Delegates to a SlimRestFSClientImpl bound to this communicator, parsing the URI string
        // first.
        new SlimRestFSClientImpl(this).performUploadByUri(containerId, android.net.Uri.parse(uploadUri), fileName);
    }

    public ExponentialBackoff getBackoff() {
        return backoff;
    }

    public SmartDriveLoginSession getLoginSession() {
        return loginSession;
    }

    /**
     * The RestFS address of the account, resolved as for the operations.
     */
    public String getApiEntryPoint() throws RequestException, IOException {
        // The app's package name is passed as the key argument here, whereas createRequest passes
        // each operation's X-UI-API-KEY header value.
        return endPointResolver.getApiEntryPoint(loginSession, context.getPackageName());
    }

    public static class OkHttpCreator {
        private OkHttpCreator() {
        }

        public static OkHttpClient createOkHttpClient(final Context context) {
            // Builds a client limited to HTTP/1.1 that runs RequestsInterceptor on every call and
            // uses the 32-second write, read and connect timeouts.
            return new OkHttpClient.Builder().protocols(Collections.singletonList(Protocol.HTTP_1_1))
                    .addInterceptor(new RequestsInterceptor(context))
                    .writeTimeout(OKHTTP_DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                    .readTimeout(OKHTTP_DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                    .connectTimeout(OKHTTP_DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                    .build();
        }
    }
}
