/*
 * Implemented by the activity hosting OverflowMenuBottomSheetDialog; the getters are read while
 * the sheet is built, and the on-methods report user choices.
 */
package com.meltarix.portal.android.mail.compose.ui

import com.meltarix.portal.android.mail.compose.data.ComposeMailPriority

/** The options sheet of the compose screen: read receipt, priority, delete, save as draft. */
interface OverflowMenuBottomSheetDialogListener {
    fun isActiveReadReceipt(): Boolean
    fun getMailPriority(): ComposeMailPriority
    fun isSaveAsDraftVisible(): Boolean
    fun onSetReadReceipt(isActive: Boolean)
    fun onSetMailPriority(newPriority: ComposeMailPriority)
    fun onClickDelete()
    fun onClickSaveDraft()
}
