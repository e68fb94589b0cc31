/*
 * Points the shared module communicator at the PGP service; it shares the PgpNetworkCommunicator
 * type with the directory communicator but reads its own base URI key.
 */
package com.meltarix.portal.network.modulecommunicators;

import com.meltarix.android.pgp.trinity.PgpNetworkCommunicator;
import com.meltarix.portal.network.MailCommunicator;
import com.meltarix.portal.network.ServiceScopeProvider;

/** Network access to the PGP service (key safe, keyring sync). */
public class PgpServiceNetworkCommunicator extends ModuleNetworkCommunicator implements PgpNetworkCommunicator {
    public PgpServiceNetworkCommunicator(MailCommunicator mailCommunicator, ServiceScopeProvider scopeProvider) {
        super(mailCommunicator, scopeProvider);
    }

    /**
     * initService resolves this key from the mobile context to get the service's base URI.
     */
    @Override
    protected String getBaseUriKey() {
        return "pgpServiceUri";
    }
}
