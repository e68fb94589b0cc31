/*
 * Holds one address with an optional display name, and turns comma-separated address strings into
 * such values using the platform's RFC 822 tokenizer. parseUnencoded is the only parsing path:
 * unpack, parseUnEncodedAddresses and parseToEmailAddressValues all run through it and differ only
 * in what they return for each entry. getNames and toString turn values back into text. Instances
 * never change after construction, and equality covers both the address and the name.
 */
package com.meltarix.portal.helper;

import android.text.TextUtils;
import android.text.util.Rfc822Token;
import android.text.util.Rfc822Tokenizer;

import java.util.ArrayList;
import java.util.List;

/**
 * One mail address with an optional display name, and the parsing of address lists such as
 * "Anna <anna@example.org>, bob@example.org".
 */
public class Address {
    private final String address;
    private final String personal;

    public Address(String address) {
        this(address, null);
    }

    public Address(String address, String personal) {
        this.address = address;
        // An empty name is kept as null, so equals, hashCode, toString and getNames see a single
        // "no name" state; new Address(x, "") equals new Address(x).
        this.personal = TextUtils.isEmpty(personal) ? null : personal;
    }

    public String getAddress() {
        return address;
    }

    public String getPersonal() {
        return personal;
    }

    /** Every address of the list; entries without an address are left out. */
    public static Address[] parseUnencoded(String addressList) {
        List<Address> addresses = new ArrayList<>();
        // Null or empty input gives an empty array, never null.
        if (!TextUtils.isEmpty(addressList)) {
            for (Rfc822Token token : Rfc822Tokenizer.tokenize(addressList)) {
                if (!TextUtils.isEmpty(token.getAddress())) {
                    addresses.add(new Address(token.getAddress(), token.getName()));
                }
            }
        }
        return addresses.toArray(new Address[0]);
    }

    /** The list as stored in the mail table; stored lists use the same form as typed ones. */
    public static Address[] unpack(String addressList) {
        return parseUnencoded(addressList);
    }

    /** Each entry of the list in its written form, "Name <address>" or "address". */
    public static List<String> parseUnEncodedAddresses(String addressList) {
        List<String> result = new ArrayList<>();
        for (Address address : parseUnencoded(addressList)) {
            result.add(address.toString());
        }
        return result;
    }

    /** Only the bare addresses of the list. */
    public static List<String> parseToEmailAddressValues(String addressList) {
        List<String> result = new ArrayList<>();
        for (Address address : parseUnencoded(addressList)) {
            result.add(address.getAddress());
        }
        return result;
    }

    /** The display names (or the address where a name is missing), joined by ", ". */
    public static String getNames(Address[] addresses) {
        List<String> names = new ArrayList<>();
        for (Address address : addresses) {
            names.add(address.personal != null ? address.personal : address.address);
        }
        return TextUtils.join(", ", names);
    }

    @Override
    public boolean equals(Object o) {
        // TextUtils.equals treats two nulls as equal, which matches the 0 that hashCode uses for a
        // null part.
        return o instanceof Address && TextUtils.equals(address, ((Address) o).address)
                && TextUtils.equals(personal, ((Address) o).personal);
    }

    @Override
    public int hashCode() {
        // For example, address "a" (hash 97) with no name gives 97 * 31 + 0 = 3007.
        return (address != null ? address.hashCode() : 0) * 31 + (personal != null ? personal.hashCode() : 0);
    }

    @Override
    public String toString() {
        // With a name, Rfc822Token writes the name before the address in angle brackets and adds
        // no comment; without a name, the bare address is returned.
        return personal != null ? new Rfc822Token(personal, address, null).toString() : address;
    }
}
