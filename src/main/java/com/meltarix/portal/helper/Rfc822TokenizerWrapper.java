/*
 * Uses Android's Rfc822Tokenizer to pull the bare address out of the first entry of an address
 * list.
 */
package com.meltarix.portal.helper;

import android.text.util.Rfc822Token;
import android.text.util.Rfc822Tokenizer;

/** The address of the first entry of an address list, or null. */
public class Rfc822TokenizerWrapper {
    public String getAddressFromFirstToken(String addressList) {
        if (addressList == null) {
            return null;
        }
        Rfc822Token[] tokens = Rfc822Tokenizer.tokenize(addressList);
        return tokens.length > 0 ? tokens[0].getAddress() : null;
    }
}
