/*
 * Holds a folder's type, id and unread count as a value.
 */
package com.meltarix.portal.ui.folder

data class SmartInboxFolderUnreadData(val type: Int, val id: Long, val unreadCount: Long)
