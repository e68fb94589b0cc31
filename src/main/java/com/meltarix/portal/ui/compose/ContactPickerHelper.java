/*
 * Turns the two ways the compose screen asks for a contact, an add-button click or the later grant
 * of the contacts permission, into one picker request code. With that code, the result handler can
 * tell which field gets the picked contact. Input that matches nothing maps to NO_PICK, which
 * isValidPickContactRequestCode rejects.
 */
package com.meltarix.portal.ui.compose;

import de.web.mobile.android.mail.R;

/**
 * Request codes of the contact picker of the compose screen: 10 for "to", 11 for "cc", 12 for "bcc" (the codes
 * MailComposeFragment.addRecipient reads), chosen by the field's add button or by the contacts permission request
 * that field made.
 */
public class ContactPickerHelper {

    static final int PICK_CONTACT_TO = 10;
    static final int PICK_CONTACT_CC = 11;
    static final int PICK_CONTACT_BCC = 12;
    /**
     * It is negative, so it can never equal one of the three picker codes.
     */
    static final int NO_PICK = -1;

    public int mapViewIdToPickContactRequestCode(int viewId) {
        // For example, the cc add button gives 11, and any other view id gives -1.
        if (viewId == R.id.add_to) {
            return PICK_CONTACT_TO;
        } else if (viewId == R.id.add_cc) {
            return PICK_CONTACT_CC;
        } else if (viewId == R.id.add_bcc) {
            return PICK_CONTACT_BCC;
        }
        return NO_PICK;
    }

    /** After the contacts permission was granted, the picker opens for the field whose request it was. */
    public int mapPermissionResultToPickContactRequestCode(int permissionRequestCode) {
        switch (permissionRequestCode) {
            case MailComposeFragment.REQUEST_CODE_PERMISSION_CONTACTS_TO:
                return PICK_CONTACT_TO;
            case MailComposeFragment.REQUEST_CODE_PERMISSION_CONTACTS_CC:
                return PICK_CONTACT_CC;
            case MailComposeFragment.REQUEST_CODE_PERMISSION_CONTACTS_BCC:
                return PICK_CONTACT_BCC;
            default:
                return NO_PICK;
        }
    }

    public boolean isValidPickContactRequestCode(int requestCode) {
        return requestCode == PICK_CONTACT_TO || requestCode == PICK_CONTACT_CC || requestCode == PICK_CONTACT_BCC;
    }
}
