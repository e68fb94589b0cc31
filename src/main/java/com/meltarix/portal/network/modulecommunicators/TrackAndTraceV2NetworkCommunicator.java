/*
 * Points the shared module communicator at the track-and-trace v2 service, reusing the account
 * session and overriding only the mobile context key for its base URI.
 */
package com.meltarix.portal.network.modulecommunicators;

import com.meltarix.portal.android.mail.trackandtrace.network.TrackAndTraceV2Communicator;
import com.meltarix.portal.network.MailCommunicator;
import com.meltarix.portal.network.ServiceScopeProvider;

/** Network access to the track-and-trace v2 service. */
public class TrackAndTraceV2NetworkCommunicator extends ModuleNetworkCommunicator implements TrackAndTraceV2Communicator {
    public TrackAndTraceV2NetworkCommunicator(MailCommunicator mailCommunicator, ServiceScopeProvider scopeProvider) {
        super(mailCommunicator, scopeProvider);
    }

    /**
     * If the mobile context holds no usable URI under this key, isServiceAvailable reports false
     * after initService.
     */
    @Override
    protected String getBaseUriKey() {
        return "trackAndTraceV2Uri";
    }
}
