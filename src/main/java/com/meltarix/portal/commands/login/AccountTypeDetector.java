/*
 * Resolves a domain to a provider, reads the provider's incoming URI template and returns a REST
 * setup controller for the template's host; every failure along the way raises error type 2.
 */
package com.meltarix.portal.commands.login;

import android.content.Context;
import android.net.Uri;

import com.meltarix.portal.setup.AccountProviderDetector;
import com.meltarix.portal.ui.login.legacy.setup.Provider;

import javax.inject.Inject;

/**
 * Finds how an account of a mail domain is set up: every known provider signs in at the REST
 * login of its brand (the host of the provider's "rest://" incoming URI template).
 */
public class AccountTypeDetector {

    @Inject
    public AccountTypeDetector() {
    }

    public RestAccountSetUpController detect(String domain, Context context) throws AutomaticAccountSetupException {
        Provider provider = AccountProviderDetector.findProviderForDomainOnThread(domain, context);
        // A missing provider and a provider without a template both count as no provider for the
        // domain.
        if (provider == null || provider.getIncomingUriTemplate() == null) {
            throw new AutomaticAccountSetupException(2);
        }
        Uri template = Uri.parse(provider.getIncomingUriTemplate());
        // A template with any other scheme, or without a host, is refused the same way, even
        // though a provider was found.
        if (!"rest".equals(template.getScheme()) || template.getHost() == null) {
            throw new AutomaticAccountSetupException(2);
        }
        return new RestAccountSetUpController(template.getHost());
    }
}
