/*
 * Shares one account session with pluggable service modules. initService has to run first: it
 * stores the context and resolves the base URI that isServiceAvailable, getServiceBaseUri and
 * createService read afterwards. execute hands each request to the MailCommunicator together with
 * the subclass's scope provider. Subclasses supply only the key of their base URI.
 */
package com.meltarix.portal.network.modulecommunicators;

import android.content.Context;

import com.meltarix.portal.android.lib.LoginException;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.auth.NetworkCallable;
import com.meltarix.portal.android.lib.mobilecontext.MobileContext;
import com.meltarix.portal.android.lib.rest.PacExposer;
import com.meltarix.portal.android.lib.retrofit.RetrofitServiceBuilder;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.network.MailCommunicator;
import com.meltarix.portal.network.ServiceScopeProvider;

import retrofit2.Response;

/**
 * Network access that the mail app lends to a module (PGP, track and trace, draft sync, compose):
 * requests run through the account's MailCommunicator, so they share its login session and
 * tokens; the service base URI comes from the mobile context and is read again on every
 * initService.
 */
public abstract class ModuleNetworkCommunicator {
    private final MailCommunicator mailCommunicator;
    private final ServiceScopeProvider scopeProvider;
    /**
     * Null until initService runs, and set to null again when the PAC it gets is not a
     * MobileContext.
     */
    private String baseUri;
    /**
     * Stored by initService and read only by createService.
     */
    private Context context;

    protected ModuleNetworkCommunicator(MailCommunicator mailCommunicator, ServiceScopeProvider scopeProvider) {
        this.mailCommunicator = mailCommunicator;
        this.scopeProvider = scopeProvider;
    }

    /** The mobile context entry that names the service's base URI. */
    protected abstract String getBaseUriKey();

    public void initService(Context context) throws RequestException {
        this.context = context;
        try {
            // A LoginException from the PAC request is rewrapped as RequestException, so callers
            // handle one exception type.
            PacExposer pacExposer = mailCommunicator.requestPAC();
            // For any PacExposer other than a MobileContext the base URI stays null, and
            // isServiceAvailable reports the service as unavailable.
            baseUri = pacExposer instanceof MobileContext ? ((MobileContext) pacExposer).get(getBaseUriKey()) : null;
        } catch (LoginException e) {
            throw new RequestException("No mobile context", e);
        }
    }

    public boolean isServiceAvailable() {
        // Reflects the last initService call; no lookup happens here.
        return !StringUtils.isEmpty(baseUri);
    }

    public String getServiceBaseUri() {
        return baseUri;
    }

    /** A Retrofit service of the given interface against this module's base URI. */
    public <S> S createService(Class<S> serviceClass) {
        // Every call builds a new service; before initService, context and baseUri are still null.
        return new RetrofitServiceBuilder(context, baseUri).build(serviceClass);
    }

    /** Runs one request with an access token of this module's scope. */
    public <T> Response<T> execute(NetworkCallable<T> networkCallable) throws RequestException {
        // The scope provider given at construction selects the token scope; the base URI plays no
        // part in this call.
        return mailCommunicator.executeNetworkCall(networkCallable, scopeProvider);
    }
}
