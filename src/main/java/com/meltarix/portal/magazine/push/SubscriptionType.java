/*
 * Lists the breaking-news modes, each carrying the name that is sent in the news push
 * registration.
 */
package com.meltarix.portal.magazine.push;

/**
 * How the user gets breaking news: as notifications, only as a badge on the news tab, or not at
 * all. Stored by ordinal: append new types at the end.
 */
public enum SubscriptionType {
    /**
     * Unregistration stores this value after it succeeds, and it skips the news-service request
     * when this is the type.
     */
    NOT_SUBSCRIBED("none"),
    NOTIFICATION("notification"),
    NEWS_BADGE("badge");

    private final String stringType;

    SubscriptionType(String stringType) {
        this.stringType = stringType;
    }

    /** The name the news service uses for the type. */
    public String getStringType() {
        return stringType;
    }
}
