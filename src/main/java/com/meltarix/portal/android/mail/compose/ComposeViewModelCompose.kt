/*
 * Holds every piece of the compose screen as LiveData, which the screen observes. The screen
 * reports edits back as UiUserInput snapshots passed into the send, save and PGP methods. Intents
 * become a new mail, a reopened draft, or a reply or forward of a stored mail. composeAttachments
 * is the one list that every size, quota and PGP check reads. Results of background work are set
 * back on the main thread through runOnMain, and mailData, which carries the account and ids, is
 * replaced with a copy whenever the sender changes, a draft is saved or a mail is sent.
 */
package com.meltarix.portal.android.mail.compose

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.ContactsContract
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.meltarix.android.pgp.db.PGPProviderClient
import com.meltarix.android.pgp.openpgp.PGPKeyInfoWrapper
import com.meltarix.android.pgp.view.dialogs.EncryptMailTaskData
import com.meltarix.portal.android.database.dao.AccountDao
import com.meltarix.portal.android.database.dao.AttachmentDao
import com.meltarix.portal.android.database.dao.FolderDao
import com.meltarix.portal.android.database.dao.MailDao
import com.meltarix.portal.android.database.dao.MailIdentitiesDao
import com.meltarix.portal.android.database.entities.AttachmentEntity
import com.meltarix.portal.android.database.entities.MailEntity
import com.meltarix.portal.android.mail.compose.ComposeActivityCompose.Companion.EXTRA_CAN_ENCRYPT
import com.meltarix.portal.android.mail.compose.ComposeActivityCompose.Companion.EXTRA_DRAFT_ID_KEY
import com.meltarix.portal.android.mail.compose.ComposeActivityCompose.Companion.EXTRA_IS_INTENT_HANDLED
import com.meltarix.portal.android.mail.compose.ComposeActivityCompose.Companion.EXTRA_QUOTE_MAIL_ID_KEY
import com.meltarix.portal.android.mail.compose.ComposeActivityCompose.Companion.INTENT_ACTION_FORWARD
import com.meltarix.portal.android.mail.compose.ComposeActivityCompose.Companion.INTENT_ACTION_OPEN_DRAFT
import com.meltarix.portal.android.mail.compose.ComposeActivityCompose.Companion.INTENT_ACTION_REPLY
import com.meltarix.portal.android.mail.compose.ComposeActivityCompose.Companion.INTENT_ACTION_REPLY_ALL
import com.meltarix.portal.android.mail.compose.ComposeActivityCompose.UiUserInput
import com.meltarix.portal.android.mail.compose.attachment.AttachmentEntityConverter
import com.meltarix.portal.android.mail.compose.attachment.AttachmentHandler
import com.meltarix.portal.android.mail.compose.attachment.security.SurreptitiousIntentShareDetector
import com.meltarix.portal.android.mail.compose.data.AttachmentState
import com.meltarix.portal.android.mail.compose.data.ComposeIdentity
import com.meltarix.portal.android.mail.compose.data.ComposeMailData
import com.meltarix.portal.android.mail.compose.data.ComposeMailPriority
import com.meltarix.portal.android.mail.compose.data.ComposeMailRepresentation
import com.meltarix.portal.android.mail.compose.data.DraftFocusPosition
import com.meltarix.portal.android.mail.compose.data.DraftState
import com.meltarix.portal.android.mail.compose.data.EncryptionError
import com.meltarix.portal.android.mail.compose.data.QuotedMail
import com.meltarix.portal.android.mail.compose.data.QuotedMailAction
import com.meltarix.portal.android.mail.compose.data.SendMailState
import com.meltarix.portal.android.mail.compose.data.attachment.AttachmentSource
import com.meltarix.portal.android.mail.compose.data.attachment.AttachmentStatus
import com.meltarix.portal.android.mail.compose.data.attachment.ComposeAttachmentRepresentation
import com.meltarix.portal.android.mail.compose.draft.DraftHandler
import com.meltarix.portal.android.mail.compose.draft.DraftLoader
import com.meltarix.portal.android.mail.compose.draft.MailBodyLoader
import com.meltarix.portal.android.mail.compose.draft.RestMailEntityCreator
import com.meltarix.portal.android.mail.compose.helper.EmailAddressValidator
import com.meltarix.portal.android.mail.compose.helper.Event
import com.meltarix.portal.android.mail.compose.helper.InsertableHtmlContent
import com.meltarix.portal.android.mail.compose.helper.MailToHelper
import com.meltarix.portal.android.mail.compose.helper.RecipientsValidation
import com.meltarix.portal.android.mail.draftsync.enums.DraftSyncState
import com.meltarix.portal.android.mail.draftsync.helper.Address
import com.meltarix.portal.android.mail.draftsync.helper.AddressParser
import com.meltarix.portal.android.mail.types.FolderTypes
import com.meltarix.portal.android.mail.types.MailSyncState
import com.meltarix.portal.core.protocol.transfer.MimeUtility
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import java.net.URI
import java.util.UUID

/**
 * The state of the compose screen: sender, recipients, subject, body, quote, attachments and options. Drafts are
 * stored through [DraftHandler], mails are stored in the outbox and handed to the host app's plugin for sending;
 * slow work (copies, downloads, storing) runs on the io scheduler and reports through LiveData events.
 */
class ComposeViewModelCompose(
    private val context: Context,
    private val plugin: ComposeModule.ComposeModulePlugin,
    private val mailIdentitiesDao: MailIdentitiesDao,
    private val accountDao: AccountDao,
    private val mailDao: MailDao,
    private val folderDao: FolderDao,
    private val attachmentDao: AttachmentDao,
    private val addressParser: AddressParser,
    private val draftHandler: DraftHandler,
    private val draftLoader: DraftLoader,
    private val mailBodyLoader: MailBodyLoader,
    private val attachmentHandler: AttachmentHandler,
    private val restMailEntityCreator: RestMailEntityCreator,
    private val attachmentEntityConverter: AttachmentEntityConverter,
    accountId: Long
) : ViewModel() {

    /**
     * Posted through errorLiveData: NO_INTERNET only by downloadMissingAttachments, NO_IDENTITY by
     * loadIdentitiesForNewMail and sendMail; NO_ERROR is not posted by this class.
     */
    enum class ErrorState { NO_ERROR, NO_INTERNET, NO_IDENTITY }

    /**
     * Every account-scoped lookup (quota, folders, PGP, plugin calls) reads accountId from here,
     * so replacing this value moves all of them to the new account.
     */
    var mailData = ComposeMailData(accountId)
        private set

    /**
     * Null until an identity is chosen or a draft is shown; buildMail falls back to it when the
     * input snapshot has no sender.
     */
    val fromIdentityLiveData = MutableLiveData<ComposeIdentity?>()
    val identitiesLiveData = MutableLiveData<List<ComposeIdentity>>()
    /**
     * Each recipient field is one comma-separated string, parsed again by AddressParser wherever
     * addresses are needed.
     */
    val toAddressesLiveData = MutableLiveData<String>()
    val carbonCopyAddressesLiveData = MutableLiveData<String>()
    val blindCarbonCopyAddressesLiveData = MutableLiveData<String>()
    val subjectLiveData = MutableLiveData<String>()
    val composeMailBodyLiveData = MutableLiveData<String>()
    val priorityComposeLiveData = MutableLiveData(ComposeMailPriority.NORMAL)
    /**
     * Starts empty; entries with status IN_PROGRESS are placeholders for copies still running and
     * block sending and saving.
     */
    val composeAttachments = MutableLiveData<List<ComposeAttachmentRepresentation>>(emptyList())
    /**
     * Set without content first and filled once the quoted body is loaded; removeQuote drops only
     * the content.
     */
    val quoteMailLiveData = MutableLiveData<QuotedMail>()
    /**
     * pgpEnabledLiveData says whether the sender's account allows PGP, pgpOnLiveData whether the
     * user switched it on; onIdentityUpdated keeps the second from staying true without the first.
     */
    val pgpEnabledLiveData = MutableLiveData(false)
    val pgpOnLiveData = MutableLiveData(false)
    val quotaExceededAttachmentLiveData = MutableLiveData(false)
    val quotaExceededMailStorageLiveData = MutableLiveData(false)
    val recipientsValidationLiveData = MutableLiveData<RecipientsValidation>()
    /**
     * Kept private and exposed read-only through isExtendedToVisible; set to true whenever cc or
     * bcc receive addresses.
     */
    private val extendedToVisible = MutableLiveData(false)

    /**
     * Carries the number of attachments still copying when a send or save is refused for that
     * reason.
     */
    val hasCopyingAttachmentsLiveData = MutableLiveData<Event<Int>>()
    val progressLiveData = MutableLiveData<Event<Boolean>>()
    val sendMailStateLiveData = MutableLiveData<Event<SendMailState>>()
    val pgpError = MutableLiveData<Event<PgpError>>()
    val removeRecipientDialogLiveData = MutableLiveData<Event<List<String>>>()
    val publicKeysImportDialogLiveData = MutableLiveData<Event<Pair<Long, List<PGPKeyInfoWrapper>>>>()
    val askForAttachmentDownloadDialogLiveData = MutableLiveData<Event<Long>>()
    val encryptMailTaskLiveData = MutableLiveData<Event<EncryptMailTaskData>>()
    val decryptMailTaskLiveData = MutableLiveData<Event<Long>>()
    val encryptionSwitchLiveData = MutableLiveData<Event<Boolean>>()
    val encryptionError = MutableLiveData<Event<EncryptionError>>()
    val syncKeysLiveData = MutableLiveData<Event<Long>>()
    val contactSelectionError = MutableLiveData<Event<Unit>>()
    /**
     * The request code travels with the address list, so the user's choice can go back to
     * postAddresses for the same field.
     */
    val contactSelectionListResult = MutableLiveData<Event<Pair<Int, List<Address>>>>()
    val finishComposeLiveData = MutableLiveData<Event<Boolean>>()
    val draftStateLiveData = MutableLiveData<Event<DraftState>>()
    val mailSyncStateLiveData = MutableLiveData<Event<MailSyncState>>()
    val attachmentStateLiveData = MutableLiveData<Event<AttachmentState>>()
    val draftFocusLiveData = MutableLiveData<Event<DraftFocusPosition>>()
    val errorLiveData = MutableLiveData<Event<ErrorState>>()

    var contactsPermissionRationaleOkButtonWasPressed = false
        private set
    var storagePermissionRationaleOkButtonWasPressed = false
        private set
    var readReceipt = false
        private set

    /**
     * Turned off while sending and deleting, and turned back on only when sending fails; the
     * screen reads it through shouldAutoSave.
     */
    private var autoSave = true
    /**
     * Latest snapshot from the screen, replaced by every send, save and PGP entry point;
     * postAddresses and send read it.
     */
    private var userInput: UiUserInput? = null
    /**
     * Uris of the attachments as a draft was shown; set only in showMail, so it stays empty for
     * mails not opened from a draft.
     */
    private var previousAttachmentUris: List<Uri> = emptyList()
    /**
     * Remembered from requestDecryption until onMailDecrypted, so a password entry can fire the
     * same decryption again.
     */
    private var pendingDecryptMailId: Long? = null
    /**
     * In this class the file holds only the banner dismissal flag.
     */
    private val prefs = context.getSharedPreferences("compose_preferences", Context.MODE_PRIVATE)

    /**
     * A null list value reads as empty, so no check needs its own null case.
     */
    private val attachments: List<ComposeAttachmentRepresentation>
        get() = composeAttachments.value ?: emptyList()

    val isUpSellingPossible: Boolean
        get() = plugin.isUpSellingPossible(mailData.accountId)

    /** The total attachment size as a tracking parameter, in size classes of megabytes. */
    val clusteredAttachmentSize: String
        get() {
            // Sums raw sizes (not base64 sizes) and rounds down to whole MiB: 3 MiB plus 4.5 MiB
            // gives 7.
            val megabytes = attachments.sumOf { it.size ?: 0L } / (1024 * 1024)
            // The first bound above the total names the class, so 7 gives "<10"; 20 or more,
            // including exactly 20, gives ">=20".
            val cluster = SIZE_CLUSTERS.firstOrNull { megabytes < it }?.let { "<$it" } ?: ">=${SIZE_CLUSTERS.last()}"
            return "attachmentsize=${cluster}MB"
        }

    fun isExtendedToVisible(): LiveData<Boolean> = extendedToVisible

    fun toggleBccVisible() {
        // A null value counts as hidden, so the first toggle shows the row.
        extendedToVisible.value = extendedToVisible.value != true
    }

    fun setAutoSave(enabled: Boolean) {
        autoSave = enabled
    }

    fun shouldAutoSave(): Boolean = autoSave

    fun setContactsPermissionRationaleOkButtonWasPressed(pressed: Boolean) {
        contactsPermissionRationaleOkButtonWasPressed = pressed
    }

    fun setStoragePermissionRationaleOkButtonWasPressed(pressed: Boolean) {
        storagePermissionRationaleOkButtonWasPressed = pressed
    }

    fun setReadReceipt(enabled: Boolean) {
        readReceipt = enabled
    }

    fun setPriority(priority: ComposeMailPriority) {
        priorityComposeLiveData.value = priority
    }

    fun setUiUserInput(input: UiUserInput) {
        userInput = input
    }

    fun setFromIdentity(identity: ComposeIdentity) {
        fromIdentityLiveData.value = identity
    }

    fun shouldDisplayEmigBanner(): Boolean {
        val brand = plugin.getComposeAccount(mailData.accountId)?.brand
        // Shown only for accounts of the two brands checked here and until
        // stopDisplayingEmigBanner stores the dismissal; an unknown account gives false.
        return (brand == ComposeModule.AccountBrand.GMX_NET || brand == ComposeModule.AccountBrand.WEB_DE) &&
            !prefs.getBoolean(KEY_EMIG_BANNER_DISMISSED, false)
    }

    fun stopDisplayingEmigBanner() {
        prefs.edit().putBoolean(KEY_EMIG_BANNER_DISMISSED, true).apply()
    }

    // ---- identities ----

    private fun loadIdentities(): List<ComposeIdentity> =
        accountDao.getAccounts().flatMap { account ->
            mailIdentitiesDao.getIdentities(account.id).mapIndexed { index, identity ->
                ComposeIdentity(account.id * IDENTITY_ID_FACTOR + index, account.id, identity.name, identity.email)
            }
        }

    /**
     * Identities of all accounts are offered, each with id accountId × IDENTITY_ID_FACTOR +
     * position; e.g. the second identity of account 3 gets 3001.
     */
    fun loadIdentitiesForNewMail() {
        val identities = loadIdentities()
        // With no identity at all, the error is posted, yet the empty list is still published
        // below.
        if (identities.isEmpty()) {
            errorLiveData.value = Event(ErrorState.NO_IDENTITY)
        } else if (fromIdentityLiveData.value == null) {
            // Prefers an identity of the account the mail started with, and otherwise takes the
            // first one of any account.
            onIdentityUpdated(identities.firstOrNull { it.accountId == mailData.accountId } ?: identities.first())
        }
        identitiesLiveData.value = identities
    }

    /** The sender changed: the mail now belongs to the identity's account, whose PGP and quota rules apply. */
    fun onIdentityUpdated(identity: ComposeIdentity) {
        fromIdentityLiveData.value = identity
        // shouldAskUserToDeleteRemoteAttachments compares against the account id this line
        // replaces, so it must be asked before this call.
        mailData = mailData.copy(accountId = identity.accountId)
        val pgpAvailable = plugin.getComposeAccount(identity.accountId)?.isPgpAvailable == true
        pgpEnabledLiveData.value = pgpAvailable
        // PGP switched on for an account that lacks it is turned off, and the switch is told
        // through the event.
        if (!pgpAvailable && pgpOnLiveData.value == true) {
            pgpOnLiveData.value = false
            encryptionSwitchLiveData.value = Event(false)
        }
        // The new account may have a different quota, so the attachment quota flag is recomputed.
        showQuotaExceeded()
    }

    /** Attachments from the cloud or a forwarded mail belong to the old account and cannot go with another one. */
    fun shouldAskUserToDeleteRemoteAttachments(identity: ComposeIdentity): Boolean =
        identity.accountId != mailData.accountId && attachments.any { it.attachmentSource != AttachmentSource.LOCAL_FILESYSTEM }

    fun discardRemoteAttachments() {
        // Keeps only copies from the device, the only source that can move to another account.
        composeAttachments.value = attachments.filter { it.attachmentSource == AttachmentSource.LOCAL_FILESYSTEM }
    }

    // ---- intent ----

    /** Fills the mail from the intent once; the returned intent is marked as handled. */
    fun handleIntent(intent: Intent): Intent {
        // Guards against filling twice when the same intent is delivered again; this only works if
        // the caller keeps the returned intent, since the argument itself is not changed.
        if (intent.getBooleanExtra(EXTRA_IS_INTENT_HANDLED, false)) return intent
        when (intent.action) {
            INTENT_ACTION_OPEN_DRAFT -> openDraft(intent.getLongExtra(EXTRA_DRAFT_ID_KEY, ComposeMailData.NO_ID))
            INTENT_ACTION_REPLY -> quoteMail(intent.getLongExtra(EXTRA_QUOTE_MAIL_ID_KEY, -1), QuotedMailAction.REPLY)
            INTENT_ACTION_REPLY_ALL -> quoteMail(intent.getLongExtra(EXTRA_QUOTE_MAIL_ID_KEY, -1), QuotedMailAction.REPLY_ALL)
            INTENT_ACTION_FORWARD -> quoteMail(intent.getLongExtra(EXTRA_QUOTE_MAIL_ID_KEY, -1), QuotedMailAction.FORWARD)
            else -> fillFromShareIntent(intent)
        }
        // pgpEnabledLiveData is set only in onIdentityUpdated, so if no identity was chosen before
        // this call the flag is false and encryption stays off.
        if (intent.getBooleanExtra(EXTRA_CAN_ENCRYPT, false) && pgpEnabledLiveData.value == true) {
            onEncryptionSettingToggle(true)
            encryptionSwitchLiveData.value = Event(true)
        }
        // Returns a copy carrying the handled flag; the original intent is left as it was.
        return Intent(intent).putExtra(EXTRA_IS_INTENT_HANDLED, true)
    }

    private fun fillFromShareIntent(intent: Intent) {
        // With a mailto data address the standard extras are ignored; fields missing from either
        // source keep their current values.
        if (MailToHelper.isMailTo(intent.dataString)) {
            val mailTo = MailToHelper.parse(intent.dataString)
            mailTo.to?.let { toAddressesLiveData.value = it }
            mailTo.cc?.let { carbonCopyAddressesLiveData.value = it }
            mailTo.bcc?.let { blindCarbonCopyAddressesLiveData.value = it }
            mailTo.subject?.let { subjectLiveData.value = it }
            mailTo.body?.let { composeMailBodyLiveData.value = it }
        } else {
            intent.getStringArrayExtra(Intent.EXTRA_EMAIL)?.let { toAddressesLiveData.value = it.joinToString(", ") }
            intent.getStringArrayExtra(Intent.EXTRA_CC)?.let { carbonCopyAddressesLiveData.value = it.joinToString(", ") }
            intent.getStringArrayExtra(Intent.EXTRA_BCC)?.let { blindCarbonCopyAddressesLiveData.value = it.joinToString(", ") }
            intent.getStringExtra(Intent.EXTRA_SUBJECT)?.let { subjectLiveData.value = it }
            // Read as CharSequence so styled text is accepted; toString drops the styling.
            intent.getCharSequenceExtra(Intent.EXTRA_TEXT)?.let { composeMailBodyLiveData.value = it.toString() }
        }
        // Streams are read for both share actions even when the addresses came from a mailto
        // address.
        if (intent.action == Intent.ACTION_SEND || intent.action == Intent.ACTION_SEND_MULTIPLE) {
            val uris = mutableListOf<Uri>()
            // ACTION_SEND carries a single Uri and ACTION_SEND_MULTIPLE a list; both go through
            // the same copy path.
            if (intent.action == Intent.ACTION_SEND) intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)?.let { uris.add(it) }
            else intent.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)?.let { uris.addAll(it) }
            if (uris.isNotEmpty()) copyLocalAttachments(uris)
        }
    }

    private fun showMail(mail: ComposeMailRepresentation, mailAttachments: List<ComposeAttachmentRepresentation>) {
        // The draft's own data, including its account, replaces whatever mailData held before.
        mailData = mail.composeMailData
        fromIdentityLiveData.value = mail.fromIdentity
        toAddressesLiveData.value = mail.toAddresses
        carbonCopyAddressesLiveData.value = mail.carbonCopyAddresses
        blindCarbonCopyAddressesLiveData.value = mail.blindCarbonCopyAddresses
        subjectLiveData.value = mail.subject
        composeMailBodyLiveData.value = mail.composeMailBody
        priorityComposeLiveData.value = mail.priorityCompose
        readReceipt = mail.readReceiptEnabled
        composeAttachments.value = mailAttachments
        previousAttachmentUris = mailAttachments.map { it.uri }
        // The cc/bcc row opens when the draft has any cc or bcc, so those addresses are not
        // hidden.
        if (mail.carbonCopyAddresses.isNotBlank() || mail.blindCarbonCopyAddresses.isNotBlank()) extendedToVisible.value = true
        // Focus goes to the first empty part: a draft with recipients but no subject focuses the
        // subject, and a complete one focuses the body.
        draftFocusLiveData.value = Event(
            when {
                mail.toAddresses.isBlank() -> DraftFocusPosition.ON_TO
                mail.subject.isBlank() -> DraftFocusPosition.ON_SUBJECT
                else -> DraftFocusPosition.ON_BODY
            }
        )
    }

    private fun openDraft(draftId: Long) {
        val identities = loadIdentities()
        // With no identity nothing is loaded and no event is posted.
        if (identities.isEmpty()) return
        if (plugin.isNewDraftSyncEnabled) {
            // Loads with the account id held before the draft is shown; showMail then replaces
            // mailData with the draft's own.
            Single.fromCallable { draftLoader.loadDraft(mailData.accountId, draftId, identities) }
                .subscribeOn(Schedulers.io())
                .subscribe({ container ->
                    runOnMain {
                        showMail(container.composeMailRepresentation, container.composeAttachments)
                        // A synced draft maps to null, so no state is shown.
                        toMailSyncState(container.draftSyncState)?.let { showSyncState(it) }
                    }
                }, { onDraftLoadError(it) })
        } else {
            draftHandler.loadDraftMailBody(draftId)
                .subscribeOn(Schedulers.io())
                .subscribe({ entity ->
                    val identity = identities.firstOrNull { it.accountId == entity.accountId && entity.from?.contains(it.address, true) == true }
                        ?: identities.firstOrNull { it.accountId == entity.accountId } ?: identities.first()
                    // This runs in the success callback on the io thread, so the attachment query
                    // stays off the main thread; stored attachments count as local files.
                    val mailAttachments = attachmentDao.getAttachments(draftId).map { it.toComposeAttachment(AttachmentSource.LOCAL_FILESYSTEM) }
                    runOnMain {
                        showMail(draftHandler.convertMailEntity(entity, identity), mailAttachments)
                        // syncStatus is read as a position in MailSyncState's declaration order; a
                        // value outside that range is ignored.
                        entity.syncStatus?.let { MailSyncState.values().getOrNull(it) }?.let { showSyncState(it) }
                        // A MIME-encrypted draft shows no readable body until onMailDecrypted
                        // supplies it.
                        if (entity.pgpType == MailEntity.PgpType.MIME.value) requestDecryption(draftId)
                    }
                }, { onDraftLoadError(it) })
        }
    }

    private fun onDraftLoadError(throwable: Throwable) {
        Timber.w(throwable, "Could not load draft")
        // postValue because this callback runs on the io thread, where setValue is not allowed.
        draftStateLiveData.postValue(Event(DraftState.LOAD_ERROR))
    }

    private fun showSyncState(state: MailSyncState) {
        if (state == MailSyncState.SYNCED) return
        // The storage quota flag is set here and not cleared by later states.
        if (state == MailSyncState.QUOTA_EXCEEDED) quotaExceededMailStorageLiveData.value = true
        mailSyncStateLiveData.value = Event(state)
    }

    private fun toMailSyncState(state: DraftSyncState): MailSyncState? = when (state) {
        DraftSyncState.SYNCED -> null
        DraftSyncState.NOT_SYNCED -> MailSyncState.UNSYNCED
        DraftSyncState.SYNC_IN_PROGRESS -> MailSyncState.SYNC_IN_PROGRESS
        DraftSyncState.MESSAGE_TOO_BIG -> MailSyncState.MESSAGE_TOO_BIG
        DraftSyncState.ATTACHMENTS_LOST -> MailSyncState.ATTACHMENTS_LOST
        DraftSyncState.MAILBOX_QUOTA_EXCEEDED -> MailSyncState.QUOTA_EXCEEDED
        DraftSyncState.CONNECTION_ERROR -> MailSyncState.CONNECTION_ERROR
        // Both authorization and generic failures reach the screen as the same generic state.
        DraftSyncState.AUTHORIZATION_ERROR, DraftSyncState.GENERIC_ERROR -> MailSyncState.GENERIC_ERROR
    }

    /** Reply, reply to all or forward: recipients and subject from the quoted mail, its body as the quote. */
    private fun quoteMail(mailId: Long, action: QuotedMailAction) {
        // An unknown mail id leaves the screen unchanged, with no quote and no error.
        val quoted = mailDao.getMail(mailId) ?: return
        // A quoted mail without an account keeps the current account.
        val accountId = quoted.accountId ?: mailData.accountId
        mailData = mailData.copy(accountId = accountId)
        val subject = quoted.subject ?: ""
        when (action) {
            // The prefix check ignores case: "FWD: x" stays as it is, "x" becomes "Fwd: x", and a
            // missing subject gives "Fwd: ".
            QuotedMailAction.FORWARD -> subjectLiveData.value = if (subject.startsWith("Fwd:", true)) subject else "Fwd: $subject"
            else -> {
                subjectLiveData.value = if (subject.startsWith("Re:", true)) subject else "Re: $subject"
                // A non-blank reply-to address wins over the sender; with neither, the field is
                // set to "".
                toAddressesLiveData.value = quoted.replyTo?.takeIf { it.isNotBlank() } ?: quoted.from ?: ""
                if (action == QuotedMailAction.REPLY_ALL) {
                    // Own addresses of every account are lowercased so the comparison ignores
                    // case.
                    val own = loadIdentities().map { it.address.lowercase() }.toSet()
                    val others = addressParser.parseUnencoded(listOfNotNull(quoted.to, quoted.cc).joinToString(", "))
                        .filter { it.address?.lowercase() !in own }
                    if (others.isNotEmpty()) {
                        carbonCopyAddressesLiveData.value = addressParser.parseToString(others)
                        extendedToVisible.value = true
                    }
                }
            }
        }
        // Set before the body is loaded, because setQuotedBody returns early while this value is
        // null.
        quoteMailLiveData.value = QuotedMail(mailId, accountId, action)
        // Encrypted mails get their quote from onMailDecrypted instead, which also handles missing
        // forward attachments.
        if (quoted.pgpType == MailEntity.PgpType.MIME.value) {
            requestDecryption(mailId)
            return
        }
        mailBodyLoader.loadMailBody(mailId)
            .subscribeOn(Schedulers.io())
            .subscribe({ mail ->
                runOnMain {
                    // A stored text body is plain text; the body file read in its place is HTML.
                    setQuotedBody(mail, if (quoted.textBody != null) escape(mail.textBody) else mail.textBody ?: "")
                    // Forwards fetch the attachments only after the quote is shown.
                    if (action == QuotedMailAction.FORWARD) downloadMissingAttachments(mailId)
                }
            }, { Timber.w(it, "Could not load quoted mail") })
    }

    private fun setQuotedBody(mail: MailEntity, body: String) {
        val quotedMail = quoteMailLiveData.value ?: return
        val content = InsertableHtmlContent().apply {
            // Only the header fields are escaped here; the body is inserted as given, so callers
            // pass already escaped text or HTML.
            insertContent("<br><br><div>-----Original Message-----<br>From: ${escape(mail.from)}<br>" +
                "Date: ${escape(mail.dateDateFormatted)} ${escape(mail.dateTimeFormatted)}<br>" +
                "Subject: ${escape(mail.subject)}</div><blockquote>$body</blockquote>")
        }
        // The copy keeps mail id, account and action, which send later uses to flag the quoted
        // mail.
        quoteMailLiveData.value = quotedMail.copy(content = content)
    }

    private fun escape(text: String?) = android.text.TextUtils.htmlEncode(text ?: "")

    fun removeQuote() {
        // The quote's identity stays, so a reply sent without the quoted text still flags the
        // original mail.
        quoteMailLiveData.value?.let { quoteMailLiveData.value = it.copy(content = null) }
    }

    // ---- recipients ----

    /** A picked contact: none, one or several addresses (the user then chooses one). */
    fun extractContactFromIntent(requestCode: Int, data: Intent?) {
        // No returned contact reports an error; setValue returns Unit, which ends the function.
        val contactUri = data?.data ?: return contactSelectionError.setValue(Event(Unit))
        val addresses = mutableListOf<Address>()
        // The last path segment serves as the contact id, e.g. ".../contacts/42" gives "42".
        val contactId = contactUri.lastPathSegment
        // One row per email address of the contact, with column 0 the address and column 1 the
        // display name.
        context.contentResolver.query(
            ContactsContract.CommonDataKinds.Email.CONTENT_URI,
            arrayOf(ContactsContract.CommonDataKinds.Email.ADDRESS, ContactsContract.Contacts.DISPLAY_NAME),
            ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?", arrayOf(contactId), null
        )?.use { while (it.moveToNext()) addresses.add(Address(it.getString(0), it.getString(1))) }
        // One address is added at once; several are handed back with the request code for the user
        // to choose.
        when (addresses.size) {
            0 -> contactSelectionError.value = Event(Unit)
            1 -> postAddresses(requestCode, addresses.first())
            else -> contactSelectionListResult.value = Event(Pair(requestCode, addresses))
        }
    }

    /** Adds the address to the field the request code names (to, cc or bcc). */
    fun postAddresses(requestCode: Int, address: Address) {
        // Any request code other than cc or bcc targets the to field.
        val (liveData, current) = when (requestCode) {
            ComposeActivityCompose.REQUEST_CODE_PICK_CONTACT_CC -> carbonCopyAddressesLiveData to userInput?.ccAddresses
            ComposeActivityCompose.REQUEST_CODE_PICK_CONTACT_BCC -> blindCarbonCopyAddressesLiveData to userInput?.bccAddresses
            else -> toAddressesLiveData to userInput?.toAddresses
        }
        // Prefers the text from the latest input snapshot over the LiveData value, so typed but
        // unreported edits are kept; the new address is appended at the end.
        val addresses = addressParser.parseUnencoded(current ?: liveData.value) + address
        liveData.value = addressParser.parseToString(addresses)
    }

    private fun validateRecipients(input: UiUserInput): RecipientsValidation {
        val fields = listOf(input.toAddresses, input.ccAddresses, input.bccAddresses)
        // Blank in all three fields is its own result, apart from the per-field errors.
        if (fields.all { it.isBlank() }) return RecipientsValidation.EMPTY_RECIPIENTS
        val errors = listOf(RecipientsValidation.ERROR_TO, RecipientsValidation.ERROR_CC, RecipientsValidation.ERROR_BCC)
        fields.forEachIndexed { i, field ->
            val parsed = addressParser.parseUnencoded(field)
            // Fields are checked in the order to, cc, bcc and only the first failing one is
            // reported; a field fails when text is present but nothing parses, or when any parsed
            // address is invalid.
            if ((field.isNotBlank() && parsed.isEmpty()) || parsed.any { !EmailAddressValidator.isValidAddressOnly(it.address) }) {
                return errors[i]
            }
        }
        return RecipientsValidation.VALID
    }

    /**
     * Addresses that parse without an address part are dropped; duplicates across fields are kept.
     */
    private fun recipientAddresses(input: UiUserInput): List<String> =
        listOf(input.toAddresses, input.ccAddresses, input.bccAddresses)
            .flatMap { addressParser.parseUnencoded(it) }.mapNotNull { it.address }

    // ---- attachments ----

    fun copyLocalAttachments(uris: List<Uri>) {
        // One suspicious uri rejects the whole batch, and nothing is added.
        if (SurreptitiousIntentShareDetector().containsSurreptitiousFileUri(uris)) {
            attachmentStateLiveData.value = Event(AttachmentState.SURREPTITIOUS_FILE)
            return
        }
        for (uri in uris) {
            // Placeholders carry their uri, so a batch [u, u] adds u once and reports
            // ALREADY_EXIST for the second.
            if (attachments.any { it.uri == uri }) {
                attachmentStateLiveData.value = Event(AttachmentState.ALREADY_EXIST)
                continue
            }
            // The random temporary id is how the copy result later finds its placeholder, and the
            // IN_PROGRESS status blocks sending and saving until the copy finishes.
            val placeholder = ComposeAttachmentRepresentation(
                ComposeAttachmentRepresentation.PLACEHOLDER_ATTACHMENT, null, null, null, 0, uri, Uri.EMPTY, Uri.EMPTY,
                UUID.randomUUID().toString(), AttachmentSource.LOCAL_FILESYSTEM, AttachmentStatus.IN_PROGRESS
            )
            composeAttachments.value = attachments + placeholder
            // Each uri is copied in its own io task, so copies may finish in any order.
            Single.fromCallable { attachmentHandler.copyLocalAttachment(uri) }
                .subscribeOn(Schedulers.io())
                .subscribe({ copy ->
                    runOnMain {
                        // If the user deleted the placeholder meanwhile, nothing matches and the
                        // copy is not added back.
                        composeAttachments.value = attachments.map { if (it.temporaryUuid == placeholder.temporaryUuid) copy else it }
                        attachmentStateLiveData.value = Event(AttachmentState.ADDED)
                    }
                }, { error ->
                    runOnMain {
                        composeAttachments.value = attachments.filter { it.temporaryUuid != placeholder.temporaryUuid }
                        // FileNotFoundException is checked before its superclass IOException; an
                        // IOException whose message contains "ENOSPC" is reported as lack of
                        // space.
                        attachmentStateLiveData.value = Event(
                            when (error) {
                                is java.io.FileNotFoundException -> AttachmentState.FILE_NOT_FOUND
                                is java.io.IOException -> if (error.message?.contains("ENOSPC") == true) AttachmentState.NOT_ENOUGH_SPACE else AttachmentState.COPYING_ERROR
                                else -> AttachmentState.COPYING_ERROR
                            }
                        )
                    }
                })
        }
    }

    fun addSmartDriveAttachment(name: String, resourceKey: String, size: Long, thumbnailUri: String) {
        // The uri built from the resource key is the identity of the attachment, so the same key
        // added twice counts as a duplicate.
        val uri = Uri.parse("smartdrive://$resourceKey")
        if (attachments.any { it.uri == uri }) {
            attachmentStateLiveData.value = Event(AttachmentState.ALREADY_EXIST)
            return
        }
        // (size + 2) / 3 * 4 is the base64 length, e.g. 10 bytes gives 16; the status is DONE at
        // once because nothing is copied.
        composeAttachments.value = attachments + ComposeAttachmentRepresentation(
            name, null, MimeUtility.getMimeTypeByExtension(name), size, (size + 2) / 3 * 4, uri, Uri.EMPTY, Uri.parse(thumbnailUri),
            UUID.randomUUID().toString(), AttachmentSource.SMART_DRIVE, AttachmentStatus.DONE
        )
        attachmentStateLiveData.value = Event(AttachmentState.ADDED)
    }

    fun deleteAttachment(temporaryId: String) {
        // An unknown temporary id changes nothing.
        val attachment = attachments.firstOrNull { it.temporaryUuid == temporaryId } ?: return
        // The local copy is removed only for device files not yet stored (no id) that have a copy;
        // placeholders have Uri.EMPTY and are skipped.
        if (attachment.attachmentSource == AttachmentSource.LOCAL_FILESYSTEM && attachment.id == null &&
            attachment.localUri != Uri.EMPTY && !attachmentHandler.removeLocalAttachment(attachment)
        ) {
            attachmentStateLiveData.value = Event(AttachmentState.DELETE_ERROR)
        }
        // The entry leaves the list even when removing its file failed.
        composeAttachments.value = attachments - attachment
    }

    fun getPreviousAttachmentsUris(): List<Uri> = previousAttachmentUris

    /** Attachments of the quoted mail that are not on the device yet are downloaded and added. */
    fun downloadMissingAttachments(mailId: Long) {
        val all = attachmentDao.getAttachments(mailId)
        // Attachments already on the device are added at once; the id check means a second call
        // adds none of them twice.
        val local = all.filter { it.localPathUri != null }.map { it.toComposeAttachment(AttachmentSource.FORWARDED) }
            .filter { added -> attachments.none { it.id == added.id } }
        if (local.isNotEmpty()) composeAttachments.value = attachments + local
        val missing = all.filter { it.localPathUri == null }
        if (missing.isEmpty()) return
        // Without a connection only the error is posted, and the missing attachments are not
        // added.
        if (!plugin.isConnectedToInternet()) {
            errorLiveData.value = Event(ErrorState.NO_INTERNET)
            return
        }
        for (entity in missing) {
            // Entities without an id cannot be downloaded and are skipped.
            val id = entity.id ?: continue
            plugin.downloadAttachment(id, mailData.accountId)
                .subscribeOn(Schedulers.io())
                .subscribe({ downloaded ->
                    runOnMain {
                        // A null download result falls back to the stored entity, which then has
                        // an empty local uri.
                        val attachment = (downloaded ?: entity).toComposeAttachment(AttachmentSource.FORWARDED)
                        // Checked again on the main thread, since another download or call may
                        // have added the same id meanwhile.
                        if (attachments.none { it.id == attachment.id }) composeAttachments.value = attachments + attachment
                    }
                }, { runOnMain { attachmentStateLiveData.value = Event(AttachmentState.DOWNLOAD_ERROR) } })
        }
    }

    private fun AttachmentEntity.toComposeAttachment(source: AttachmentSource): ComposeAttachmentRepresentation {
        // The local path, when present, serves as local and preview uri, and the display uri
        // prefers attachmentUri over it.
        val local = localPathUri?.let { Uri.parse(it) } ?: Uri.EMPTY
        return ComposeAttachmentRepresentation(
            name, id, contentType, size, (size + 2) / 3 * 4, attachmentUri?.let { Uri.parse(it) } ?: local, local, local,
            UUID.randomUUID().toString(), source, AttachmentStatus.DONE
        )
    }

    fun isTotalAttachmentSizeOverQuota(): Boolean {
        val quota = plugin.getMailQuotaSizeInBytes(mailData.accountId)
        // Compares base64 sizes; a quota of 0 or less never counts as exceeded, e.g. quota
        // 10,000,000 with 12,000,000 encoded bytes is over.
        return quota > 0 && attachments.sumOf { it.base64EncodedSize } > quota
    }

    fun showQuotaExceeded() {
        quotaExceededAttachmentLiveData.value = isTotalAttachmentSizeOverQuota()
    }

    // ---- PGP ----

    fun onEncryptionSettingToggle(on: Boolean) {
        // Switching on reports any blocking problem right away.
        pgpOnLiveData.value = on
        showPgpError()
    }

    /**
     * Only the first failing rule is reported, checked in this order: switched off, sender's
     * account without PGP, remote attachments, size.
     */
    private fun currentPgpError(): PgpError = when {
        pgpOnLiveData.value != true -> PgpError.NONE
        plugin.getComposeAccount(mailData.accountId)?.isPgpAvailable != true -> PgpError.INCOMPATIBLE_IDENTITY
        attachments.any { it.attachmentSource == AttachmentSource.SMART_DRIVE } -> PgpError.INCOMPATIBLE_ATTACHMENT
        // The limit applies to base64 sizes, so about 15 MiB of raw attachments already reach it:
        // 16 MiB raw is about 21.3 MiB encoded.
        attachments.sumOf { it.base64EncodedSize } > PGP_MAX_SIZE -> PgpError.MESSAGE_TOO_BIG
        else -> PgpError.NONE
    }

    fun showPgpError() {
        val error = currentPgpError()
        // NONE posts nothing.
        if (error != PgpError.NONE) pgpError.value = Event(error)
    }

    /** Recipients without a public key are offered for removal; otherwise the mail is prepared for encryption. */
    fun validateAndSendPgpMail(input: UiUserInput) {
        setUiUserInput(input)
        // Copies still running or invalid recipients stop here, with their own events.
        if (!checkSendable(input)) return
        val error = currentPgpError()
        if (error != PgpError.NONE) {
            pgpError.value = Event(error)
            return
        }
        val recipients = recipientAddresses(input)
        // Recipients are passed as a set, so an address named in several fields is checked once.
        val invalid = PGPProviderClient.getEmailAddressesInvalidForEncryption(context, mailData.accountId, recipients.toSet())
        if (invalid.isNotEmpty()) {
            // The user can drop these through onRemoveInvalidAddresses and then start again.
            removeRecipientDialogLiveData.value = Event(invalid.toList())
            return
        }
        // Without a sender the method returns without any event.
        val identity = input.fromIdentity ?: return
        // The quote content goes into the message file; without a quote an empty content is
        // passed.
        val path = plugin.saveAndGetMimeMessageFile(
            mailData.accountId, identity, attachments, input.subject, input.bodyText,
            quoteMailLiveData.value?.content ?: InsertableHtmlContent()
        )
        if (path == null) {
            encryptionError.value = Event(EncryptionError.PREPARE_12)
            return
        }
        // The sender's own address is added to the list handed to encryption; the encrypted result
        // comes back through storeAndSendPgpMail.
        encryptMailTaskLiveData.value = Event(EncryptMailTaskData(null, mailData.accountId, recipients + identity.address, identity.address, path))
    }

    fun onRemoveInvalidAddresses(input: UiUserInput, invalidEmailAddresses: List<String>) {
        val invalid = invalidEmailAddresses.map { it.lowercase() }.toSet()
        // Matching ignores case, and entries without an address part are kept.
        fun strip(field: String) = addressParser.parseToString(addressParser.parseUnencoded(field).filter { it.address?.lowercase() !in invalid })
        toAddressesLiveData.value = strip(input.toAddresses)
        carbonCopyAddressesLiveData.value = strip(input.ccAddresses)
        blindCarbonCopyAddressesLiveData.value = strip(input.bccAddresses)
    }

    /** Imported keys are synced to the account's key store before the mail is checked again. */
    fun onImportKeyConfirm(input: UiUserInput) {
        syncKeysLiveData.value = Event(mailData.accountId)
        validateAndSendPgpMail(input)
    }

    /**
     * After the password prompt the whole check runs again from the start.
     */
    fun onPrivateKeyPasswordEnteredEncrypt(input: UiUserInput) = validateAndSendPgpMail(input)

    fun onPrivateKeyPasswordEnteredDecrypt() {
        // With no decryption pending nothing is fired.
        pendingDecryptMailId?.let { decryptMailTaskLiveData.value = Event(it) }
    }

    private fun requestDecryption(mailId: Long) {
        pendingDecryptMailId = mailId
        decryptMailTaskLiveData.value = Event(mailId)
    }

    fun onMailDecrypted(mailId: Long, bodyString: String, action: String?) {
        // Clearing first means a later password entry does not repeat this decryption.
        pendingDecryptMailId = null
        // A decrypted draft becomes the editable body and gets no quote.
        if (action == INTENT_ACTION_OPEN_DRAFT) {
            composeMailBodyLiveData.value = bodyString
            return
        }
        // An unknown mail id leaves the quote empty.
        val mail = mailDao.getMail(mailId) ?: return
        setQuotedBody(mail, bodyString)
        // An encrypted forward asks before downloading missing attachments, whereas the plain
        // forward path downloads them directly.
        if (action == INTENT_ACTION_FORWARD && attachmentDao.getAttachments(mailId).any { it.localPathUri == null }) {
            askForAttachmentDownloadDialogLiveData.value = Event(mailId)
        }
    }

    /** Stores the encrypted mail (already written to [uri]) in the outbox and sends it. */
    fun storeAndSendPgpMail(uri: Uri, input: UiUserInput) {
        setUiUserInput(input)
        // Without a sender nothing is stored or sent.
        val mail = buildMail(input) ?: return
        send {
            // Runs inside send's io task; the Android uri is converted to java.net.URI for the
            // entity creator.
            restMailEntityCreator.createPgp(URI(uri.toString()), mail, folderId(FolderTypes.FOLDER_TYPE_OUTBOX), attachments.isNotEmpty())
        }
    }

    // ---- save, delete, send ----

    private fun buildMail(input: UiUserInput): ComposeMailRepresentation? {
        val identity = input.fromIdentity ?: fromIdentityLiveData.value ?: return null
        // Priority and read receipt come from the view model's state, not from the input snapshot.
        return ComposeMailRepresentation(
            mailData, identity, input.toAddresses, input.ccAddresses, input.bccAddresses, input.subject, input.bodyText,
            priorityComposeLiveData.value ?: ComposeMailPriority.NORMAL, readReceipt
        )
    }

    private fun checkSendable(input: UiUserInput): Boolean {
        val copying = attachments.count { it.attachmentStatus == AttachmentStatus.IN_PROGRESS }
        if (copying > 0) {
            hasCopyingAttachmentsLiveData.value = Event(copying)
            return false
        }
        val validation = validateRecipients(input)
        // The result is published even when valid, so the screen can clear earlier field errors.
        recipientsValidationLiveData.value = validation
        return validation == RecipientsValidation.VALID
    }

    fun sendMail(input: UiUserInput) {
        setUiUserInput(input)
        // Encrypted mails leave the plain path here; they are stored only after encryption,
        // through storeAndSendPgpMail.
        if (input.isEncrypted) return validateAndSendPgpMail(input)
        if (!checkSendable(input)) return
        // No sender in the input or LiveData is reported as NO_IDENTITY.
        val mail = buildMail(input) ?: return errorLiveData.setValue(Event(ErrorState.NO_IDENTITY))
        send {
            // Runs on the io thread inside send; if the outbox folder is missing, folderId throws
            // there and the failure ends as SendMailState.Error.
            restMailEntityCreator.create(mail, folderId(FolderTypes.FOLDER_TYPE_OUTBOX), attachments.isNotEmpty(), quoteMailLiveData.value, true)
        }
    }

    /**
     * Takes the first folder of that type; none throws with the type and account in the message.
     */
    private fun folderId(type: Int): Long = folderDao.getFoldersByType(mailData.accountId, type).firstOrNull()?.id
        ?: throw IllegalStateException("No folder of type $type in account ${mailData.accountId}")

    /** Stores the mail and its attachments, drops the draft it came from and hands it to the plugin for sending. */
    private fun send(createEntity: () -> MailEntity) {
        // Turned off first, so autosave cannot store a draft while the mail is being sent.
        autoSave = false
        progressLiveData.value = Event(true)
        // Attachments and quote are read on the main thread before the io work, so later edits do
        // not change what is stored.
        val mailAttachments = attachments
        val quoted = quoteMailLiveData.value
        // Built from the latest input snapshot and current mailData; it identifies the draft to
        // drop.
        val draft = buildMail(userInput ?: return)!!
        Single.fromCallable {
            // The stored entity must come back with an id, otherwise the send fails.
            val stored = mailDao.insertMail(createEntity())
            val mailId = stored.id ?: throw IllegalStateException("Mail was not stored")
            mailAttachments.forEach { attachmentDao.insertAttachment(attachmentEntityConverter.convertToAttachmentEntity(mailId, it)) }
            // A draft exists to drop only when this mail was not a new draft.
            if (!draft.composeMailData.isNewDraft) draftHandler.deleteDraft(draft, mailAttachments, false)
            // The quoted mail is flagged with the action (reply, reply all, forward) even when its
            // quote text was removed.
            quoted?.let { plugin.setMailFlag(it.accountId, it.mailId, it.action) }
            // Sending is handed to the plugin only after mail and attachments are stored.
            plugin.sendMail(mailId)
            mailId
        }.subscribeOn(Schedulers.io())
            .subscribe({ mailId ->
                runOnMain {
                    // The stored mail's id is kept in mailData.
                    mailData = mailData.copy(mailId = mailId)
                    progressLiveData.value = Event(false)
                    sendMailStateLiveData.value = Event(SendMailState.Success)
                }
            }, { error ->
                Timber.w(error, "Could not send mail")
                runOnMain {
                    // Autosave resumes so the unsent mail is still kept by later saves.
                    autoSave = true
                    progressLiveData.value = Event(false)
                    sendMailStateLiveData.value = Event(SendMailState.Error(error.message))
                }
            })
    }

    fun saveDraft(input: UiUserInput, shouldFinishActivity: Boolean) {
        setUiUserInput(input)
        val mail = buildMail(input)
        // Empty means no text in any field and no attachment.
        val isEmpty = listOf(input.toAddresses, input.ccAddresses, input.bccAddresses, input.subject, input.bodyText).all { it.isBlank() } &&
            attachments.isEmpty()
        // A new draft with nothing entered is not stored, while an existing draft whose fields
        // were all cleared is still saved; with no sender nothing is saved either.
        if (mail == null || (isEmpty && mailData.isNewDraft)) {
            if (shouldFinishActivity) finishComposeLiveData.value = Event(true)
            return
        }
        val copying = attachments.count { it.attachmentStatus == AttachmentStatus.IN_PROGRESS }
        // Returns without finishing even when shouldFinishActivity is set, so the screen stays
        // open while copies run.
        if (copying > 0) {
            hasCopyingAttachmentsLiveData.value = Event(copying)
            return
        }
        // Captured before the io work, because success replaces mailData with the returned draft
        // id.
        val wasNew = mailData.isNewDraft
        val mailAttachments = attachments
        val quoted = quoteMailLiveData.value
        Single.fromCallable { draftHandler.saveDraft(mail, mailAttachments, quoted) }
            .subscribeOn(Schedulers.io())
            .subscribe({ draftId ->
                runOnMain {
                    mailData = mailData.copy(draftMailId = draftId)
                    draftStateLiveData.value = Event(if (wasNew) DraftState.SAVE_NEW_SUCCESS else DraftState.SAVE_EXISTING_SUCCESS)
                    if (shouldFinishActivity) finishComposeLiveData.value = Event(true)
                }
            }, { error ->
                Timber.w(error, "Could not save draft")
                // postValue because this callback runs on the io thread.
                draftStateLiveData.postValue(Event(DraftState.SAVE_ERROR))
            })
    }

    fun deleteDraft() {
        // Turned off first, so autosave does not store the draft again while it is deleted.
        autoSave = false
        val input = userInput
        val identity = input?.fromIdentity ?: fromIdentityLiveData.value
        // A new draft was never stored, and without a sender no representation can be built;
        // either way only local copies not yet stored are removed before finishing.
        if (mailData.isNewDraft || identity == null) {
            attachments.filter { it.attachmentSource == AttachmentSource.LOCAL_FILESYSTEM && it.id == null }
                .forEach { attachmentHandler.removeLocalAttachment(it) }
            finishComposeLiveData.value = Event(true)
            return
        }
        // Fields are left blank since only mailData and the sender identify the draft to delete.
        val mail = ComposeMailRepresentation(mailData, identity, "", "", "", "", "")
        val mailAttachments = attachments
        Single.fromCallable { draftHandler.deleteDraft(mail, mailAttachments, true) }
            .subscribeOn(Schedulers.io())
            .subscribe({
                runOnMain {
                    draftStateLiveData.value = Event(DraftState.DELETE_SUCCESS)
                    finishComposeLiveData.value = Event(true)
                }
            }, { error ->
                Timber.w(error, "Could not delete draft")
                // postValue because this callback runs on the io thread.
                draftStateLiveData.postValue(Event(DraftState.DELETE_ERROR))
            })
    }

    private fun runOnMain(block: () -> Unit) {
        // Subscriptions here have no observeOn, so their callbacks run on the io thread;
        // LiveData.setValue requires the main thread, hence the hop.
        io.reactivex.android.schedulers.AndroidSchedulers.mainThread().scheduleDirect(block)
    }

    private companion object {
        const val KEY_EMIG_BANNER_DISMISSED = "emig_banner_dismissed"
        /**
         * Identity ids stay unique per account as long as an account has fewer than 1000
         * identities.
         */
        const val IDENTITY_ID_FACTOR = 1000L
        /**
         * 20 MiB, i.e. 20,971,520 bytes, compared against base64 sizes.
         */
        const val PGP_MAX_SIZE = 20L * 1024 * 1024
        /**
         * Upper bounds in MiB for the tracking size classes, checked in ascending order.
         */
        val SIZE_CLUSTERS = listOf(1L, 5L, 10L, 20L)
    }
}
