/*
 * Maps the compose screen's view ids to request codes and recognises those codes when a result or
 * permission answer comes back.
 */
package com.meltarix.portal.android.mail.compose.helper

import com.meltarix.portal.android.mail.compose.R

/**
 * Request codes of the contact picker and the contacts permission of the compose screen: 1, 2, 3 open the picker
 * for "to", "cc", "bcc" (by the field or its add button), 4 only asks for the permission.
 */
object ContactPermissionRequestHelper {

    const val PICK_CONTACT_TO = 1
    const val PICK_CONTACT_CC = 2
    const val PICK_CONTACT_BCC = 3
    const val CONTACT_WITHOUT_PICK = 4

    /**
     * Any other view maps to CONTACT_WITHOUT_PICK, so an unknown id only asks for the permission.
     */
    fun getContactRequestCodeByViewId(viewId: Int): Int = when (viewId) {
        R.id.composeAddImageButtonTo, R.id.composeEditTextViewTo -> PICK_CONTACT_TO
        R.id.composeAddImageButtonCc, R.id.composeRecipientEditTextViewCc -> PICK_CONTACT_CC
        R.id.composeAddImageButtonBcc, R.id.composeRecipientEditTextViewBcc -> PICK_CONTACT_BCC
        else -> CONTACT_WITHOUT_PICK
    }

    /**
     * A range check over 1..4: 3 and 4 count as contact codes and 5 does not. It depends on the
     * four constants staying consecutive.
     */
    fun isContactRequestCode(requestCode: Int): Boolean = requestCode in PICK_CONTACT_TO..CONTACT_WITHOUT_PICK

    /**
     * Only 1..3 open the picker, so CONTACT_WITHOUT_PICK passes isContactRequestCode but not this
     * check.
     */
    fun isContactPickerRequestCode(requestCode: Int): Boolean = requestCode in PICK_CONTACT_TO..PICK_CONTACT_BCC
}
