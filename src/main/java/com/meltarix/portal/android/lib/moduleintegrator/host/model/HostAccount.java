/*
 * Describes the read-only view of a host account that modules get: identity and names,
 * capabilities, brand id, the Android account, sign-in server details, a hashed id and an opt-out
 * flag.
 */
package com.meltarix.portal.android.lib.moduleintegrator.host.model;

import java.util.Set;

/**
 * An account of the host app as modules see it.
 */
public interface HostAccount {

    String getUuid();

    String getLoginName();

    String getFirstName();

    String getLastName();

    /**
     * A set, so each capability appears at most once.
     */
    Set<Capability> getCapabilities();

    /** Account brand id (1 WEB.DE, 2 mail.com, 3 1&amp;1, 4 unknown, 5 GMX.net, 6 GMX.com). */
    int getBrand();

    android.accounts.Account getAndroidAccount();

    /** Address of the mobile context of this account's sign-in server. */
    String getMobileContextEndpoint();

    /** Id of the account's service at the brand's sign-in service, or null when the brand has none. */
    String getRestServiceId();

    String getHashedAccountId();

    int getOptOutFlag();
}
