/*
 * Immutable value object that pairs an account id with the url of its interception page and the
 * creation time of the one-time login token inside that url. All three values are fixed in the
 * constructor and are only read back through the getters.
 */
package com.meltarix.portal.interception;

/**
 * Posted (sticky) when an interception page was fetched for an account: the page url carries a one-time login
 * token created at ottTimestamp, so it can only be shown while that token lives.
 */
public class InterceptionFetchedEvent {
    private final String accountUuid;
    private final String interceptionUrl;
    /**
     * Only stored and returned here; this class never compares it with the clock, so deciding
     * whether the token has expired is up to whoever receives the event.
     */
    private final long ottTimestamp;

    public InterceptionFetchedEvent(String accountUuid, String interceptionUrl, long ottTimestamp) {
        this.accountUuid = accountUuid;
        this.interceptionUrl = interceptionUrl;
        this.ottTimestamp = ottTimestamp;
    }

    public String getAccountUuid() {
        return accountUuid;
    }

    public String getInterceptionUrl() {
        return interceptionUrl;
    }

    public long getOttTimestamp() {
        return ottTimestamp;
    }
}
