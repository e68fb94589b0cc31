/*
 * Drives the mail detail screen for a single mail id: it loads the mail, turns it into view items,
 * fetches or decrypts the body, decides about external images and read receipts, and runs
 * attachment, PGP key and newsletter actions, publishing every outcome through LiveData fields for
 * the screen to observe. The constructor wires the PGP delegates' processors into LiveData and
 * registers with MailObserver, so any reported change calls reloadMail. loadMail runs initMail
 * directly on the caller's thread, while reloads push the id through a PublishProcessor that reads
 * the mail on an io thread and then calls initMail. initMail sends inbox ads to processInboxAd and
 * every other mail to processMail, which converts on io and continues on the main thread into body
 * download, decryption or display. accountId is only set in initMail, so account-scoped calls made
 * before loadMail use 0; onCleared deregisters the observer, deletes the temporary inlined body
 * file and disposes all subscriptions.
 */
package com.meltarix.portal.ui.maildetails;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.ads.inboxad.InboxAdResponse;
import com.meltarix.portal.ads.inboxad.InboxAdsDatabaseProviderClient;
import com.meltarix.portal.android.lib.architecture.SingleLiveData;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.android.lib.util.Optional;
import com.meltarix.portal.android.mail.knownreceivers.KnownReceiversRepo;
import com.meltarix.portal.android.mail.tracking.MailModuleTracker;
import com.meltarix.portal.android.mail.types.FolderTypes;
import com.meltarix.portal.cloud.SmartDriveCredentials;
import com.meltarix.portal.commands.mail.rest.SendDenyDispositionNotificationRestCommand;
import com.meltarix.portal.commands.mail.rest.SendDispositionNotificationRestCommand;
import com.meltarix.portal.database.MailListItemTypeHelper;
import com.meltarix.portal.database.orm.Mail;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.event.PublicKeyAttachmentEvent;
import com.meltarix.portal.helper.ConnectivityManagerWrapper;
import com.meltarix.portal.helper.FolderHelperWrapper;
import com.meltarix.portal.helper.InlineAttachmentDownloader;
import com.meltarix.portal.helper.Rfc822TokenizerWrapper;
import com.meltarix.portal.html.HtmlSanitizer;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.service.PersistentCommandEnqueuer;
import com.meltarix.portal.tracking.MailTrackerSections;
import com.meltarix.portal.ui.attachment.Attachment;
import com.meltarix.portal.ui.attachment.AttachmentRepo;
import com.meltarix.portal.ui.attachment.bottomview.AttachmentListItemRepresentation;
import com.meltarix.portal.ui.attachment.preview.AttachmentSaveStatus;
import com.meltarix.portal.ui.attachment.preview.AttachmentSaveToCloudEvent;
import com.meltarix.portal.ui.attachment.preview.AttachmentStatusWrapper;
import com.meltarix.portal.ui.maildetails.viewitem.AskForPasswordViewItem;
import com.meltarix.portal.ui.maildetails.viewitem.DecryptionErrorViewItem;
import com.meltarix.portal.ui.maildetails.viewitem.InboxAdViewItem;
import com.meltarix.portal.ui.maildetails.viewitem.LoadingViewItem;
import com.meltarix.portal.ui.maildetails.viewitem.MailBodyItem;
import com.meltarix.portal.ui.maildetails.viewitem.MailViewItem;
import com.meltarix.portal.ui.maildetails.viewitem.PgpSignatureViewItem;
import com.meltarix.portal.ui.maildetails.viewitem.PublicKeyImportWidgetItem;
import com.meltarix.portal.ui.smartinbox.SmartInboxPermissionStore;
import com.meltarix.portal.util.viewmodel.Event;

import de.web.mobile.android.mail.R;

import io.reactivex.BackpressureOverflowStrategy;
import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.processors.PublishProcessor;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.collections4.set.UnmodifiableSet;

import timber.log.Timber;

/**
 * Class-wide lint suppression for Rx and command calls whose return value is ignored. Every flag
 * below belongs to this instance, so resets such as loadedBody or inlineAttachmentsLoaded affect
 * only this one mail page.
 */
@SuppressLint("CheckResult")
public class MailViewFragmentViewModel extends ViewModel {

    /**
     * Copied from the loaded mail in initMail and used by tracking, command enqueuing, PGP checks
     * and getAccount; it stays 0 until initMail has run once.
     */
    private long accountId;
    /**
     * Replaced with the freshly read database copy on every reload; the id it holds is what
     * reloadMail queues again. It is read on the main thread and written from the io thread that
     * runs the processor chain.
     */
    private Mail currentMail;
    /**
     * Set once markMailAsRead has enqueued its command, so later calls on this instance enqueue
     * nothing.
     */
    private boolean alreadyMarkedAsUnread;
    private Disposable mailProcessorDisposable;
    private Disposable downloadInlineAttachmentsDisposable;
    /**
     * Reload requests carry the mail id; initProcessor turns each id into a database read and a
     * new initMail pass.
     */
    private final PublishProcessor<Long> processor = PublishProcessor.create();
    private final MutableLiveData<MailViewItem> mailLiveData = new MutableLiveData<>();
    private final MutableLiveData<InboxAdViewItem> inboxAdLiveData = new MutableLiveData<>();
    private final MutableLiveData<PublicKeyImportWidgetItem> keyImportWidgetLiveData = new MutableLiveData<>();
    /**
     * Carries R.string resource ids posted from printing, body loading errors, inline attachment
     * failures, newsletter unsubscribe results and the PGP invite delegate.
     */
    private final SingleLiveData<Integer> messageLiveData = new SingleLiveData<>();
    private final MutableLiveData<PgpSignatureViewItem> pgpSignatureLiveData = new MutableLiveData<>();
    private final MutableLiveData<MailBodyItem> mailBodyItem = new MutableLiveData<>();
    private final MutableLiveData<Boolean> loadExternalContent = new MutableLiveData<>();
    private final MutableLiveData<Integer> loadExternalContentView = new MutableLiveData<>();
    private final MutableLiveData<Integer> loadExternalContentAlwaysView = new MutableLiveData<>();
    /**
     * TRUE is posted by handleDispositionPart when a read receipt is requested; the companion
     * field below gets TRUE after a receipt is sent and FALSE after it is denied.
     */
    private final SingleLiveData<Boolean> dispositionNotification = new SingleLiveData<>();
    private final SingleLiveData<Boolean> dispositionNotificationHandledLiveData = new SingleLiveData<>();
    private final MutableLiveData<LoadingViewItem> loadingViewLiveData = new MutableLiveData<>();
    private final MutableLiveData<DecryptionErrorViewItem> decryptionErrorLiveData = new MutableLiveData<>();
    private final SingleLiveData<AskForPasswordViewItem> askForPasswordViewItemLiveData = new SingleLiveData<>();
    private final SingleLiveData<Boolean> askForPgpActivationView = new SingleLiveData<>();
    private final MutableLiveData<Event<String>> unsubscribeUriEvent = new MutableLiveData<>();
    private final MutableLiveData<Event<AttachmentStatusAndPosition>> saveAttachmentToFileStatusLiveData = new MutableLiveData<>();
    private final MutableLiveData<Event<Integer>> attachmentErrorLiveData = new MutableLiveData<>();
    private final MutableLiveData<Event<AttachmentSaveToCloudEvent>> saveToCloudLiveData = new MutableLiveData<>();
    private final MutableLiveData<List<AttachmentListItemRepresentation>> attachmentsLiveData= new MutableLiveData<>();
    private final MutableLiveData<Event<PublicKeyAttachmentEvent>> pgpKeyImportLiveData = new MutableLiveData<>();
    private final MutableLiveData<Event<SmartHeaderFragmentData>> smartHeaderInfoLiveData = new MutableLiveData<>();
    /**
     * Holds the attachment list loads and the save-to-device and save-to-cloud requests so that
     * onCleared can dispose them together.
     */
    private CompositeDisposable downloadAttachmentDisposable;

    /**
     * Holds the delegate processor subscriptions and every PGP key import, download and activation
     * check; created in the constructor before the init methods add to it.
     */
    private CompositeDisposable pgpDisposables;
    /**
     * Limits the offline "preview shown" message to once per instance, while the online error is
     * posted on every failure.
     */
    private boolean previewErrorShown;
    private final MailModuleTracker trackerHelper;
    private final PersistentCommandEnqueuer persistentCommandEnqueuer;
    private final MailProviderClient mailProviderClient;
    private final InboxAdsDatabaseProviderClient inboxAdsDatabaseProviderClient;
    private final MailViewItemConverter mailViewItemConverter;
    private final AccountProviderClient accountProviderClient;
    private final KnownReceiversRepo knownReceiverRepo;
    private final RxCommandExecutor rxCommandExecutor;
    private final MailBodyDownloader messageBodyDownloader;
    private final ExternalContentManager externalContentManager;
    private final ConnectivityManagerWrapper connectivityManagerWrapper;
    private final InlineResourceConverter inlineResourceConverter;
    private final PgpInviteDelegate pgpInviteDelegate;
    private final PgpBodyDelegate pgpBodyDelegate;
    private final Rfc822TokenizerWrapper rfc822TokenizerWrapper;
    private final InlineAttachmentDownloader inlineAttachmentDownloader;
    private final FolderHelperWrapper folderHelperWrapper;
    private final MailPrinter mailPrinter;
    private final NewsletterUnsubscribeCommandProvider newsletterUnsubscribeCommandProvider;
    private AttachmentRepo attachmentRepo;
    private final SmartInboxPermissionStore smartInboxPermissionStore;
    private final MailObserver mailObserver;

    /**
     * Set only when the inline attachment download completes; it lets displayMail convert inline
     * resources and stops further downloads.
     */
    private boolean inlineAttachmentsLoaded;
    /**
     * compareAndSet gate so only one body download is started at a time; it is reset to false on
     * failure so a later call can retry.
     */
    private AtomicBoolean bodyDownloaded = new AtomicBoolean(false);
    private boolean isEncrypted;
    private boolean isInboxAd;
    private boolean isFragmentVisible = false;
    /**
     * Stops loadMailBody from repeating work for a state it has already handled; cleared when
     * inline attachments finish so the body is rebuilt with them.
     */
    private boolean loadedBody;

    private CompositeDisposable dispositionNotificationDisposable;
    private Disposable showSmartInboxOnBoardingWizardDisposable;
    /**
     * Set when the user asks to load external content for this mail; handleExternalContent then
     * keeps the per-mail hint hidden.
     */
    private boolean showExternalContentForMail;
    /**
     * Set once the PGP delegate delivers a decrypted body and copied into every later MailViewItem
     * by processMail.
     */
    private boolean isSuccessfulDecrypted;
    private Disposable downloadBodyDisposable;
    private Disposable convertMailDisposable;
    /**
     * Only stored and returned for callers in this package; nothing in this class reads it.
     */
    private PendingAttachmentDetail pendingAttachmentDetail;

    /**
     * All collaborators are injected. The mail passed in is used as currentMail until the first
     * reload replaces it.
     */
    public MailViewFragmentViewModel(final Mail mail,
                              final MailModuleTracker trackerHelper,
                              final PersistentCommandEnqueuer persistentCommandEnqueuer,
                              final MailProviderClient mailProviderClient,
                              final InboxAdsDatabaseProviderClient inboxAdsDatabaseProviderClient,
                              final MailViewItemConverter mailViewItemConverter,
                              final AccountProviderClient accountProviderClient,
                              final KnownReceiversRepo knownReceiverManager,
                              final RxCommandExecutor rxCommandExecutor,
                              final MailBodyDownloader messageBodyDownloader,
                              final ExternalContentManager externalContentManager,
                              final ConnectivityManagerWrapper connectivityManagerWrapper,
                              final InlineResourceConverter inlineResourceConverter,
                              final PgpInviteDelegate pgpInviteDelegate,
                              final PgpBodyDelegate pgpBodyDelegate,
                              final MailObserver mailObserver,
                              final Rfc822TokenizerWrapper rfc822TokenizerWrapper,
                              final InlineAttachmentDownloader inlineAttachmentDownloader,
                              final FolderHelperWrapper folderHelperWrapper,
                              final MailPrinter mailPrinter,
                              final NewsletterUnsubscribeCommandProvider newsletterUnsubscribeCommandProvider,
                              final AttachmentRepo attachmentRepo,
                              final SmartInboxPermissionStore smartInboxPermissionStore) {
        // The composites must exist before initPgpInviteDelegate and initPgpBodyDelegate run,
        // because both add subscriptions to pgpDisposables.
        this.downloadAttachmentDisposable = new CompositeDisposable();
        this.dispositionNotificationDisposable = new CompositeDisposable();
        this.pgpDisposables = new CompositeDisposable();
        this.currentMail = mail;
        this.mailObserver = mailObserver;
        this.trackerHelper = trackerHelper;
        this.persistentCommandEnqueuer = persistentCommandEnqueuer;
        this.mailProviderClient = mailProviderClient;
        this.inboxAdsDatabaseProviderClient = inboxAdsDatabaseProviderClient;
        this.mailViewItemConverter = mailViewItemConverter;
        this.accountProviderClient = accountProviderClient;
        this.knownReceiverRepo = knownReceiverManager;
        this.rxCommandExecutor = rxCommandExecutor;
        this.messageBodyDownloader = messageBodyDownloader;
        this.externalContentManager = externalContentManager;
        this.connectivityManagerWrapper = connectivityManagerWrapper;
        this.inlineResourceConverter = inlineResourceConverter;
        this.pgpInviteDelegate = pgpInviteDelegate;
        this.pgpBodyDelegate = pgpBodyDelegate;
        this.rfc822TokenizerWrapper = rfc822TokenizerWrapper;
        this.inlineAttachmentDownloader = inlineAttachmentDownloader;
        this.folderHelperWrapper = folderHelperWrapper;
        this.mailPrinter = mailPrinter;
        this.newsletterUnsubscribeCommandProvider = newsletterUnsubscribeCommandProvider;
        this.attachmentRepo = attachmentRepo;
        this.smartInboxPermissionStore = smartInboxPermissionStore;
        this.previewErrorShown = false;
        initProcessor();
        initPgpInviteDelegate();
        initPgpBodyDelegate();
        // Any change reported by mailObserver calls reloadMail, which queues the mail id and
        // refreshes attachments; onCleared deregisters this callback first.
        mailObserver.register(() -> reloadMail());
    }

    /**
     * postValue is used because the delegate processors may emit on any thread.
     */
    private void initPgpInviteDelegate() {
        pgpDisposables.add(pgpInviteDelegate.getImportWidgetItemProcessor().subscribe(keyImportWidgetLiveData::postValue));
        pgpDisposables.add(pgpInviteDelegate.getMessageProcessor().subscribe(messageLiveData::postValue));
    }

    private void initPgpBodyDelegate() {
        pgpDisposables.add(pgpBodyDelegate.getAskForPasswordViewItemProcessor().subscribe(askForPasswordViewItemLiveData::postValue));
        pgpDisposables.add(pgpBodyDelegate.getDecryptionErrorViewItemProcessor().subscribe(decryptionErrorLiveData::postValue));
        pgpDisposables.add(pgpBodyDelegate.getLoadingViewItemProcessor().subscribe(loadingViewLiveData::postValue));
        // A decrypted body is posted and tracked, and the flag is set before reloadMail so that
        // the next MailViewItem is marked as successfully decrypted.
        pgpDisposables.add(pgpBodyDelegate.getMailBodyViewItemProcessor().subscribe(viewItem -> {
            mailBodyItem.postValue(viewItem);
            trackerHelper.callTracker(accountId, MailTrackerSections.PGP_MAIL_DECRYPTED);
            isSuccessfulDecrypted = true;
            reloadMail();
        }));
        pgpDisposables.add(pgpBodyDelegate.getPgpSignatureViewItemProcessor().subscribe(pgpSignatureLiveData::postValue));
    }

    private void initProcessor() {
        // Capacity one with DROP_OLDEST means that when downstream has no demand left, a newly
        // queued id replaces the one still waiting and the drop is logged.
        mailProcessorDisposable = processor
            .onBackpressureBuffer(1, () -> Timber.i("Dropped an item"), BackpressureOverflowStrategy.DROP_OLDEST)
            .observeOn(Schedulers.io())
            .map(mailId -> {
                Timber.d("Map MailId to Mail");
                // getMail may return null; wrapping it in an Optional and filtering lets a missing
                // mail emit nothing, so currentMail keeps its previous value.
                return Optional.ofNullable(mailProviderClient.getMail(mailId));
            })
            .filter(Optional::isPresent)
            .map(Optional::getValue)
            .subscribe(this::initMail, e -> Timber.e(e, "Could not load mail"));
    }

    /**
     * Runs on whichever thread called it: the caller's thread from loadMail, or an io thread when
     * reached through the processor.
     */
    private void initMail(Mail mail) {
        Timber.d("MailId: " + currentMail.getId() + " Loaded new Mail: : " + mail.toString());
        currentMail = mail;
        accountId = currentMail.getAccountId();
        if (MailListItemTypeHelper.isInboxAd(mail)) {
            processInboxAd(mail);
        } else {
            processMail(mail);
        }
    }

    /**
     * Conversion runs on io and the result is handled on the main thread, which allows setValue.
     * There are three outcomes: a missing body starts downloadEmailBody, an encrypted mail on a
     * PGP-enabled account starts decryption if the delegate needs it, and any other mail is
     * displayed and checked for a PGP invite. The read receipt check runs only when the body is
     * present and the page is visible.
     */
    private void processMail(Mail mail) {
        isInboxAd = false;
        convertMailDisposable = Single.fromCallable(() -> mailViewItemConverter.fromMailToMailViewItem(mail))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mailViewItem -> {
                    mailViewItem.setSuccessFullyDecrypted(isSuccessfulDecrypted);
                    isEncrypted = mailViewItem.isEncrypted();
                    mailLiveData.setValue(mailViewItem);
                    if (!mailViewItem.isBodyDownloaded()) {
                        downloadEmailBody();
                    } else {
                        if (mailViewItem.isEncrypted() && accountProviderClient.isAccountPGPEnabled(accountId)) {
                            if (pgpBodyDelegate.needsDecryption()) {
                                // A placeholder body item with no uri and no text is posted before
                                // decryption starts; the delegate's body processor later replaces
                                // it.
                                mailBodyItem.postValue(new MailBodyItem(null, null, 4));
                                // No password is passed and none is stored; startDecrypting below
                                // is the path that supplies a user password.
                                pgpBodyDelegate.startDecrypting(mail.getId(), accountId, null, false);
                            }
                        } else {
                            loadMailBody(mail);
                            pgpInviteDelegate.handlePGPInvite(mail);
                        }
                        if (isFragmentVisible) {
                            handleDispositionPart(mail);
                        }
                    }
                });
    }

    /**
     * Ads are looked up by the mail uid. When no ad is stored, nothing is posted, and the loading
     * view keeps its last state.
     */
    private void processInboxAd(Mail mail) {
        isInboxAd = true;
        final InboxAdResponse inboxAdResponse = inboxAdsDatabaseProviderClient.getInboxAdByUuid(mail.getUid());
        if (inboxAdResponse != null) {
            inboxAdLiveData.postValue(mailViewItemConverter.fromMailToInboxAdViewItem(mail, inboxAdResponse));
            loadingViewLiveData.postValue(new LoadingViewItem(false, 0));
        }
    }


    /**
     * Tracked only when isTrusted() is exactly TRUE and a logo id exists. Any exception is logged
     * and swallowed, so tracking cannot break the screen.
     */
    public void trackTrustedMail() {
        try {
            final Boolean trusted = currentMail.isTrusted();
            if (trusted != null && trusted && currentMail.getTrustedLogoId() != null) {
                trackerHelper.trackingTrustedMail(currentMail.getTrustedLogoId(),
                    currentMail.getTrustedCheckId(),
                    MailTrackerSections.TRUSTED_MAILDETAIL,
                    getFolderType(),
                    accountId
                );
            }
        } catch (Exception e) {
            Timber.e(e, "Error tracking trusted mail");
        }
    }

    public void trackMailViewShown() {
        trackerHelper.callTracker(MailTrackerSections.MESSAGEVIEW);
    }

    /**
     * The observer is deregistered first so that no reload starts while teardown runs; decryption
     * is cancelled and the temporary body file is deleted before the subscriptions are disposed.
     */
    @Override
    protected void onCleared() {
        mailObserver.deregister();
        pgpBodyDelegate.cancelDecryption();
        cleanTempBodyFile();
        disposeIfNeeded(mailProcessorDisposable);
        disposeIfNeeded(downloadInlineAttachmentsDisposable);
        disposeIfNeeded(downloadBodyDisposable);
        disposeIfNeeded(convertMailDisposable);
        disposeIfNeeded(dispositionNotificationDisposable);
        disposeIfNeeded(showSmartInboxOnBoardingWizardDisposable);
        pgpDisposables.dispose();
        downloadAttachmentDisposable.dispose();

        if (pgpInviteDelegate != null) {
            pgpInviteDelegate.clearDisposables();
        }
    }

    private void disposeIfNeeded(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Deletes the file behind the current body uri only when its name starts with "inlined_body_".
     * For example, a path ending in inlined_body_42.html is deleted, while any other body file is
     * left in place.
     */
    private void cleanTempBodyFile() {
        final MailBodyItem bodyItem = mailBodyItem.getValue();
        if (bodyItem != null && bodyItem.getBodyUri().isPresent()) {
            final String path = Uri.parse(bodyItem.getBodyUri().getValue()).getPath();
            if (path != null) {
                File fileToDelete = new File(path);
                if (fileToDelete.getName().startsWith("inlined_body_")) {
                    Timber.d("Clean up file: %s - %s", fileToDelete, fileToDelete.delete());
                }
            }
        }
    }

    /**
     * Visibility gates the read receipt prompt and the body error messages, and is copied into
     * SmartHeaderFragmentData.
     */
    public void setFragmentVisible(boolean visible) {
        isFragmentVisible = visible;
    }

    public long getMailId() {
        return currentMail.getId();
    }

    public final long getAccountId() {
        return accountId;
    }

    public final long getFolderId() {
        return currentMail.getFolderId();
    }

    public final boolean isStarred() {
        return currentMail.isStarred();
    }

    public final boolean isInboxAd() {
        return isInboxAd;
    }

    /**
     * Returns false when no account is found or when the spam folder name equals "-NONE-" in any
     * letter case.
     */
    public boolean isSpamFolderAvailable() {
        final Account account = getAccount();
        return account != null && !"-NONE-".equalsIgnoreCase(account.getSpamFolderName());
    }

    public int getFolderType() {
        return folderHelperWrapper.getFolderServiceType(currentMail.getFolderId());
    }

    /**
     * Requires both the newsletter flag and a non-empty unsubscribe uri; unsubscribeFromNewsletter
     * checks only for null.
     */
    public boolean isUnsubscribeableNewsletter() {
        return currentMail.isNewsletter() && !StringUtils.isEmpty(currentMail.getNewsletterUnsubscribeUri());
    }

    public LiveData<MailViewItem> getMailLiveData() {
        return mailLiveData;
    }

    public LiveData<Event<AttachmentStatusAndPosition>> getSaveAttachmentToFileStatusLiveData() {
        return saveAttachmentToFileStatusLiveData;
    }

    public LiveData<Event<AttachmentSaveToCloudEvent>> getSaveToCloudLiveData() {
        return saveToCloudLiveData;
    }

    public LiveData<Event<Integer>> getAttachmentErrorLiveData() {
        return attachmentErrorLiveData;
    }

    public LiveData<InboxAdViewItem> getInboxAdLiveData() {
        return inboxAdLiveData;
    }

    public LiveData<PublicKeyImportWidgetItem> getKeyImportWidgetLiveData() {
        return keyImportWidgetLiveData;
    }

    public LiveData<Integer> getMessageLiveData() {
        return messageLiveData;
    }

    public LiveData<MailBodyItem> getMailBodyItem() {
        return mailBodyItem;
    }

    public LiveData<PgpSignatureViewItem> getPgpSignatureLiveData() {
        return pgpSignatureLiveData;
    }

    public LiveData<Boolean> getLoadExternalContent() {
        return loadExternalContent;
    }

    public LiveData<Integer> getLoadExternalContentView() {
        return loadExternalContentView;
    }

    public LiveData<Integer> getLoadExternalContentAlwaysView() {
        return loadExternalContentAlwaysView;
    }

    public LiveData<Boolean> getDispositionNotification() {
        return dispositionNotification;
    }

    public LiveData<Boolean> getDispositionNotificationHandledLiveData() {
        return dispositionNotificationHandledLiveData;
    }

    public LiveData<LoadingViewItem> getLoadingViewLiveData() {
        return loadingViewLiveData;
    }

    public LiveData<DecryptionErrorViewItem> getDecryptionErrorLiveData() {
        return decryptionErrorLiveData;
    }

    public LiveData<AskForPasswordViewItem> getAskForPasswordViewItemLiveData() {
        return askForPasswordViewItemLiveData;
    }

    public LiveData<Boolean> getAskForPgpActivationView() {
        return askForPgpActivationView;
    }

    public LiveData<Event<String>> getUnsubscribeUriEvent() {
        return unsubscribeUriEvent;
    }

    public LiveData<List<AttachmentListItemRepresentation>> getAttachmentsLiveData() {
        return attachmentsLiveData;
    }

    public LiveData<Event<PublicKeyAttachmentEvent>> getPgpKeyImportLiveData() { return pgpKeyImportLiveData; }

    public LiveData<Event<SmartHeaderFragmentData>> getSmartHeaderInfoLiveData() { return smartHeaderInfoLiveData; }



    /**
     * Printing needs a body uri already posted to mailBodyItem. Encrypted mails are refused with a
     * message, and isEncrypted stays false until processMail has converted the mail once.
     */
    public void printMail(final String defaultFileName, final String from, final String to , final String cc ,Context context) {
        final MailBodyItem bodyItem = mailBodyItem.getValue();
        if (bodyItem != null && bodyItem.getBodyUri().isPresent()) {
            if (!isEncrypted) {
                mailPrinter.startPrintJob(bodyItem.getBodyUri().getValue(), defaultFileName, from, to, cc, context);
                trackerHelper.callTracker(accountId, MailTrackerSections.MAILVIEW_PRINT);
            } else {
                messageLiveData.postValue(R.string.mail_view_encrypted_printing_not_supported);
            }
        } else {
            messageLiveData.postValue(R.string.mail_view_printing_not_possible);
        }
    }

    /**
     * The local copy is flipped first so that the enqueued command carries the new value; for
     * example, a mail with starred false enqueues true. A later reload replaces the copy with the
     * database state.
     */
    public void toggleStar() {
        currentMail.setStarred(!currentMail.isStarred());
        persistentCommandEnqueuer.toggleStar(accountId, currentMail.getId(), currentMail.isStarred());
        trackerHelper.callTracker(MailTrackerSections.MAILVIEW_FAVORITE);
    }

    public void deleteMail() {
        persistentCommandEnqueuer.deleteMessageById(accountId, currentMail.getId());
    }

    /**
     * Runs initMail synchronously on the caller's thread, bypassing the processor, and then
     * fetches the attachment list.
     */
    public void loadMail() {
        Timber.d("Starting to load new mail %s", currentMail.getId());
        initMail(currentMail);
        loadAttachments();
    }

    /**
     * Asynchronous: the id goes through the processor chain, while attachments are fetched in
     * parallel.
     */
    private void reloadMail() {
        Timber.d("Reload mail %s", currentMail.getId());
        processor.onNext(currentMail.getId());
        loadAttachments();
    }

    /**
     * When the download completes, loadedBody is cleared and inlineAttachmentsLoaded is set before
     * reloading, so loadMailBody runs displayMail again and inline images get converted. On error
     * only a message is posted and the flag stays false.
     */
    public void triggerInlineAttachmentDownload() {
        if (!inlineAttachmentsLoaded) {
            downloadInlineAttachmentsDisposable =
                inlineAttachmentDownloader.downloadInlineAttachments(
                    currentMail.getId(),
                    accountId,
                    attachment -> {
                        if (attachment.isPresent()) {
                            Timber.d("Downloaded attachment %s", attachment.getValue().getCid());
                        }
                    },
                    () -> {
                        loadedBody = false;
                        inlineAttachmentsLoaded = true;
                        reloadMail();
                    },
                    e -> messageLiveData.postValue(R.string.mailview_inline_attachments_download_failed));
        }
    }

    /**
     * Runs through the command executor; the sender is saved with the address of the first From
     * token and the flag true, then the "always load" hint is hidden.
     */
    public void addSenderToKnownDatabase() {
        rxCommandExecutor.execute(() -> {
            knownReceiverRepo.addOrSetFlag(
                currentMail.getSender(),
                rfc822TokenizerWrapper.getAddressFromFirstToken(currentMail.getFrom()),
                true);
            loadExternalContentAlwaysView.postValue(View.GONE);
        });
    }

    /**
     * The hint is hidden at once and the choice is persisted, so the next handleExternalContent
     * also sees shouldShowPictures as TRUE.
     */
    public void setLoadExternalContentForMail() {
        showExternalContentForMail = true;
        loadExternalContentView.setValue(View.GONE);
        rxCommandExecutor.execute(() -> mailProviderClient.setShowPicturesForMail(currentMail.getId(), true));
    }

    /**
     * Branches on the mail's body download state. State 0 posts an empty body item and hides
     * loading; states 1 and 2 go to displayMail; both of these set loadedBody. State 3 posts an
     * empty body item but leaves loadedBody false, so a later call handles it again. Any other
     * value does nothing.
     */
    private void loadMailBody(Mail mail) {
        if (!loadedBody) {
            final int downloadState = mail.getBodyDownloaded();
            switch (downloadState) {
                case 0:
                    loadingViewLiveData.postValue(new LoadingViewItem(false, 0));
                    mailBodyItem.postValue(new MailBodyItem(null, null, mail.getBodyDownloaded()));
                    loadedBody = true;
                    break;
                case 1:
                case 2:
                    displayMail(mail);
                    loadedBody = true;
                    break;
                case 3:
                    mailBodyItem.postValue(new MailBodyItem(null, null, mail.getBodyDownloaded()));
                    break;
            }
        }
    }

    /**
     * The callback flag d is written back into the gate, so a false result both reports the
     * failure and allows a retry. Encrypted mails are not displayed from this callback.
     */
    public void downloadEmailBody() {
        if (bodyDownloaded.compareAndSet(false, true)) {
            loadingViewLiveData.postValue(new LoadingViewItem(true, 0));
            downloadBodyDisposable = messageBodyDownloader.download(
                currentMail.getId(), d -> {
                    bodyDownloaded.set(d);
                    if (d) {
                        if (!mailViewItemConverter.isEncryptedMail(currentMail)) {
                            loadMailBody(currentMail);
                        }
                    } else {
                        showBodyCouldNotBeDownloaded(currentMail);
                    }
                },
                throwable -> {
                    Timber.e(throwable, "Error loading mail body");
                    bodyDownloaded.set(false);
                    showBodyCouldNotBeDownloaded(currentMail);
                });
        }
    }

    /**
     * Falls back to the stored text body. A non-blank text gives an htmlified preview with state 2
     * that keeps the body uri, a blank text gives state 0, and a null text or null mail gives
     * state 4. It uses setValue, so it must run on the main thread.
     */
    void showBodyCouldNotBeDownloaded(Mail mail) {
        // Showing body preview
        if (mail != null) {
            final String bodyPreview = mailProviderClient.getMailTextBody(mail.getId());
            if (bodyPreview != null) {
                if (!bodyPreview.trim().isEmpty()) {
                    mailBodyItem.setValue(new MailBodyItem(mail.getBodyUri(), HtmlSanitizer.htmlify(bodyPreview), 2));
                } else {
                    mailBodyItem.setValue(new MailBodyItem(null, null, 0));
                }
            } else {
                mailBodyItem.setValue(new MailBodyItem(null, null, 4));
            }
        } else {
            mailBodyItem.setValue(new MailBodyItem(null, null, 4));
        }

        // Show error messages
        if (connectivityManagerWrapper.isConnectedToInternet()) {
            if (isFragmentVisible) {
                messageLiveData.postValue(R.string.error_mail_body_loading);
            }
        } else {
            if (isFragmentVisible && !previewErrorShown) {
                previewErrorShown = true;
                messageLiveData.postValue(R.string.error_mail_body_preview_shown);
            }
        }
        loadingViewLiveData.postValue(new LoadingViewItem(false, 0));
    }

    /**
     * State 1 means the body file is used, and it is rewritten with inline resources only when the
     * mail has attachments and images and the inline download has finished. Other states read the
     * stored text body instead.
     */
    private void displayMail(final Mail mail) {
        String mailBodyUri = mail.getBodyUri();
        String textBody = "";

        if(mail.getBodyDownloaded().intValue() == 1) {
            // Body was downloaded and we might have downloaded some inline attachments,
            // so lets convert the inlined images if required
            if (mail.hasAttachments() && mail.hasImages() && inlineAttachmentsLoaded) {
                final Uri uri = Uri.parse(mailBodyUri);
                final Uri inlinedHtmlBodyFile = inlineResourceConverter
                        .convertInlineResources(accountId, mail.getId(), uri);

                // When the converter returns null, the original body uri is kept.
                if (inlinedHtmlBodyFile != null) {
                    mailBodyUri = inlinedHtmlBodyFile.toString();
                }
            }
        } else {
            textBody = mailProviderClient.getMailTextBody(currentMail.getId());
        }

        final MailBodyItem bodyItem;
        // An HTML display part uses only the uri, other display parts also pass the text, and a
        // mail with no display parts gets an empty item with state 0.
        if (mail.hasHtmlDisplayPart()) {
            bodyItem = new MailBodyItem(mailBodyUri, null, mail.getBodyDownloaded());
        } else if (mail.hasDisplayParts()) {
            bodyItem = new MailBodyItem(mailBodyUri, textBody, mail.getBodyDownloaded());
        } else {
            bodyItem = new MailBodyItem(null, "", 0);
        }

        // External content is decided before the body is posted, so the load flag is queued ahead
        // of the body item.
        handleExternalContent(mail);
        mailBodyItem.postValue(bodyItem);

        if (!bodyItem.isLoading()) {
            loadingViewLiveData.postValue(new LoadingViewItem(false, 0));
        }
    }

    /**
     * Worked case: an untrusted mail with images, a sender without automatic loading,
     * shouldShowPictures not TRUE and the account setting off gives showImages false and shows the
     * per-mail hint. If shouldShowPictures were TRUE, images would load and the "always" hint
     * would be shown instead.
     */
    private void handleExternalContent(final Mail mail) {
        final String from = mail.getFrom();
        String sender = rfc822TokenizerWrapper.getAddressFromFirstToken(from);

        // A null address is replaced with an empty string so the sender lookup always gets a
        // non-null value.
        if (sender == null) {
            sender = "";
        }

        final boolean automaticLoad = externalContentManager.shouldShowExternalContentOfMailsFromSender(sender);
        final boolean showPictures = Boolean.TRUE.equals(mail.shouldShowPictures());
        final boolean externalContentEnabled = externalContentManager.isAllowedToLoadContentAutomatically(mail, accountId);
         final boolean showImages = shouldShowImages(mail, automaticLoad, showPictures, externalContentEnabled);

        loadExternalContent.postValue(showImages);

        // Inline attachments are fetched only when images will be shown.
        if (showImages && mail.hasAttachments()) {
            triggerInlineAttachmentDownload();
        }


        if (!externalContentEnabled && needsToShowHint(mail, automaticLoad)) {
            if (showPictures) {
                //has images for the mail but sender not in known receivers list
                loadExternalContentAlwaysView.postValue(View.VISIBLE);
            } else {
                if (showExternalContentForMail) {
                    // loading for the mail, hide the hint
                    loadExternalContentView.postValue(View.GONE);
                } else {
                    // no loading for the mail, show the hint
                    loadExternalContentView.postValue(View.VISIBLE);
                }
            }
        } else {
            // Both hints are hidden when the account allows automatic loading or no hint is
            // needed.
            loadExternalContentView.postValue(View.GONE);
            loadExternalContentAlwaysView.postValue(View.GONE);
        }
    }

    private boolean needsToShowHint(final Mail mail, boolean automaticLoad) {
        // isTrusted() is a nullable Boolean, so null counts as not trusted.
        return mail.hasImages() && !automaticLoad && !Boolean.TRUE.equals(mail.isTrusted());
    }

    /**
     * Any one of the four conditions is enough to load images.
     */
    private boolean shouldShowImages(Mail mail, boolean automaticLoad, boolean showPictures, boolean externalContentEnabled) {
        return Boolean.TRUE.equals(mail.isTrusted()) || showPictures || automaticLoad || externalContentEnabled;
    }

    private void handleDispositionPart(final Mail mail) {
        if (shouldShowDispositionDialog(mail)) {
            dispositionNotification.postValue(Boolean.TRUE);
        }
    }

    /**
     * Requires the folder to be outside sent, drafts and outbox, isDispositionNotificationExpected
     * to be exactly TRUE, and an internet connection.
     */
    private boolean shouldShowDispositionDialog(final Mail mail) {
        final boolean dispositionNotificationExpected = Boolean.TRUE.equals(mail.isDispositionNotificationExpected());
        return folderSupportsDispositionNotification(getFolderType())
            && dispositionNotificationExpected
            && connectivityManagerWrapper.isConnectedToInternet();
    }

    /**
     * A null or empty sender address does nothing. The permission is read on io, and the
     * visibility captured in the data is the one current when the result arrives; errors are only
     * logged.
     */
    public void showSmartInboxTeaserForNewsletterMail(final String senderAddress, final MailViewItem mailItem) {
        if (senderAddress != null && senderAddress.length() > 0) {
            showSmartInboxOnBoardingWizardDisposable = Observable.fromCallable(
                    () -> smartInboxPermissionStore.shouldShowSmartInboxTeaserForNewsletterMail(senderAddress)
            )
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                            show -> {
                                final SmartHeaderFragmentData data = new SmartHeaderFragmentData(mailItem, show, isFragmentVisible);
                                smartHeaderInfoLiveData.postValue(new Event<>(data));
                            },
                            throwable -> {
                                Timber.d("Error accessing the shouldShowSmartInboxOnBoardingWizard permission");
                            }
                    );
        }

    }

    /**
     * When no account is found the factory returns null and nothing is sent. On success the local
     * copy stops expecting a receipt, so handleDispositionPart does not prompt again for it.
     */
    public void denyDispositionNotification() {
        final Completable denyDispositionNotificationCommand = createDenyDispositionNotificationCommand();
        if (denyDispositionNotificationCommand != null) {
            dispositionNotificationDisposable.add(denyDispositionNotificationCommand.subscribe(() -> {
                dispositionNotificationHandledLiveData.postValue(Boolean.FALSE);
                Timber.d("Read receipt denied.");
                currentMail.setDispositionNotificationExpected(Boolean.FALSE);
            }, new RxCommandExecutor.LogErrorAction(this)));
        }
    }

    public void sendDispositionNotification() {
        final Completable sendDispositionNotificationCommand = createDispositionNotificationCommand();
        if (sendDispositionNotificationCommand != null) {
            dispositionNotificationDisposable.add(sendDispositionNotificationCommand.subscribe(() -> {
                dispositionNotificationHandledLiveData.postValue(Boolean.TRUE);
                Timber.d("Read receipt send.");
                currentMail.setDispositionNotificationExpected(Boolean.FALSE);
            }, new RxCommandExecutor.LogErrorAction(this)));
        }
    }

    /**
     * Returns null when getAccount finds no account for the current accountId; both callers check
     * for that.
     */
    private Completable createDispositionNotificationCommand() {
        final SendDispositionNotificationRestCommand command;
        final Account account = getAccount();
        if (account != null) {
            command = new SendDispositionNotificationRestCommand(account,
                    getMailId());
            return rxCommandExecutor.asyncObservable(command);
        }
        return null;
    }

    private Completable createDenyDispositionNotificationCommand() {
        final SendDenyDispositionNotificationRestCommand sendDenyDispositionNotificationRestCommand;
        final Account account = getAccount();
        if (account != null) {
            sendDenyDispositionNotificationRestCommand = new SendDenyDispositionNotificationRestCommand(account,
                    getMailId());
            return rxCommandExecutor.asyncObservable(sendDenyDispositionNotificationRestCommand);
        }
        return null;
    }

    /**
     * On an io thread: with PGP enabled, the download processor is subscribed before the invite is
     * accepted, so the downloaded key attachment reaches importPublicPgpKey; otherwise the
     * activation prompt is requested.
     */
    public void downloadAndImportPublicKey() {
        pgpDisposables.add(
            Completable.fromAction(() -> {
                if (accountProviderClient.isAccountPGPEnabled(accountId)) {
                    subscribeToPublicKeyAttachmentDownloadProcessor();
                    pgpInviteDelegate.acceptInvite();
                } else {
                    askForPgpActivationView.postValue(Boolean.TRUE);
                }
            })
                .subscribeOn(Schedulers.io())
                .subscribe()
        );
    }

    public void cancelDecryption() {
        pgpBodyDelegate.cancelDecryption();
    }

    /**
     * Forwards the user's password and the store choice for the current mail and account to the
     * delegate.
     */
    public void startDecrypting(final String password, final boolean storePassword) {
        pgpBodyDelegate.startDecrypting(currentMail.getId(), accountId, password, storePassword);
    }

    public void markMailAsRead() {
        if (!alreadyMarkedAsUnread) {
            Timber.v("Mark mail as read %s", currentMail.getId());
            persistentCommandEnqueuer.toggleUnread(accountId, currentMail.getId(), false);
            alreadyMarkedAsUnread = true;
        }
    }

    /**
     * The single id is wrapped in an unmodifiable set, which is the form the enqueuer takes for
     * moves.
     */
    public void moveMail(final long toFolderIdentifier) {
        final Set<Long> idList = new HashSet<>();
        idList.add(currentMail.getId());
        final Set<Long> unmodifiableSet = UnmodifiableSet.unmodifiableSet(idList);
        persistentCommandEnqueuer.moveMessages(unmodifiableSet, toFolderIdentifier);
    }

    public Mail getCurrentMail() {
        return currentMail;
    }

    public void markAsSpam() {
        persistentCommandEnqueuer.setSpam(accountId, currentMail.getId(), true);
    }

    public void markAsNoSpam() {
        persistentCommandEnqueuer.setSpam(accountId, currentMail.getId(), false);
    }

    public void markAsUnread() {
        persistentCommandEnqueuer.toggleUnread(accountId, currentMail.getId(), true);
    }

    /**
     * Does nothing unless the mail is a newsletter with a non-null uri. One-click unsubscriptions
     * run a command and post a success or error message; other unsubscriptions hand the uri to
     * observers as an event.
     */
    public void unsubscribeFromNewsletter() {
        if (currentMail.isNewsletter()) {
            final String unsubscribeUri = currentMail.getNewsletterUnsubscribeUri();
            if (unsubscribeUri != null) {
                if (currentMail.isOneClickNewsletterUnsubscription()) {
                    rxCommandExecutor.execute(
                            newsletterUnsubscribeCommandProvider.getNewsletterOneClickUnsubscribeCommand(unsubscribeUri),
                            result -> {
                                if (result) {
                                    messageLiveData.postValue(R.string.success_one_click_unsubscribe);
                                } else {
                                    messageLiveData.postValue(R.string.error_one_click_unsubscribe);
                                }
                            }
                    );
                } else {
                  unsubscribeUriEvent.postValue(new Event<>(unsubscribeUri));
                }

        }
        }
    }

    /**
     * Offline posts the no-connection error. Online posts an IN_PROGRESS status with progress -1
     * for the list position right away, then forwards each status the repo emits with the same
     * position.
     */
    void saveAttachmentOnDevice(final Long attachmentId, final int position) {
        if (connectivityManagerWrapper.isConnectedToInternet()) {
            final Observable<AttachmentStatusWrapper> saveAttachmentOnDeviceObservable = attachmentRepo.getSaveAttachmentOnDeviceObservable(attachmentId, getAccountId());
            saveAttachmentToFileStatusLiveData.postValue(new Event<>(new AttachmentStatusAndPosition(
                    new AttachmentStatusWrapper(null, AttachmentSaveStatus.IN_PROGRESS, -1), position)));
            downloadAttachmentDisposable.add(saveAttachmentOnDeviceObservable.subscribeOn(Schedulers.io())
                    .subscribe(result -> saveAttachmentToFileStatusLiveData.postValue(new Event<>(new AttachmentStatusAndPosition(result, position))),
                            throwable -> attachmentErrorLiveData.postValue(new Event<>(R.string.msgAttachmentsCouldNotBeLoaded))));
        } else {
            attachmentErrorLiveData.postValue(new Event<>(R.string.toast_no_connection));
        }
    }

    /**
     * All of botSafeName, partId and androidStoreData must be non-empty. The repo supplies an
     * upload uri, and credentials are built from the current account before the event is posted;
     * failures go to handleErrorDuringRequestingCloudUploadUri.
     */
    void saveToCloud(final long attachmentId, final String partId, final String androidStoreData, final String botSafeName) {
        if (hasActiveNetworkConnection()) {
            if (StringUtils.isEmpty(botSafeName) || StringUtils.isEmpty(partId) || StringUtils.isEmpty(androidStoreData)) {
                Timber.w("Cannot upload attachment to SD, because attachment.androidStoreData is null or empty: %s", androidStoreData);
                attachmentErrorLiveData.postValue(new Event<>(R.string.tus_upload_error_cant_extract_temp_url));
            } else {
                downloadAttachmentDisposable.add(attachmentRepo.getSaveToCloudObservable(getMailId(), partId, getAccountId())
                        .subscribeOn(Schedulers.io())
                        .subscribe(uri -> {
                            Account account = getAccount();
                            SmartDriveCredentials smartDriveCredentials = new SmartDriveCredentials(
                                    account.getUuid(),
                                    account.getAndroidAccount(),
                                    account.getMobileContextEndpoint()
                            );
                            saveToCloudLiveData.postValue(new Event<AttachmentSaveToCloudEvent>(
                                    new AttachmentSaveToCloudEvent(smartDriveCredentials, androidStoreData, attachmentId, uri)
                            ));
                        }, this::handleErrorDuringRequestingCloudUploadUri));
            }
        } else {
            attachmentErrorLiveData.postValue(new Event<>(R.string.toast_no_connection));
        }
    }

    /**
     * Each import event is wrapped in an Event for one-time handling; errors are only logged.
     */
    public void importPublicPgpKey(Attachment attachment) {
        pgpDisposables.add(attachmentRepo.triggerPgpKeyImport(attachment)
                .subscribeOn(Schedulers.io())
                .subscribe(
                        event -> pgpKeyImportLiveData.postValue(new Event<>(event)),
                        throwable -> {
                            Timber.e(throwable, "Error triggerPgpKeyImport");
                        })
        );
    }


    public boolean isMailEncrypted() {
        return isEncrypted;
    }

    /**
     * Returns false without an account or when the account brand is 2 or 3.
     */
    public boolean isCloudFeatureAvailable() {
        Account account = getAccount();
        return (account != null) && (account.getBrand() != 3) && (account.getBrand() != 2);
    }

    /**
     * Inline attachments are left out of the list. A mail whose attachments are all inline still
     * posts an empty list, because toList emits even when nothing passes the filter.
     */
    private void loadAttachments() {
        downloadAttachmentDisposable.add(Observable.fromCallable(() -> attachmentRepo.getAttachments(getMailId(), getAccountId()))
                .flatMapIterable(list -> list)
                .filter(attachment -> !attachment.getInline())
                .toList()
                .map(AttachmentListItemRepresentation.Converter::fromAttachmentList)
                .subscribeOn(Schedulers.io())
                .subscribe(attachmentsLiveData::postValue, throwable -> Timber.d("Error fetching attachments")));
    }

    void setPendingAttachmentDetails(PendingAttachmentDetail attachmentDetails) {
        pendingAttachmentDetail = attachmentDetails;
    }

    PendingAttachmentDetail getPendingAttachmentDetails() {
        return pendingAttachmentDetail;
    }

    /**
     * Looks the account up through the application component preferences by the current accountId;
     * callers handle a null result.
     */
    private Account getAccount() {
        return ComponentProvider.getApplicationComponent().getPreferences().getAccount(getAccountId());
    }

    private void handleErrorDuringRequestingCloudUploadUri(Throwable throwable) {
        Timber.e(throwable, "Error while uploading attachment to cloud");
        attachmentErrorLiveData.postValue(new Event<Integer>(R.string.tus_upload_error_transfer_general));
    }

    private boolean hasActiveNetworkConnection() {
        return connectivityManagerWrapper.isConnectedToInternet();
    }

    /**
     * The PGP check runs on io. When it passes, the download processor is subscribed before the
     * download starts so the finished attachment gets imported; otherwise activation is requested.
     */
    void openPublicKeyAttachment(long attachmentId) {
        pgpDisposables.add(Observable.fromCallable(() -> accountProviderClient.isAccountPGPEnabled(accountId))
                .subscribeOn(Schedulers.io())
                .subscribe(pgpEnabled -> {
                    if (pgpEnabled) {
                        subscribeToPublicKeyAttachmentDownloadProcessor();
                        downloadPublicKeyAttachment(attachmentId);
                    } else {
                        askForPgpActivationView.postValue(Boolean.TRUE);
                    }
                }, throwable -> Timber.d("There was error downloading public key attachment file")));
    }

    /**
     * The filter drops the attachment unless its own account has PGP enabled and its content type
     * and name mark it as a public key file, so in those cases nothing is downloaded.
     */
    private void downloadPublicKeyAttachment(long attachmentId) {
        pgpDisposables.add(Observable.fromCallable(() -> attachmentRepo.getAttachment(attachmentId, getAccountId()))
                .filter(attachment -> accountProviderClient.isAccountPGPEnabled(attachment.getAccountId())
                        && attachmentRepo.isAttachmentPublicKeyFile(attachment.getContentType(), attachment.getName()))
                .subscribeOn(Schedulers.io())
                .subscribe(attachment -> {
                            pgpInviteDelegate.startAttachmentDownloadCommand(attachment, false);
                        },
                        throwable -> Timber.d("There was error downloading public key attachment file")));
    }

    /**
     * Applies the same PGP and key-file filter to every attachment the delegate finishes
     * downloading and imports the ones that pass.
     */
    private void subscribeToPublicKeyAttachmentDownloadProcessor() {
        pgpDisposables.add(pgpInviteDelegate.getPublicKeyAttachmentDownloadProcessor()
                .filter(attachment -> accountProviderClient.isAccountPGPEnabled(attachment.getAccountId())
                        && attachmentRepo.isAttachmentPublicKeyFile(attachment.getContentType(), attachment.getName()))
                .subscribeOn(Schedulers.io())
                .subscribe(
                        this::importPublicPgpKey,
                        throwable -> Timber.d("There was error downloading public key attachment file")));
    }

    boolean isAttachmentPublicKeyFile(final String contentType, final String fileName) {
        return attachmentRepo.isAttachmentPublicKeyFile(contentType, fileName);
    }

    /**
     * Sent, drafts and outbox folders never prompt for read receipts.
     */
    private boolean folderSupportsDispositionNotification(final int folderType) {
        return !(folderType == FolderTypes.FOLDER_TYPE_SENT
            || folderType == FolderTypes.FOLDER_TYPE_DRAFTS
            || folderType == FolderTypes.FOLDER_TYPE_OUTBOX);
    }
}
