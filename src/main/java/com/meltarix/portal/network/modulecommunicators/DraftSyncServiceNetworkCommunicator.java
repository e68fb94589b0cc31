/*
 * Points the shared module communicator at the draft sync service, differing from its siblings
 * only in the mobile context key that yields its base URI.
 */
package com.meltarix.portal.network.modulecommunicators;

import com.meltarix.portal.android.mail.draftsync.rest.DraftSyncServiceCommunicator;
import com.meltarix.portal.network.MailCommunicator;
import com.meltarix.portal.network.ServiceScopeProvider;

/** Network access to the draft sync service. */
public class DraftSyncServiceNetworkCommunicator extends ModuleNetworkCommunicator implements DraftSyncServiceCommunicator {
    public DraftSyncServiceNetworkCommunicator(MailCommunicator mailCommunicator, ServiceScopeProvider scopeProvider) {
        super(mailCommunicator, scopeProvider);
    }

    /**
     * initService reads this key on every call, so the URI follows the current mobile context.
     */
    @Override
    protected String getBaseUriKey() {
        return "draftSyncServiceUri";
    }
}
