/*
 * Used by setting one header response and then calling the extract methods, each of which reads
 * the current message. setMessage must come first, or every extractor fails on the null message. A
 * header or attribute part missing from the response is replaced by an empty object, so each field
 * falls back to its default. The sent date falls back to the internal date, and the internal date
 * to 0.
 */
package com.meltarix.portal.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.meltarix.portal.network.responses.RestMessageHeaderResponse;

import java.util.List;

/**
 * Reads the mail-table values out of a server mail header; lists of addresses become
 * comma-separated text, missing values become empty text, 0 or false.
 */
class MessageDataExtractor {
    private final Context context;
    /**
     * Mutable, so one extractor can be reused for many messages, one after another.
     */
    private RestMessageHeaderResponse message;

    MessageDataExtractor(Context context) {
        this.context = context;
    }

    void setMessage(RestMessageHeaderResponse message) {
        this.message = message;
    }

    private RestMessageHeaderResponse.MessageHeader header() {
        // A fresh empty header is returned on each call when the response has none; nothing is
        // cached.
        return message.getMailHeader() != null ? message.getMailHeader() : new RestMessageHeaderResponse.MessageHeader();
    }

    private RestMessageHeaderResponse.MessageAttribute attribute() {
        return message.getAttribute() != null ? message.getAttribute() : new RestMessageHeaderResponse.MessageAttribute();
    }

    private static String join(List<String> addresses) {
        return addresses != null ? TextUtils.join(", ", addresses) : "";
    }

    String extractSubject() {
        return header().getSubject() != null ? header().getSubject() : "";
    }

    int extractPriority() {
        // A missing priority counts as normal.
        return header().getPriority() != null ? header().getPriority() : RestMessageHeaderResponse.MAIL_PRIORITY_NORMAL;
    }

    /** The sender's display name, or the address when it has none. */
    String extractSender() {
        String from = extractFrom();
        // Example: "\"Ann\" <a@b>" has '<' at index 6, giving the name Ann. "<a@b>" has '<' at
        // index 0, so the whole text is returned.
        int lt = from.indexOf('<');
        String name = lt > 0 ? from.substring(0, lt).trim().replace("\"", "") : "";
        return !name.isEmpty() ? name : from;
    }

    String extractFrom() {
        return header().getFrom() != null ? header().getFrom() : "";
    }

    String extractReplyTo() {
        return join(header().getReplyTo());
    }

    String extractTo() {
        return join(header().getTo());
    }

    String extractCc() {
        return join(header().getCc());
    }

    String extractBcc() {
        return join(header().getBcc());
    }

    long extractSentDate() {
        // Uses the internal date when the header carries no sent date.
        return header().getDate() != null ? header().getDate() : extractInternalDate();
    }

    long extractInternalDate() {
        return attribute().getInternalDate() != null ? attribute().getInternalDate() : 0L;
    }

    boolean extractDispositionNotificationExpected() {
        // A non-empty submission URI means the sender asked for a disposition notification.
        return !TextUtils.isEmpty(message.getDispositionNotificationSubmissionUri());
    }

    String extractPgpType() {
        // Gives null, not empty text, when no PGP type is present.
        return attribute().getPgpType() != null ? attribute().getPgpType().getValue() : null;
    }

    boolean extractHasHtmlPart() {
        // Boolean.TRUE.equals treats a missing flag as false without unboxing a null.
        return Boolean.TRUE.equals(attribute().getHasHtmlDisplayPart());
    }

    boolean extractHasDisplayParts() {
        return Boolean.TRUE.equals(attribute().getHasDisplayParts());
    }

    String extractTrustedLogoId() {
        // Both trusted values are null when the response has no security part.
        return message.getSecurity() != null ? message.getSecurity().getLogoId() : null;
    }

    String extractTrustedCheckId() {
        return message.getSecurity() != null ? message.getSecurity().getCheckId() : null;
    }
}
