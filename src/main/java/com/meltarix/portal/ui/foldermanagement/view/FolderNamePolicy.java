/*
 * Chooses the extra characters allowed in folder names and the maximum name length by brand.
 * BRAND_MAILCOM gets two more characters and a limit of 50 instead of 40, and any other brand,
 * null included, gets EUE.
 */
package com.meltarix.portal.ui.foldermanagement.view;

import com.meltarix.portal.account.Account;

/**
 * What a folder name may hold for a brand: letters and digits plus the brand's extra characters,
 * up to a maximum length.
 */
final class FolderNamePolicy {

    private static final FolderNamePolicy EUE = new FolderNamePolicy(" -_.,()&+!", 40);
    private static final FolderNamePolicy MAILCOM = new FolderNamePolicy(" -_.,()&+!'@", 50);

    private final String validChars;
    private final int maxLength;

    private FolderNamePolicy(final String validChars, final int maxLength) {
        this.validChars = validChars;
        this.maxLength = maxLength;
    }

    static FolderNamePolicy ofBrand(final String brand) {
        // Calling equals on the constant makes a null brand fall back to EUE instead of throwing.
        return Account.BRAND_MAILCOM.equals(brand) ? MAILCOM : EUE;
    }

    /** Characters allowed besides letters and digits. */
    String getValidChars() {
        return validChars;
    }

    int getMaxLength() {
        return maxLength;
    }
}
