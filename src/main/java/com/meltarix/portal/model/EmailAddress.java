/*
 * Wraps one address string, checks its form with Android's Patterns.EMAIL_ADDRESS against the
 * whole string, and compares addresses without regard to letter case, with equals and hashCode
 * kept in step.
 */
package com.meltarix.portal.model;

import android.util.Patterns;

import java.util.Locale;

/**
 * An e-mail address; two addresses are equal when they differ only in letter case.
 */
public class EmailAddress {

    private final String value;

    public EmailAddress(final String value) {
        this.value = value;
    }

    public static boolean isValid(final String address) {
        return address != null && Patterns.EMAIL_ADDRESS.matcher(address).matches();
    }

    public String getValue() {
        return value;
    }

    @Override
    public boolean equals(final Object o) {
        return o instanceof EmailAddress && ((EmailAddress) o).value.equalsIgnoreCase(value);
    }

    @Override
    public int hashCode() {
        return value.toLowerCase(Locale.US).hashCode();
    }

    @Override
    public String toString() {
        return value;
    }
}
