/*
 * Points the shared module communicator at the compose service; apart from the mobile context key
 * for its base URI, all behaviour comes from ModuleNetworkCommunicator.
 */
package com.meltarix.portal.network.modulecommunicators;

import com.meltarix.portal.android.mail.compose.rest.ComposeServiceCommunicator;
import com.meltarix.portal.network.MailCommunicator;
import com.meltarix.portal.network.ServiceScopeProvider;

/** Network access to the compose service. */
public class ComposeServiceNetworkCommunicator extends ModuleNetworkCommunicator implements ComposeServiceCommunicator {
    public ComposeServiceNetworkCommunicator(MailCommunicator mailCommunicator, ServiceScopeProvider scopeProvider) {
        super(mailCommunicator, scopeProvider);
    }

    /**
     * initService looks this key up, so renaming it changes which base URI the module gets.
     */
    @Override
    protected String getBaseUriKey() {
        return "composeServiceUri";
    }
}
