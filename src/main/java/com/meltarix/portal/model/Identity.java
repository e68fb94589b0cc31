/*
 * Plain holder of one sender identity whose getters and setters do no checks, so every field stays
 * 0, null or false until its setter runs. asAddress combines the current email and name into a new
 * Address on each call.
 */
package com.meltarix.portal.model;

import com.meltarix.portal.helper.Address;

/**
 * A sender address (alias) of an account, as the server lists it and the identities table keeps
 * it.
 */
public class Identity {

    /**
     * Id of the owning account; 0 until setAccountId is called.
     */
    private long accountId;
    private String uri;
    private String name;
    private String email;
    private String type;
    private String entryDate;
    /**
     * Each flag belongs to this identity alone; nothing here stops several identities of one
     * account from all being marked default sender or receiver.
     */
    private boolean defaultSender;
    private boolean defaultReceiver;
    private boolean pgpEnabled;
    private boolean deletable;

    public long getAccountId() {
        return accountId;
    }

    public void setAccountId(final long accountId) {
        this.accountId = accountId;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(final String uri) {
        this.uri = uri;
    }

    /** The display name, or null. */
    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(final String email) {
        this.email = email;
    }

    /** The sender address with its display name, e.g. "Anna <anna@example.org>". */
    public Address asAddress() {
        // Builds a fresh Address from the fields as they are now, so a later setName or setEmail
        // does not change an address already returned. A null name is passed on as it is.
        return new Address(email, name);
    }

    public String getType() {
        return type;
    }

    public void setType(final String type) {
        this.type = type;
    }

    public String getEntryDate() {
        return entryDate;
    }

    public void setEntryDate(final String entryDate) {
        this.entryDate = entryDate;
    }

    public boolean isDefaultSender() {
        return defaultSender;
    }

    public void setIsDefaultSender(final boolean defaultSender) {
        this.defaultSender = defaultSender;
    }

    public boolean isDefaultReceiver() {
        return defaultReceiver;
    }

    public void setIsDefaultReceiver(final boolean defaultReceiver) {
        this.defaultReceiver = defaultReceiver;
    }

    public boolean isPGPEnabled() {
        return pgpEnabled;
    }

    public void setHasPGPEnabled(final boolean pgpEnabled) {
        this.pgpEnabled = pgpEnabled;
    }

    public boolean isDeletable() {
        return deletable;
    }

    public void setDeletable(final boolean deletable) {
        this.deletable = deletable;
    }
}
