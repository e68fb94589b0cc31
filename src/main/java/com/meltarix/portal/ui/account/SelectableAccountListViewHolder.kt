/*
 * Holds one selectable account row's name, unread count and icon views plus its account id.
 */
package com.meltarix.portal.ui.account

import android.widget.ImageView
import android.widget.TextView

class SelectableAccountListViewHolder @JvmOverloads constructor(
    var accountId: Long = 0,
    var accountName: TextView,
    var unreadCount: TextView,
    var accountIcon: ImageView)
