package com.meltarix.portal.database;

import android.database.Cursor;

import com.meltarix.portal.android.mail.trusteddialog.TrustedMail;
import com.meltarix.portal.model.MessageType;

/**
 * Tells inbox ads from mails by their mail type.
 */
public final class MailListItemTypeHelper {

    private MailListItemTypeHelper() {
    }

    /**
     * @param cursor positioned on a mail row that has the mail_type column
     */
    public static boolean isInboxAd(final Cursor cursor) {
        return isInboxAd(cursor.getString(cursor.getColumnIndexOrThrow("mail_type")));
    }

    public static boolean isInboxAd(final TrustedMail mail) {
        return isInboxAd(mail.getMailType());
    }

    private static boolean isInboxAd(final String mailType) {
        return MessageType.fromString(mailType) != MessageType.EMAIL;
    }
}
