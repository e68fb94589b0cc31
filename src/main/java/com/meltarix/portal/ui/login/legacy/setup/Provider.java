/*
 * Holds one provider entry as three mutable strings with getters and setters. It also offers a
 * copy and a readable text form.
 */
package com.meltarix.portal.ui.login.legacy.setup;

/**
 * A mail provider from the bundled provider list (res/raw/providers): the domain it serves (or "*.domain" for all
 * subdomains) and the URI templates of its incoming and outgoing servers.
 */
public class Provider {

    /**
     * Stored exactly as given; this class does not handle the wildcard form itself.
     */
    private String domain;
    private String incomingUriTemplate;
    private String outgoingUriTemplate;

    public String getDomain() {
        return domain;
    }

    public void setDomain(final String domain) {
        this.domain = domain;
    }

    public String getIncomingUriTemplate() {
        return incomingUriTemplate;
    }

    public void setIncomingUriTemplate(final String incomingUriTemplate) {
        this.incomingUriTemplate = incomingUriTemplate;
    }

    public String getOutgoingUriTemplate() {
        return outgoingUriTemplate;
    }

    public void setOutgoingUriTemplate(final String outgoingUriTemplate) {
        this.outgoingUriTemplate = outgoingUriTemplate;
    }

    /**
     * Copies the three fields into a new object. Strings are immutable, so a later setter call on
     * either object leaves the other unchanged.
     */
    public Provider copy() {
        final Provider copy = new Provider();
        copy.domain = domain;
        copy.incomingUriTemplate = incomingUriTemplate;
        copy.outgoingUriTemplate = outgoingUriTemplate;
        return copy;
    }

    @Override
    public String toString() {
        // A null field prints as "null".
        return "Provider{domain=" + domain + ", incoming=" + incomingUriTemplate + ", outgoing=" + outgoingUriTemplate + "}";
    }
}
