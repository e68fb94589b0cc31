/*
 * Lists the four states that SmartInboxHeaderView.setState draws on the right of the header.
 */
package com.meltarix.portal.smartinbox.ui

import android.view.View
import androidx.annotation.StringRes

/**
 * What the right side of a smart inbox header shows.
 */
sealed class HeaderState {
    object Loading : HeaderState()
    object Empty : HeaderState()
    /**
     * The listener is attached to the right-hand text only while this state is set.
     */
    data class Link(val onClickListener: View.OnClickListener, @StringRes val text: Int) : HeaderState()
    data class MultiShipment(val count: Int, @StringRes val text: Int) : HeaderState()
}
