/*
 * Value object that pairs a tab type and a priority with an id and an expiry time in epoch
 * milliseconds. All four are set once in the constructor and exposed through getters only.
 */
package com.meltarix.portal.android.lib.moduleintegrator.module.model;

/**
 * A message a module wants the user to notice (a badge on its tab) until it expires.
 */
public class AttentionMessage {

    /** Earlier constants come first when messages are sorted. */
    public enum Priority {
        /**
         * Inserting a new constant here shifts the sort position of every constant after it.
         */
        HIGH,
        NORMAL,
        LOW
    }

    /** The tab the message belongs to. */
    public enum Type {
        MAIL_TAB,
        NEWS_TAB,
        CLOUD_TAB
    }

    private final Priority priority;
    private final Type type;
    /**
     * Only stored and returned; nothing in this class makes it unique.
     */
    private final int id;
    private final long expirationDate;

    /**
     * @param expirationDate time in milliseconds since the epoch after which the message is not shown
     */
    public AttentionMessage(Priority priority, Type type, int id, long expirationDate) {
        this.priority = priority;
        this.type = type;
        this.id = id;
        this.expirationDate = expirationDate;
    }

    public Priority getPriority() {
        return priority;
    }

    public Type getType() {
        return type;
    }

    public int getId() {
        return id;
    }

    public long getExpirationDate() {
        return expirationDate;
    }
}
