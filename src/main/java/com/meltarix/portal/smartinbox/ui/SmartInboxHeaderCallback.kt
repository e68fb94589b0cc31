/*
 * SmartInboxHeaderFragment casts its parent fragment to this type when the label is tapped and
 * passes its own folderType.
 */
package com.meltarix.portal.smartinbox.ui

/**
 * Implemented by the screen around a smart inbox view: the header's label opens the smart
 * category (virtual folder) of the given type.
 */
interface SmartInboxHeaderCallback {
    fun onLabelClicked(folderType: Int)
}
