/*
 * Pairs a mail address with an optional name and derives the chip label and the RFC 822 text from
 * them. A null or empty name counts as no name.
 */
package com.meltarix.portal.android.chips;

import android.text.TextUtils;
import android.text.util.Rfc822Token;

/**
 * One recipient: a mail address ("destination") with the name to show for it.
 */
public class RecipientEntry {

    private final String displayName;
    private final String destination;

    public RecipientEntry(String displayName, String destination) {
        this.displayName = displayName;
        this.destination = destination;
    }

    /** An entry for an address typed in by hand, without a known name. */
    public static RecipientEntry constructFakeEntry(String address) {
        // With no name, getLabel and toString both show only the address.
        return new RecipientEntry(null, address);
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDestination() {
        return destination;
    }

    /** The name if known, else the address: the label of the chip. */
    public String getLabel() {
        return TextUtils.isEmpty(displayName) ? destination : displayName;
    }

    /** The RFC 822 form, "Name <address>" or the bare address. */
    @Override
    public String toString() {
        // Rfc822Token writes Name <address> when it gets a name; passing null for an empty name
        // keeps the bare address.
        return new Rfc822Token(TextUtils.isEmpty(displayName) ? null : displayName, destination, null).toString();
    }
}
