/*
 * Passes parsing on to the static Address.parseUnencoded through an injectable instance that holds
 * no state.
 */
package com.meltarix.portal.helper;

import javax.inject.Inject;

/** Instance access to Address parsing, so that callers can be given a replacement. */
public class AddressWrapper {

    @Inject
    public AddressWrapper() {
    }

    public Address[] parseUnencoded(String addressList) {
        return Address.parseUnencoded(addressList);
    }
}
