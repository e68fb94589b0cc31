/*
 * Immutable request body pairing an address with its display name; createFromIdentity maps the
 * Identity's email to address and its name to displayName.
 */
package com.meltarix.portal.network.requests;

import com.meltarix.portal.model.Identity;

/** The display name the server keeps for one of the account's addresses. */
public class ChangeServerSideIdentitiesBody {
    private final String address;
    private final String displayName;

    public ChangeServerSideIdentitiesBody(String address, String displayName) {
        this.address = address;
        this.displayName = displayName;
    }

    /**
     * There is no null check: a null identity throws NullPointerException here.
     */
    public static ChangeServerSideIdentitiesBody createFromIdentity(Identity identity) {
        return new ChangeServerSideIdentitiesBody(identity.getEmail(), identity.getName());
    }

    public String getAddress() {
        return address;
    }

    public String getDisplayName() {
        return displayName;
    }
}
