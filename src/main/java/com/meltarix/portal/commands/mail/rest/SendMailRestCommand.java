/*
 * Sends one queued mail through the REST mail API and then reports the outcome. doCommand loads
 * the mail's attachments, posts the message, reads the server-sent event stream of the reply and
 * turns an error event into a typed exception. Each exception type is caught in doCommand and
 * routed to a handler that may mark sync state, move the mail back to a drafts store and show a
 * notification, and then rethrows it. On every path a tracking call and a sent event go out, and
 * only after a successful send are the mail row and its local attachment files deleted.
 */
package com.meltarix.portal.commands.mail.rest;

import android.accounts.AuthenticatorException;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.lib.LoginException;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.android.lib.commands.CompletableCommand;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.android.mail.compose.data.ComposeMailPriority;
import com.meltarix.portal.android.mail.draftsync.AttachmentRepresentation;
import com.meltarix.portal.android.mail.draftsync.DraftRepo;
import com.meltarix.portal.android.mail.draftsync.DraftRepresentation;
import com.meltarix.portal.android.mail.draftsync.enums.DraftAttachmentSourceType;
import com.meltarix.portal.android.mail.draftsync.enums.DraftPriority;
import com.meltarix.portal.android.mail.draftsync.enums.DraftSyncState;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.android.mail.tracking.helper.AttachmentTrackerHelper;
import com.meltarix.portal.android.mail.types.MailSyncState;
import com.meltarix.portal.commands.InvalidTokenException;
import com.meltarix.portal.commands.NoNetworkCommandException;
import com.meltarix.portal.commands.QueueException;
import com.meltarix.portal.core.exception.CachedFilesMissingException;
import com.meltarix.portal.core.exception.MessagingException;
import com.meltarix.portal.core.restmail.InvalidAddressException;
import com.meltarix.portal.core.restmail.MailSendLockedException;
import com.meltarix.portal.core.restmail.MessageNotFoundException;
import com.meltarix.portal.core.restmail.QuotaExceededException;
import com.meltarix.portal.core.restmail.RestMailMessage;
import com.meltarix.portal.core.restmail.TooManyMailsSentException;
import com.meltarix.portal.core.restmail.TooManyRecipientsSentException;
import com.meltarix.portal.database.orm.Mail;
import com.meltarix.portal.database.orm.MailFolder;
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.event.stream.MailSentEventDispatcher;
import com.meltarix.portal.featuretoggle.FeatureEnum;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.helper.AttachmentHelper;
import com.meltarix.portal.helper.Charsets;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.manager.PayMailManager;
import com.meltarix.portal.model.ComposeAttachment;
import com.meltarix.portal.model.SmartDriveComposeAttachment;
import com.meltarix.portal.model.TrinityComposeAttachment;
import com.meltarix.portal.network.MailCommunicator;
import com.meltarix.portal.network.MailCommunicatorProvider;
import com.meltarix.portal.notifications.MailErrorsNotificationWrapper;
import com.meltarix.portal.tracking.MailTrackerSections;
import com.meltarix.portal.trackingcrashes.CrashManager;
import com.meltarix.portal.trackingcrashes.GenericBreadcrumb;
import com.meltarix.portal.trackingcrashes.Level;
import com.meltarix.portal.trackingcrashes.Type;

import de.web.mobile.android.mail.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import retrofit2.Response;

import timber.log.Timber;

public class SendMailRestCommand implements CompletableCommand {

    /**
     * Prefix of an event line in the reply stream. It is matched against the lowercased line, so
     * "Event: success" also counts.
     */
    private static final String SERVER_SENT_EVENT = "event:";
    private static final String SERVER_SENT_EVENT_SUCCESS = "success";
    private static final String SERVER_SENT_EVENT_ERROR = "error";
    /**
     * Label fragments for the tracking call. getPixelLabels joins them with "&"; the entries
     * ending in "=" get a value appended.
     */
    private static final String CONTENT_ATTACHMENT_LABEL = "content_attachment=1";
    private static final String CONTENT_READ_CONFIRMATION_LABEL = "content_readconfirmation=1";
    private static final String CONTENT_MAIL_PRIORITY_LABEL = "content_mailpriority=";
    private static final String ERROR_TYPE_LABEL = "errtype=";
    private static final String PREMIUM_LABEL = "premium=1";
    /**
     * Both are set once by the constructor. The injected fields below are filled only by the
     * inject call in the constructor, so they stay null until it returns.
     */
    private final Mail mailToSend;
    private final Account account;
    @Inject
    MailProviderClient mailProviderClient;
    @Inject
    MailCommunicatorProvider communicatorProvider;
    @Inject
    AttachmentHelper attachmentHelper;
    @Inject
    AttachmentProviderClient attachmentProviderClient;
    @Inject
    Context applicationContext;
    @Inject
    FolderProviderClient folderProviderClient;
    @Inject
    MailErrorsNotificationWrapper mailErrorsNotificationWrapper;
    @Inject
    DraftRepo draftRepo;
    @Inject
    FeatureManager featureManager;
    @Inject
    CrashManager crashManager;
    @Inject
    Tracker trackerHelper;
    @Inject
    MailSentEventDispatcher mailSentEventDispatcher;
    @Inject
    PayMailManager payMailManager;

    public SendMailRestCommand(final Account account, final Mail mailToSend) {
        this.account = account;
        this.mailToSend = mailToSend;
        // Injection runs last in the constructor, so nothing in it may use an injected field.
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @Override
    public void doCommand() throws CommandException {
        crashManager.addBreadcrumb(new GenericBreadcrumb("SendMailRestCommand.doCommand() - start", "send_mail"));
        final long mailId = mailToSend.getId();
        Throwable messagingException = null;
        long totalSizeInByte = 0L;
        boolean removeMail = false;
        // Starts as the failure text and is switched to the success text only after the post
        // request returns without throwing.
        int resultStringId = R.string.message_sent_failed;
        try {
            final MailCommunicator postClient = communicatorProvider.getMailCommunicator(account.getUuid());
            // Attachments are read before sending. Their total size feeds the tracking labels on
            // both success and failure, and a read error surfaces as a MessagingException or
            // IOException caught below.
            final List<ComposeAttachment> attachments = attachmentHelper.getAttachmentsFromCursor(applicationContext.getContentResolver(), mailToSend, attachmentProviderClient, account);
            totalSizeInByte = getTotalAttachmentSize(attachments);
            doSendMailPostRequest(postClient, mailToSend, attachments);
            resultStringId = R.string.message_been_sent;
            removeMail = true;
            trackerHelper.callTracker(MailTrackerSections.MAILSEND_SUCCESS, getPixelLabels(totalSizeInByte, null));
            crashManager.addBreadcrumb(new GenericBreadcrumb("SendMailRestCommand.doCommand() - sending successful", "send_mail"));
        } catch (QuotaExceededException ex){
            messagingException = ex;
            crashManager.submitHandledCrash(new SendMailException(ex), "SendMailRestCommand.doCommand() - QuotaExceeded not recoverable");
            // The sync state is stored before the handler runs, because the handler always throws
            // and no later step in this block would run.
            mailProviderClient.updateMailSyncState(mailId, MailSyncState.MESSAGE_TOO_BIG.ordinal());
            handleSendMailException(mailId, new QueueException(ex.getMessage(), ex.isPermanentFailure(), ex));
        } catch (MailSendLockedException | TooManyMailsSentException | TooManyRecipientsSentException | MessageNotFoundException ex) {
            messagingException = ex;
            handleQuotaExceededException(mailId, ex);
        } catch (MessagingException e) {
            messagingException = e;
            handleSendMailException(mailId, new QueueException(e.getMessage(), e.isPermanentFailure(), messagingException));
        } catch (RequestException e) {
            // The inner exception is kept rather than the wrapper, so the failure label names the
            // real cause, for example "errtype=FileNotFoundException".
            messagingException = e.getInnerException();
            // Every branch of handleRequestException ends in a throw, so the exception leaves
            // doCommand once the finally block has run.
            removeMail = handleRequestException(mailId, e);
        } catch (IOException e) {
            messagingException = e;
            handleSendMailException(mailId, new QueueException("Could not read content", false, messagingException));
        } finally {
            // removeMail stays false on every catch path, so every failure is tracked here with
            // the class name of the stored exception.
            if (!removeMail) {
                crashManager.addBreadcrumb(new GenericBreadcrumb("SendMailRestCommand.doCommand() - sending failed", "send_mail"));
                trackerHelper.callTracker(MailTrackerSections.MAILSEND_FAILURE, getPixelLabels(totalSizeInByte, messagingException));
            }
            // Runs on success and failure alike. Listeners learn the result only through
            // resultStringId.
            mailSentEventDispatcher.dispatch(account.getId(), mailId, resultStringId, true);
            if (removeMail) {
                // The row is deleted only after a send without exceptions, so a failed mail stays
                // queued or moved for another attempt.
                mailProviderClient.removeMail(mailId);
                deleteLocalAttachmentFile(mailId);
            }
        }
    }

    /**
     * Builds the query for the tracking call. For example, a mail with attachments, a read receipt
     * and a failure from an IOException yields "content_attachment=1&<size
     * cluster>&content_readconfirmation=1&content_mailpriority=<name>&errtype=IOException".
     */
    private String getPixelLabels(final long totalSizeInByte, final Throwable exception) {
        List<String> additionalLabels = new ArrayList<>();
        // Attachment
        if (mailToSend.hasAttachments()) {
            additionalLabels.add(CONTENT_ATTACHMENT_LABEL);
            additionalLabels.add(AttachmentTrackerHelper.clusterAttachmentSize(totalSizeInByte));
        }

        // PayMail
        if (payMailManager.isPayMailAccount(account.getId())) {
            additionalLabels.add(PREMIUM_LABEL);
        }

        // MDN
        if (mailToSend.isDispositionNotificationRequested() != null && mailToSend.isDispositionNotificationRequested()) {
            additionalLabels.add(CONTENT_READ_CONFIRMATION_LABEL);
        }
        // A missing priority is treated as 3. The label is added only when some
        // ComposeMailPriority constant has that number.
        final int priorityNumber = mailToSend.getPriority() == null ? 3 : mailToSend.getPriority();
        final String priority = getPriorityString(priorityNumber);
        if (!StringUtils.isEmpty(priority)) {
            additionalLabels.add(CONTENT_MAIL_PRIORITY_LABEL + priority);
        }

        if (exception != null) {
            additionalLabels.add(ERROR_TYPE_LABEL + exception.getClass().getSimpleName());
        }

        return StringUtils.join("&", additionalLabels);
    }

    /**
     * Linear search over the enum. It returns the lowercased constant name of the first match, or
     * null when none has the number, and then no priority label is added.
     */
    private String getPriorityString(final int priorityNumber) {
        for (final ComposeMailPriority c : ComposeMailPriority.values()) {
            if (c.getPriority() == priorityNumber) {
                return c.name().toLowerCase();
            }
        }

        return null;
    }

    /**
     * Sums the reported sizes. An empty list gives 0, which is still clustered when the mail
     * claims attachments.
     */
    private long getTotalAttachmentSize(List<ComposeAttachment> attachments) {
        long totalSize = 0L;
        for (final ComposeAttachment attachment : attachments) {
            totalSize += attachment.getSize();
        }

        return totalSize;
    }

    /**
     * Submits a handled crash report for these outcomes, then follows the same path as other
     * messaging failures. It never returns normally.
     */
    private void handleQuotaExceededException(final long mailId, final MessagingException e) throws QueueException {
        crashManager.submitHandledCrash(new SendMailException(e), "SendMailRestCommand.doCommand() - Unrecoverable errors");
        handleSendMailException(mailId, new QueueException(e.getMessage(), e.isPermanentFailure(), e));
    }

    /**
     * Only permanent failures touch storage and show a notification. Temporary ones are logged and
     * rethrown, so the mail stays where it is. The failure counter is read before the move, so it
     * reflects the state before this mail is moved.
     */
    private void handleSendMailException(final long mailId, final QueueException exception) throws QueueException {
        if (exception.isPermanentFailure()) {
            // Looks up the account's folder of type 1. A null result makes moveMailToDraftsFolder
            // do nothing, but the notification is still shown.
            final MailFolder mailFolder = folderProviderClient.getMailFolderByType(account.getId(), 1);
            final int predictedMailFailureCounter = mailProviderClient.getNumberOfPermanentlyUnsyncedMails(account.getId());
            moveMailToDraftsFolder(mailFolder, mailId, exception);
            showErrorNotification(exception, predictedMailFailureCounter);
        }
        Timber.e(exception, "Failed to send message");
        throw exception;
    }

    /**
     * Splits request failures by their inner cause. A missing file clears the mail's attachments
     * and marks it ATTACHMENTS_LOST. A rejected grant becomes an InvalidTokenException. Anything
     * else is treated as a connection problem.
     */
    private boolean handleRequestException(final long mailId, final RequestException exception) throws QueueException {
        boolean shouldRemoveMail = true;
        final Throwable messagingException = exception.getInnerException();
        if (messagingException instanceof FileNotFoundException) {
            // Attachment rows are removed and the flag cleared before throwing, so a later send of
            // this mail does not try the lost files again.
            attachmentProviderClient.removeAllAttachments(mailId);
            attachmentProviderClient.updateAttachmentFlag(mailId, false);
            mailProviderClient.updateMailSyncState(mailId, MailSyncState.ATTACHMENTS_LOST.ordinal());
            handleSendMailException(mailId, new CachedFilesMissingException("attachment is not found", messagingException));
        } else if (isInvalidTokenException(messagingException)) {
            shouldRemoveMail = false;
            handleInvalidTokenException(new InvalidTokenException("Invalid Token", messagingException));
        } else {
            handleNetworkException(new NoNetworkCommandException("Problem connecting ", messagingException));
        }

        return shouldRemoveMail;
    }

    private boolean isInvalidTokenException(final Throwable e) {
        // Matches only a LoginException or AuthenticatorException whose message contains
        // "Perm.INVALID_GRANT". A null message gives false, and the failure then falls to the
        // network branch.
        return (e instanceof LoginException || e instanceof AuthenticatorException) && e.getMessage() != null && e.getMessage().contains("Perm.INVALID_GRANT");
    }

    /**
     * The counter is passed through to the notification. The token and network handlers always
     * pass 1.
     */
    void showErrorNotification(final QueueException exception, final int predictedMailFailureCounter) {
        if (exception.isPermanentFailure()) {
            mailErrorsNotificationWrapper.showPermanentErrorNotification(account, exception, predictedMailFailureCounter);
        } else {
            mailErrorsNotificationWrapper.showTemporaryErrorNotification(account, exception, predictedMailFailureCounter);
        }
    }

    /**
     * With the NEW_DRAFT_SYNC feature on, the mail is copied into the draft repository with its
     * attachments and its row is removed. Otherwise the row is moved into the given folder. A null
     * folder leaves the mail untouched in both modes.
     */
    private void moveMailToDraftsFolder(final MailFolder mailFolder, final long mailId, final Exception exception) {
        if (mailFolder == null) {
            return;
        }
        if (featureManager.isFeatureEnabled(FeatureEnum.NEW_DRAFT_SYNC)) {
            final Mail mail = mailProviderClient.getMail(mailId);
            // If reading the attachments fails, the error is only logged. No draft is persisted
            // and the mail row is not removed, so the mail stays where it was.
            try {
                List<ComposeAttachment> attachments = attachmentHelper.getAttachmentsFromCursor(applicationContext.getContentResolver(), mail, attachmentProviderClient, account);
                List<AttachmentRepresentation> attachmentRepresentations = new ArrayList<>();
                for (ComposeAttachment a : attachments) {
                    DraftAttachmentSourceType sourceType = mapAttachmentSourceType(a);
                    // Each attachment keeps its name, size and content type. Its source type and
                    // URI are chosen by its subclass, as in the two mappers below.
                    String uri = mapUriToNewComposeUri(a);
                    attachmentRepresentations.add(new AttachmentRepresentation(0L, a.getName(), uri, null, a.getSize(), a.getContentType(), sourceType));
                }
                // The draft records its sync state from the exception that caused the move, for
                // example MAILBOX_QUOTA_EXCEEDED for a wrapped QuotaExceededException, with the
                // current time as both creation date and timestamp.
                draftRepo.persistDraft(new DraftRepresentation(0L, account.getId(), new Date(), mapErrorToSyncState(exception), mail.getBodyUri(), null, mail.getSubject(), mail.getSender(), mail.getFrom(),
                        mail.getPreview(), mail.getUid(), mail.getTo(), mail.getCc(), mail.getBcc(), DraftPriority.Companion.fromInt(mail.getPriority()), mail.isDispositionNotificationRequested(), 0L, false, false, System.currentTimeMillis(), mail.hasAttachments()), attachmentRepresentations);
                // The outbox row is removed only after persistDraft returns, so the mail is never
                // dropped before its copy is stored.
                mailProviderClient.removeMail(mailId);
            } catch (final MessagingException e) {
                Timber.e(e, "Unable to get the compose attachments for this mail");
            }

        } else {
            final long mailFolderId = mailFolder.getId();
            // The return value is only logged. Zero updated rows is not treated as an error.
            final int draftsUpdated = mailProviderClient.moveMessageToDraft(account.getId(), mailId, mailFolderId);
            Timber.d(exception, "Move mail back to draft folder. Number of mails updated: %s", draftsUpdated);
        }
    }

    /**
     * SmartDrive attachments map to SMART_DRIVE and Trinity attachments to FORWARDED. Every other
     * attachment is treated as a local file.
     */
    private DraftAttachmentSourceType mapAttachmentSourceType(ComposeAttachment a) {
        if (a instanceof SmartDriveComposeAttachment) {
            return DraftAttachmentSourceType.SMART_DRIVE;
        } else if (a instanceof TrinityComposeAttachment) {
            return DraftAttachmentSourceType.FORWARDED;
        } else {
            return DraftAttachmentSourceType.LOCAL_FILESYSTEM;
        }
    }

    /**
     * The two remote kinds keep their source URI. Every other attachment uses its local copy, so
     * getLocalUri must be set for those.
     */
    private String mapUriToNewComposeUri(ComposeAttachment a) {
        if (a instanceof SmartDriveComposeAttachment || a instanceof TrinityComposeAttachment) {
            return a.getUri().toString();
        } else {
            return a.getLocalUri().toString();
        }
    }

    /**
     * The cause is inspected only when the exception is a QueueException. For example, the
     * QueueException built in doCommand around a QuotaExceededException maps to
     * MAILBOX_QUOTA_EXCEEDED, while a CachedFilesMissingException wrapping a FileNotFoundException
     * falls to GENERIC_ERROR.
     */
    private DraftSyncState mapErrorToSyncState(Exception e) {
        Throwable cause = e.getCause();
        if (e instanceof QueueException) {
            if (cause instanceof QuotaExceededException) {
                return DraftSyncState.MAILBOX_QUOTA_EXCEEDED;
            } else if (cause instanceof LoginException || cause instanceof AuthenticatorException) {
                return DraftSyncState.AUTHORIZATION_ERROR;
            }
        }
        return DraftSyncState.GENERIC_ERROR;
    }

    /**
     * Notifies with a counter of 1 and rethrows. Nothing is moved or marked, so the mail stays
     * queued.
     */
    private void handleInvalidTokenException(final InvalidTokenException e) throws InvalidTokenException {
        showErrorNotification(e, 1);
        Timber.e(e, "Failed to send message due to Token failure");
        throw e;
    }

    /**
     * Like the token case, it only notifies, logs and rethrows the connection failure, and leaves
     * the mail in place.
     */
    private void handleNetworkException(final NoNetworkCommandException e) throws NoNetworkCommandException {
        showErrorNotification(e, 1);
        Timber.e(e, "Failed to send message");
        throw e;
    }

    /**
     * Deletes the local attachment files.
     */
    private void deleteLocalAttachmentFile(final long mailId) {
        // The attachment rows are queried by mail id. A null cursor deletes nothing, and any
        // exception is logged, not thrown, so cleanup never fails a completed send. The cursor is
        // closed on every path.
        Cursor attachments = null;
        try {
            attachments = attachmentProviderClient.getAllAttachments(mailId);
            if (attachments != null) {
                while (attachments.moveToNext()) {
                    deleteLocalAttachmentFile(attachments);
                }
            }
        } catch (Exception e) {
            Timber.e(e, "Exception while deleting sent mail's attachment");
        } finally {
            Io.closeQuietly(attachments);
        }
    }

    /**
     * Deletes one row's file and its parent directory. Failures are logged per row, so one bad row
     * does not stop the loop over the others.
     */
    private void deleteLocalAttachmentFile(final Cursor attachments) {
        try {
            final Uri attachmentUri = Uri.parse(attachments.getString(attachments.getColumnIndex("attachment_uri")));
            final File directory = applicationContext.getDir("attachments", Context.MODE_PRIVATE);
            // Only files under the app-private "attachments" directory are deleted. URIs pointing
            // elsewhere, or without a path, are left alone.
            if (attachmentUri != null && attachmentUri.getPath() != null && attachmentUri.getPath().startsWith(directory.getPath())) {
                File localPath = new File(attachmentUri.getPath());
                final File attachmentDir = localPath.getParentFile();
                if (!localPath.delete()) {
                    Timber.w("Error while trying to delete attachment file %s", localPath);
                }
                // File.delete on a directory fails while it still holds entries. For example,
                // after <dir>/x/a.pdf is deleted, x is removed only if it is now empty, and a
                // failure is only logged.
                if (!attachmentDir.delete()) {
                    Timber.w("Error while trying to delete attachment parent dir %s", attachmentDir);

                }
            }
        } catch (Exception e) {
            Timber.e(e, "Exception while deleting sent mail's attachment");
        }
    }

    /**
     * Sends the message and sorts the reply by status. A 200 with a body has its event stream
     * parsed. A 4xx becomes a permanent MessagingException. Anything else, including a 200 with no
     * body or a 5xx, becomes a temporary one.
     */
    private void doSendMailPostRequest(final MailCommunicator postClient, final Mail mailToSend, final List<ComposeAttachment> attachments) throws MessagingException, RequestException, IOException {
        InputStream is = null;
        BufferedReader reader = null;
        HashMap<String, String> extraDataMap = new HashMap<>();
        extraDataMap.put("has_attachments", String.valueOf(!attachments.isEmpty()));
        crashManager.addBreadcrumb(new GenericBreadcrumb(Level.INFO, new Date(), Type.HTTP, "SendMailRestCommand.doCommand() - doPostRequest", "send_mail", extraDataMap));
        Timber.d("doSendMailPostRequest " + mailToSend.getId() + " - " + mailToSend.getSubject());
        final RestMailMessage message = new RestMailMessage(mailToSend, attachments);
        try {
            // A thrown RequestException or IOException from the client passes straight up to
            // doCommand.
            final Response<ResponseBody> response = postClient.sendMessage(message);
            final int statusCode = response.code();
            final ResponseBody responseBody = response.body();
            if (statusCode == 200 && responseBody != null) {
                is = responseBody.byteStream();
                final InputStreamReader inputStreamReader = new InputStreamReader(is, Charsets.UTF_8);
                reader = new BufferedReader(inputStreamReader);
                handleServerSentEvent(reader, statusCode);
            } else if (isUnrecoverableClientError(statusCode)) {
                throw new MessagingException("Message sent failed with status code " + statusCode + ", permanent failure.", true);
            } else {
                throw new MessagingException("Message sent failed with status code " + statusCode, false);
            }
        } finally {
            // Closing the byte stream in finally releases the response on every path, including
            // when parsing throws.
            Io.closeQuietly(is);
        }
    }

    /**
     * Reads the server-sent event stream of the send response line by line.
     * <p>
     * Reading stops at the first success event or at the first error event. An error event is
     * followed by a line holding the error code and a line holding the reason, each after a colon.
     * <p>
     * event: success<br/>
     * data: id:2412592<br/>
     *
     * @param reader {@link BufferedReader} used for reading the event stream.
     * @throws MessagingException in case an error status is received.
     * @throws IOException in case the stream cannot be read.
     */

    void handleServerSentEvent(final BufferedReader reader, final int responseCode) throws MessagingException, IOException {
        // Starts from the HTTP code with no reason, so a stream that ends, or a success event that
        // arrives, before any error event leaves (200, null), which handleNegativeStatus accepts.
        ResponseStatus status = new ResponseStatus(responseCode, null);
        String responseLine;
        while ((responseLine = reader.readLine()) != null) {

            String responseLineLowerCase = responseLine.toLowerCase(Locale.US);
            if (responseLineLowerCase.startsWith(SERVER_SENT_EVENT)) {
                // Success is tested before error, so a line containing both words counts as
                // success.
                if (responseLineLowerCase.contains(SERVER_SENT_EVENT_SUCCESS)) {
                    break;
                } else if (responseLineLowerCase.contains(SERVER_SENT_EVENT_ERROR)) {
                    // The two lines after the error event are read without checking their
                    // prefixes. For example, "event: error", "data: 400", "data: QUOTA_EXCEEDED"
                    // parse to code 400 with reason QUOTA_EXCEEDED and end in a
                    // QuotaExceededException.
                    final String code = reader.readLine();
                    final String reason = reader.readLine();
                    status = parseStatus(code, reason);
                    break;
                }
            }
        }
        crashManager.addBreadcrumb(new GenericBreadcrumb("SendMailRestCommand.doCommand() - handle server sent event: " + status, "send_mail"));
        handleNegativeStatus(status);
    }

    /**
     * Maps known reason strings to their typed exceptions, which doCommand catches separately.
     * Matching is exact and case-sensitive.
     */
    private void handleNegativeStatus(final ResponseStatus status) throws MessagingException {
        String reason = status.getStatus();
        // Success needs both a 200 code and no reason. A parsed error event with code 200 and some
        // reason is still a failure.
        final boolean isSuccessResponse = status.getCode() == 200 && reason == null;

        if (isSuccessResponse) {
            return;
        }

        if ("QUOTA_EXCEEDED".equals(reason)) {
            throw new QuotaExceededException();
        }

        if ("TOO_MANY_MAILS_SENT".equals(reason)) {
            throw new TooManyMailsSentException();
        }

        if ("ENTITY_LOCKED".equals(reason)) {
            throw new MailSendLockedException();
        }

        if ("INVALID_ADDRS".equals(reason)) {
            throw new InvalidAddressException();
        }

        if ("TOO_MANY_RECIPIENTS".equals(reason)) {
            throw new TooManyRecipientsSentException();
        }

        if ("MSG_NOT_FOUND".equals(reason)) {
            throw new MessageNotFoundException();
        }

        // A reason outside the named list, or a code of 400 or more with no reason, ends as a
        // permanent failure. A parsed code under 400 with an unknown or missing reason ends as a
        // temporary failure.
        throw new MessagingException("Could not send message. Reason:" + status, status.getCode() >= 400);
    }

    /**
     * Parse status and error code received for delivery.
     *
     * @param errCodeResponse   messages containing error code.
     * @param errReasonResponse messages containing the status for delivery.
     * @return {@link ResponseStatus}
     * @throws MessagingException if the error code cannot be parsed.
     */
    private ResponseStatus parseStatus(String errCodeResponse, String errReasonResponse) throws MessagingException {
        // Only the part after the first colon is used. For example, "data: 5: x" gives the code
        // text " 5" and drops the rest. A null line, meaning the stream ended early, gives no
        // parts.
        String[] codeElements = errCodeResponse == null ? new String[0] : errCodeResponse.split(":");
        String[] statusElements = errReasonResponse == null ? new String[0] : errReasonResponse.split(":");
        String reason = null;
        int code = -1;
        // Both lines must split into at least two parts; otherwise the result is code -1 with no
        // reason, which handleNegativeStatus treats as a temporary failure, since -1 is below 400.
        if (codeElements.length > 1 && statusElements.length > 1) {
            reason = statusElements[1].trim();
            try {
                code = Integer.parseInt(codeElements[1].trim());
            } catch (final NumberFormatException e) {
                // A code that is not an integer is a permanent failure. The message still shows
                // code -1, because the parse failed before code was assigned.
                throw new MessagingException("Could not send message. Reason:" + code + " - " + reason, true, e);
            }
        }

        return new ResponseStatus(code, reason);
    }

    /**
     * Checks whether the status code received from the remote server is a client error.
     *
     * @param statusCode The status code to check.
     * @return Whether the status code is in the 4xx range.
     */
    protected boolean isUnrecoverableClientError(final int statusCode) {
        // Covers 400 to 499 inclusive. For example, 404 is permanent, while 500 and 302 are
        // temporary.
        return statusCode >= 400 && statusCode < 500;
    }

    /**
     * Wraps the caught exception so the handled crash report carries its own type, with the
     * original as its cause.
     */
    private static class SendMailException extends Exception {
        private SendMailException(Throwable e) {
            super(e);
        }
    }

    /**
     * The result of parsing the reply. Code -1 means the error lines could not be split, and a
     * null status means no reason was given.
     */
    private static class ResponseStatus {
        private final String status;
        private final int code;

        public ResponseStatus(int code, String status) {
            this.code = code;
            this.status = status;
        }

        public int getCode() {
            return code;
        }

        public String getStatus() {
            return status;
        }

        @Override
        public String toString() {
            return "ResponseStatus{" +
                    "status='" + status + '\'' +
                    ", code=" + code +
                    '}';
        }
    }
}
