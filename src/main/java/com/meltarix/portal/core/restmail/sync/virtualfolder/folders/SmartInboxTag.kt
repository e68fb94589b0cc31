package com.meltarix.portal.core.restmail.sync.virtualfolder.folders

/**
 * Smart inbox categories as the mail server tags mails with them; the text form is the tag value,
 * so a tag can be put into a search condition as it is.
 */
enum class SmartInboxTag(val value: String) {
    CONVERSATION("conversation"),
    SOCIAL_MEDIA("socialmedia"),
    DATING("dating"),
    NEWSLETTER("newsletter");

    override fun toString(): String = value
}
