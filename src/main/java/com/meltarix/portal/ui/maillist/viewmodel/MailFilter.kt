/*
 * Each filter pairs a SQL where clause with the argument bound to its placeholder.
 */
package com.meltarix.portal.ui.maillist.viewmodel

enum class MailFilter(val sqlWhere: String, val sqlArg: String) {

    UNREAD("unread > ?", "0"),

    ATTACHMENTS("has_attachments > ?", "0"),

    FAVORITE("starred > ?", "0")
}
