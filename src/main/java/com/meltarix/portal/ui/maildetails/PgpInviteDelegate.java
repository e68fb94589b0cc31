/*
 * Detects a mail that carries a public key, offers an import widget for it, and downloads the key
 * attachment when the user accepts. handlePGPInvite checks the mail's PGP type on the computation
 * scheduler, finds the first ".asc" attachment, keeps it in publicKeyAttachment and emits a widget
 * item; acceptInvite then checks the attachment status and connectivity before
 * startAttachmentDownloadCommand runs the download. Progress reaches the UI through three
 * PublishProcessors and the default EventBus, and all subscriptions live in one
 * CompositeDisposable.
 */
package com.meltarix.portal.ui.maildetails;

import com.meltarix.portal.android.lib.util.Optional;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.commands.mail.CommandFactory;
import com.meltarix.portal.database.orm.Mail;
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;
import com.meltarix.portal.event.AttachmentDownloadStartedEvent;
import com.meltarix.portal.event.AttachmentDownloadedEvent;
import com.meltarix.portal.helper.ConnectivityManagerWrapper;
import com.meltarix.portal.tracking.MailTrackerSections;
import com.meltarix.portal.ui.attachment.Attachment;
import com.meltarix.portal.ui.attachment.AttachmentActionEvent;
import com.meltarix.portal.ui.attachment.AttachmentErrorEvent;
import com.meltarix.portal.ui.maildetails.viewitem.PublicKeyImportWidgetItem;

import de.web.mobile.android.mail.R;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.processors.PublishProcessor;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class PgpInviteDelegate {

    private final PublishProcessor<Integer> messageProcessor = PublishProcessor.create();
    private final PublishProcessor<PublicKeyImportWidgetItem> importWidgetItemProcessor = PublishProcessor.create();
    private final PublishProcessor<Attachment> publicKeyAttachmentDownloadProcessor = PublishProcessor.create();
    private final CommandFactory commandFactory;
    private final AttachmentProviderClient attachmentProviderClient;
    private final ConnectivityManagerWrapper networkStatusProvider;
    /**
     * Once disposed, any subscription later added here is disposed at once, so later calls start
     * no further work.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    private final Tracker trackerHelper;
    /**
     * Set by handlePGPInvite and read for the sender in every widget item, so a public key
     * download needs handlePGPInvite to have run first.
     */
    private Mail currentMail;
    /**
     * Written on the computation scheduler when a key attachment is found and read by
     * acceptInvite; stays null when none matches.
     */
    private Attachment publicKeyAttachment;

    public PgpInviteDelegate(CommandFactory commandFactory,
            AttachmentProviderClient attachmentProviderClient,
            ConnectivityManagerWrapper networkStatusProvider,
            Tracker trackerHelper) {
        this.commandFactory = commandFactory;
        this.attachmentProviderClient = attachmentProviderClient;
        this.networkStatusProvider = networkStatusProvider;
        this.trackerHelper = trackerHelper;
    }

    public void handlePGPInvite(Mail currentMail) {
        this.currentMail = currentMail;
        // Nothing is emitted when the PGP type is null or lacks "pgp/keys", or when no ".asc"
        // attachment exists: the null attachment rides in a singleton map, which permits null
        // values, and the containsValue(null) filter drops it.
        compositeDisposable.add(
                Single.fromCallable(() -> this.currentMail)
                        .subscribeOn(Schedulers.computation())
                        .filter(mail -> mail.getPgpType() != null && mail.getPgpType().contains("pgp/keys"))
                        .map(mail -> Collections.singletonMap(mail, getPublicKeyAttachment(mail)))
                        .filter(stringAttachmentMap -> !stringAttachmentMap.containsValue(null))
                        .map(stringAttachmentMap -> {
                            Map.Entry<Mail, Attachment> mapEntry = stringAttachmentMap.entrySet().iterator().next();
                            publicKeyAttachment = mapEntry.getValue();
                            // The second flag is true only when the attachment status is 3; the
                            // mail's sender is the third value.
                            return new PublicKeyImportWidgetItem(true, mapEntry.getValue().getStatus() == 3, mapEntry.getKey().getSender());
                        })
                        .subscribe(
                                importWidgetItemProcessor::onNext,
                                error -> Timber.d(
                                        error,
                                        "Something went wrong detecting public key"
                                )
                        )
        );
    }

    /**
     * Returns the first attachment whose name ends with ".asc", after stamping it with the mail's
     * account id, or null. Example: "a.pdf", "key.asc", "b.asc" yield "key.asc".
     */
    private Attachment getPublicKeyAttachment(Mail currentMail) {
        for (Attachment attachment : attachmentProviderClient.getAllAttachmentsToView(currentMail.getId())) {
            if (attachment.getName().endsWith(".asc")) {
                attachment.setAccountId(currentMail.getAccountId());
                return attachment;
            }
        }
        return null;
    }

    public void acceptInvite() {
        // Does nothing when no key attachment was found or its status is 3.
        if (publicKeyAttachment != null && publicKeyAttachment.getStatus() != 3) {
            // Only statuses other than 2 need a connection: status 2 downloads even offline, any
            // other status offline only emits the no-connection message.
            if (publicKeyAttachment.getStatus() != 2 && !networkStatusProvider.isConnectedToInternet()) {
                messageProcessor.onNext(R.string.toast_no_connection);
            } else {
                // Sets action 1 before handing the attachment to the download, then records an
                // attachment-opened tracking event.
                publicKeyAttachment.setAction(1);
                startAttachmentDownloadCommand(publicKeyAttachment, true);
                trackerHelper.callTracker(MailTrackerSections.ATTACHMENT_OPENED);
            }
        }
    }

    /**
     * For a key download the widget's second flag goes true first and back to false on each result
     * or on error; the started event is posted before the command is created, so it is posted even
     * when the factory returns null.
     */
    public void startAttachmentDownloadCommand(Attachment attachment, boolean isPublicKeyDownload) {
        if (isPublicKeyDownload) {
            importWidgetItemProcessor.onNext(new PublicKeyImportWidgetItem(true, true, currentMail.getSender()));
        }
        EventBus.getDefault().post(new AttachmentDownloadStartedEvent(attachment.getId(), attachment.getMailId()));
        Observable<Optional<Attachment>> observable = commandFactory.createDownloadAttachmentCommand(attachment);
        if (observable != null) {
            compositeDisposable.add(observable.subscribe(
                    attachmentOptional -> attachmentOptional.ifPresent(downloadedAttachment -> {
                        if (isPublicKeyDownload) {
                            importWidgetItemProcessor.onNext(new PublicKeyImportWidgetItem(true, false, currentMail.getSender()));
                        }
                        publicKeyAttachmentDownloadProcessor.onNext(downloadedAttachment);
                        EventBus.getDefault().post(new AttachmentActionEvent(downloadedAttachment));
                        EventBus.getDefault().post(new AttachmentDownloadedEvent(downloadedAttachment.getId(), downloadedAttachment.getMailId()));
                    }),
                    error -> {
                        Timber.e(error, "Error downloading attachment");
                        if (isPublicKeyDownload) {
                            importWidgetItemProcessor.onNext(new PublicKeyImportWidgetItem(true, false, currentMail.getSender()));
                        }
                        // Posts error code 2 with the attachment that was passed in.
                        EventBus.getDefault().post(new AttachmentErrorEvent(2, attachment));
                    }));
        }
    }

    public PublishProcessor<Integer> getMessageProcessor() {
        return messageProcessor;
    }

    public PublishProcessor<PublicKeyImportWidgetItem> getImportWidgetItemProcessor() {
        return importWidgetItemProcessor;
    }

    PublishProcessor<Attachment> getPublicKeyAttachmentDownloadProcessor() {
        return publicKeyAttachmentDownloadProcessor;
    }

    /**
     * Disposal is final: the delegate cannot start new work afterwards.
     */
    void clearDisposables() {
        if (!compositeDisposable.isDisposed()) {
            compositeDisposable.dispose();
        }

    }
}
