/*
 * Wraps the account's remote mail, account, push, news, permission and consent endpoints behind
 * one object. Each public request method builds an anonymous RetrofitRequestFlow whose request()
 * passes the supplied access token to a Retrofit interface, whose getOAuthScope() names the token
 * scope, and whose isRequestReady() reports whether that interface has been built. The interfaces
 * and scope providers are filled in by DefaultLoginSession.requestMobileContext, which fetches the
 * mobile context, writes account flags and pay status from it, then builds each service whose base
 * URI is non-empty. requestPAC triggers that fetch on demand, and the create*NetworkCommunicator
 * methods hand out cached module communicators that share this instance.
 */
package com.meltarix.portal.network;

import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Context;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.lib.LoginException;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.auth.NetworkCallable;
import com.meltarix.portal.android.lib.authenticator.oauth2client.OAuth2ClientFactory;
import com.meltarix.portal.android.lib.event.ForceLogoutEvent;
import com.meltarix.portal.android.lib.mobilecontext.ScopeResolver;
import com.meltarix.portal.android.lib.requestflow.AccessToken;
import com.meltarix.portal.android.lib.requestflow.AccessTokenProvider;
import com.meltarix.portal.android.lib.requestflow.LoginSession;
import com.meltarix.portal.android.lib.requestflow.MobileContextProvider;
import com.meltarix.portal.android.lib.requestflow.RetrofitRequestFlow;
import com.meltarix.portal.android.lib.rest.PacExposer;
import com.meltarix.portal.android.lib.retrofit.RetrofitServiceBuilder;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.core.restmail.RestMailMessage;
import com.meltarix.portal.core.restmail.SpamSetting;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.magazine.preferences.MagazinePreferenceManager;
import com.meltarix.portal.magazine.push.NewsPushRegistrationBody;
import com.meltarix.portal.magazine.push.NewsServiceRestInterface;
import com.meltarix.portal.magazine.push.SubscriptionType;
import com.meltarix.portal.manager.PayMailManager;
import com.meltarix.portal.network.auth.UasAuthenticator;
import com.meltarix.portal.network.interfaces.InterceptionsRestInterface;
import com.meltarix.portal.network.interfaces.MailAccountInfoRetrofitRestInterface;
import com.meltarix.portal.network.interfaces.MailPushRestInterface;
import com.meltarix.portal.network.interfaces.MailRetrofitRestInterface;
import com.meltarix.portal.network.interfaces.MailSubmissionRetrofitRestInterface;
import com.meltarix.portal.network.interfaces.MobsiRestInterface;
import com.meltarix.portal.network.interfaces.NewsPushRestInterface;
import com.meltarix.portal.network.interfaces.PermissionsRestInterface;
import com.meltarix.portal.network.interfaces.PostAviseInterface;
import com.meltarix.portal.network.interfaces.TracoInterface;
import com.meltarix.portal.network.modulecommunicators.ComposeServiceNetworkCommunicator;
import com.meltarix.portal.network.modulecommunicators.DraftSyncServiceNetworkCommunicator;
import com.meltarix.portal.network.modulecommunicators.PgpDirectoryNetworkCommunicator;
import com.meltarix.portal.network.modulecommunicators.PgpServiceNetworkCommunicator;
import com.meltarix.portal.network.modulecommunicators.TrackAndTraceV2NetworkCommunicator;
import com.meltarix.portal.network.requests.ChangeServerSideIdentitiesBody;
import com.meltarix.portal.network.requests.MoveMailsBody;
import com.meltarix.portal.network.requests.RegisterPushBody;
import com.meltarix.portal.network.requests.SearchMailsBody;
import com.meltarix.portal.network.responses.InterceptionUrlResponse;
import com.meltarix.portal.network.responses.NextForcedLayerResponse;
import com.meltarix.portal.network.responses.PostAviseUserStateResponse;
import com.meltarix.portal.network.responses.QuotaResponse;
import com.meltarix.portal.network.responses.RestFolderListResponse;
import com.meltarix.portal.network.responses.RestMessageHeaderResponse;
import com.meltarix.portal.network.responses.RestMessagesHeadersListResponse;
import com.meltarix.portal.network.responses.ServerSideIdentitiesResponse;
import com.meltarix.portal.network.responses.TracoResponse;
import com.meltarix.portal.network.responses.UserDataResponse;
import com.meltarix.portal.permissions.api.model.Permissions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Inject;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

import timber.log.Timber;

public class MailCommunicator {

    /**
     * Main mail service interface, built in createMailServices from the mail service base URI; it
     * stays null until a mobile context with that URI has been fetched, and every flow that uses
     * it reports not ready while it is null.
     */
    private MailRetrofitRestInterface restInterface;
    /**
     * Second interface on the same mail service base URI, used only by sendMessage; it is built in
     * the same step as restInterface, so the two are set together.
     */
    private MailSubmissionRetrofitRestInterface mailSubmissionInterface;
    /**
     * Built from the account info base URI; serves identities, quota and spam settings, and is
     * independent of the mail service URI.
     */
    private MailAccountInfoRetrofitRestInterface mailAccountInfoRetrofitRestInterface;
    private InterceptionsRestInterface interceptionsInterface;
    /**
     * Built from the mobsi base URI and used only by getUserData.
     */
    private MobsiRestInterface userDataInterface;
    /**
     * Mail push interface, built only when the context carries a mail push base URI.
     */
    private MailPushRestInterface pushRestInterface;
    /**
     * News subscription interface, built from the news base URI; used by
     * performNewsServiceRequest.
     */
    private NewsServiceRestInterface newsServiceRestInterface;
    /**
     * News push interface, built from the news push base URI; separate from the mail push
     * interface.
     */
    private NewsPushRestInterface newsPushRestInterface;
    /**
     * Built from the permission service URI; both getPermissions and setPermissions go through it.
     */
    private PermissionsRestInterface permissionsRestInterface;
    /**
     * Built only when the context carries a post-avise status URI; it is created after
     * createServices, not inside it.
     */
    private PostAviseInterface postAviseInterface;
    /**
     * Consent interface, built from the traco URI; serves both getTracoConsents and
     * getNextShowLayer.
     */
    private TracoInterface tracoInterface;
    // module network communicator
    private PgpDirectoryNetworkCommunicator pgpDirectoryModuleNetworkCommunicator;
    /**
     * Each module communicator is created once by its create* method; pgpDirectory, pgpService and
     * draftSync are re-initialized on every context refresh through createModuleServices, while
     * trackAndTraceV2 and composeService are initialized only when created.
     */
    private PgpServiceNetworkCommunicator pgpServiceModuleNetworkCommunicator;
    private TrackAndTraceV2NetworkCommunicator trackAndTraceV2NetworkCommunicator;
    private DraftSyncServiceNetworkCommunicator draftSyncServiceNetworkCommunicator;
    private ComposeServiceNetworkCommunicator composeServiceNetworkCommunicator;

    /**
     * Passed to every RetrofitServiceBuilder and to each module communicator's initService.
     */
    @Inject
    Context context;

    /**
     * Receives the advertisement and pay mail status codes computed in updatePayStatus.
     */
    @Inject
    PayMailManager payMailManager;

    /**
     * Shared HTTP client for all built services and for the banner request.
     */
    @Inject
    OkHttpClient okHttpClient;

    /**
     * Runs injection only and leaves every other field null, so a flow built by an instance made
     * here gets a null login session and token provider.
     */
    protected MailCommunicator() {
        ComponentProvider.getApplicationComponent().inject(this);
    }

    /**
     * Used only when isUsingOauth is false; its createSession supplies the PacExposer in place of
     * the mobile context request.
     */
    private UasAuthenticator authenticator;
    /**
     * Created in the public constructor and handed to every request flow; it owns the context
     * fetch that fills in all interfaces below.
     */
    private LoginSession loginSession;
    /**
     * Null until the first successful requestMobileContext; every URI, scope hint and account flag
     * is read from it.
     */
    private PacExposer pacExposer;
    /**
     * Scope providers are lambdas that read pacExposer when called, so after a context refresh
     * they return the new scope without being rebuilt.
     */
    private ServiceScopeProvider mailServiceUrlProvider;
    private ServiceScopeProvider interceptionsUrlProvider;
    private ServiceScopeProvider mailAccountInfoUrlProvider;
    private ServiceScopeProvider mobsiServiceUrlProvider;
    private ServiceScopeProvider newsServiceUrlProvider;
    /**
     * Set only by createNewsService and read only by getMagazineAccessToken; no Retrofit interface
     * goes with it.
     */
    private ServiceScopeProvider magazineUrlProvider;
    private ServiceScopeProvider pushServiceUrlProvider;
    private ServiceScopeProvider newsPushServiceUrlProvider;
    /**
     * Scope provider for both permission requests.
     */
    private ServiceScopeProvider PermissionUrlProvider;
    private ServiceScopeProvider postAviseUrlProvider;
    private ServiceScopeProvider tracoUrlProvider;
    private MobileContextProvider mobileContextProvider;
    private AccessTokenProvider accessTokenProvider;

    /**
     * Supplies the endpoint passed to the mobile context request in the OAuth path.
     */
    private OAuth2ClientFactory oAuth2ClientFactory;
    /**
     * Set only in the OAuth path of requestMobileContext; while it is null, resolveScope returns
     * null for every hint.
     */
    private ScopeResolver scopeResolver;
    private Account account;
    /**
     * Fixed at construction; chooses between the OAuth context request and the authenticator
     * session, and gates token invalidation and account flag updates.
     */
    private boolean isUsingOauth;

    /**
     * Injection runs first so that context, okHttpClient and payMailManager exist before any
     * service can be built; the login session is an inner class instance so it can write this
     * object's fields when it fetches the mobile context.
     */
    public MailCommunicator(UasAuthenticator authenticator, boolean isUsingOauth, AccessTokenProvider
                            accessTokenProvider, MobileContextProvider mobileContextProvider, Account account,
                            OAuth2ClientFactory oAuth2ClientFactory) {
        ComponentProvider.getApplicationComponent().inject(this);
        this.account = account;
        this.authenticator = authenticator;
        this.isUsingOauth = isUsingOauth;
        this.loginSession = new DefaultLoginSession();
        this.mobileContextProvider = mobileContextProvider;
        this.accessTokenProvider = accessTokenProvider;
        this.oAuth2ClientFactory = oAuth2ClientFactory;
    }

    /**
     * Every request method below follows this shape: request() receives the access token and
     * passes it as the first argument, getOAuthScope() asks the matching scope provider, and
     * isRequestReady() checks that the interface has been built.
     */
    public Response<ArrayList<InterceptionUrlResponse>> getInterceptionUrl() throws RequestException {
        return new RetrofitRequestFlow<ArrayList<InterceptionUrlResponse>>(loginSession, accessTokenProvider) {
            @Override
            public Call<ArrayList<InterceptionUrlResponse>> request(String accessToken) {
                return interceptionsInterface.getInterceptionUrl(accessToken);
            }

            @Override
            public String getOAuthScope() {
                // The provider itself is only assigned when the interception URI was present, so
                // this depends on the mobile context having been fetched.
                return interceptionsUrlProvider.getOAuthScope();
            }

            @Override
            public boolean isRequestReady() {
                return interceptionsInterface != null;
            }
        }.execute();
    }

    /**
     * Sends a plain GET through the shared client with no access token and outside any request
     * flow; the device's http.agent system property becomes the User-Agent and bannerId is
     * appended as the last query parameter. Any exception, from building or executing the call, is
     * logged and turned into a null return, so callers must check for null and close a returned
     * response's body.
     */
    public okhttp3.Response getBannerDebug(String bannerId) {
        okhttp3.Response response;
        try {
            Request.Builder request = new Request.Builder();
            request.addHeader("User-Agent", System.getProperty("http.agent"));
            request.url("http://ad2.adfarm1.adition.com/banner?sid=2964110&wpt=x&ac=-1&bid=" + bannerId);
            request.get();
            Request bannerRequest = request.build();
            response = okHttpClient.newCall(bannerRequest).execute();
        } catch (Exception e) {
            Timber.e(e, "Error getting banner debug");
            response = null;
        }

        return response;
    }

    /**
     * Passes messagesUri, condition and eTag through unchanged; the raw body is returned so the
     * caller parses the id list itself.
     */
    public Response<ResponseBody> getMessagesIds(final String messagesUri, final String condition, final String
            eTag) throws RequestException {
        return new RetrofitRequestFlow<ResponseBody>(loginSession, accessTokenProvider) {
            @Override
            public Call<ResponseBody> request(String accessToken) {
                return restInterface.getMessagesIds(accessToken, messagesUri, condition, eTag);
            }

            @Override
            public String getOAuthScope() {
                return mailServiceUrlProvider.getOAuthScope();
            }

            @Override
            public boolean isRequestReady() {
                return restInterface != null;
            }
        }.execute();
    }

    /**
     * Returns the raw body for mailUri, leaving parsing of the header text to the caller.
     */
    public Response<ResponseBody> getMessageRFCHeader(final String mailUri) throws RequestException {
        return new RetrofitRequestFlow<ResponseBody>(loginSession, accessTokenProvider) {
            @Override
            public Call<ResponseBody> request(String accessToken) {
                return restInterface.getMessageRFCHeader(accessToken, mailUri);
            }

            @Override
            public String getOAuthScope() {
                return mailServiceUrlProvider.getOAuthScope();

            }

            @Override
            public boolean isRequestReady() {
                return restInterface != null;
            }
        }.execute();
    }

    /**
     * Forwards the count, the list of conditions and the last known ETag as given; the flow's
     * result wraps the parsed header list.
     */
    public Response<RestMessagesHeadersListResponse> getMessagesHeaders(final String messagesUri,final Integer
            numberOfMessages,final List<String> conditions,final String lastKnownETag) throws RequestException {
        return new RetrofitRequestFlow<RestMessagesHeadersListResponse>(loginSession, accessTokenProvider) {
            @Override
            public Call<RestMessagesHeadersListResponse> request(String accessToken) {
                return restInterface.getMessagesHeaders(accessToken, messagesUri, numberOfMessages, conditions,
                        lastKnownETag);
            }

            @Override
            public String getOAuthScope() {
                return mailServiceUrlProvider.getOAuthScope();
            }

            @Override
            public boolean isRequestReady() {
                return restInterface != null;
            }
        }.execute();
    }

    /**
     * The etag is forwarded so the caller can compare folder state; the parsed folder list comes
     * back in the response.
     */
    public Response<RestFolderListResponse> getFolders(final String etag) throws RequestException {
        return new RetrofitRequestFlow<RestFolderListResponse>(loginSession, accessTokenProvider) {
            @Override
            public Call<RestFolderListResponse> request(String accessToken) {
                return restInterface.getFolders(accessToken, etag);
            }

            @Override
            public String getOAuthScope() {
                return mailServiceUrlProvider.getOAuthScope();
            }

            @Override
            public boolean isRequestReady() {
                return restInterface != null;
            }
        }.execute();
    }

    /**
     * Deletes the folder at the given URI on the mail service; the body is returned raw.
     */
    public Response<ResponseBody> deleteFolder(final String folderUri) throws RequestException {
        return new RetrofitRequestFlow<ResponseBody>(loginSession, accessTokenProvider) {
            @Override
            public Call<ResponseBody> request(String accessToken) {
                return restInterface.deleteFolder(accessToken, folderUri);
            }

            @Override
            public String getOAuthScope() {
                return mailServiceUrlProvider.getOAuthScope();
            }

            @Override
            public boolean isRequestReady() {
                return restInterface != null;
            }
        }.execute();
    }

    /**
     * The caller builds the request body; it is passed to the mail service without inspection.
     */
    public Response<ResponseBody> createFolder(final RequestBody requestBody) throws RequestException {
        return new RetrofitRequestFlow<ResponseBody>(loginSession, accessTokenProvider) {
            @Override
            public Call<ResponseBody> request(String accessToken) {
                return restInterface.createFolder(accessToken, requestBody);
            }

            @Override
            public String getOAuthScope() {
                return mailServiceUrlProvider.getOAuthScope();
            }

            @Override
            public boolean isRequestReady() {
                return restInterface != null;
            }
        }.execute();
    }

    /**
     * Sends the caller's body as the new attributes of the folder with the given server id.
     */
    public Response<ResponseBody> updateFolderAttributes(final String serverFolderId, final RequestBody requestBody) throws RequestException {
        return new RetrofitRequestFlow<ResponseBody>(loginSession, accessTokenProvider) {
            @Override
            public Call<ResponseBody> request(String accessToken) {
                return restInterface.updateFolderAttributes(accessToken, serverFolderId, requestBody);
            }

            @Override
            public String getOAuthScope() {
                return mailServiceUrlProvider.getOAuthScope();
            }

            @Override
            public boolean isRequestReady() {
                return restInterface != null;
            }
        }.execute();
    }

    /**
     * The single argument is forwarded as is, so it may hold either a server folder id or a folder
     * type, as its name says.
     */
    public Response<ResponseBody> deleteAllMailsInFolder(final String serverFolderIdOrType) throws RequestException {
        return new RetrofitRequestFlow<ResponseBody>(loginSession, accessTokenProvider) {
            @Override
            public Call<ResponseBody> request(String accessToken) {
                return restInterface.deleteAllMailsInFolder(accessToken, serverFolderIdOrType);
            }

            @Override
            public String getOAuthScope() {
                return mailServiceUrlProvider.getOAuthScope();
            }

            @Override
            public boolean isRequestReady() {
                return restInterface != null;
            }
        }.execute();
    }

    /**
     * Flags and target messages are all carried in the caller-built body.
     */
    public Response<ResponseBody> setFlagOnMessages(final RequestBody body) throws RequestException {
        return new RetrofitRequestFlow<ResponseBody>(loginSession, accessTokenProvider) {
            @Override
            public Call<ResponseBody> request(String accessToken) {
                return restInterface.setFlagOnMessages(accessToken, body);
            }

            @Override
            public String getOAuthScope() {
                return mailServiceUrlProvider.getOAuthScope();
            }

            @Override
            public boolean isRequestReady() {
                return restInterface != null;
            }
        }.execute();
    }

    /**
     * Search criteria come from SearchMailsBody; results share the header list type used by
     * getMessagesHeaders.
     */
    public Response<RestMessagesHeadersListResponse> searchForMessages(final SearchMailsBody searchBody) throws RequestException {
        return new RetrofitRequestFlow<RestMessagesHeadersListResponse>(loginSession, accessTokenProvider) {
            @Override
            public Call<RestMessagesHeadersListResponse> request(String accessToken) {
                return restInterface.searchForMessages(accessToken, searchBody);
            }

            @Override
            public String getOAuthScope() {
                return mailServiceUrlProvider.getOAuthScope();
            }

            @Override
            public boolean isRequestReady() {
                return restInterface != null;
            }
        }.execute();
    }

    /**
     * Source and target of the move are carried in MoveMailsBody.
     */
    public Response<ResponseBody> moveMessages(final MoveMailsBody mailsMoveBody) throws RequestException {
        return new RetrofitRequestFlow<ResponseBody>(loginSession, accessTokenProvider) {
            @Override
            public Call<ResponseBody> request(String accessToken) {
                return restInterface.moveMessages(accessToken, mailsMoveBody);
            }

            @Override
            public String getOAuthScope() {
                return mailServiceUrlProvider.getOAuthScope();
            }

            @Override
            public boolean isRequestReady() {
                return restInterface != null;
            }
        }.execute();
    }

    /**
     * Posts the list of mail URIs and returns the header list response the service sends back.
     */
    public Response<RestMessagesHeadersListResponse> markAsSpam(final List<String> mailUris) throws RequestException {
        return new RetrofitRequestFlow<RestMessagesHeadersListResponse>(loginSession, accessTokenProvider) {
            @Override
            public Call<RestMessagesHeadersListResponse> request(String accessToken) {
                return restInterface.markMailsAsSpam(accessToken, mailUris);
            }

            @Override
            public String getOAuthScope() {
                return mailServiceUrlProvider.getOAuthScope();
            }

            @Override
            public boolean isRequestReady() {
                return restInterface != null;
            }
        }.execute();
    }

    /**
     * Uses the submission interface, but takes its scope from the mail service provider because
     * both interfaces share the mail service base URI and hint.
     */
    public Response<ResponseBody> sendMessage(final RestMailMessage requestBody) throws RequestException {
        return new RetrofitRequestFlow<ResponseBody>(loginSession, accessTokenProvider) {
            @Override
            public Call<ResponseBody> request(String accessToken) {
                return mailSubmissionInterface.sendMessage(accessToken, requestBody);
            }

            @Override
            public String getOAuthScope() {
                return mailServiceUrlProvider.getOAuthScope();
            }

            @Override
            public boolean isRequestReady() {
                return mailSubmissionInterface != null;
            }
        }.execute();
    }

    /**
     * Stores the message in the folder identified by backendFolderId.
     */
    public Response<ResponseBody> uploadDraft(final String backendFolderId, final RestMailMessage requestBody) throws
            RequestException {
        return new RetrofitRequestFlow<ResponseBody>(loginSession, accessTokenProvider) {
            @Override
            public Call<ResponseBody> request(String accessToken) {
                return restInterface.uploadDraft(accessToken, backendFolderId, requestBody);
            }

            @Override
            public String getOAuthScope() {
                return mailServiceUrlProvider.getOAuthScope();
            }

            @Override
            public boolean isRequestReady() {
                return restInterface != null;
            }
        }.execute();
    }

    /**
     * Overwrites the draft at uri with newDraftContent rather than creating a new one.
     */
    public Response<ResponseBody> replaceDraft(final String uri, final RestMailMessage newDraftContent) throws
            RequestException {
        return new RetrofitRequestFlow<ResponseBody>(loginSession, accessTokenProvider) {
            @Override
            public Call<ResponseBody> request(String accessToken) {
                return restInterface.replaceDraft(accessToken, uri, newDraftContent);
            }

            @Override
            public String getOAuthScope() {
                return mailServiceUrlProvider.getOAuthScope();
            }

            @Override
            public boolean isRequestReady() {
                return restInterface != null;
            }
        }.execute();
    }

    /**
     * Fetches one message's header data by its id.
     */
    public Response<RestMessageHeaderResponse> getMetaInfo(final String messageID) throws RequestException {
        return new RetrofitRequestFlow<RestMessageHeaderResponse>(loginSession, accessTokenProvider) {
            @Override
            public Call<RestMessageHeaderResponse> request(String accessToken) {
                return restInterface.getMetaInfo(accessToken, messageID);
            }

            @Override
            public String getOAuthScope() {
                return mailServiceUrlProvider.getOAuthScope();
            }

            @Override
            public boolean isRequestReady() {
                return restInterface != null;
            }
        }.execute();
    }

    /**
     * moveToTrash is forwarded unchanged, so the service decides between trashing and removing the
     * listed URIs.
     */
    public Response<ResponseBody> deleteMessages(final List<String> uris, final boolean moveToTrash) throws RequestException {
        return new RetrofitRequestFlow<ResponseBody>(loginSession, accessTokenProvider) {
            @Override
            public Call<ResponseBody> request(String accessToken) {
                return restInterface.deleteMessages(accessToken, uris, moveToTrash);
            }

            @Override
            public String getOAuthScope() {
                return mailServiceUrlProvider.getOAuthScope();
            }

            @Override
            public boolean isRequestReady() {
                return restInterface != null;
            }
        }.execute();
    }

    /**
     * Returns the HTML body stream raw; getFullTextBody below is the same call against the text
     * endpoint.
     */
    public Response<ResponseBody> getFullHtmlBody(final String mailbodyUri) throws RequestException {
        return new RetrofitRequestFlow<ResponseBody>(loginSession, accessTokenProvider) {
            @Override
            public Call<ResponseBody> request(String accessToken) {
                return restInterface.getFullHtmlBody(accessToken, mailbodyUri);
            }

            @Override
            public String getOAuthScope() {
                return mailServiceUrlProvider.getOAuthScope();
            }

            @Override
            public boolean isRequestReady() {
                return restInterface != null;
            }
        }.execute();
    }

    public Response<ResponseBody> getFullTextBody(final String mailbodyUri) throws RequestException {
        return new RetrofitRequestFlow<ResponseBody>(loginSession, accessTokenProvider) {
            @Override
            public Call<ResponseBody> request(String accessToken) {
                return restInterface.getFullTextBody(accessToken, mailbodyUri);
            }

            @Override
            public String getOAuthScope() {
                return mailServiceUrlProvider.getOAuthScope();
            }

            @Override
            public boolean isRequestReady() {
                return restInterface != null;
            }
        }.execute();
    }

    /**
     * Goes to the account info service, so readiness and scope come from that service rather than
     * the mail service.
     */
    public Response<ServerSideIdentitiesResponse> getServerSideIdentities() throws RequestException {
        return new RetrofitRequestFlow<ServerSideIdentitiesResponse>(loginSession, accessTokenProvider) {
            @Override
            public Call<ServerSideIdentitiesResponse> request(String accessToken) {
                return mailAccountInfoRetrofitRestInterface.getServerSideIdentities(accessToken);
            }

            @Override
            public String getOAuthScope() {
                return mailAccountInfoUrlProvider.getOAuthScope();
            }

            @Override
            public boolean isRequestReady() {
                return mailAccountInfoRetrofitRestInterface != null;
            }
        }.execute();
    }

    /**
     * The address selects which identity the body updates.
     */
    public Response<ResponseBody> updateServerSideIdentities(final String emailAddress, final ChangeServerSideIdentitiesBody requestBody) throws RequestException {
        return new RetrofitRequestFlow<ResponseBody>(loginSession, accessTokenProvider) {
            @Override
            public Call<ResponseBody> request(String accessToken) {
                return mailAccountInfoRetrofitRestInterface.updateServerSideIdentities(accessToken, emailAddress, requestBody);
            }

            @Override
            public String getOAuthScope() {
                return mailAccountInfoUrlProvider.getOAuthScope();
            }

            @Override
            public boolean isRequestReady() {
                return mailAccountInfoRetrofitRestInterface != null;
            }
        }.execute();
    }

    /**
     * Sends the disposition notification for messageUri; the deny variant below differs only in
     * the interface method.
     */
    public Response<ResponseBody> submitDispositionNotification(final String messageUri) throws RequestException {
        return new RetrofitRequestFlow<ResponseBody>(loginSession, accessTokenProvider) {
            @Override
            public Call<ResponseBody> request(String accessToken) {
                return restInterface.sendDispositionNotification(accessToken, messageUri, "");
            }

            @Override
            public String getOAuthScope() {
                return mailServiceUrlProvider.getOAuthScope();
            }

            @Override
            public boolean isRequestReady() {
                return restInterface != null;
            }
        }.execute();
    }

    public Response<ResponseBody> submitDenyDispositionNotification(final String messageUri) throws RequestException {
        return new RetrofitRequestFlow<ResponseBody>(loginSession, accessTokenProvider) {
            @Override
            public Call<ResponseBody> request(String accessToken) {
                return restInterface.sendDenyDispositionNotification(accessToken, messageUri, "");
            }

            @Override
            public String getOAuthScope() {
                return mailServiceUrlProvider.getOAuthScope();
            }

            @Override
            public boolean isRequestReady() {
                return restInterface != null;
            }
        }.execute();
    }

    /**
     * Quota comes from the account info service, parsed into QuotaResponse.
     */
    public Response<QuotaResponse> getMailQuota() throws RequestException {
        return new RetrofitRequestFlow<QuotaResponse>(loginSession, accessTokenProvider) {
            @Override
            public Call<QuotaResponse> request(String accessToken) {
                return mailAccountInfoRetrofitRestInterface.requestQuota(accessToken);
            }

            @Override
            public String getOAuthScope() {
                return mailAccountInfoUrlProvider.getOAuthScope();
            }

            @Override
            public boolean isRequestReady() {
                return mailAccountInfoRetrofitRestInterface != null;
            }
        }.execute();
    }

    /**
     * Spam setting is read from the account info service, like quota.
     */
    public Response<SpamSetting> getSpamSetting() throws RequestException {
        return new RetrofitRequestFlow<SpamSetting>(loginSession, accessTokenProvider) {
            @Override
            public Call<SpamSetting> request(String accessToken) {
                return mailAccountInfoRetrofitRestInterface.requestSpamSetting(accessToken);
            }

            @Override
            public String getOAuthScope() {
                return mailAccountInfoUrlProvider.getOAuthScope();
            }

            @Override
            public boolean isRequestReady() {
                return mailAccountInfoRetrofitRestInterface != null;
            }
        }.execute();
    }

    /**
     * User data comes from the mobsi service, the only caller of userDataInterface.
     */
    public Response<UserDataResponse> getUserData() throws RequestException {
        return new RetrofitRequestFlow<UserDataResponse>(loginSession, accessTokenProvider) {
            @Override
            public Call<UserDataResponse> request(String accessToken) {
                return userDataInterface.getUserData(accessToken);
            }

            @Override
            public String getOAuthScope() {
                return mobsiServiceUrlProvider.getOAuthScope();
            }

            @Override
            public boolean isRequestReady() {
                return userDataInterface != null;
            }
        }.execute();
    }

    /**
     * The application id is read inside request(), from a fresh MagazinePreferenceManager, so it
     * is taken each time the flow builds the call; shouldSubscribe picks between the subscribe and
     * unsubscribe endpoints, and both send the subscription type in its string form.
     */
    public Response<ResponseBody> performNewsServiceRequest(final boolean shouldSubscribe, final
    SubscriptionType notificationSubscriptionType) throws
            RequestException {
        return new RetrofitRequestFlow<ResponseBody>(loginSession, accessTokenProvider) {
            @Override
            public Call<ResponseBody> request(String accessToken) {
                String appId = new MagazinePreferenceManager().getApplicationId();
                if (shouldSubscribe) {
                    return newsServiceRestInterface.subscribeForNews(
                            accessToken,
                            appId,
                            notificationSubscriptionType.getStringType());
                } else {
                    return newsServiceRestInterface.unsubscribeFromNews(
                            accessToken,
                            appId,
                            notificationSubscriptionType.getStringType());
                }

            }

            @Override
            public String getOAuthScope() {
                return newsServiceUrlProvider.getOAuthScope();
            }

            @Override
            public boolean isRequestReady() {
                return newsServiceRestInterface != null;
            }
        }.execute();
    }

    /**
     * Convenience overload that fixes the subscription type to NOTIFICATION.
     */
    @SuppressWarnings("unused")
    public Response<ResponseBody> performNewsServiceRequest(final boolean shouldSubscribe) throws RequestException {
        return performNewsServiceRequest(shouldSubscribe, SubscriptionType.NOTIFICATION);
    }

    /**
     * Registers news push with the caller's body through the news push service.
     */
    public Response<ResponseBody> registerNewsPush(final NewsPushRegistrationBody body) throws RequestException {
        return new RetrofitRequestFlow<ResponseBody>(loginSession, accessTokenProvider) {
            @Override
            public Call<ResponseBody> request(String accessToken) {
                return newsPushRestInterface.registerForNewsPush(accessToken, body);
            }

            @Override
            public String getOAuthScope() {
                return newsPushServiceUrlProvider.getOAuthScope();
            }

            @Override
            public boolean isRequestReady() {
                return newsPushRestInterface != null;
            }
        }.execute();
    }

    /**
     * Both identifiers are forwarded so the service can remove the matching registration.
     */
    public Response<ResponseBody> unregisterNewsPush(final String pushReceiverUrn, final String appInstallId) throws RequestException {
        return new RetrofitRequestFlow<ResponseBody>(loginSession, accessTokenProvider) {
            @Override
            public Call<ResponseBody> request(String accessToken) {
                return newsPushRestInterface.deregisterForNewsPush(accessToken, pushReceiverUrn, appInstallId);
            }

            @Override
            public String getOAuthScope() {
                return newsPushServiceUrlProvider.getOAuthScope();
            }

            @Override
            public boolean isRequestReady() {
                return newsPushRestInterface != null;
            }
        }.execute();
    }

    /**
     * Registers for mail push, which uses its own base URI and scope, separate from news push.
     */
    public Response<ResponseBody> registerPush(final RegisterPushBody body) throws RequestException {
        return new RetrofitRequestFlow<ResponseBody>(loginSession, accessTokenProvider) {
            @Override
            public Call<ResponseBody> request(String accessToken) {
                return pushRestInterface.registerPush(accessToken, body);
            }

            @Override
            public String getOAuthScope() {
                return pushServiceUrlProvider.getOAuthScope();
            }

            @Override
            public boolean isRequestReady() {
                return pushRestInterface != null;
            }
        }.execute();
    }

    /**
     * Removes the mail push registration for the given receiver.
     */
    public Response<ResponseBody> unregisterPush(final String pushReceiverUrn) throws RequestException {
        return new RetrofitRequestFlow<ResponseBody>(loginSession, accessTokenProvider) {
            @Override
            public Call<ResponseBody> request(String accessToken) {
                return pushRestInterface.unregisterPush(accessToken, pushReceiverUrn);
            }

            @Override
            public String getOAuthScope() {
                return pushServiceUrlProvider.getOAuthScope();
            }

            @Override
            public boolean isRequestReady() {
                return pushRestInterface != null;
            }
        }.execute();
    }

    /**
     * Passes null as the fourth argument; the thumbnail and temporary URI methods below reuse the
     * same endpoint with a format string there.
     */
    public Response<ResponseBody> downloadAttachment(final String mailUri, final String attachmentId) throws RequestException {
        return new RetrofitRequestFlow<ResponseBody>(loginSession, accessTokenProvider) {
            @Override
            public Call<ResponseBody> request(String accessToken) {
                return restInterface.downloadAttachment(accessToken, mailUri, attachmentId, null);
            }

            @Override
            public String getOAuthScope() {
                return mailServiceUrlProvider.getOAuthScope();
            }

            @Override
            public boolean isRequestReady() {
                return restInterface != null;
            }
        }.execute();
    }

    /**
     * Builds the format string with Locale.US so the numbers always use ASCII digits whatever the
     * device locale; for width 200 and height 150 the string is
     * image/vnd.ui.trinity.thumbnail+jpg; width="200"; height="150"; and it goes out as the fourth
     * argument of the same download call.
     */
    public Response<ResponseBody> downloadAttachmentThumbnail(final String mailUri, final String attachmentId, final int
            imageWidth, final int imageHeight) throws RequestException {
        return new RetrofitRequestFlow<ResponseBody>(loginSession, accessTokenProvider) {
            @Override
            public Call<ResponseBody> request(String accessToken) {
                String imageParameters = String.format(Locale.US, "image/vnd.ui.trinity.thumbnail+jpg; width=\"%d\"; " +
                        "height=\"%d\";", imageWidth, imageHeight);
                return restInterface.downloadAttachment(accessToken, mailUri, attachmentId, imageParameters);
            }

            @Override
            public String getOAuthScope() {
                return mailServiceUrlProvider.getOAuthScope();
            }

            @Override
            public boolean isRequestReady() {
                return restInterface != null;
            }
        }.execute();
    }

    /**
     * Same download endpoint as downloadAttachment; the two string pieces join into one format
     * value passed as the fourth argument instead of null.
     */
    public Response<ResponseBody> getAttachmentTemporaryUri(final String mailUri, final String attachmentId) throws RequestException {
        return new RetrofitRequestFlow<ResponseBody>(loginSession, accessTokenProvider) {
            @Override
            public Call<ResponseBody> request(String accessToken) {
                return restInterface.downloadAttachment(accessToken, mailUri, attachmentId, "text/vnd.ui.trinity" +
                        ".fetchuri+plain");
            }

            @Override
            public String getOAuthScope() {
                return mailServiceUrlProvider.getOAuthScope();
            }

            @Override
            public boolean isRequestReady() {
                return restInterface != null;
            }
        }.execute();
    }

    /**
     * The requested permissions are forwarded as one string; the parsed Permissions object comes
     * back.
     */
    public Response<Permissions> getPermissions(final String listOfPermissions) throws RequestException {
        return new RetrofitRequestFlow<Permissions>(loginSession, accessTokenProvider) {
            @Override
            public Call<Permissions> request(String accessToken) {
                return permissionsRestInterface.getPermissionsForAccount(accessToken, listOfPermissions);
            }

            @Override
            public String getOAuthScope() {
                return PermissionUrlProvider.getOAuthScope();
            }

            @Override
            public boolean isRequestReady() {
                return permissionsRestInterface != null;
            }
        }.execute();
    }

    /**
     * Sends a Permissions object as the body, the same type getPermissions returns.
     */
    public Response<ResponseBody> setPermissions(final Permissions permissionRequestBody) throws RequestException {
        return new RetrofitRequestFlow<ResponseBody>(loginSession, accessTokenProvider) {
            @Override
            public Call<ResponseBody> request(String accessToken) {
                return permissionsRestInterface.setPermissionsForAccount(accessToken, permissionRequestBody);
            }

            @Override
            public String getOAuthScope() {
                return PermissionUrlProvider.getOAuthScope();
            }

            @Override
            public boolean isRequestReady() {
                return permissionsRestInterface != null;
            }
        }.execute();
    }

    /**
     * Same shape as the other flows with the overrides in a different order; the order has no
     * effect.
     */
    public Response<PostAviseUserStateResponse> getPostAviseStatus() throws RequestException {
        return new RetrofitRequestFlow<PostAviseUserStateResponse>(loginSession, accessTokenProvider) {

            @Override
            public String getOAuthScope() {
                return postAviseUrlProvider.getOAuthScope();
            }

            @Override
            public boolean isRequestReady() {
                return postAviseInterface != null;
            }

            @Override
            public Call<PostAviseUserStateResponse> request(String accessToken) {
                return postAviseInterface.getPostAviseStatus(accessToken);
            }
        }.execute();
    }

    /**
     * Consent status from the traco service.
     */
    public Response<TracoResponse> getTracoConsents() throws RequestException {
        return new RetrofitRequestFlow<TracoResponse>(loginSession, accessTokenProvider) {
            @Override
            public String getOAuthScope() {
                return tracoUrlProvider.getOAuthScope();
            }

            @Override
            public boolean isRequestReady() {
                return tracoInterface != null;
            }

            @Override
            public Call<TracoResponse> request(String accessToken) {
                return tracoInterface.getTracoStatus(accessToken);
            }
        }.execute();
    }

    /**
     * Shares the traco interface and scope with getTracoConsents but calls the forced layer
     * endpoint.
     */
    public Response<NextForcedLayerResponse> getNextShowLayer() throws RequestException {
        return new RetrofitRequestFlow<NextForcedLayerResponse>(loginSession, accessTokenProvider) {
            @Override
            public String getOAuthScope() {
                return tracoUrlProvider.getOAuthScope();
            }

            @Override
            public boolean isRequestReady() {
                return tracoInterface != null;
            }

            @Override
            public Call<NextForcedLayerResponse> request(String accessToken) {
                return tracoInterface.getNextForcedLayer(accessToken);
            }
        }.execute();
    }

    /**
     * Generic entry for module communicators, which receive this instance: the caller supplies
     * both the call and the scope provider, and readiness depends only on the callable being
     * non-null, not on any interface built here.
     */
    public <T> Response<T> executeNetworkCall(final NetworkCallable<T> networkCallable, final ServiceScopeProvider scopeProvider) throws RequestException {
        return new RetrofitRequestFlow<T>(loginSession, accessTokenProvider) {
            @Override
            public Call<T> request(String accessToken) {
                return networkCallable.doRequest(accessToken);
            }

            @Override
            public String getOAuthScope() {
                return scopeProvider.getOAuthScope();
            }

            @Override
            public boolean isRequestReady() {
                return networkCallable != null;
            }
        }.execute();
    }

    /**
     * Each creator checks its own URI independently, so a missing URI for one service does not
     * stop the others from being built.
     */
    private void createServices() {
        createMailServices();
        createInterceptionService();
        createUserdataServices();
        createPushServices();
        createNewsService();
        createPermissionServices();
    }

    /**
     * Re-runs initService only on module communicators already created, so a refreshed context
     * reaches them; ones not yet created are initialized later by their create* method.
     */
    private void createModuleServices() throws RequestException {
        if (pgpDirectoryModuleNetworkCommunicator != null) {
            pgpDirectoryModuleNetworkCommunicator.initService(context);
        }

        if (pgpServiceModuleNetworkCommunicator != null) {
            pgpServiceModuleNetworkCommunicator.initService(context);
        }


        if (draftSyncServiceNetworkCommunicator != null) {
            draftSyncServiceNetworkCommunicator.initService(context);
        }
    }

    /**
     * When the URI is empty nothing is assigned, so a value from an earlier context stays in
     * place; the same holds for every creator below.
     */
    private void createPostAviseService() {
        if (!StringUtils.isEmpty(pacExposer.getPostAviseStatusUri())) {
            postAviseUrlProvider = () -> resolveScope(pacExposer.getPostAviseAtHint());

            postAviseInterface = new RetrofitServiceBuilder(context, pacExposer.getPostAviseStatusUri())
                    .setOkHttpClient(okHttpClient)
                    .build(PostAviseInterface.class);
        }

    }

    private void createTracoService() {
        if (!StringUtils.isEmpty(pacExposer.getTracoUri())) {
            tracoUrlProvider = () -> resolveScope(pacExposer.getTracoAtHint());

            tracoInterface = new RetrofitServiceBuilder(context, pacExposer.getTracoUri())
                    .setOkHttpClient(okHttpClient)
                    .build(TracoInterface.class);
        }

    }

    /**
     * The magazine scope provider is set without any interface; only getMagazineAccessToken uses
     * it, to obtain a token for that scope.
     */
    private void createNewsService() {
        if (!StringUtils.isEmpty(pacExposer.getNewsBaseUri())) {
            newsServiceUrlProvider = () -> resolveScope(pacExposer.getNewsAtHint());

            newsServiceRestInterface = new RetrofitServiceBuilder(context, pacExposer.getNewsBaseUri())
                    .setOkHttpClient(okHttpClient)
                    .build(NewsServiceRestInterface.class);

        }
        if (!StringUtils.isEmpty(pacExposer.getMagazineUri())) {
            magazineUrlProvider = () -> resolveScope(pacExposer.getMagazineAtHint());
        }
    }

    /**
     * Mail push and news push are built from separate URIs, so either can exist without the other.
     */
    private void createPushServices() {
        if (!StringUtils.isEmpty(pacExposer.getMailPushBaseUri())) {
            pushServiceUrlProvider = () -> resolveScope(pacExposer.getMailPushAtHint());

            pushRestInterface = new RetrofitServiceBuilder(context, pacExposer.getMailPushBaseUri())
                    .setOkHttpClient(okHttpClient).build(MailPushRestInterface.class);
        }
        if (!StringUtils.isEmpty(pacExposer.getNewsPushBaseUri())) {
            newsPushServiceUrlProvider = () -> resolveScope(pacExposer.getNewsPushAtHint());

            newsPushRestInterface = new RetrofitServiceBuilder(context, pacExposer.getNewsPushBaseUri())
                    .setOkHttpClient(okHttpClient)
                    .build(NewsPushRestInterface.class);
        }

    }

    /**
     * Builds the user data interface and its scope provider when the mobsi URI is present.
     */
    private void createUserdataServices() {
        if (!StringUtils.isEmpty(pacExposer.getMobsiBaseUri())) {

            mobsiServiceUrlProvider = () -> resolveScope(pacExposer.getMobsiAtHint());

            userDataInterface = new RetrofitServiceBuilder(context, pacExposer.getMobsiBaseUri())
                    .setOkHttpClient(okHttpClient)
                    .build(MobsiRestInterface.class);
        }
    }

    /**
     * Builds the interception interface and scope provider from the interception URI.
     */
    private void createInterceptionService() {
        if (!StringUtils.isEmpty(pacExposer.getInterceptionUri())) {

            interceptionsUrlProvider = () -> resolveScope(pacExposer.getInterceptionAtHint());

            interceptionsInterface = new RetrofitServiceBuilder(context, pacExposer.getInterceptionUri())
                    .setOkHttpClient(okHttpClient)
                    .build(InterceptionsRestInterface.class);
        }
    }

    /**
     * Both mail interfaces come from the same base URI and share one scope provider; the account
     * info interface depends on its own URI.
     */
    private void createMailServices() {
        if (!StringUtils.isEmpty(pacExposer.getMailServiceBaseUri())) {

            mailServiceUrlProvider = () -> resolveScope(pacExposer.getMailServiceAtHint());

            restInterface = new RetrofitServiceBuilder(context, pacExposer.getMailServiceBaseUri())
                .setOkHttpClient(okHttpClient)
                .build(MailRetrofitRestInterface.class);

            mailSubmissionInterface = new RetrofitServiceBuilder(context, pacExposer.getMailServiceBaseUri())
                    .setOkHttpClient(okHttpClient)
                    .build(MailSubmissionRetrofitRestInterface.class);
        }

        if (!StringUtils.isEmpty(pacExposer.getAccountInfoBaseUri())) {

            mailAccountInfoUrlProvider = () -> resolveScope(pacExposer.getAccountInfoAtHint());

            mailAccountInfoRetrofitRestInterface = new RetrofitServiceBuilder(context, pacExposer.getAccountInfoBaseUri())
                    .setOkHttpClient(okHttpClient)
                    .build(MailAccountInfoRetrofitRestInterface.class);
        }
    }

    /**
     * Builds the permission interface and the capitalized PermissionUrlProvider from the
     * permission service URI.
     */
    private void createPermissionServices() {
        if (!StringUtils.isEmpty(pacExposer.getPermissionServiceUri())) {

            PermissionUrlProvider = () -> resolveScope(pacExposer.getPermissionServiceAtHint());

            permissionsRestInterface = new RetrofitServiceBuilder(context, pacExposer.getPermissionServiceUri())
                    .setOkHttpClient(okHttpClient)
                    .build(PermissionsRestInterface.class);
        }
    }

    /**
     * Returns null whenever no resolver is held, which is always the case when not using OAuth,
     * since only the OAuth path sets scopeResolver.
     */
    private String resolveScope(String scopeId) {
        return scopeResolver != null ? scopeResolver.resolveScope(scopeId) : null;
    }

    /**
     * Fetches the context if the magazine scope is missing, fails with AuthenticatorException if
     * it is still missing, and invalidates the cached token before asking again, so each call
     * yields a freshly requested token.
     */
    public String getMagazineAccessToken() throws AuthenticatorException, OperationCanceledException, IOException,
            LoginException, RequestException {
        if (magazineUrlProvider == null) {
            requestPAC();
        }
        if (magazineUrlProvider == null) {
            throw new AuthenticatorException("No magazine scope in mobile context");
        }
        accessTokenProvider.invalidateTokenOfScope(magazineUrlProvider.getOAuthScope());
        return accessTokenProvider.provideAccessToken(magazineUrlProvider.getOAuthScope());
    }

    /**
     * A cached token is reused only if it expires strictly after now plus minValidityMillis; with
     * now 1000000 and minValidityMillis 60000, an expiry of 1100000 is returned, while 1050000 or
     * exactly 1060000 leads to invalidation and a new token.
     */
    public String getPPPAccessToken(long minValidityMillis) throws AuthenticatorException,
            OperationCanceledException, IOException, LoginException, RequestException {
        if (pacExposer == null) {
            requestPAC();
        }

        String scope = resolveScope(pacExposer.getPermissionPlayOutAtHint());
        long requiredExpiryTime = System.currentTimeMillis() + minValidityMillis;

        AccessToken access = accessTokenProvider.provideAccessTokenDetails(scope);
        if (access != null && access.getExpiryTime() > requiredExpiryTime) {
            return access.getToken();
        }
        // cached token expires too soon, fetch a fresh one
        accessTokenProvider.invalidateTokenOfScope(scope);
        return accessTokenProvider.provideAccessToken(scope);
    }

    /**
     * Fetches the context first when none is held, then returns the landing URI it carries.
     */
    public String getPPPLandingUri() throws LoginException, RequestException {
        if (pacExposer == null) {
            requestPAC();
        }
        return pacExposer.getPermissionPlayOutUri();
    }

    /**
     * Non-forcing form: fetches only when no context is held yet.
     */
    public PacExposer requestPAC() throws LoginException, RequestException {
        return requestPAC(false);
    }

    /**
     * With force true the context is fetched again even when one exists, which also rebuilds
     * services and rewrites account flags; the result is whatever pacExposer holds afterwards.
     */
    public PacExposer requestPAC(boolean force) throws LoginException, RequestException {
        if (pacExposer == null || force) {
            loginSession.requestMobileContext();
        }
        return pacExposer;
    }

    /**
     * Created once and reused; the scope lambda reads pacExposer when called, so it follows later
     * context refreshes, and createModuleServices re-initializes this communicator on each
     * refresh.
     */
    public PgpServiceNetworkCommunicator createPgpNetworkCommunicator() throws RequestException {
        if (pgpServiceModuleNetworkCommunicator == null) {
            ServiceScopeProvider scopeProvider = () -> resolveScope(pacExposer.getPgpServiceAtHint());
            pgpServiceModuleNetworkCommunicator = new PgpServiceNetworkCommunicator(this, scopeProvider);
            pgpServiceModuleNetworkCommunicator.initService(context);
        }

        return pgpServiceModuleNetworkCommunicator;
    }

    /**
     * Same lazy pattern as the PGP service communicator, with the PGP directory hint as scope.
     */
    public PgpDirectoryNetworkCommunicator createPgpDirectoryNetworkCommunicator() throws RequestException {
        if (pgpDirectoryModuleNetworkCommunicator == null) {
            ServiceScopeProvider scopeProvider = () -> resolveScope(pacExposer.getPgpDirectoryAtHint());
            pgpDirectoryModuleNetworkCommunicator = new PgpDirectoryNetworkCommunicator(this, scopeProvider);
            pgpDirectoryModuleNetworkCommunicator.initService(context);
        }

        return pgpDirectoryModuleNetworkCommunicator;
    }

    /**
     * Lazily created like the others but not re-initialized by createModuleServices, so
     * initService runs only once here.
     */
    public TrackAndTraceV2NetworkCommunicator createTrackAndTraceV2NetworkCommunicator() throws RequestException {
        if (trackAndTraceV2NetworkCommunicator == null) {
            ServiceScopeProvider scopeProvider = () -> resolveScope(pacExposer.getTrackAndTraceV2AtHint());
            trackAndTraceV2NetworkCommunicator = new TrackAndTraceV2NetworkCommunicator(this, scopeProvider);
            trackAndTraceV2NetworkCommunicator.initService(context);
        }

        return trackAndTraceV2NetworkCommunicator;
    }

    /**
     * Uses the mail service hint as its scope, so it shares token scope with the mail interfaces.
     */
    public DraftSyncServiceNetworkCommunicator createDraftSyncNetworkCommunicator() throws RequestException {
        if (draftSyncServiceNetworkCommunicator == null) {
            ServiceScopeProvider scopeProvider = () -> resolveScope(pacExposer.getMailServiceAtHint());
            draftSyncServiceNetworkCommunicator = new DraftSyncServiceNetworkCommunicator(this, scopeProvider);
            draftSyncServiceNetworkCommunicator.initService(context);
        }

        return draftSyncServiceNetworkCommunicator;
    }

    /**
     * Also scoped by the mail service hint; like trackAndTraceV2 it is initialized only on
     * creation.
     */
    public ComposeServiceNetworkCommunicator createComposeServiceNetworkCommunicator() throws RequestException {
        if (composeServiceNetworkCommunicator == null) {
            ServiceScopeProvider scopeProvider = () -> resolveScope(pacExposer.getMailServiceAtHint());
            composeServiceNetworkCommunicator = new ComposeServiceNetworkCommunicator(this, scopeProvider);
            composeServiceNetworkCommunicator.initService(context);
        }
        return composeServiceNetworkCommunicator;
    }

    /**
     * Under OAuth the ad code comes from the showAdvertising string compared case-insensitively:
     * TRUE gives 1, false gives 2, and null or any other text gives 0. Without OAuth the ad code
     * follows pay mail in reverse, 2 for pay mail and 1 otherwise. In both paths the pay mail code
     * is 1 for pay mail and 2 otherwise, and both codes are stored against this account.
     */
    private void updatePayStatus() {
        int adStatus;
        int paymailStatus;
        if (isUsingOauth) {
            String showAdvertising = pacExposer.showAdvertising();
            // 1 = "true", 2 = "false", 0 = unknown value
            adStatus = (Boolean.TRUE.toString().equalsIgnoreCase(showAdvertising))
                    ? 1 : (Boolean.FALSE.toString().equalsIgnoreCase(showAdvertising))
                    ? 2 : 0;
            paymailStatus = pacExposer.isPayMail() ? 1 : 2;
        } else {
            adStatus = pacExposer.isPayMail() ? 2 : 1;
            paymailStatus = pacExposer.isPayMail() ? 1 : 2;
        }
        payMailManager.setAdvertisementStatus(adStatus, account);
        payMailManager.setPayMailStatus(paymailStatus, account);
    }

    /**
     * Only under OAuth; any value other than a case-insensitive true, including null, turns the
     * flag off, and the account is saved right away.
     */
    private void updateTrackAndTraceEnabledFlag() {
        if (isUsingOauth) {
            boolean isTrackAndTraceActive = Boolean.TRUE.toString().equalsIgnoreCase(pacExposer
                    .getTrackAndTraceV2IsActive());

            account.setIsTrackAndTraceActive(isTrackAndTraceActive);

            account.save(ComponentProvider.getApplicationComponent().getPreferences());
        }
    }

    /**
     * Same rule as the track-and-trace flag, applied to the orders category and saved at once.
     */
    private void updateOrdersCategoryEnabledFlag() {
        if (isUsingOauth) {
            boolean isOrdersCategoryActive = Boolean.TRUE.toString().equalsIgnoreCase(pacExposer
                    .getOrdersIsActive());

            account.setOrdersCategoryActive(isOrdersCategoryActive);

            account.save(ComponentProvider.getApplicationComponent().getPreferences());
        }
    }

    /**
     * Sets the newsletter category from a case-insensitive true and saves the account.
     */
    private void updateNewsletterCategoryEnabledFlag() {
        if (isUsingOauth) {
            boolean isNewsletterCategoryActive = Boolean.TRUE.toString().equalsIgnoreCase(pacExposer.getNewslettersIsActive());

            account.setSmartInboxNewsletterActive(isNewsletterCategoryActive);

            account.save(ComponentProvider.getApplicationComponent().getPreferences());
        }
    }

    /**
     * Sets the energy category from a case-insensitive true and saves the account.
     */
    private void updateEnergySmartInboxEnabledFlag() {
        if (isUsingOauth) {
            boolean isEnergySmartInboxActive = Boolean.TRUE.toString().equalsIgnoreCase(pacExposer.getEnergyIsActive());

            account.setSmartInboxEnergyActive(isEnergySmartInboxActive);

            account.save(ComponentProvider.getApplicationComponent().getPreferences());
        }
    }

    /**
     * Besides the flag, a non-empty test group is added to the account; because
     * requestMobileContext clears test groups first, the account ends up with only the groups from
     * the latest context.
     */
    private void updateConversationCategoryEnabledFlag() {
        if (isUsingOauth) {
            boolean isConversationCategoryActive = Boolean.TRUE.toString().equalsIgnoreCase(pacExposer.getConversationIsActive());
            account.setConversationCategoryActive(isConversationCategoryActive);

            String conversationTestgroup = pacExposer.getConversationTestgroup();

            if (!StringUtils.isEmpty(conversationTestgroup)) {
                account.addTestgroup(conversationTestgroup);
            }

            account.save(ComponentProvider.getApplicationComponent().getPreferences());
        }
    }

    /**
     * Same as the conversation update, for the social media category and its test group.
     */
    private void updateSocialMediaCategoryEnabledFlag() {
        if (isUsingOauth) {
            boolean isSocialMediaCategoryActive = Boolean.TRUE.toString().equalsIgnoreCase(pacExposer.getSocialMediaIsActive());
            account.setSocialMediaCategoryActive(isSocialMediaCategoryActive);

            String socialmediaTestgroup = pacExposer.getSocialMediaTestgroup();

            if (!StringUtils.isEmpty(socialmediaTestgroup)) {
                account.addTestgroup(socialmediaTestgroup);
            }

            account.save(ComponentProvider.getApplicationComponent().getPreferences());
        }
    }

    /**
     * Has no effect when not using OAuth.
     */
    public void invalidateAccessTokens() {
        if (isUsingOauth) {
            accessTokenProvider.invalidateAllAccessTokens();
        }
    }

    /**
     * The login session shared by every flow this class creates; it holds a version counter bumped
     * on each successful context fetch and a lock object that callers can synchronize on.
     */
    private class DefaultLoginSession implements LoginSession {
        /**
         * Starts at 0 and changes only at the end of a successful requestMobileContext, so a
         * failed fetch leaves it as it was.
         */
        private final AtomicInteger version = new AtomicInteger(0);
        private final Object lock = new Object();

        @Override
        public boolean isMobileContextAvailable() {
            // Under OAuth a context alone is not enough; a scope resolver is also needed, since
            // without it every scope resolves to null.
            return isUsingOauth ? pacExposer != null && scopeResolver != null : pacExposer != null;
        }

        @Override
        public int getVersion() {
            return version.get();
        }

        @Override
        public Object getLock() {
            return lock;
        }

        /**
         * Order matters: the context is stored first because every update and create method reads
         * pacExposer, test groups are cleared before the conversation and social media updates add
         * theirs, and services are built after the account flags are written.
         */
        @Override
        public int requestMobileContext() throws LoginException, RequestException {
            try {
                // get PAC uris from successful login
                if (isUsingOauth) {
                    // Under OAuth, one response supplies both the context and the scope resolver.
                    MobileContextProvider.MobileContextResponse contextResponse = mobileContextProvider.requestMobileContext(
                            oAuth2ClientFactory.contextEndpoint());
                    pacExposer = contextResponse.getMobileContext();
                    scopeResolver = contextResponse.getScopeResolver();
                } else {
                    // Without OAuth the authenticator's session supplies the context and
                    // scopeResolver stays unset.
                    pacExposer = authenticator.createSession();
                }

                account.cleanTestgroups();
                updatePayStatus();
                updateTrackAndTraceEnabledFlag();
                updateOrdersCategoryEnabledFlag();
                updateEnergySmartInboxEnabledFlag();
                updateNewsletterCategoryEnabledFlag();
                updateConversationCategoryEnabledFlag();
                updateSocialMediaCategoryEnabledFlag();

                // Post-avise and traco are built after createServices and the module
                // re-initialization, and they too are skipped when their URIs are empty.
                createServices();

                createModuleServices();

                createPostAviseService();

                createTracoService();

            } catch (LoginException e) {
                // Only a LoginException with status 0 posts a forced logout carrying the login
                // name and reason; every LoginException is rethrown, and a RequestException passes
                // through without an event.
                if (e.getStatus() == 0) {
                    EventBus.getDefault().post(new ForceLogoutEvent(account.getLoginName(), e.getReason()));
                }
                throw e;
            }

            // Returns the new version, so callers can tell which fetch they observed.
            return version.incrementAndGet();
        }

        /**
         * Nothing is rethrown here; the only effect is a possible forced logout event.
         */
        @Override
        public void handleTokenInvalidException(final Exception e) {
            final String exceptionMessage = e.getMessage();

            // Only messages that start with invalid_grant act: invalid_grant plus
            // Perm.ACCOUNT_LOCKED anywhere in the text posts code 21, a plain invalid_grant posts
            // code 20, and a null message or any other prefix posts nothing.
            if (exceptionMessage != null && exceptionMessage.startsWith("invalid_grant")) {
                if (exceptionMessage.contains("Perm.ACCOUNT_LOCKED")) {
                    EventBus.getDefault().post(new ForceLogoutEvent(account.getLoginName(), 21));
                } else {
                    EventBus.getDefault().post(new ForceLogoutEvent(account.getLoginName(), 20));
                }
            }
        }
    }
}
