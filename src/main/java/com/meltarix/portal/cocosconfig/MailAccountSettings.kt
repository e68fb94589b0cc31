package com.meltarix.portal.cocosconfig

/** An account's settings as cocos targets them. */
data class MailAccountSettings(
    val notificationsEnabled: Boolean,
    val push: Boolean,
    val defaultAccount: Boolean,
    val pgp: Boolean
)
