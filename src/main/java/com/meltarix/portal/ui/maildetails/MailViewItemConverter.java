/*
 * Turns a stored Mail into the view models of the opened-mail screen, pulling extra data from the
 * trust repository, the attachment provider, the address parser and the contact badge helper.
 * fromMailToMailViewItem gathers the trust configuration and attachment count first, then maps
 * each field, turning blank recipient texts into empty optionals and priority codes into icon
 * resources. fromMailToInboxAdViewItem copies the ad fields straight from the mail. All fields are
 * final and set once, so calls need no order.
 */
package com.meltarix.portal.ui.maildetails;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.meltarix.portal.ads.inboxad.InboxAdResponse;
import com.meltarix.portal.android.lib.util.Optional;
import com.meltarix.portal.android.mail.trusteddialog.TrustedConfiguration;
import com.meltarix.portal.android.mail.trusteddialog.TrustedDialogRepo;
import com.meltarix.portal.database.orm.Mail;
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;
import com.meltarix.portal.helper.AddressWrapper;
import com.meltarix.portal.helper.contacts.ContactBadgeHelper;
import com.meltarix.portal.ui.maildetails.viewitem.InboxAdViewItem;
import com.meltarix.portal.ui.maildetails.viewitem.MailViewItem;
import com.meltarix.portal.ui.maildetails.viewitem.SmartInboxMailType;

import de.web.mobile.android.mail.R;

/**
 * Builds what the mail view shows from a stored mail: the header item (sender, recipients, date, priority, trust,
 * attachments, smart inbox type) or, for inbox ads, the ad item.
 */
public class MailViewItemConverter {

    /**
     * Priority codes as read from Mail.getPriority(); only these two get an icon, and any other
     * value shows none.
     */
    private static final int PRIORITY_HIGH = 1;
    private static final int PRIORITY_LOW = 5;

    private final AttachmentProviderClient attachmentProviderClient;
    private final Context context;
    private final AddressWrapper addressWrapper;
    private final ContactBadgeHelper contactBadgeHelper;
    private final TrustedDialogRepo trustedDialogRepo;

    public MailViewItemConverter(final AttachmentProviderClient attachmentProviderClient, final Context context,
                                 final AddressWrapper addressWrapper, final ContactBadgeHelper contactBadgeHelper,
                                 final TrustedDialogRepo trustedDialogRepo) {
        this.attachmentProviderClient = attachmentProviderClient;
        this.context = context;
        this.addressWrapper = addressWrapper;
        this.contactBadgeHelper = contactBadgeHelper;
        this.trustedDialogRepo = trustedDialogRepo;
    }

    public MailViewItem fromMailToMailViewItem(final Mail mail) {
        // Computed once and passed both to the contact picture and into the item, so both see the
        // same trust decision.
        final TrustedConfiguration trustedConfiguration = trustedDialogRepo.createTrustedConfiguration(mail);
        // A null flag counts as no attachments; Boolean.TRUE.equals avoids unboxing null.
        final boolean hasAttachments = Boolean.TRUE.equals(mail.hasAttachments());
        // The provider is queried only when the flag is set; the count is the size of the viewable
        // attachment list, so a flagged mail can still show 0.
        final int attachmentCount = hasAttachments ? attachmentProviderClient.getAllAttachmentsToView(mail.getId()).size() : 0;
        final Integer bodyDownloaded = mail.getBodyDownloaded();
        // Sender falls back to From when null or empty; the date shows date, time and year; a null
        // body state counts as not downloaded; a mail flagged both newsletter and shopping gets
        // NEWSLETTER, then TRACK_AND_TRACE wins, else NONE.
        return new MailViewItem(
            mail.getId(),
            mail.getUid(),
            mail.getAccountId(),
            mail.getFolderId(),
            TextUtils.isEmpty(mail.getSender()) ? mail.getFrom() : mail.getSender(),
            mail.getFrom(),
            optionalText(mail.getTo()),
            optionalText(mail.getCc()),
            optionalText(mail.getBcc()),
            optionalText(mail.getReplyTo()),
            mail.getSubject(),
            DateUtils.formatDateTime(context, mail.getInternalDate(),
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_YEAR),
            contactBadgeHelper.generateContactColor(mail.getFrom()),
            contactBadgeHelper.createContactPictureOptional(mail.getFrom(), trustedConfiguration),
            priorityIcon(mail.getPriority()),
            hasAttachments,
            attachmentCount,
            isEncryptedMail(mail),
            bodyDownloaded != null && bodyDownloaded != 5, // 5: not downloaded yet (the sync stores new mails so)
            hasSeveralRecipients(mail),
            Boolean.TRUE.equals(mail.isTrusted()),
            trustedConfiguration,
            mail.getSignature(),
            mail.getNewsletterUnsubscribeUri(),
            Boolean.TRUE.equals(mail.isNewsletter()) ? SmartInboxMailType.NEWSLETTER
                : Boolean.TRUE.equals(mail.isShoppingMail()) ? SmartInboxMailType.TRACK_AND_TRACE : SmartInboxMailType.NONE,
            mail.getMailType());
    }

    /**
     * The ad's texts come from the stored mail (the ad response is the stored ad the mail stands for).
     */
    public InboxAdViewItem fromMailToInboxAdViewItem(final Mail mail, final InboxAdResponse inboxAdResponse) {
        // A null attachment flag becomes false, and a null seal URI becomes an empty
        // java.util.Optional, not the app's own Optional used elsewhere here.
        return new InboxAdViewItem(
            mail.getId(),
            mail.getFolderId(),
            mail.getMailType(),
            mail.getSender(),
            mail.getSubject(),
            mail.getPreview(),
            null,
            mail.getTrustedLogo(),
            java.util.Optional.ofNullable(mail.getSealUri()),
            Boolean.TRUE.equals(mail.hasAttachments()));
    }

    /**
     * Matches by substring, so any type text containing pgp/inline or pgp/mime counts; a null type
     * is never encrypted.
     */
    public boolean isEncryptedMail(final Mail mail) {
        final String pgpType = mail.getPgpType();
        return pgpType != null && (pgpType.contains("pgp/inline") || pgpType.contains("pgp/mime"));
    }

    /** Reply all is offered first when the mail went to more than one address (to and cc together). */
    private boolean hasSeveralRecipients(final Mail mail) {
        // Counts parsed addresses across To and Cc, skipping null or empty fields; Bcc is ignored.
        // Example: To holding two addresses with empty Cc gives 2, so true; one To address and no
        // Cc gives 1, so false.
        int count = 0;
        for (final String recipients : new String[]{mail.getTo(), mail.getCc()}) {
            if (!TextUtils.isEmpty(recipients)) {
                count += addressWrapper.parseUnencoded(recipients).length;
            }
        }
        return count > 1;
    }

    /**
     * Null and empty both map to empty, so callers only need to check presence.
     */
    private static Optional<String> optionalText(final String text) {
        return TextUtils.isEmpty(text) ? Optional.empty() : Optional.of(text);
    }

    private static Optional<Integer> priorityIcon(final Integer priority) {
        // Checked first because the comparisons below unbox priority and would throw on null.
        if (priority == null) {
            return Optional.empty();
        }
        if (priority == PRIORITY_HIGH) {
            return Optional.of(R.drawable.ic_mail_list_important);
        }
        if (priority == PRIORITY_LOW) {
            return Optional.of(R.drawable.ic_mail_list_unimportant);
        }
        // Normal or unknown codes, such as 3, show no icon.
        return Optional.empty();
    }
}
