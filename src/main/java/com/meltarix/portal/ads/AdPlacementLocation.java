/*
 * Fixes one section string per location. Changing a string changes what AdPlacement.getSection
 * returns for that location, while renaming a constant leaves its section as it is.
 */
package com.meltarix.portal.ads;

/** Screens (and mail list folders) that can carry an ad slot; the name is the ad section. */
public enum AdPlacementLocation {
    LOCKSCREEN("lockscreen"),
    MAILLIST_UNIFIED("maillist_unified"),
    MAILLIST_INBOX_FOLDER("maillist_inbox"),
    MAILLIST_OUTBOX_FOLDER("maillist_outbox"),
    MAILLIST_DRAFTS_FOLDER("maillist_drafts"),
    MAILLIST_TRASH_FOLDER("maillist_trash"),
    MAILLIST_SENT_FOLDER("maillist_sent"),
    MAILLIST_SPAM_FOLDER("maillist_spam"),
    MAILLIST_FAVORITES_FOLDER("maillist_favorites"),
    MAILLIST_NEWSLETTER_FOLDER("maillist_newsletter"),
    MAILLIST_GENERAL_FOLDER("maillist_general"),
    MAILLIST_CONVERSATIONS_FOLDER("maillist_conversations"),
    MAILLIST_SOCIAL_MEDIA_FOLDER("maillist_socialmedia"),
    MAILLIST_USER_GENERATED_FOLDER("maillist_userfolder");

    /**
     * Set once by the constructor; the enum has no setter, so it never changes at run time.
     */
    private final String section;

    AdPlacementLocation(String section) {
        this.section = section;
    }

    public String getSection() {
        return section;
    }
}
