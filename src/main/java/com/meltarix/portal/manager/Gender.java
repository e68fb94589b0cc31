/*
 * Three gender values, each with an optional one-letter form; because values are stored by
 * ordinal, the constants must keep this order.
 */
package com.meltarix.portal.manager;

/** The account holder's gender as the user data gives it; stored by ordinal. */
public enum Gender {
    UNKNOWN(null),
    MALE("m"),
    FEMALE("f");

    private final String shortForm;

    Gender(String shortForm) {
        this.shortForm = shortForm;
    }

    /** The one-letter form trackers take ("m", "f"); null when unknown. */
    public String getShortForm() {
        return shortForm;
    }
}
