/*
 * Fetches an XML context document for an account and parses it into a MobileContextResponse
 * carrying the MobileContext and its scopes. requestMobileContext wraps the work in a RetryHelper;
 * getMobileContext repeats a download once with a fresh token after a 401; downloadMobileContext
 * performs the synchronous HTTP call and the parsing. I/O failures become RequestException and
 * authentication failures become LoginException with a numeric code. Only authentication failures
 * outside the invalid-grant and missing-login-token cases reach the retry helper.
 */
package com.meltarix.portal.android.lib.requestflow;

import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Context;

import com.meltarix.android.loginlogic.R;
import com.meltarix.portal.android.lib.LoginException;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.mobilecontext.MobileContext;
import com.meltarix.portal.android.lib.mobilecontext.MobileContextParser;
import com.meltarix.portal.android.lib.mobilecontext.ScopeResolver;
import com.meltarix.portal.android.lib.retrofit.RetrofitServiceBuilder;
import com.meltarix.portal.android.lib.util.Io;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import org.apache.commons.io.IOUtils;

import retrofit2.Call;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Use this class to request a token from the authorization server and to parse a mobile context.
 */
public class MobileContextProvider {
    /**
     * Matched against exception messages in getMobileContextWithRetry to choose the LoginException
     * code.
     */
    public static final String INVALID_GRANT = "invalid_grant";
    public static final String ACCOUNT_LOCKED = "Perm.ACCOUNT_LOCKED";
    /**
     * Scope used both to fetch the access token and to invalidate it after a 401.
     */
    private static final String SCOPE = "context";
    private final Context context;
    private final AccessTokenProvider accessTokenProvider;

    public MobileContextProvider(Context context, AccessTokenProvider accessTokenProvider) {
        this.context = context;
        this.accessTokenProvider = accessTokenProvider;
    }

    /**
     * Requests a token from the authorization server and
     * parses the mobile context taken from the mcs.
     *
     * @param accountName The user's email address
     * @return A MobileContextResponse containing the MobileContext and the ScopeResolver
     */
    public MobileContextResponse requestMobileContext(String accountName) throws LoginException, RequestException {
        // The same helper instance is passed to every recursive attempt below.
        RetryHelper helper = new RetryHelper(1, TimeUnit.SECONDS.toMillis(1));

        return getMobileContextWithRetry(accountName, helper);
    }

    private MobileContextResponse getMobileContextWithRetry(String accountName, RetryHelper helper) throws RequestException,
            LoginException {
        try {
            return getMobileContext(accountName);
        } catch (IOException ioException) {
            Timber.w(ioException, "Could not get Mobilecontext because of internet connection problem");
            throw new RequestException("IOException doing getMobileContext", ioException);

        } catch (AuthenticatorException | OperationCanceledException | IllegalAccessException finalException) {
            Timber.e(finalException, "Could not get Mobilecontext");

            String msg = finalException.getMessage() == null ? "" : finalException.getMessage();
            // A null message is treated as empty. For example, "invalid_grant ...
            // Perm.ACCOUNT_LOCKED" gives code 21 and "no logintoken" gives code 20; neither case
            // is retried.
            if (msg.startsWith(INVALID_GRANT) || msg.startsWith("no logintoken")) {
                if (msg.contains(ACCOUNT_LOCKED)) {
                    throw new LoginException(finalException, 0, 21);
                }
                throw new LoginException(finalException, 0, 20);
            }
            // Any other authenticator failure goes to the helper with two actions: a recursive
            // call as the retry, and as the fallback a LoginException with code 2 and the message.
            return helper.retry(() -> getMobileContextWithRetry(accountName, helper), () -> {
                throw new LoginException(finalException, 2, msg);
            });
        }
    }

    private MobileContextResponse getMobileContext(String accountName)
            throws OperationCanceledException, IOException, AuthenticatorException, IllegalAccessException {

        // A 401 surfaces as IllegalAccessException, and only that case leads to the token
        // invalidation and a second attempt; a second 401 propagates to the caller.
        try {
            return downloadMobileContext(accountName);
        } catch (IllegalAccessException ignored) {
            Timber.i(ignored, "Could not get Mobilecontext on first attempt");
        }

        accessTokenProvider.invalidateTokenOfScope(MobileContextProvider.SCOPE);

        return downloadMobileContext(accountName);
    }

    private MobileContextResponse downloadMobileContext(String accountName)
            throws OperationCanceledException, IOException, AuthenticatorException, IllegalAccessException {
        Response<ResponseBody> response = null;

        try {
            String authToken = accessTokenProvider.provideAccessToken(MobileContextProvider.SCOPE);
            MobileContextInterface mobileContextInterface = new RetrofitServiceBuilder(context, accountName).build(MobileContextInterface.class);

            // The resource path must start with one of two context type names; otherwise a
            // RuntimeException is thrown, which getMobileContextWithRetry does not catch.
            String mobileContextPath = context.getString(R.string.mobile_context_path);
            String contextTypeCloudStorage = "MobileCloudStorageContext";
            String contextTypeMail = "MobileMailContext";
            if (mobileContextPath.startsWith(contextTypeCloudStorage) || mobileContextPath.startsWith(contextTypeMail)) {
                Call<ResponseBody> mobileContextCall = mobileContextInterface.requestMobileContext(mobileContextPath, authToken);
                //synchronously
                response = mobileContextCall.execute();
                if (response != null && response.code() == 200 && response.body() != null) {
                    // The body is read into one string because both the context and the scopes are
                    // parsed from the same XML.
                    String xmlText = IOUtils.toString(response.body().byteStream());
                    MobileContextParser parser = new MobileContextParser();
                    MobileContext parsedMobileContext = parser.parse(xmlText);
                    ScopeResolver scopes = parser.parseScopes(xmlText);
                    // A 200 with no parsed context or zero scopes falls through to the IOException
                    // below, as does any status other than 200 or 401.
                    if (mobileContextIsValid(parsedMobileContext, scopes)) {
                        return new MobileContextResponse(parsedMobileContext, scopes);
                    }
                } else if (response != null && response.code() == 401) {
                    throw new IllegalAccessException("Unauthorized");
                }
            } else {
                throw new RuntimeException(mobileContextPath + " is not an expected context path!");
            }
            throw new IOException("Could not get MobileContext");
        } finally {
            // Closes the body whenever a response arrived, including on the exception paths.
            if (response != null) {
                Io.closeQuietly(response.body());
            }
        }
    }

    /**
     * Requires a parsed context and at least one scope.
     */
    private boolean mobileContextIsValid(MobileContext mobileContext, ScopeResolver scopeResolver) {
        return mobileContext != null &&
                scopeResolver.getAmountOfScopes() > 0;
    }

    /**
     * Immutable result pair whose constructor is package-private.
     */
    public static class MobileContextResponse {
        private final MobileContext mobileContext;
        private final ScopeResolver scopeResolver;

        MobileContextResponse(MobileContext mobileContext, ScopeResolver scopeResolver) {
            this.mobileContext = mobileContext;
            this.scopeResolver = scopeResolver;
        }

        public MobileContext getMobileContext() {
            return mobileContext;
        }

        public ScopeResolver getScopeResolver() {
            return scopeResolver;
        }
    }

}
