/*
 * Builds and posts Android notifications for new mail: a single-mail notification with expanded
 * body text and reply, mark-read and delete actions, an inbox-style group summary listing several
 * queued mails, and a notice posted by showDozeNotification. Each notification starts from a
 * builder supplied by BaseNotificationBuilder and is put in a group keyed by package name and
 * account number, so an account's notifications stack under one summary. Sender names come from
 * the first RFC 822 address in the From header. The single-mail and summary notifications also
 * carry a public version that shows only a message count on a secure lock screen. The sender's
 * large icon comes from a fixed drawable map, then a contact picture loaded through Picasso, then
 * a generated letter bitmap, in that order.
 */
package com.meltarix.portal.notifications.message;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.text.util.Rfc822Token;
import android.text.util.Rfc822Tokenizer;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.TaskStackBuilder;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.lib.util.Optional;
import com.meltarix.portal.android.mail.trusteddialog.TrustedConfiguration;
import com.meltarix.portal.android.mail.trusteddialog.TrustedDialogRepo;
import com.meltarix.portal.database.orm.ExtendedMail;
import com.meltarix.portal.helper.IntentBuilder;
import com.meltarix.portal.helper.contacts.ContactBadgeHelper;
import com.meltarix.portal.notifications.BaseNotificationBuilder;
import com.meltarix.portal.service.MessageNotificationIntentHandlingService;
import com.meltarix.portal.ui.contactview.CircleTransform;
import com.meltarix.portal.ui.maildetails.MailViewActivity;
import com.meltarix.portal.ui.maillist.MailComposeStarter;

import dagger.Reusable;

import de.web.mobile.android.mail.R;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

/**
 * Dagger may hand the same instance to several injection sites; the fields are set only in the
 * constructor.
 */
@Reusable
public class MessageNotificationBuilder {

    /**
     * Passed to generateNotificationId in place of a mail id, so the doze notice gets an id of its
     * own per account and a repeat post replaces the earlier one.
     */
    static final int PLACEHOLDER_NOTIFICATION_ID = -9580;

    /**
     * Every notify call here uses this tag; a posted notification can only be replaced or
     * cancelled with the same tag and id pair.
     */
    public static final String NOTIFICATION_TAG = "local";

    /**
     * Turns a sender address into a mailto: URI for addPerson, which lets the system relate the
     * notification to a contact.
     */
    private static final String NOTIFICATION_BUILDER_PERSON_MAILTO = "mailto:";

    /**
     * Keys are lower-case sender addresses mapped to drawable resource ids; callers lower-case the
     * sender before lookup, so a key written with capitals would never match.
     */
    private static final Map<String, Integer> specialContactPictureMap;

    static {
        // Filled once at class load and wrapped unmodifiable, so every lookup sees the same fixed
        // entries.
        Map<String, Integer> builder = new HashMap<>();
        builder.put("gmx@lotto24.de", R.drawable.ic_notification_lotto);
        builder.put("web.de@lotto24.de", R.drawable.ic_notification_lotto);
        specialContactPictureMap = Collections.unmodifiableMap(builder);
    }

    /**
     * Appended to the package name and followed by the account number to form the group key shared
     * by all of an account's notifications.
     */
    private static final String NOTIFICATION_GROUP_POSTFIX = ".notificationGroup";

    private Context context;

    private ContactBadgeHelper contactBadgeHelper;

    private MailComposeStarter mailComposeStarter;

    private TrustedDialogRepo trustedDialogRepo;

    private BaseNotificationBuilder baseNotificationBuilder;

    public MessageNotificationBuilder(final Context context,
                               final ContactBadgeHelper contactBadgeHelper,
                               final MailComposeStarter mailComposeStarter,
                               final TrustedDialogRepo trustedDialogRepo,
                               final BaseNotificationBuilder baseNotificationBuilder) {
        this.context = context;
        this.contactBadgeHelper = contactBadgeHelper;
        this.mailComposeStarter = mailComposeStarter;
        this.trustedDialogRepo = trustedDialogRepo;
        this.baseNotificationBuilder = baseNotificationBuilder;
    }

    /**
     * Posts one single-mail notification. The id is derived from the account and the mail id, so
     * posting again for the same mail replaces the earlier notification instead of adding one. The
     * deleteIntent set here fires when the user swipes the notification away and is separate from
     * the Delete action added later.
     */
    void generateBigTextNotification(final Account account, final PendingIntent deleteIntent,
                                     final ExtendedMail extendedMail) {
        // intValue keeps only the low 32 bits of the Long mail id, and a null id throws here.
        int notificationNumber = baseNotificationBuilder.generateNotificationId(account, extendedMail.getId().intValue());
        NotificationCompat.Builder builder = baseNotificationBuilder.buildBaseNotification(context, account, 1, true);
        builder.setDeleteIntent(deleteIntent);

        Notification notification = createBigTextNotification(context, account, extendedMail, builder,
                notificationNumber);
        if (notification != null) {
            NotificationManagerCompat.from(context).notify(NOTIFICATION_TAG, notificationNumber, notification);
        }
    }

    /**
     * Fills and builds, without posting, the group summary: one "sender - subject" line per queued
     * mail, a plural count as title and ticker, and the login name as content text and summary.
     * Every sender with an address is added as a person. An empty list yields a count of 0, no
     * lines and folder -1.
     */
    Notification createInboxNotification(final Context context, final Account account, final List<ExtendedMail> queuedMails,
                                         final NotificationCompat.Builder builder) {
        int newMessages = queuedMails.size();
        // getQuantityString both picks the plural form for newMessages and formats the number into
        // it.
        String resMessageText = context.getResources()
                .getQuantityString(R.plurals.notification_new_messages, newMessages, newMessages);
        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
        String subject;
        long folderId = -1L;
        String accountId = account.getLoginName();
        inboxStyle.setSummaryText(accountId);
        for (ExtendedMail queuedMail : queuedMails) {
            // folderId is taken from a mail whenever it is -1 and reset to -1 when a mail's folder
            // differs; folders 5,5 give 5 and folders 5,7 give -1.
            if (folderId == -1) {
                folderId = queuedMail.getFolderId();
            }
            if (folderId != queuedMail.getFolderId()) {
                folderId = -1L;
            }
            subject = queuedMail.getSubject();
            if (TextUtils.isEmpty(subject)) {
                subject = context.getString(R.string.general_no_subject);

            }

            // Kept as the sender text when the From header is empty or holds no parsable address.
            String from = context.getString(R.string.general_no_sender);
            if (!TextUtils.isEmpty(queuedMail.getFrom()) && Rfc822Tokenizer.tokenize(queuedMail.getFrom()).length > 0) {
                // Only the first address in the From header is used. The check above skips an
                // empty header and a header with no parsable address, which would yield an
                // empty array.
                Rfc822Token rfc822Token = Rfc822Tokenizer.tokenize(queuedMail.getFrom())[0];
                from = extractFrom(rfc822Token);
                extractPerson(builder, rfc822Token);
            }

            inboxStyle.addLine(from + " - " + subject);

        }

        builder.setStyle(inboxStyle);
        builder.setTicker(resMessageText);
        builder.setContentTitle(resMessageText);
        builder.setContentText(accountId);

        builder.setAutoCancel(true);
        builder.setVisibility(NotificationCompat.VISIBILITY_PRIVATE);
        builder.setGroup(generateGroupId(context, account));
        // Only the child notifications sound or vibrate, so posting the summary with them does not
        // alert a second time.
        builder.setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_CHILDREN);
        // Marks this as the summary of the group set above; it only collects children whose group
        // key, from generateGroupId, is identical.
        builder.setGroupSummary(true);
        builder.setSmallIcon(R.drawable.ic_notification_stacked_mail);

        // Shown instead of the private content on a secure lock screen because of
        // VISIBILITY_PRIVATE; it holds only the count and a generic text, no senders or subjects.
        NotificationCompat.Builder publicBuilder = baseNotificationBuilder
                .buildBaseNotification(context, account, newMessages, true);
        publicBuilder.setTicker(resMessageText);
        publicBuilder.setContentTitle(resMessageText);
        publicBuilder.setContentText(context.getString(R.string.notification_public_sensitive_text));
        builder.setPublicVersion(publicBuilder.build());

        // folderId may be -1 here when the mails' folders differed.
        PendingIntent contentIntent = createInboxStyleNotificationContentIntent(context, account, folderId);
        builder.setContentIntent(contentIntent);
        return builder.build();
    }

    /**
     * For a package "com.example" and account number 3 the key is
     * "com.example.notificationGroup3".
     */
    private String generateGroupId(final Context context, final Account account) {
        return context.getPackageName() + MessageNotificationBuilder.NOTIFICATION_GROUP_POSTFIX + account.getAccountNumber();
    }

    /**
     * Tokens without an address add no person.
     */
    private void extractPerson(final NotificationCompat.Builder builder, final Rfc822Token rfc822Token) {
        String address = rfc822Token.getAddress();
        if (!TextUtils.isEmpty(address)) {
            builder.addPerson(MessageNotificationBuilder.NOTIFICATION_BUILDER_PERSON_MAILTO + address);
        }
    }

    private String extractFrom(final Rfc822Token rfc822Token) {
        String from;
        if (!TextUtils.isEmpty(rfc822Token.getName())) {
            from = rfc822Token.getName();
        } else {
            from = rfc822Token.getAddress();
        }

        if (TextUtils.isEmpty(from)) {
            from = context.getString(R.string.notification_doze_title);
        }
        return from;
    }

    /**
     * Fills the builder for one mail: sender as title and ticker, subject as text, an expandable
     * HTML text of bold subject plus body, the sender icon, and actions. Every PendingIntent uses
     * notifyNumber as its request code, so each mail gets distinct intents and FLAG_UPDATE_CURRENT
     * only rewrites extras of the same mail's intents.
     */
    @SuppressLint("InlinedApi")
    private Notification createBigTextNotification(final Context context, final Account account, final ExtendedMail extendedMail,
                                                   final NotificationCompat.Builder builder,
                                                   final int notifyNumber) {

        // Used only for the public version, which always reports a single message.
        String containedMessageCount = context.getResources()
                .getQuantityString(R.plurals.notification_new_messages, 1, 1);
        String from = context.getResources().getString(R.string.general_no_sender);
        String subject = context.getResources().getString(R.string.general_no_subject);

        if (!TextUtils.isEmpty(extendedMail.getFrom()) && Rfc822Tokenizer.tokenize(extendedMail.getFrom()).length > 0) {
            Rfc822Token senderArray = Rfc822Tokenizer.tokenize(extendedMail.getFrom())[0];
            String senderAddress = senderArray.getAddress();
            from = extractFrom(senderArray);
            if (!TextUtils.isEmpty(senderAddress)) {
                builder.addPerson(NOTIFICATION_BUILDER_PERSON_MAILTO + senderAddress);
            }
        }
        // Picasso's RequestCreator.get() loads synchronously and is rejected on the main thread,
        // so this path must run on a background thread.
        builder.setLargeIcon(getNotificationIconByEmailAddress(extendedMail));

        if (!TextUtils.isEmpty(extendedMail.getSubject())) {
            subject = extendedMail.getSubject();
        }

        // An encrypted mail shows a fixed preview string instead of its text body in the expanded
        // view.
        boolean mailIsEncrypted = isEncryptedMail(extendedMail.getPgpType());
        String bigTextBody = getBigTextBody(context, extendedMail, subject, mailIsEncrypted);

        if (bigTextBody != null) {
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            // Renders the bold tag and line break added by createBigBodyText.
            CharSequence htmlBody = Html.fromHtml(bigTextBody);
            bigTextStyle.bigText(htmlBody);
            // The login name under the expanded text shows which account the mail belongs to.
            bigTextStyle.setSummaryText(account.getLoginName());
            builder.setStyle(bigTextStyle);
        }

        PendingIntent pendingIntent = createSingleMailContentIntent(
                context, account, extendedMail.getFolderId(), extendedMail.getId(), notifyNumber);
        PendingIntent answerIntent = createAnswerIntent(
                context, account, extendedMail.getId(), notifyNumber);
        PendingIntent deleteIntent = createDeleteMailIntent(
                context, account, extendedMail.getId(), notifyNumber);
        PendingIntent markAsReadIntent = createMarkMailAsReadIntent(
                context, account, extendedMail.getId(), notifyNumber);

        builder.setTicker(from);
        builder.setContentTitle(from);
        builder.setContentText(subject);

        // Reply and mark-read appear only when their intents are non-null, while Delete is always
        // added.
        if (answerIntent != null) {
            builder.addAction(R.drawable.ic_stat_reply, context.getString(R.string.reply_action),
                    answerIntent);
        }

        if (markAsReadIntent != null) {
            builder.addAction(R.drawable.ic_stat_read, context.getString(R.string.message_list_mark_read_action),
                    markAsReadIntent);
        }

        builder.addAction(R.drawable.ic_stat_delete, context.getString(R.string.delete_action),
                deleteIntent);
        builder.setContentIntent(pendingIntent);

        // Tapping the notification also removes it.
        builder.setAutoCancel(true);
        builder.setGroup(generateGroupId(context, account));
        builder.setVisibility(NotificationCompat.VISIBILITY_PRIVATE);

        // Lock-screen version with a count of 1 and generic text, hiding sender and subject.
        NotificationCompat.Builder publicBuilder = baseNotificationBuilder
                .buildBaseNotification(context, account, 1, true);
        publicBuilder.setTicker(containedMessageCount);
        publicBuilder.setContentTitle(containedMessageCount);
        publicBuilder.setContentText(context.getString(R.string.notification_public_sensitive_text));
        builder.setPublicVersion(publicBuilder.build());

        return builder.build();
    }

    /**
     * Chooses between the encrypted-mail preview and the mail's text body, both prefixed by the
     * bold subject.
     */
    private String getBigTextBody(final Context context, final ExtendedMail extendedMail, final String subject, final boolean mailIsEncrypted) {
        String bigTextBody;
        if (mailIsEncrypted) {
            String encryptedMessage = context.getString(R.string.encrypted_message_preview);
            bigTextBody = createBigBodyText(encryptedMessage, subject);
        } else {
            bigTextBody = createBigBodyText(extendedMail.getTextBody(), subject);
        }
        return bigTextBody;
    }

    /**
     * Any pgpType containing "pgp/inline" or "pgp/mime" counts as encrypted; null and all other
     * values do not.
     */
    boolean isEncryptedMail(final String pgpType) {
        return (pgpType != null) &&
                (pgpType.contains("pgp/inline")
                        || pgpType.contains("pgp/mime"));
    }

    /**
     * Handled by MessageNotificationIntentHandlingService, which reads these extras by their key
     * strings. Extras are ignored when the system matches PendingIntents, so the account content
     * URI as data keeps intents of different accounts apart, and notifyNumber keeps mails of one
     * account apart.
     */
    private PendingIntent createDeleteMailIntent(final Context context, final Account account, final long mailId, final int notifyNumber) {
        Intent deleteMessageIntent = new Intent(context, MessageNotificationIntentHandlingService.class);
        deleteMessageIntent.setData(account.getContentUri());
        deleteMessageIntent.setAction(MessageNotificationIntentHandlingService.getPendingIntentActionMailDelete(context));
        deleteMessageIntent.putExtra("PENDING_INTENT_EXTRA_MESSAGE_ID", mailId);
        deleteMessageIntent.putExtra("PENDING_INTENT_EXTRA_ACCOUNT_UID", account.getUuid());
        deleteMessageIntent.putExtra("PENDING_INTENT_REQUEST_CODE", notifyNumber);
        return PendingIntent.getService(context, notifyNumber, deleteMessageIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Same shape as the delete intent, with only the action differing, so both key strings must
     * stay in step with the service.
     */
    private PendingIntent createMarkMailAsReadIntent(final Context context, final Account account, final long mailId, final int notifyNumber) {
        Intent markMessageAsReadIntent = new Intent(context, MessageNotificationIntentHandlingService.class);
        markMessageAsReadIntent.setData(account.getContentUri());
        markMessageAsReadIntent.setAction(MessageNotificationIntentHandlingService.getPendingIntentActionMarkMailRead(context));
        markMessageAsReadIntent.putExtra("PENDING_INTENT_EXTRA_MESSAGE_ID", mailId);
        markMessageAsReadIntent.putExtra("PENDING_INTENT_EXTRA_ACCOUNT_UID", account.getUuid());
        markMessageAsReadIntent.putExtra("PENDING_INTENT_REQUEST_CODE", notifyNumber);
        return PendingIntent.getService(context, notifyNumber, markMessageAsReadIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Opens the reply composer directly as an activity; setData afterwards replaces any data the
     * compose intent carried with the account URI, separating accounts for PendingIntent matching.
     */
    private PendingIntent createAnswerIntent(final Context context, final Account account,
                                             final long mailId, final int notifyNumber) {
        Intent replyIntent = mailComposeStarter.getReplyMessageIntent(context, mailId, true);
        replyIntent.putExtra("PENDING_INTENT_REQUEST_CODE", notifyNumber);
        replyIntent.setData(account.getContentUri());

        return PendingIntent.getActivity(context, notifyNumber, replyIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Opens the clicked mail, with the mail list of its folder on the back stack.
     */
    private PendingIntent createSingleMailContentIntent(final Context context, final Account account, final long folderId,
                                                        final long mailId, final int notifyNumber) {

        // Explicit view intent for the clicked mail; the folder id is passed both as its folder
        // and as the pager selection.
        Intent intent = new Intent(Intent.ACTION_VIEW, null, context, MailViewActivity.class);
        intent.putExtra("MailViewActivity.ClickedMailId", mailId);
        intent.putExtra("MailViewActivity.AccountId", account.getId());
        intent.putExtra("MailViewActivity.FolderId", folderId);
        intent.putExtra("MailViewActivity.pagerSelectionFolderId", folderId);
        intent.putExtra("MailViewActivity.OpenedFromNotification", true);
        intent.setData(account.getContentUri());

        // Built as the parent entry so Back from the mail view lands on the folder's mail list;
        // CLEAR_TOP drops activities above an existing list instance.
        Intent listFolderIntent = IntentBuilder
                .createIntentOpenFromIntentOrWidget(context, account.getId(), folderId, true);
        listFolderIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // addNextIntentWithParentStack also adds any parents declared for the list activity, and
        // the mail view is pushed last so it is on top.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntentWithParentStack(listFolderIntent);
        stackBuilder.addNextIntent(intent);
        return stackBuilder.getPendingIntent(notifyNumber,
                PendingIntent.FLAG_UPDATE_CURRENT);

    }

    /**
     * Opens the mail list through the notification intent handling service instead of starting an activity directly.
     */
    private PendingIntent createInboxStyleNotificationContentIntent(final Context context, final Account account,
                                                                    final long folderId) {
        // Request code 0 means every account's summary and doze intents share one PendingIntent
        // per account URI, and FLAG_UPDATE_CURRENT overwrites its folder id with the latest value.
        Intent callServiceInsteadAcitity = new Intent(context, MessageNotificationIntentHandlingService.class);
        callServiceInsteadAcitity.setData(account.getContentUri());
        callServiceInsteadAcitity.setAction(MessageNotificationIntentHandlingService.getPendingIntentActionOpenMailList(context));
        callServiceInsteadAcitity.putExtra("MailListFragment.AccountId", account.getId());
        callServiceInsteadAcitity.putExtra("MailListFragment.FolderId", folderId);
        callServiceInsteadAcitity.putExtra("FROM_NOTIFICATION", true);

        return PendingIntent
                .getService(context, 0, callServiceInsteadAcitity, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * With subject "Hi" and body "Text" the result is "<b>Hi</b><br/>Text"; a null body leaves
     * only "<b>Hi</b><br/>".
     */
    private String createBigBodyText(final String body, final String subject) {
        String bigTextBody;
        String bold = "<b>" + subject + "</b><br/>";
        if (body != null) {
            bigTextBody = bold + body;
        } else {
            bigTextBody = bold;
        }
        return bigTextBody;
    }

    /**
     * Tries the fixed drawable map first, and only when that gives no bitmap, either because the
     * sender is not listed or loading failed, falls back to the contact picture path.
     */
    private Bitmap getNotificationIconByEmailAddress(final ExtendedMail extendedMail) {
        String from = extendedMail.getFrom();
        Bitmap specialContactBitmap = null;
        if (from != null && Rfc822Tokenizer.tokenize(from).length > 0) {
            Rfc822Token[] senderArray = Rfc822Tokenizer.tokenize(from);
            String senderAddress = senderArray[0].getAddress();
            // Lower-cased to match the map keys; getBitmapFromSpecialContact lower-cases again for
            // its own lookup.
            if (senderAddress != null && specialContactPictureMap.containsKey(senderAddress.toLowerCase())) {
                specialContactBitmap = getBitmapFromSpecialContact(senderAddress);
            }
        }
        if (specialContactBitmap == null) {
            // The contact path uses the sender field for the cached picture and the letter bitmap,
            // and the From header for the badge identifier and colour.
            TrustedConfiguration trustedConfiguration = trustedDialogRepo.createTrustedConfiguration(extendedMail);

            specialContactBitmap = getBitmapFromContact(from,
                    extendedMail.getSender(),
                    extendedMail.getTrustedLogoId(),
                    trustedConfiguration);
        }

        return specialContactBitmap;
    }

    /**
     * Looks up a cached contact picture by sender first, then one from the badge identifier built
     * from the trusted logo id and From header. The picture is loaded circle-cropped; if there is
     * none or loading fails, a letter bitmap coloured from the From header is generated, so a
     * bitmap is returned whenever generateCharacterBitmap returns one.
     */
    private Bitmap getBitmapFromContact(final String from, final String senderAddress, final String trustedLogoId,
                                        final TrustedConfiguration trustedConfiguration) {
        Bitmap bitmap = null;
        Uri pictureUri = contactBadgeHelper.findCachedContactPictureUri(senderAddress);

        if (pictureUri == null) {
            String badgeIdentifier = contactBadgeHelper.extractBadgeIdentifier(trustedLogoId,
                    from);
            Optional<Uri> contactOpt = contactBadgeHelper.createContactPictureOptional(badgeIdentifier, trustedConfiguration);
            if (contactOpt.isPresent()) {
                pictureUri = contactOpt.getValue();
            }
        }

        if (pictureUri != null) {
            try {
                Picasso picasso = Picasso.get();
                RequestCreator creator = picasso.load(pictureUri);
                creator.transform(new CircleTransform());
                bitmap = creator.get();
            } catch (IOException e) {
                // A failed load is only logged; bitmap stays null and the generated letter bitmap
                // is used instead.
                Timber.e(e, "Could not get bitmap for  %s", pictureUri);
            }
        }

        if (bitmap == null) {
            bitmap = contactBadgeHelper
                    .generateCharacterBitmap(senderAddress,
                            contactBadgeHelper.generateContactColor(from),
                            24);
        }
        return bitmap;
    }

    /**
     * Callers check the map first, so the lookup yields a resource id; a load failure is logged
     * and gives null.
     */
    private Bitmap getBitmapFromSpecialContact(final String from) {
        Bitmap bitmap = null;
        try {
            Picasso picasso = Picasso.get();
            RequestCreator creator = picasso
                    .load(specialContactPictureMap.get(from.toLowerCase()));
            creator.transform(new CircleTransform());
            bitmap = creator.get();
        } catch (IOException e) {
            Timber.e(e, "Could not get bitmap from special contact picture map for %s", from);
        }
        return bitmap;
    }

    /**
     * Posts a notice with a fixed title and text, a count of 0 and the account's group key,
     * opening the mail list through the service with folder -1. Unlike the mail notifications it
     * sets neither auto-cancel nor a public version.
     */
    public void showDozeNotification(final Context context, final Account account) {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        NotificationCompat.Builder builder = baseNotificationBuilder
                .buildBaseNotification(context, account, 0, true);
        builder.setContentTitle(context.getString(R.string.notification_doze_title));
        builder.setContentText(context.getString(R.string.notification_doze_content_text));
        builder.setTicker(context.getString(R.string.notification_doze_title));

        // Same key that generateGroupId computes, so the notice groups with the account's mail
        // notifications.
        builder.setGroup(context.getPackageName() + MessageNotificationBuilder.NOTIFICATION_GROUP_POSTFIX + account
                .getAccountNumber());

        PendingIntent contentIntent = createInboxStyleNotificationContentIntent(context, account, -1);
        builder.setContentIntent(contentIntent);

        Notification notification = builder.build();

        int notificationId = baseNotificationBuilder
                .generateNotificationId(account, MessageNotificationBuilder.PLACEHOLDER_NOTIFICATION_ID);

        notificationManager.notify(NOTIFICATION_TAG, notificationId, notification);
    }

}
