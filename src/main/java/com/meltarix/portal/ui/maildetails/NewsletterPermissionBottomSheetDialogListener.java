/*
 * Callbacks of NewsletterPermissionBottomSheet, each given the account id the sheet was created
 * with.
 */
package com.meltarix.portal.ui.maildetails;

/**
 * The user's answer in the newsletter opt-in sheet.
 */
public interface NewsletterPermissionBottomSheetDialogListener {
    void optInClicked(long accountId);

    void onShowLaterClicked(long accountId);

    void onDismissed(long accountId);

    void onMoreInfoClicked(long accountId);
}
