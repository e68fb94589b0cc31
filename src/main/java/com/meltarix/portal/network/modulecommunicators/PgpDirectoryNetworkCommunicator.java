/*
 * Points the shared module communicator at the PGP key directory; its only override is the mobile
 * context key that names the base URI.
 */
package com.meltarix.portal.network.modulecommunicators;

import com.meltarix.android.pgp.trinity.PgpNetworkCommunicator;
import com.meltarix.portal.network.MailCommunicator;
import com.meltarix.portal.network.ServiceScopeProvider;

/** Network access to the public PGP key directory. */
public class PgpDirectoryNetworkCommunicator extends ModuleNetworkCommunicator implements PgpNetworkCommunicator {
    public PgpDirectoryNetworkCommunicator(MailCommunicator mailCommunicator, ServiceScopeProvider scopeProvider) {
        super(mailCommunicator, scopeProvider);
    }

    /**
     * Distinct from PgpServiceNetworkCommunicator's key, so both PGP communicators resolve
     * separate URIs.
     */
    @Override
    protected String getBaseUriKey() {
        return "pgpDirectoryUri";
    }
}
