/*
 * Uploads one locally stored draft mail to the account's drafts folder on the mail REST service
 * and records the outcome in the mail's sync state. doCommand loads the mail and skips it when it
 * is missing, in progress or already synced. Otherwise it marks the mail in progress, checks its
 * size against the account quota, and then either creates a new draft or replaces the existing
 * server copy. On success the server's Location header becomes the mail's uri and the attachment
 * uris are rewritten from the server's meta info. Failure paths leave MESSAGE_TOO_BIG,
 * ATTACHMENTS_LOST or GENERIC_ERROR.
 */
package com.meltarix.portal.commands.mail.rest;

import android.content.Context;
import android.text.TextUtils;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.android.lib.commands.CompletableCommand;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.android.mail.types.MailSyncState;
import com.meltarix.portal.calculation.MailSizeCalculator;
import com.meltarix.portal.core.exception.CachedFilesMissingException;
import com.meltarix.portal.core.exception.MessagingException;
import com.meltarix.portal.core.restmail.MailAccountQuota;
import com.meltarix.portal.core.restmail.QuotaExceededException;
import com.meltarix.portal.core.restmail.RestMailMessage;
import com.meltarix.portal.database.orm.Mail;
import com.meltarix.portal.database.orm.MailFolder;
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.helper.AttachmentHelper;
import com.meltarix.portal.helper.refresh.MailRefresherProvider;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.model.ComposeAttachment;
import com.meltarix.portal.network.MailCommunicator;
import com.meltarix.portal.network.MailCommunicatorProvider;
import com.meltarix.portal.network.responses.RestMessageHeaderResponse;
import com.meltarix.portal.service.PersistentCommandEnqueuer;
import com.meltarix.portal.tracking.MailTrackerSections;

import java.io.FileNotFoundException;
import java.net.HttpURLConnection;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Response;

import timber.log.Timber;

public class UploadDraftCommand implements CompletableCommand {

    @Inject
    Context context;
    @Inject
    FolderProviderClient folderProviderClient;
    @Inject
    AttachmentProviderClient attachmentProviderClient;
    @Inject
    MailSizeCalculator mailSizeCalculator;
    @Inject
    Preferences preferences;
    @Inject
    MailRefresherProvider mailRefresherProvider;
    @Inject
    PersistentCommandEnqueuer persistentCommandEnqueuer;
    @Inject
    MailCommunicatorProvider communicatorProvider;
    @Inject
    MailProviderClient mailProviderClient;
    @Inject
    Tracker trackerHelper;


    /**
     * Local database id of the draft. Every sync state update uses it, and so do the attachment
     * uri updates, even though the server uri is passed around separately.
     */
    private final long mailId;
    private final Account account;

    public UploadDraftCommand(Account account, long mailId) {
        this.mailId = mailId;
        this.account = account;

        // The injected fields are only used in doCommand and its helpers, so injecting after the
        // assignments is enough.
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @Override
    public void doCommand() throws CommandException {
        // Records whether this run changed the sync state, so a RuntimeException thrown before
        // that point does not overwrite the stored state with GENERIC_ERROR.
        boolean markedInProgress = false;
        try {
            Mail mail = mailProviderClient.getMail(mailId);

            // A missing mail, or one already SYNC_IN_PROGRESS or SYNCED, returns here with no
            // changes, so a command that runs while another is uploading the same mail does
            // nothing.
            if (mail == null || !isNotSynced(mail)) {
                return;
            }

            // Marked in progress before any check. The early return below for a missing drafts
            // folder puts back the previous sync state, so a later command can retry it.
            mailProviderClient.updateMailSyncState(mailId, MailSyncState.SYNC_IN_PROGRESS.ordinal());
            markedInProgress = true;

            // A mail at or above the quota's maximum size is marked MESSAGE_TOO_BIG and no network
            // call is made.
            if (!isUploadAllowed(mail, account.getMailaccountQuota())) {
                trackerHelper.callTracker(MailTrackerSections.DRAFT_SYNC_ATTACHMENT_TOO_BIG);
                mailProviderClient.updateMailSyncState(mail.getId(), MailSyncState.MESSAGE_TOO_BIG.ordinal());
                return;
            }

            final MailCommunicator communicator = this.communicatorProvider.getMailCommunicator(account.getUuid());
            final MailFolder draftsFolder = this.folderProviderClient.getMailFolder(account.getId(), account.getDraftsFolderName());
            if (draftsFolder == null) {
                mailProviderClient.updateMailSyncState(mailId, mail.getSyncStatus());
                return;
            }
            uploadOrReplaceDraftMail(communicator, mail, draftsFolder.getUid());

            // Also reached after a 201 with no Location header; in that case the mail is marked
            // SYNCED with its uri unchanged.
            mailProviderClient.updateMailSyncState(mailId, MailSyncState.SYNCED.ordinal());

        } catch (QuotaExceededException e) {
            Timber.e(e, "processPendingDraftUpload failed because of quota.");
            trackerHelper.callTracker(MailTrackerSections.DRAFT_SYNC_EXCEPTION_ON_DRAFT_SYNC_QUOTA);
            mailProviderClient.updateMailSyncState(mailId, MailSyncState.MESSAGE_TOO_BIG.ordinal());
        } catch (CachedFilesMissingException e) {
            Timber.e(e, "processPendingDraftUpload failed because of file is not found.");
            mailProviderClient.updateMailSyncState(mailId, MailSyncState.ATTACHMENTS_LOST.ordinal());
        } catch (MessagingException e) {
            handleGenericError(e);
        } catch (RuntimeException e) {
            if (markedInProgress) {
                handleGenericError(e);
            }
            throw e;
        }
    }

    /**
     * The comparison is strict: with a limit of 1000 bytes, a mail of exactly 1000 bytes is
     * refused.
     */
    private boolean isUploadAllowed(Mail mail, MailAccountQuota mailAccountQuota) {
        long mailSize = mailSizeCalculator.calculateMailSize(mail);

        return mailSize < mailAccountQuota.getMaxMailSizeBytes();
    }

    private boolean isNotSynced(Mail mail) {
        // The stored status is the enum ordinal written by updateMailSyncState, so reordering
        // MailSyncState constants changes what stored values mean. A value outside the range
        // throws ArrayIndexOutOfBoundsException, which doCommand rethrows before any state change.
        MailSyncState mailSyncState = MailSyncState.values()[mail.getSyncStatus()];
        return mailSyncState != MailSyncState.SYNC_IN_PROGRESS
                && mailSyncState != MailSyncState.SYNCED;
    }

    /**
     * Shared by the MessagingException path and the RuntimeException path after marking. It logs,
     * tracks and sets GENERIC_ERROR, but does not rethrow itself.
     */
    private void handleGenericError(Exception e) {
        Timber.e(e, "processPendingDraftUpload failed because of an error.");
        trackerHelper.callTracker(MailTrackerSections.DRAFT_SYNC_EXCEPTIONON_DRAFT_SYNC_OTHER_ERROR);

        mailProviderClient.updateMailSyncState(mailId, MailSyncState.GENERIC_ERROR.ordinal());
    }

    private void uploadOrReplaceDraftMail(MailCommunicator communicator, Mail draft, String draftsFolderUid) throws MessagingException, CachedFilesMissingException {
        // Attachments are read before any request, and this same list is later matched by position
        // against the server's attachment list.
        List<ComposeAttachment> attachments = AttachmentHelper
                .getAttachmentsFromMailCursor(context.getContentResolver(), draft, attachmentProviderClient, account);
        RestMailMessage restMessage = new RestMailMessage(draft, attachments, true);
        // drafts with a local uid have never been uploaded yet
        boolean isReplaceDraft = !draft.getUid().contains("K9LOCAL:");
        try {

            Response<?> response;
            if (isReplaceDraft) {
                // Replacing needs the bare server id, so the stored uri is stripped by
                // extractMailUid first.
                response = communicator.replaceDraft(extractMailUid(draft.getUid()), restMessage);
            } else {
                response = communicator.uploadDraft(draftsFolderUid, restMessage);
            }
            int status = response.code();
            if (status == HttpURLConnection.HTTP_CREATED) {
                String uri = response.headers().get("Location");
                if (!TextUtils.isEmpty(uri)) {
                    // Example: after a replace, a Location of abc is stored as ../../Mail/abc, the
                    // relative form the attachment uris also use; after a first upload the
                    // Location is stored as returned.
                    if (isReplaceDraft) {
                        uri = "../../Mail/" + uri;
                    }
                    mailProviderClient.updateMailUri(draft.getId(), uri);
                    // Runs only when a Location was present, rewriting attachment uris against the
                    // new server mail. A RequestException here is caught below even though the
                    // mail uri was already updated.
                    updateAttachmentUris(communicator, attachments, uri);
                }
            } else if (status == HttpURLConnection.HTTP_CONFLICT) {
                throw new QuotaExceededException();
            }else {
                // If the header is absent, the exception text shows null in its place.
                String enhancedStatusValue = response.headers().get("X-UI-Enhanced-Status");
                throw new MessagingException("Error when appending message! - " + response.raw().message() + " - " + enhancedStatusValue, true);
            }
        } catch (RequestException e) {
            // A FileNotFoundException inside the request means an attachment file is gone and
            // becomes CachedFilesMissingException, hence ATTACHMENTS_LOST in doCommand. Any other
            // request failure becomes a MessagingException, hence GENERIC_ERROR.
            Throwable innerException = e.getInnerException();
            if (innerException instanceof FileNotFoundException) {
                throw new CachedFilesMissingException("attachment not found ", innerException);
            } else {
                throw new MessagingException("Error performing request", false, e);
            }
        }
    }

    private void updateAttachmentUris(MailCommunicator mailCommunicator, List<ComposeAttachment> composeAttachments, String mailUid) throws RequestException {
        Response<RestMessageHeaderResponse> metaInfoResponse = mailCommunicator.getMetaInfo(extractMailUid(mailUid));

        // A failed or empty meta info response only logs. The draft still counts as uploaded and
        // doCommand marks it SYNCED.
        if (metaInfoResponse == null || !metaInfoResponse.isSuccessful() || metaInfoResponse.body() == null) {
            Timber.d("Get metaInfo failed, If there are attachments, AttachmentURI is not updated. Draft-sync of this particular mail will not work anymore.");
            return;
        }
        List<RestMessageHeaderResponse.MessageAttachment> mailAttachments = null;
        final RestMessageHeaderResponse metaInfo = metaInfoResponse.body();
        if (metaInfo.getAttachments() != null) {
            mailAttachments = metaInfo.getAttachments().getAttachment();
        }
        StringBuilder attachmentUriBuilder = new StringBuilder();
        // Attachments are paired by index, so this only runs when both lists have the same
        // non-zero length; otherwise no attachment uri changes. Example: with two local and two
        // server attachments, local entry 0 gets server entry 0's uri.
        if (mailAttachments != null && !mailAttachments.isEmpty() && composeAttachments.size() == mailAttachments.size()) {
            for (int i = 0; i < mailAttachments.size(); i++) {
                // Reset on every pass so each uri holds only its own suffix.
                attachmentUriBuilder.setLength(0);
                // A null server entry is skipped, leaving the matching local attachment's uri
                // unchanged.
                if (mailAttachments.get(i) != null) {
                    final String uriSuffix = mailAttachments.get(i).getAttachmentURI();
                    attachmentUriBuilder.append("../../Mail/");
                    attachmentUriBuilder.append(uriSuffix);
                    String attachmentUri = attachmentUriBuilder.toString();
                    attachmentProviderClient.updateAttachmentURI(mailId, composeAttachments.get(i).getId(), attachmentUri);
                }
            }
        }
    }

    /**
     * Strips every ../ and then every Mail/: ../../Mail/abc becomes Mail/abc and then abc, and a
     * uid without these parts is returned unchanged.
     */
    private String extractMailUid(String uri) {
        return uri.replace("../", "").replace("Mail/", "");
    }
}
