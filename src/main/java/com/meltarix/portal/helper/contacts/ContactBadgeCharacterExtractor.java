/*
 * Picks one upper-case letter or digit from a name or address for a contact badge, scanning by
 * code point.
 */
package com.meltarix.portal.helper.contacts;

import javax.inject.Inject;

/**
 * The letter shown in a contact badge: the first letter or digit of the display name, or of the
 * address when there is no name; "?" when there is none.
 */
public class ContactBadgeCharacterExtractor {

    @Inject
    public ContactBadgeCharacterExtractor() {
    }

    public String extractCharacter(String nameOrAddress) {
        if (nameOrAddress != null) {
            // Steps by code point so a character outside the BMP is not split into halves; "
            // #bob" gives "B".
            for (int i = 0; i < nameOrAddress.length(); ) {
                int codePoint = nameOrAddress.codePointAt(i);
                if (Character.isLetterOrDigit(codePoint)) {
                    // Upper-cases in the default locale, so the result can differ between device
                    // languages.
                    return new String(Character.toChars(codePoint)).toUpperCase();
                }
                i += Character.charCount(codePoint);
            }
        }
        return "?";
    }
}
