/*
 * Mutable bean of three strings with no checks; any of them stays null if its setter is never
 * called.
 */
package com.meltarix.portal.model;

/**
 * Recipient, subject and text of a feedback mail to prefill the compose screen with.
 */
public class MailFeedback {

    /**
     * Recipient kept as one plain string and never parsed here.
     */
    private String to;
    private String subject;
    private String body;

    public String getTo() {
        return to;
    }

    public void setTo(final String to) {
        this.to = to;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(final String subject) {
        this.subject = subject;
    }

    public String getBody() {
        return body;
    }

    public void setBody(final String body) {
        this.body = body;
    }
}
