/*
 * Runs the mail composer screen: it binds the form views, forwards user actions to a
 * ComposeViewModelCompose, and renders that view model's LiveData streams back into the views.
 * Data flows in two directions. Observers write subject, body, recipients, identities, banners and
 * dialogs into the UI, and the form is read back into a UiUserInput snapshot whenever the view
 * model needs the current input for sending, saving a draft or a PGP step. Recipient fields have
 * text watchers that are switched off while observers rewrite them and switched on again after a
 * delay. onCreate must inject, create the view model, register observers, set up the views and
 * only then process the start intent. Permission requests, pickers and the private key password
 * dialog each return through request codes or listener callbacks implemented here.
 */
package com.meltarix.portal.android.mail.compose

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.WebView
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.MultiAutoCompleteTextView
import android.widget.Spinner
import android.widget.Switch
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.app.ActivityCompat
import androidx.core.content.res.getResourceIdOrThrow
import androidx.core.text.HtmlCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.transition.AutoTransition
import androidx.transition.Transition
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet

import com.google.android.material.snackbar.Snackbar
import com.meltarix.android.pgp.db.PGPProviderClient
import com.meltarix.android.pgp.decrypt.DecryptMailTaskFragment
import com.meltarix.android.pgp.keychain.PrivateKeyPasswordDelegate
import com.meltarix.android.pgp.keychain.PrivateKeyPasswordHandler
import com.meltarix.android.pgp.openpgp.PGPKeyInfoWrapper
import com.meltarix.android.pgp.view.dialogs.AskForAttachmentDownloadDialogFragment
import com.meltarix.android.pgp.view.dialogs.EncryptMailTaskData
import com.meltarix.android.pgp.view.dialogs.EncryptMailTaskFragment
import com.meltarix.android.pgp.view.dialogs.EnterPasswordDialogFragment
import com.meltarix.android.pgp.view.dialogs.PublicKeysImportDialogFragment
import com.meltarix.android.pgp.view.dialogs.RemoveRecipientDialogFragment
import com.meltarix.portal.android.chips.BaseRecipientAdapter
import com.meltarix.portal.android.chips.RecipientEditTextView
import com.meltarix.portal.android.chips.RecipientEntry
import com.meltarix.portal.android.mail.compose.R
import com.meltarix.portal.android.mail.compose.attachment.AttachmentIntentHelper
import com.meltarix.portal.android.mail.compose.data.AttachmentState
import com.meltarix.portal.android.mail.compose.data.ComposeIdentity
import com.meltarix.portal.android.mail.compose.data.ComposeMailPriority
import com.meltarix.portal.android.mail.compose.data.DraftFocusPosition
import com.meltarix.portal.android.mail.compose.data.DraftState
import com.meltarix.portal.android.mail.compose.data.EncryptionError
import com.meltarix.portal.android.mail.compose.data.QuotedMail
import com.meltarix.portal.android.mail.compose.data.SendMailState
import com.meltarix.portal.android.mail.compose.data.attachment.ComposeAttachmentRepresentation
import com.meltarix.portal.android.mail.compose.helper.ContactPermissionRequestHelper
import com.meltarix.portal.android.mail.compose.helper.EmailAddressValidator
import com.meltarix.portal.android.mail.compose.helper.Event
import com.meltarix.portal.android.mail.compose.helper.MailToHelper
import com.meltarix.portal.android.mail.compose.helper.RecipientQueryExtender
import com.meltarix.portal.android.mail.compose.helper.RecipientsValidation
import com.meltarix.portal.android.mail.compose.helper.makeColoredSnackbar
import com.meltarix.portal.android.mail.compose.helper.observeEvent
import com.meltarix.portal.android.mail.compose.tracking.COMPOSE_CLICK_ATTACHMENT_ADD_CLOUD
import com.meltarix.portal.android.mail.compose.tracking.COMPOSE_CLICK_ATTACHMENT_ADD_FILE
import com.meltarix.portal.android.mail.compose.tracking.COMPOSE_CLICK_ATTACHMENT_ADD_FINALIZE
import com.meltarix.portal.android.mail.compose.tracking.COMPOSE_CLICK_ATTACHMENT_ADD_PHOTO
import com.meltarix.portal.android.mail.compose.tracking.COMPOSE_CLICK_ATTACHMENT_DELETE
import com.meltarix.portal.android.mail.compose.tracking.COMPOSE_CLICK_BCC_FOCUS
import com.meltarix.portal.android.mail.compose.tracking.COMPOSE_CLICK_CC_FOCUS
import com.meltarix.portal.android.mail.compose.tracking.COMPOSE_CLICK_CHANGEFROM_SELECT
import com.meltarix.portal.android.mail.compose.tracking.COMPOSE_CLICK_CLOSE
import com.meltarix.portal.android.mail.compose.tracking.COMPOSE_CLICK_DELETE
import com.meltarix.portal.android.mail.compose.tracking.COMPOSE_CLICK_MENU_PRIORITY_HIGH
import com.meltarix.portal.android.mail.compose.tracking.COMPOSE_CLICK_MENU_PRIORITY_LOW
import com.meltarix.portal.android.mail.compose.tracking.COMPOSE_CLICK_MENU_PRIORITY_NORMAL
import com.meltarix.portal.android.mail.compose.tracking.COMPOSE_CLICK_MENU_READCONFIRMATION_ACTIVATE
import com.meltarix.portal.android.mail.compose.tracking.COMPOSE_CLICK_MENU_READCONFIRMATION_DEACTIVATE
import com.meltarix.portal.android.mail.compose.tracking.COMPOSE_CLICK_PCL_ACTION_START
import com.meltarix.portal.android.mail.compose.tracking.COMPOSE_CLICK_PCL_DISMISS
import com.meltarix.portal.android.mail.compose.tracking.COMPOSE_CLICK_PERMISSION_DENIED
import com.meltarix.portal.android.mail.compose.tracking.COMPOSE_CLICK_PERMISSION_GRANTED
import com.meltarix.portal.android.mail.compose.tracking.COMPOSE_CLICK_SAVE
import com.meltarix.portal.android.mail.compose.tracking.COMPOSE_CLICK_SEND
import com.meltarix.portal.android.mail.compose.tracking.COMPOSE_EVENT_ATTACHMENT_ADD_VIEW
import com.meltarix.portal.android.mail.compose.tracking.COMPOSE_EVENT_AUTO_SAVE
import com.meltarix.portal.android.mail.compose.tracking.COMPOSE_EVENT_PCL_VIEW
import com.meltarix.portal.android.mail.compose.tracking.COMPOSE_EVENT_PERMISSION_VIEW
import com.meltarix.portal.android.mail.compose.tracking.COMPOSE_MENU_VIEW_PI
import com.meltarix.portal.android.mail.compose.tracking.COMPOSE_VIEW_PI
import com.meltarix.portal.android.mail.compose.tracking.NOTIFICATION_CLICKED_ANSWER
import com.meltarix.portal.android.mail.compose.ui.AttachmentsBottomSheetDialog
import com.meltarix.portal.android.mail.compose.ui.AttachmentsBottomSheetDialogListener
import com.meltarix.portal.android.mail.compose.ui.ComposeAttachmentsView
import com.meltarix.portal.android.mail.compose.ui.ComposeBanner
import com.meltarix.portal.android.mail.compose.ui.ComposeRecipientEditTextTextWatcher
import com.meltarix.portal.android.mail.compose.ui.OnAttachmentDeleted
import com.meltarix.portal.android.mail.compose.ui.OverflowMenuBottomSheetDialog
import com.meltarix.portal.android.mail.compose.ui.OverflowMenuBottomSheetDialogListener
import com.meltarix.portal.android.mail.compose.ui.RecipientEditTextCallback
import com.meltarix.portal.android.mail.compose.ui.dialog.AskForAccountChangeDialog
import com.meltarix.portal.android.mail.compose.ui.dialog.ChooseEmailAddressDialog
import com.meltarix.portal.android.mail.compose.ui.dialog.DeleteDraftDialogFragment
import com.meltarix.portal.android.mail.compose.ui.dialog.DeleteDraftDialogPreferences
import com.meltarix.portal.android.mail.compose.ui.dialog.ProgressDialogFragment
import com.meltarix.portal.android.mail.draftsync.helper.Address
import com.meltarix.portal.android.mail.draftsync.helper.AddressParser
import com.meltarix.portal.android.mail.emig.DomainRepo
import com.meltarix.portal.android.mail.knownreceivers.KnownReceiversRepo
import com.meltarix.portal.android.mail.mailutils.lazyBindView
import com.meltarix.portal.android.mail.mailutils.lazyUnsync
import com.meltarix.portal.android.mail.mailutils.resolveAttributeRes
import com.meltarix.portal.android.mail.tracking.Tracker
import com.meltarix.portal.android.mail.types.MailSyncState

import javax.inject.Inject

import timber.log.Timber

/**
 * Serves as the callback target for every dialog, bottom sheet and PGP task fragment it opens;
 * those fragments deliver their results by calling the interface methods this class implements.
 */
@SuppressLint("InflateParams")
class ComposeActivityCompose :
    AppCompatActivity(),
    RecipientEditTextCallback,
    ChooseEmailAddressDialog.AddressChosenInterface,
    AttachmentsBottomSheetDialogListener,
    OnAttachmentDeleted,
    DeleteDraftDialogFragment.Listener,
    AskForAccountChangeDialog.AskForAccountChangeResult,
    OverflowMenuBottomSheetDialogListener,
    RemoveRecipientDialogFragment.Listener,
    PublicKeysImportDialogFragment.Listener,
    PrivateKeyPasswordHandler,
    EncryptMailTaskFragment.OnEncryptionTaskListener,
    DecryptMailTaskFragment.Listener,
    AskForAttachmentDownloadDialogFragment.Listener {

    /**
     * Receives every analytics call made here; most calls pass accountId, which reads through the
     * view model, so tracking must not run before onCreate has assigned viewModel.
     */
    @Inject
    internal lateinit var tracker: Tracker

    /**
     * Supplies the host services used here: account availability, the login screen intent, the PIN
     * lock, doOTTJump and key syncing.
     */
    @Inject
    override lateinit var composeModulePlugin: ComposeModule.ComposeModulePlugin

    /**
     * Answers whether an address is trusted for the recipient chips, and is also handed to the
     * RecipientQueryExtender that feeds autocomplete.
     */
    @Inject
    internal lateinit var domainRepo: DomainRepo

    /**
     * Used only to build the RecipientQueryExtender in initUi.
     */
    @Inject
    internal lateinit var knownReceiverRepo: KnownReceiversRepo

    /**
     * Converts in both directions: the address observers parse incoming strings into entries for
     * the fields, and parseAndJoinToString turns chips back into strings for UiUserInput.
     */
    @Inject
    internal lateinit var addressParser: AddressParser

    /**
     * Its showDeleteDraftDialog flag decides whether deleting asks for confirmation first or
     * deletes straight away.
     */
    @Inject
    lateinit var deleteDraftDialogPreferences: DeleteDraftDialogPreferences

    /**
     * Builds the local image and file picker intents, tells whether an intent carries file URIs,
     * and pulls the URIs out of picker results.
     */
    @Inject
    internal lateinit var attachmentIntentHelper: AttachmentIntentHelper

    /**
     * Read live from the view model's mail data, so it follows identity switches; reading it
     * before viewModel is assigned throws, because viewModel is lateinit.
     */
    override val accountId: Long
        get() = viewModel.mailData.accountId

    /**
     * Like the other view fields, this is resolved from the layout on first access, so it may only
     * be touched after setContentView in onCreate.
     */
    private val composeAttachmentsView: ComposeAttachmentsView by lazyBindView(R.id.composeAttachmentsView)

    /**
     * Each watcher is created lazily because it needs the id of its bound edit text, which exists
     * only once the layout is inflated; the same instance is later disabled and re-enabled by
     * enableTextWatcherDelayed.
     */
    private val toEditTextTextWatcher by lazyUnsync {
        ComposeRecipientEditTextTextWatcher(this, toEditText.id)
    }

    private val ccEditTextTextWatcher by lazyUnsync {
        ComposeRecipientEditTextTextWatcher(this, ccEditText.id)
    }
    private val bccEditTextTextWatcher by lazyUnsync {
        ComposeRecipientEditTextTextWatcher(this, bccEditText.id)
    }

    /**
     * Set to true once a contact has come back from the contacts picker.
     */
    private var shouldSaveContactAddedViaPicker = false
    /**
     * Holds a local attachment picker result while the storage permission is requested;
     * onRequestPermissionsResult copies its URIs when the permission is granted and then clears
     * it.
     */
    private var pendingLocalAttachmentData: Intent? = null
    /**
     * Assigned in initUi before initRecipientField hands it to each field's adapter; the From
     * spinner listener later points it at the selected identity's account.
     */
    private lateinit var recipientQueryExtender: RecipientQueryExtender

    /**
     * Created on first use by getPrivateKeyPasswordDelegate and bound to the accountId of that
     * moment; it keeps the private key password that the PGP tasks need.
     */
    private var privateKeyPasswordDelegate: PrivateKeyPasswordDelegate? = null

    private lateinit var viewModelFactory: ComposeViewModelFactory
    /**
     * Obtained through ViewModelProvider, so the same instance survives configuration changes and
     * keeps the form state the observers replay.
     */
    private lateinit var viewModel: ComposeViewModelCompose

    /**
     * Kept in a field because it is registered with observeForever, which has no lifecycle owner;
     * onDestroy must remove it, or the view model would keep calling into a destroyed activity.
     */
    private lateinit var draftStateLiveDataObserver: Observer<Event<DraftState>>

    /**
     * Root of the delayed transitions used when the Cc/Bcc group and the banners appear or
     * disappear.
     */
    private val rootConstraintLayout: ConstraintLayout by lazyBindView(R.id.messageComposeRoot)

    /**
     * Two separate banners, one for the attachment quota and one for mailbox storage, each shown
     * and hidden by its own LiveData observer.
     */
    private val quotaExceededAttachmentsView: ComposeBanner by lazyBindView(R.id.composeBannerQuotaAttachments)
    private val quotaExceededMailboxView: ComposeBanner by lazyBindView(R.id.composeBannerQuotaMailbox)

    /**
     * The emig banner is shown once per start if the view model allows it; it receives a random
     * icon from a resource array and has buttons to open a page or dismiss for good.
     */
    private val emigView: ComposeBanner by lazyBindView(R.id.composeBannerEmiG)
    private val fromSpinner: Spinner by lazyBindView(R.id.composeSpinnerFrom)
    private val carbonCopyGroup: Group by lazyBindView(R.id.carbonCopyAddressGroup)
    private val expandCcBccImageButton: ImageButton by lazyBindView(R.id.composeImageViewExpandCcBcc)
    private val priorityImageView: ImageView by lazyBindView(R.id.priorityImageView)

    private val bodyFrame: FrameLayout by lazyBindView(R.id.bodyFrame)
    private val bodyEditText: EditText by lazyBindView(R.id.bodyEditText)
    private val toEditText: RecipientEditTextView by lazyBindView(R.id.composeEditTextViewTo)
    private val ccEditText: RecipientEditTextView by lazyBindView(R.id.composeRecipientEditTextViewCc)
    private val bccEditText: RecipientEditTextView by lazyBindView(R.id.composeRecipientEditTextViewBcc)
    private val subjectEditText: EditText by lazyBindView(R.id.subjectEditText)
    private val encryptionSwitch: Switch by lazyBindView(R.id.composePgpSwitch)
    private val composeAttachmentButton: ImageButton by lazyBindView(R.id.composeAttachmentButton)
    private val composeScrollView: NestedScrollView by lazyBindView(R.id.message_compose_root_scrollview)
    private val addRecipientToButton: ImageButton by lazyBindView(R.id.composeAddImageButtonTo)
    private val addRecipientCcButton: ImageButton by lazyBindView(R.id.composeAddImageButtonCc)
    private val addRecipientBccButton: ImageButton by lazyBindView(R.id.composeAddImageButtonBcc)

    private val quoteGroup: View by lazyBindView(R.id.quoteGroup)
    /**
     * JavaScript is turned off in the init block that runs when the view is first bound, which is
     * before quoteMailObserver can load any quoted HTML into it.
     */
    private val quoteWebView: WebView by lazyBindView(R.id.quoted_mail) { webView: WebView ->
        webView.settings.javaScriptEnabled = false
    }
    private val quoteHide: ImageView by lazyBindView(R.id.quote_hide)

    /**
     * outTransition animates collapsing the Cc/Bcc group, and inTransition animates expanding it;
     * both are created once and reused by bccVisibilityObserver.
     */
    private val outTransition: AutoTransition by lazy { AutoTransition() }

    private val inTransition: TransitionSet by lazy<TransitionSet> { AutoTransition() }

    /**
     * Holds the identities offered in the From spinner, with one layout for the selected item and
     * another for drop-down rows; identityObserver refills it and selectedComposeIdentity reads
     * from it.
     */
    private val fromViewSpinnerAdapter: ArrayAdapter<ComposeIdentity> by lazyUnsync {
        ArrayAdapter<ComposeIdentity>(this, R.layout.compose_activity_fromspinner).also {
            it.setDropDownViewResource(R.layout.compose_activity_fromspinner_dropdown_item)
        }
    }

    /**
     * Runs on user picks and also on programmatic setSelection calls from the identity observers,
     * so it has to tell a real change from a repeat of the current identity.
     */
    private val fromSpinnerSelectedListener: AdapterView.OnItemSelectedListener =
        object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, l: Long) {
                // Requires fromIdentityLiveData to hold a value by the time the spinner reports a
                // selection; a null there throws.
                val currentlySelectedIdentity = viewModel.fromIdentityLiveData.value!!
                val identity = fromViewSpinnerAdapter.getItem(position)!!
                // Picking the identity that is already current skips tracking and the view model
                // update, but still falls through to refresh the query extender's account.
                if (currentlySelectedIdentity.id != identity.id) {
                    tracker.callTracker(accountId, COMPOSE_CLICK_CHANGEFROM_SELECT)
                    // When the switch would need remote attachments to be dropped, it is deferred
                    // to AskForAccountChangeDialog, whose confirmation arrives in
                    // changeAccountAndDiscardAttachments; the early return leaves the query
                    // extender on the old account until then.
                    if (viewModel.shouldAskUserToDeleteRemoteAttachments(identity)) {
                        AskForAccountChangeDialog.newInstance(identity)
                            .show(supportFragmentManager, "AskForAccountChangeDialog")
                        return
                    } else {
                        // The fields are snapshotted into the view model before onIdentityUpdated
                        // runs, so the identity change works on what is on screen now.
                        saveUserInputToViewModel()
                        viewModel.onIdentityUpdated(identity)
                    }
                }
                // Autocomplete suggestions from then on are looked up for the chosen identity's
                // account.
                recipientQueryExtender.setAccountId(identity.accountId)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

    /**
     * Mirrors the view model's current identity onto the spinner; getPosition gives -1 when the
     * identity is not in the adapter, for example before identityObserver has filled it, and that
     * case is skipped.
     */
    private val fromIdentityObserver = Observer<ComposeIdentity?> { identity ->
        val position = fromViewSpinnerAdapter.getPosition(identity)
        if (position >= 0) {
            fromSpinner.setSelection(position)
        }
    }

    /**
     * The To, Cc and Bcc observers are built lazily by getAddressObserverFor because each needs
     * its bound edit text and the matching watcher.
     */
    private val toAddressesObserver by lazyUnsync { getAddressObserverFor(toEditText, toEditTextTextWatcher) }

    private val ccAddressesObserver by lazyUnsync { getAddressObserverFor(ccEditText, ccEditTextTextWatcher) }

    private val bccAddressesObserver by lazyUnsync { getAddressObserverFor(bccEditText, bccEditTextTextWatcher) }

    /**
     * Overwrites the subject field on every emission, including replays after the activity is
     * recreated.
     */
    private val subjectObserver =
        Observer<String> {
            subjectEditText.setText(it)
        }

    /**
     * Text without any tag is set as is; text that isHtml matches is rendered with HtmlCompat
     * compact mode, so for example "<b>Hi</b>" shows as bold Hi rather than literal tags.
     */
    private val composeMailBodyObserver =
        Observer<String> {
            bodyEditText.setText(if (isNotHtml(it)) it else HtmlCompat.fromHtml(it, HtmlCompat.FROM_HTML_MODE_COMPACT))
        }

    /**
     * Maps the priority to the marker icon; the !! makes a null value throw instead of being
     * ignored.
     */
    private val priorityObserver =
        Observer<ComposeMailPriority> {
            when (it!!) {
                ComposeMailPriority.HIGH -> {
                    priorityImageView.setImageResource(R.drawable.compose_ic_important_high)
                    priorityImageView.visibility = View.VISIBLE
                }
                ComposeMailPriority.LOW -> {
                    priorityImageView.setImageResource(R.drawable.compose_ic_important_low)
                    priorityImageView.visibility = View.VISIBLE
                }
                // NORMAL uses INVISIBLE rather than GONE, so the icon keeps its space and nearby
                // views do not move when the priority changes.
                ComposeMailPriority.NORMAL -> priorityImageView.visibility = View.INVISIBLE
                else -> {}
            }
        }

    /**
     * Handles the result of recipient validation before sending; a null value is skipped.
     */
    private val recipientsValidationObserver =
        Observer<RecipientsValidation> {
            it ?: return@Observer
            // All three errors are cleared first, so only the field named by the latest result
            // shows an error, and a VALID result leaves none.
            resetErrorMessage(toEditText.id)
            resetErrorMessage(ccEditText.id)
            resetErrorMessage(bccEditText.id)

            when (it) {
                RecipientsValidation.VALID -> {
                    // A valid result only logs; the send itself continues in the view model.
                    Timber.d(getString(R.string.compose_action_send))
                }
                RecipientsValidation.ERROR_TO -> {
                    setErrorState(toEditText, R.string.compose_error_illegal_recipients)
                }
                RecipientsValidation.ERROR_CC -> {
                    setErrorState(ccEditText, R.string.compose_error_illegal_recipients)
                }
                RecipientsValidation.ERROR_BCC -> {
                    setErrorState(bccEditText, R.string.compose_error_illegal_recipients)
                }
                // No recipients at all is reported on the To field, since setErrorState also moves
                // focus there for the user to type.
                RecipientsValidation.EMPTY_RECIPIENTS -> {
                    setErrorState(toEditText, R.string.compose_error_no_recipients)
                }
                else -> {}
            }
        }

    /**
     * Shows or hides the Cc/Bcc group with an animation and keeps the expand button's selected
     * state in step.
     */
    private val bccVisibilityObserver =
        Observer<Boolean> {
            val isVisible = carbonCopyGroup.visibility == View.VISIBLE
            // Comparing the current visibility with the wanted one means a repeated emission of
            // the same value neither restarts the animation nor touches the button.
            if (isVisible != it) {
                expandCcBccImageButton.isSelected = it
                if (it) {
                    TransitionManager.beginDelayedTransition(rootConstraintLayout, inTransition)
                    carbonCopyGroup.visibility = View.VISIBLE
                } else {
                    TransitionManager.beginDelayedTransition(rootConstraintLayout, outTransition)
                    carbonCopyGroup.visibility = View.GONE
                }
            }
        }

    /**
     * Hands the new attachment list to the attachments view and then re-checks everything that
     * depends on attachments.
     */
    private val attachmentsObserver =
        Observer<List<ComposeAttachmentRepresentation>> {
            composeAttachmentsView.submitList(it)
            // Quota and PGP errors are recomputed after every change to the list, so their banners
            // and snackbars follow additions and removals.
            viewModel.showQuotaExceeded()
            viewModel.showPgpError()
            // Invalidating the menu makes onCreateOptionsMenu run again, and it re-evaluates
            // whether Send is enabled against the total attachment size.
            invalidateOptionsMenu()
        }

    /**
     * Rebuilds the From spinner from the identity list; an empty list closes the composer through
     * onSupportNavigateUp, because no mail can be sent without a sender.
     */
    private val identityObserver =
        Observer<List<ComposeIdentity>> { identities ->
            if (identities.isNotEmpty()) {
                fromViewSpinnerAdapter.clear()
                fromViewSpinnerAdapter.addAll(identities)

                // Prefers the identity the view model already holds; the !! requires
                // fromIdentityLiveData to be set before identities arrive.
                var toSelect = fromViewSpinnerAdapter.getPosition(viewModel.fromIdentityLiveData.value!!)
                // If the current identity is not in the new list, getPosition gives -1 and
                // selection falls back to the list's first identity, normally at position 0.
                if (toSelect < 0) {
                    toSelect = fromViewSpinnerAdapter.getPosition(identities.first())
                }
                fromSpinner.setSelection(toSelect)
            } else {
                // With no identities there is nothing to select, so the screen is left.
                onSupportNavigateUp()
            }
        }

    /**
     * Shows the quoted mail below the body when it has content and hides the whole quote group,
     * including its remove button, when content is null.
     */
    private val quoteMailObserver =
        Observer<QuotedMail> { quotedMail ->
            if (quotedMail.content != null) {
                quoteGroup.visibility = View.VISIBLE
                // The quoted HTML is loaded as text/html in utf-8 with no history URL.
                quoteWebView.loadDataWithBaseURL(
                    "http://",
                    quotedMail.content!!.quotedContent,
                    "text/html",
                    "utf-8",
                    null
                )
            } else {
                quoteGroup.visibility = View.GONE
            }
        }

    /**
     * Shows the encryption switch only when PGP is available for this mail.
     */
    private val pgpEnabledObserver =
        Observer<Boolean> {
            encryptionSwitch.visibility = if (it) View.VISIBLE else View.GONE
            // Hiding also unchecks, so a hidden switch cannot leave encryption on; the uncheck
            // fires the switch's change listener, which reports false to the view model.
            if (!it) {
                encryptionSwitch.isChecked = false
            }
        }

    /**
     * Adds padding around the body frame while PGP is on, to make the encrypted state visible.
     */
    private val pgpOnObserver =
        Observer<Boolean> {
            // The padding goes on the left, right and bottom only; the top stays 0 in both states,
            // and turning PGP off resets all sides to 0.
            val pgpPadding = if (it) resources.getDimensionPixelOffset(R.dimen.compose_pgp_frame_padding) else 0
            bodyFrame.setPadding(pgpPadding, 0, pgpPadding, pgpPadding)
        }

    /**
     * Each quota observer only switches between the show and hide helpers; the helpers themselves
     * skip repeated work.
     */
    private val quotaExceededAttachmentObserver =
        Observer<Boolean> {
            if (it) {
                showBannerQuotaExceededAttachment()
            } else {
                hideBannerQuotaExceededAttachment()
            }
        }

    private val quotaExceededMailStorageObserver =
        Observer<Boolean> {
            if (it) {
                showBannerQuotaExceededMailStorage()
            } else {
                hideBannerQuotaExceededMailStorage()
            }
        }

    /**
     * Starts a one-off AutoTransition on the root layout that ends all transitions on that layout
     * when it finishes; a new instance is built on each call, so listeners never pile up on a
     * shared transition.
     */
    private fun beginDelayedTransitionOnce() {
        val transition = AutoTransition()
        transition.addListener(object : Transition.TransitionListener {
            override fun onTransitionEnd(transition: Transition) {
                // Ending the transitions here clears any transition still running on the root
                // after this one completes.
                TransitionManager.endTransitions(rootConstraintLayout)
            }
            override fun onTransitionResume(p0: Transition) {}
            override fun onTransitionPause(p0: Transition) {}
            override fun onTransitionCancel(p0: Transition) {}
            override fun onTransitionStart(p0: Transition) {}
        })
        TransitionManager.beginDelayedTransition(rootConstraintLayout, transition)
    }

    /**
     * Registers every observer with this activity as lifecycle owner, except the draft state
     * observer, which uses observeForever. Event-wrapped streams are unwrapped through
     * contentIfNotHandled, and a null result skips the handler. Lifecycle-bound observers deliver
     * nothing until the activity is started, so the views set up in initUi are ready before any of
     * them runs.
     */
    private fun observeViewModel() {
        viewModel.fromIdentityLiveData.observe(this, fromIdentityObserver)
        viewModel.toAddressesLiveData.observe(this, toAddressesObserver)
        viewModel.carbonCopyAddressesLiveData.observe(this, ccAddressesObserver)
        viewModel.blindCarbonCopyAddressesLiveData.observe(this, bccAddressesObserver)
        viewModel.subjectLiveData.observe(this, subjectObserver)
        viewModel.priorityComposeLiveData.observe(this, priorityObserver)
        viewModel.composeMailBodyLiveData.observe(this, composeMailBodyObserver)
        viewModel.isExtendedToVisible().observe(this, bccVisibilityObserver)
        viewModel.composeAttachments.observe(this, attachmentsObserver)
        // Reports attachments that are still being copied, with the count used to choose the
        // plural form of the message.
        viewModel.hasCopyingAttachmentsLiveData.observe(
            this,
            Observer { it?.contentIfNotHandled?.let { count -> hasCopyingAttachmentsErrorHandler(count) } }
        )
        viewModel.progressLiveData.observe(
            this, Observer { it?.contentIfNotHandled?.let { show -> handleProgress(show) } }
        )
        viewModel.sendMailStateLiveData.observe(
            this, Observer { it?.contentIfNotHandled?.let { sendMailState -> handleSendMailState(sendMailState) } }
        )
        viewModel.identitiesLiveData.observe(this, identityObserver)
        viewModel.recipientsValidationLiveData.observe(this, recipientsValidationObserver)
        viewModel.quoteMailLiveData.observe(this, quoteMailObserver)
        viewModel.pgpEnabledLiveData.observe(this, pgpEnabledObserver)
        viewModel.pgpOnLiveData.observe(this, pgpOnObserver)
        viewModel.pgpError.observe(
            this, Observer { it?.contentIfNotHandled?.let { pgpError -> handlePgpError(pgpError) } }
        )
        viewModel.removeRecipientDialogLiveData.observe(
            this,
            Observer { it?.contentIfNotHandled?.let { data -> handleRemoveRecipientDialogLiveData(data) } }
        )
        viewModel.publicKeysImportDialogLiveData.observe(
            this,
            Observer {
                it?.contentIfNotHandled?.let { data -> handlePublicKeysImportDialogLiveData(data) }
            }
        )
        viewModel.askForAttachmentDownloadDialogLiveData.observe(
            this,
            Observer { it?.contentIfNotHandled?.let { data -> handleAskForAttachmentDownloadDialogLiveData(data) } }
        )
        viewModel.encryptMailTaskLiveData.observe(
            this,
            Observer { it?.contentIfNotHandled?.let { data -> handleEncryptMailTask(data) } }
        )

        viewModel.decryptMailTaskLiveData.observe(
            this,
            Observer { it?.contentIfNotHandled?.let { data -> handleDecryptMailTask(data) } }
        )
        viewModel.encryptionSwitchLiveData.observe(
            this,
            Observer { it?.contentIfNotHandled?.let { data -> handleEncryptionSwitchLiveData(data) } }
        )
        viewModel.encryptionError.observe(
            this,
            Observer { it?.contentIfNotHandled?.let { error -> handleEncryptionError(error) } }
        )
        viewModel.syncKeysLiveData.observe(
            this,
            Observer { it?.contentIfNotHandled?.let { accountId -> handleSyncKeysLiveData(accountId) } }
        )
        // Shown when a picked contact has no email address.
        viewModel.contactSelectionError.observe(
            this,
            Observer { it?.contentIfNotHandled?.let { Toast.makeText((this), R.string.compose_error_contact_no_email, Toast.LENGTH_LONG).show() } }
        )
        // Opens ChooseEmailAddressDialog with pair.second as the first argument and pair.first as
        // the second; the address the user picks returns through selectedAddress.
        viewModel.contactSelectionListResult.observe(
            this,
            Observer { it?.contentIfNotHandled?.let { pair -> ChooseEmailAddressDialog.newInstance(pair.second, pair.first).show(supportFragmentManager, "ChooseEmailAddressDialog") } }
        )
        // Closes the composer when the view model posts true; false is ignored.
        viewModel.finishComposeLiveData.observeEvent(this, finishComposeActivityObserver())
        // The observer is created here and stored in its field because onDestroy has to remove
        // this exact instance.
        draftStateLiveDataObserver =
            Observer {
                it?.contentIfNotHandled?.let { draftState -> handleDraftState(draftState) }
            }
        // observeForever keeps draft results arriving while the activity is stopped, so the
        // outcome of the auto-save started in onPause can still produce its toast.
        viewModel.draftStateLiveData.observeForever(draftStateLiveDataObserver)
        viewModel.mailSyncStateLiveData.observe(
            this,
            Observer {
                it?.contentIfNotHandled?.let { mailSyncState -> handleMailSyncState(mailSyncState) }
            }
        )
        viewModel.attachmentStateLiveData.observe(
            this,
            Observer {
                it?.contentIfNotHandled?.let { attachmentState -> handleAttachmentStateResult(attachmentState) }
            }
        )
        viewModel.draftFocusLiveData.observe(
            this,
            Observer { it?.contentIfNotHandled?.let { draftFocusPosition -> handleDraftViewFocus(draftFocusPosition) } }
        )
        viewModel.quotaExceededAttachmentLiveData.observe(this, quotaExceededAttachmentObserver)
        viewModel.quotaExceededMailStorageLiveData.observe(this, quotaExceededMailStorageObserver)
        viewModel.errorLiveData.observe(
            this,
            Observer { it?.contentIfNotHandled?.let { errorState -> handleErrorState(errorState) } }
        )

    }

    /**
     * Chooses the field that gets focus on start: the root if the emig banner is showing, the body
     * for replies, otherwise the first field the intent left empty among To and subject, and the
     * body last. Example: a mailto link with an address but no subject, not a reply, focuses the
     * subject.
     */
    private fun handleOnStartFocus(onStartIntent: Intent) {
        val shouldFocusBody: Boolean = onStartIntent.action == INTENT_ACTION_REPLY_ALL ||
            onStartIntent.action == INTENT_ACTION_REPLY
        // A mailto URI is parsed with MailToHelper; the !! below is reached only when isMailTo is
        // true, so mailToHelper is never null there.
        val isMailTo = MailToHelper.isMailTo(onStartIntent.dataString)
        val mailToHelper = if (isMailTo) MailToHelper.parse(onStartIntent.dataString) else null
        val shouldFocusTo: Boolean =
            if (isMailTo) mailToHelper!!.to.isNullOrEmpty() else !onStartIntent.hasExtra(Intent.EXTRA_EMAIL)
        val shouldFocusSubject: Boolean =
            if (isMailTo) mailToHelper!!.subject.isNullOrEmpty() else !onStartIntent.hasExtra(Intent.EXTRA_SUBJECT)

        // Focusing the root keeps focus off the text fields while the emig banner is showing.
        if (emigView.visibility == View.VISIBLE) {
            rootConstraintLayout.requestFocus()
        } else if (shouldFocusBody) {
            bodyEditText.requestFocus()
        } else if (shouldFocusTo) {
            toEditText.requestFocus()
        } else if (shouldFocusSubject) {
            subjectEditText.requestFocus()
        } else {
            bodyEditText.requestFocus()
        }
    }

    /**
     * Both hide helpers act only on a visible banner, so repeated false emissions start no
     * transition.
     */
    private fun hideBannerQuotaExceededAttachment() {
        if (quotaExceededAttachmentsView.visibility == View.VISIBLE) {
            quotaExceededAttachmentsView.visibility = View.GONE
            beginDelayedTransitionOnce()
        }
    }

    private fun hideBannerQuotaExceededMailStorage() {
        if (quotaExceededMailboxView.visibility == View.VISIBLE) {
            quotaExceededMailboxView.visibility = View.GONE
            beginDelayedTransitionOnce()
        }
    }

    /**
     * Refreshes the banner's icon, texts, button and tracking on every call, and sets it visible
     * only if it is not already. The description and button visibility depend on whether
     * up-selling is possible.
     */
    private fun showBannerQuotaExceededAttachment() {
        quotaExceededAttachmentsView.also { v ->
            v.setIcon(resolveAttributeRes(R.attr.composeQuotaExceededIcon))
            v.setTitle(R.string.compose_banner_quota_exceeded_attachment_title)
            v.setPositiveButton(R.string.compose_banner_upsell_action)

            // The clustered attachment size is appended raw after an ampersand in the tracking
            // parameters, next to the campaign value.
            val size = viewModel.clusteredAttachmentSize
            if (viewModel.isUpSellingPossible) {
                v.setDescription(R.string.compose_banner_quota_exceeded_attachment_description_with_up_sell)
                v.setPositiveButtonVisibility(View.VISIBLE)
                tracker.callTracker(accountId, COMPOSE_EVENT_PCL_VIEW, "campaign=$CAMPAIGN_QUOTA_EXCEEDED_ATTACHMENT&$size")
            } else {
                v.setDescription(R.string.compose_banner_quota_exceeded_attachment_description_without_up_sell)
                v.setPositiveButtonVisibility(View.GONE)
                tracker.callTracker(accountId, COMPOSE_EVENT_PCL_VIEW, "campaign=mail_quota&$size")
            }

            // The click listener is replaced on every call; it tracks the click and then calls
            // doOTTJump with this banner's URL attribute and campaign.
            v.setPositiveButtonOnClickListener {
                tracker.callTracker(accountId, COMPOSE_CLICK_PCL_ACTION_START, "campaign=$CAMPAIGN_QUOTA_EXCEEDED_ATTACHMENT")
                doOTTJump(
                    R.attr.composeQuotaExceededAttachmentOTTJumpUrl,
                    CAMPAIGN_QUOTA_EXCEEDED_ATTACHMENT
                )
            }
        }

        // An already visible banner is left as it is; only its content has been refreshed.
        if (quotaExceededAttachmentsView.visibility == View.VISIBLE) {
            return
        }
        quotaExceededAttachmentsView.visibility = View.VISIBLE
    }

    /**
     * Same structure as the attachment banner, with storage texts and no attachment size in the
     * tracking parameters.
     */
    private fun showBannerQuotaExceededMailStorage() {
        quotaExceededMailboxView.also { v ->
            v.setIcon(resolveAttributeRes(R.attr.composeQuotaExceededIcon))
            v.setTitle(R.string.compose_banner_quota_exceeded_storage_title)
            v.setPositiveButton(R.string.compose_banner_upsell_action)

            if (viewModel.isUpSellingPossible) {
                v.setDescription(R.string.compose_banner_quota_exceeded_storage_description_with_up_sell)
                v.setPositiveButtonVisibility(View.VISIBLE)
                tracker.callTracker(accountId, COMPOSE_EVENT_PCL_VIEW, "campaign=$CAMPAIGN_QUOTA_EXCEEDED_MAIL_STORAGE")
            } else {
                v.setDescription(R.string.compose_banner_quota_exceeded_storage_description_without_up_sell)
                v.setPositiveButtonVisibility(View.GONE)
                tracker.callTracker(accountId, COMPOSE_EVENT_PCL_VIEW, "campaign=$CAMPAIGN_QUOTA_EXCEEDED_MAIL_STORAGE")
            }
            tracker.callTracker(accountId, COMPOSE_EVENT_PCL_VIEW, "campaign=$CAMPAIGN_QUOTA_EXCEEDED_MAIL_STORAGE")

            v.setPositiveButtonOnClickListener {
                tracker.callTracker(accountId, COMPOSE_CLICK_PCL_ACTION_START, "campaign=$CAMPAIGN_QUOTA_EXCEEDED_MAIL_STORAGE")
                doOTTJump(
                    R.attr.composeQuotaExceededStorageOTTJumpUrl,
                    CAMPAIGN_QUOTA_EXCEEDED_MAIL_STORAGE
                )
                // After the jump, posting false makes quotaExceededMailStorageObserver hide the
                // banner on a later main thread pass.
                viewModel.quotaExceededMailStorageLiveData.postValue(false)
            }
        }

        if (quotaExceededMailboxView.visibility == View.VISIBLE) {
            return
        }
        quotaExceededMailboxView.visibility = View.VISIBLE
    }

    /**
     * Shows the emig banner only when it is hidden and hides it only when it is visible, so
     * repeated calls with the same value do nothing.
     */
    private fun showEmigBanner(show: Boolean) {
        if (show && emigView.visibility != View.VISIBLE) {
            emigView.visibility = View.VISIBLE
            val array = resources.obtainTypedArray(R.array.avatars)
            // Picks a random index in the avatar array: with 4 entries the range 0 until 4 gives 0
            // to 3. An empty array would make random throw.
            val randomResource = array.getResourceIdOrThrow((0 until array.length()).random())
            emigView.setIcon(randomResource)
            // Scrolling is posted so it runs after the newly visible banner has been laid out,
            // bringing it into view at the top.
            emigView.post {
                composeScrollView.smoothScrollTo(0, 0)
            }
            tracker.callTracker(accountId, COMPOSE_EVENT_PCL_VIEW, "campaign=emig")
        } else if (!show && emigView.visibility == View.VISIBLE) {
            emigView.visibility = View.GONE
            beginDelayedTransitionOnce()
        }
    }

    /**
     * Builds an observer that rewrites a recipient field from the view model's address string
     * while its text watcher is switched off, so the programmatic edits are not treated as typing.
     */
    private fun getAddressObserverFor(editText: EditText, editTextTextWatcher: ComposeRecipientEditTextTextWatcher): Observer<String> {
        return Observer<String> { newValue ->
            val oldValue = editText.text.toString()
            // Equal text is skipped, which leaves existing chips and the cursor alone when the
            // view model only echoes what the field already shows.
            if (newValue != oldValue) {
                // The watcher is disabled before clearing; the field is then rebuilt by appending
                // each address the parser finds, so a string with two addresses gives two appended
                // entries.
                editTextTextWatcher.isEnabled = false
                editText.setText(null)
                for (address in addressParser.parseUnencoded(newValue)) {
                    editText.append(addressParser.parseToString(address))
                }
                // Re-enabling is delayed rather than done at once, so change callbacks from the
                // rewrite still reach a disabled watcher.
                enableTextWatcherDelayed(editTextTextWatcher)
            }
        }
    }

    /**
     * On each resume, checks that an account still exists; without one, auto-save is switched off
     * before moving to the login screen, so the onPause that follows saves nothing.
     */
    override fun onResume() {
        super.onResume()
        // Auto-save is switched back on whenever an account is available, undoing an earlier
        // false.
        if (!composeModulePlugin.isAccountAvailable) {
            viewModel.setAutoSave(false)
            startActivity(composeModulePlugin.createLoginScreenIntent(this))
            finish()
        } else {
            viewModel.setAutoSave(true)
        }
        // The PIN lock check and the tracking calls run in both branches, even after finish has
        // been called.
        composeModulePlugin.showPinLockIfNeeded(this)
        tracker.callTracker(accountId, COMPOSE_VIEW_PI)
        tracker.callIndexPixel(this)
    }

    /**
     * Saves the draft when the user leaves the screen, if the view model allows auto-save.
     */
    override fun onPause() {
        super.onPause()
        // Configuration changes are skipped because the activity is recreated and the view model,
        // which keeps the input, survives.
        if (viewModel.shouldAutoSave() && !isChangingConfigurations) {
            saveDraft()
            tracker.callTracker(COMPOSE_EVENT_AUTO_SAVE, "eventposition=closeapp&" + viewModel.clusteredAttachmentSize)
        }
    }

    /**
     * Both local pickers use REQUEST_CODE_LOCAL_ATTACHMENT, so onActivityResult handles images and
     * files the same way.
     */
    override fun onAttachFromGalleryClick() {
        tracker.callTracker(accountId, COMPOSE_CLICK_ATTACHMENT_ADD_PHOTO)
        startActivityForResult(
            Intent.createChooser(attachmentIntentHelper.selectLocalImageIntent(), null),
            REQUEST_CODE_LOCAL_ATTACHMENT
        )
    }

    /**
     * The cloud picker is started by the helper with this activity as host; its result arrives as
     * extras on an activity result.
     */
    override fun onAttachFromCloudClick() {
        tracker.callTracker(accountId, COMPOSE_CLICK_ATTACHMENT_ADD_CLOUD)
        attachmentIntentHelper.startSmartDriveInSelectionMode(accountId, this)
    }

    override fun onAttachFromPhoneClick() {
        tracker.callTracker(accountId, COMPOSE_CLICK_ATTACHMENT_ADD_FILE)
        startActivityForResult(
            Intent.createChooser(attachmentIntentHelper.selectLocalFileIntent(), null),
            REQUEST_CODE_LOCAL_ATTACHMENT
        )
    }

    /**
     * Deletion is done by the view model; the attachments view is updated through
     * attachmentsObserver when the list changes.
     */
    override fun onAttachmentDeleted(attachmentTemporaryId: String) {
        viewModel.deleteAttachment(attachmentTemporaryId)
        tracker.callTracker(accountId, COMPOSE_CLICK_ATTACHMENT_DELETE)
    }

    /**
     * The tag lookup stops a second progress dialog from being stacked when progress true is
     * posted twice.
     */
    private fun showProgress() {
        supportFragmentManager.findFragmentByTag("progressdialog").also {
            if (it == null) {
                ProgressDialogFragment.newInstance(R.string.compose_send_mail_progressdialog_text, false).show(
                    supportFragmentManager,
                    "progressdialog"
                )
            }
        }
    }

    /**
     * Removes the progress dialog by its tag in a fragment transaction; if none is showing,
     * nothing happens.
     */
    private fun hideProgress() {
        val progressDialogFragment = supportFragmentManager.findFragmentByTag("progressdialog")
        if (progressDialogFragment != null) {
            val fragmentTransaction = supportFragmentManager.beginTransaction().apply {
                remove(progressDialogFragment)
            }
            fragmentTransaction.commit()
        }
    }

    /**
     * Removes the forever observer registered in observeViewModel; the isInitialized guard covers
     * a destroy that happens before viewModel was assigned.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (::viewModel.isInitialized) {
            viewModel.draftStateLiveData.removeObserver(draftStateLiveDataObserver)
        }
    }

    /**
     * The order matters: layout first so views can bind, then injection, then the view model,
     * observers and views, then the intent. Banner visibility is settled before handleOnStartFocus
     * reads it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lazy view bindings resolve against this layout, so no bound view may be touched before
        // this line.
        setContentView(R.layout.compose_activity_compose)
        ComposeModule.composeInjectionComponent.inject(this)
        val myToolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(myToolbar)
        myToolbar.setNavigationIcon(R.drawable.compose_ic_close_toolbar)
        myToolbar.setNavigationContentDescription(R.string.compose_action_bar_up_content_description)
        viewModelFactory = ComposeViewModelFactory(this)
        // Returns the view model kept for this activity, so after a rotation the same state is
        // replayed to the new observers.
        viewModel = ViewModelProvider(this, viewModelFactory).get(ComposeViewModelCompose::class.java)
        // Observers are registered before initUi, but lifecycle-bound ones do not deliver until
        // the activity starts, which is after onCreate returns.
        observeViewModel()
        initUi()
        prepareMail(intent)

        // Called before handleOnStartFocus because focus selection checks whether the emig banner
        // is visible.
        showEmigBanner(viewModel.shouldDisplayEmigBanner())

        // Uses the activity's intent, which prepareMail may already have replaced with the intent
        // returned by the view model.
        handleOnStartFocus(intent)

        handleNotificationPixels()
    }

    /**
     * Tracks only replies opened from a notification; other actions from a notification are not
     * tracked.
     */
    private fun handleNotificationPixels() {
        if (intent.getBooleanExtra(EXTRA_FROM_NOTIFICATION, false)) {
            when (intent.action) {
                INTENT_ACTION_REPLY -> tracker.callTracker(NOTIFICATION_CLICKED_ANSWER)
            }
        }
    }

    /**
     * Reuses this activity for a new compose request and runs the same intent preparation as
     * onCreate.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes later reads of intent, such as isFeedbackEmail and onMailDecrypted, use
        // the new request.
        setIntent(intent)
        prepareMail(intent)
    }

    /**
     * Connects listeners and adapters to the bound views; it runs once per onCreate.
     */
    private fun initUi() {
        fromSpinner.adapter = fromViewSpinnerAdapter
        expandCcBccImageButton.setOnClickListener {
            viewModel.toggleBccVisible()
        }
        quoteHide.setOnClickListener {
            viewModel.removeQuote()
        }
        emigView.setPositiveButtonOnClickListener {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://www.e-mail-made-in-germany.de/")
                )
            )
            tracker.callTracker(accountId, COMPOSE_CLICK_PCL_ACTION_START, "campaign=emig")
        }
        emigView.setNegativeButtonOnClickListener {
            showEmigBanner(false)
            viewModel.stopDisplayingEmigBanner()
            tracker.callTracker(accountId, COMPOSE_CLICK_PCL_DISMISS, "campaign=emig")
        }
        // Must be created before initRecipientField, which hands it to each field's autocomplete
        // adapter.
        recipientQueryExtender = RecipientQueryExtender(this, domainRepo, knownReceiverRepo)
        toEditText.addTextChangedListener(toEditTextTextWatcher)
        ccEditText.addTextChangedListener(ccEditTextTextWatcher)
        ccEditText.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) tracker.callTracker(
                accountId,
                COMPOSE_CLICK_CC_FOCUS
            )
        }
        bccEditText.addTextChangedListener(bccEditTextTextWatcher)
        bccEditText.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) tracker.callTracker(
                accountId,
                COMPOSE_CLICK_BCC_FOCUS
            )
        }
        // Every recipient field gets its own validator and adapter but shares the query extender.
        initRecipientField(toEditText)
        initRecipientField(ccEditText)
        initRecipientField(bccEditText)

        addRecipientToButton.setOnClickListener { onAddContactClick(it) }
        addRecipientCcButton.setOnClickListener { onAddContactClick(it) }
        addRecipientBccButton.setOnClickListener { onAddContactClick(it) }

        // Fires on user taps and also on programmatic changes from handleEncryptionSwitchLiveData
        // and pgpEnabledObserver, so the view model hears about both.
        encryptionSwitch.setOnCheckedChangeListener { _, on ->
            viewModel.onEncryptionSettingToggle(on)
        }

        // The selection listener is attached only after the adapter is in place.
        fromSpinner.onItemSelectedListener = fromSpinnerSelectedListener
        composeAttachmentButton.setOnClickListener {
            showAttachmentsBottomSheetDialog()
        }
        composeAttachmentsView.setUp()
    }

    /**
     * Hands the intent to the view model, unless it carries file URIs that need a storage
     * permission not yet granted; in that case handling waits for onRequestPermissionsResult.
     */
    private fun prepareMail(intent: Intent?) {
        // First launch means EXTRA_IS_INTENT_HANDLED is absent or false; a null intent also
        // counts, because the null falls back to false and is then negated to true.
        val isFirstLaunch = !(intent?.getBooleanExtra(EXTRA_IS_INTENT_HANDLED, false) ?: false)
        intent?.let {
            if (isStoragePermissionRequired(it)) {
                requestStoragePermission()
            } else {
                // The intent returned by the view model replaces the activity's own, so later
                // checks of EXTRA_IS_INTENT_HANDLED and other extras see that returned intent.
                setIntent(viewModel.handleIntent(it))
            }
        }

        // isFirstLaunch was computed before handleIntent ran, so it reflects the intent as it
        // arrived.
        if (isFirstLaunch) {
            viewModel.loadIdentitiesForNewMail()
        }
    }

    /**
     * Applies the focus requested for a loaded draft: the cursor goes to the end of the subject,
     * or to the start of the body. Any other value is ignored.
     */
    private fun handleDraftViewFocus(draftFocusPosition: DraftFocusPosition) {
        when (draftFocusPosition) {
            DraftFocusPosition.ON_TO -> toEditText.requestFocus()
            DraftFocusPosition.ON_SUBJECT -> {
                subjectEditText.requestFocus()
                subjectEditText.setSelection(subjectEditText.text.length)
            }
            DraftFocusPosition.ON_BODY -> {
                bodyEditText.requestFocus()
                bodyEditText.setSelection(0)
            }
            else -> {}
        }
    }

    /**
     * Storage permission is needed only when the intent holds file URIs and READ_EXTERNAL_STORAGE
     * is not granted; content URIs alone never trigger a request.
     */
    private fun isStoragePermissionRequired(intent: Intent): Boolean {
        return attachmentIntentHelper.hasFileUris(intent) && isMissingPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    /**
     * Prepares a recipient field: email validation, comma-separated tokens, suggestions from an
     * adapter extended by the query extender, and a checker used to mark chips.
     */
    private fun initRecipientField(view: RecipientEditTextView) {
        val emailAddressValidator = EmailAddressValidator()
        val addressAdapter = BaseRecipientAdapter(0, this)
        addressAdapter.setQueryExtender(recipientQueryExtender)
        view.setValidator(emailAddressValidator)
        view.setTokenizer(MultiAutoCompleteTextView.CommaTokenizer())
        view.setAdapter(addressAdapter)
        // Trust is looked up in domainRepo; security means a public key for the address exists in
        // the keyring for the accountId current at the time of the check.
        view.setRecipientDetailsChecker(object : RecipientEditTextView.RecipientDetailsChecker {
            override fun isTrustedRecipient(email: String): Boolean {
                return domainRepo.isEmailTrusted(email)
            }

            override fun isSecureRecipient(email: String): Boolean {
                return PGPProviderClient.isPublicKeyInKeyring(view.context, email, accountId)
            }
        })
    }

    /**
     * Does nothing when READ_CONTACTS is already granted. Otherwise it shows a rationale snackbar
     * first if the system asks for one, and requests the permission at once if not.
     */
    override fun requestContactsPermission(viewId: Int) {
        if (isMissingPermission(Manifest.permission.READ_CONTACTS)) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS) ||
                ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_CONTACTS)
            ) {
                // Provide an additional rationale to the user if the permission was not granted
                // and the user would benefit from additional context for the use of the permission.
                // Display a SnackBar with a button to request the missing permissions.
                val snackbar: Snackbar =
                    composeScrollView.makeColoredSnackbar(R.string.compose_read_contacts_permission, Snackbar.LENGTH_LONG)
                // Pressing OK is stored in the view model, so onRequestPermissionsResult can tell
                // that the user saw the rationale.
                snackbar.setAction(android.R.string.ok) {
                    viewModel.setContactsPermissionRationaleOkButtonWasPressed(true)
                    handleRequestContactsPermissions(viewId)
                }
                snackbar.show()
            } else {
                // Request the permission. The result will be received in onRequestPermissionResult().
                handleRequestContactsPermissions(viewId)
            }
        }
    }

    /**
     * Same flow as for contacts, with READ_EXTERNAL_STORAGE and REQUEST_CODE_EXTERNAL_STORAGE.
     */
    private fun requestStoragePermission() {
        if (isMissingPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE) ||
                ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            ) {
                val snackbar: Snackbar =
                    composeScrollView.makeColoredSnackbar(R.string.compose_read_storage_permission, Snackbar.LENGTH_LONG)
                snackbar.setAction(android.R.string.ok) {
                    viewModel.setStoragePermissionRationaleOkButtonWasPressed(true)
                    handleRequestStoragePermissions()
                }
                snackbar.show()
            } else {
                handleRequestStoragePermissions()
            }
        }
    }

    /**
     * The request code is derived from the id of the field that asked, so the permission result
     * can reopen the picker for that same field.
     */
    private fun handleRequestContactsPermissions(viewId: Int) {
        val requestCode: Int = ContactPermissionRequestHelper.getContactRequestCodeByViewId(viewId)
        ActivityCompat.requestPermissions(this, PERMISSIONS_CONTACT, requestCode)
    }

    private fun handleRequestStoragePermissions() {
        ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), REQUEST_CODE_EXTERNAL_STORAGE)
    }

    /**
     * Branches on whether the first grant result is a denial; only index 0 is checked, which for
     * the contacts request is READ_CONTACTS.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // An empty grantResults array does not match this condition, so it goes to the else
        // branch.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_DENIED) {
            when {
                ContactPermissionRequestHelper.isContactRequestCode(requestCode) -> {
                    val contactsPermissionRationaleButtonWasPressed = viewModel.contactsPermissionRationaleOkButtonWasPressed
                    val shouldShowRequestPermissionRationale =
                        ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS)
                    // A denial is tracked only when a rationale was involved, either still
                    // showable or just accepted with OK; the OK flag is then reset so a later
                    // denial is judged on its own.
                    if (shouldShowRequestPermissionRationale || contactsPermissionRationaleButtonWasPressed) {
                        tracker.callTracker(accountId, COMPOSE_EVENT_PERMISSION_VIEW, "permission_contacts=1")
                        tracker.callTracker(accountId, COMPOSE_CLICK_PERMISSION_DENIED, "permission_contacts=1")
                        viewModel.setContactsPermissionRationaleOkButtonWasPressed(false)
                    }
                    composeScrollView.makeColoredSnackbar(
                        R.string.compose_read_contacts_permission_not_granted,
                        Snackbar.LENGTH_LONG
                    ).show()
                }
                requestCode == REQUEST_CODE_EXTERNAL_STORAGE -> {
                    val storagePermissionRationaleButtonWasPressed = viewModel.storagePermissionRationaleOkButtonWasPressed
                    val shouldShowRequestPermissionRationale =
                        ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    if (shouldShowRequestPermissionRationale || storagePermissionRationaleButtonWasPressed) {
                        tracker.callTracker(accountId, COMPOSE_EVENT_PERMISSION_VIEW, "permission_filesystem=1")
                        tracker.callTracker(accountId, COMPOSE_CLICK_PERMISSION_DENIED, "permission_filesystem=1")
                        viewModel.setStoragePermissionRationaleOkButtonWasPressed(false)
                    }
                    composeScrollView.makeColoredSnackbar(R.string.compose_storage_permission_not_granted, Snackbar.LENGTH_LONG).show()
                }
            }
        } else {
            when {
                ContactPermissionRequestHelper.isContactRequestCode(requestCode) -> {
                    tracker.callTracker(accountId, COMPOSE_EVENT_PERMISSION_VIEW, "permission_contacts=1")
                    tracker.callTracker(accountId, COMPOSE_CLICK_PERMISSION_GRANTED, "permission_contacts=1")
                    // Only picker request codes reopen the contact picker, with the same request
                    // code, so onActivityResult knows which field to fill.
                    if (ContactPermissionRequestHelper.isContactPickerRequestCode(requestCode)) {
                        startActivityForResult(
                            Intent(
                                Intent.ACTION_PICK,
                                ContactsContract.Contacts.CONTENT_URI
                            ).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION),
                            requestCode
                        )
                    }
                }
                requestCode == REQUEST_CODE_EXTERNAL_STORAGE -> {
                    tracker.callTracker(accountId, COMPOSE_CLICK_PERMISSION_GRANTED, "permission_filesystem=1")
                    // This handles the picked attachments or the intent that prepareMail held back
                    // while the permission was missing.
                    pendingLocalAttachmentData?.let {
                        viewModel.copyLocalAttachments(attachmentIntentHelper.extractUrisFromResultIntent(it))
                    }
                    // The held result is cleared whether or not one was present, so a later grant
                    // does not copy it twice.
                    pendingLocalAttachmentData = null
                    // Runs the handling that prepareMail held back, now that file URIs can be
                    // read, and stores the returned intent like prepareMail does.
                    intent = intent?.let { viewModel.handleIntent(it) }
                }
            }
        }
    }

    /**
     * The tag check stops a second attachment sheet from being opened while one is showing.
     */
    private fun showAttachmentsBottomSheetDialog() {
        if (supportFragmentManager.findFragmentByTag(
                "AttachmentsBottomSheetDialog"
            ) == null
        ) {
            // The sheet learns whether PGP is on; a null value counts as off.
            AttachmentsBottomSheetDialog.newInstance(viewModel.pgpOnLiveData.value ?: false)
                .show(supportFragmentManager, "AttachmentsBottomSheetDialog")
            tracker.callTracker(accountId, COMPOSE_EVENT_ATTACHMENT_ADD_VIEW)
        }
    }

    /**
     * Requests contact permissions if either is missing; otherwise opens the system contact picker
     * with a request code tied to the tapped field's id.
     */
    private fun onAddContactClick(view: View) {
        if (isMissingPermission(Manifest.permission.READ_CONTACTS) ||
            isMissingPermission(Manifest.permission.WRITE_CONTACTS)
        ) {
            Timber.i("Contact permissions has NOT been granted. Requesting permissions.")
            requestContactsPermission(view.id)
        } else {
            // The form is pushed to the view model before the picker is opened, so typed input is
            // held there while the user is away.
            saveUserInputToViewModel()
            val requestCodeContactPicker: Int = ContactPermissionRequestHelper.getContactRequestCodeByViewId(view.id)
            startActivityForResult(
                Intent(
                    Intent.ACTION_PICK,
                    ContactsContract.Contacts.CONTENT_URI
                ).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION),
                requestCodeContactPicker
            )
        }
    }

    /**
     * Results count only when they are RESULT_OK and an account is still available; anything else,
     * including cancelled pickers, is dropped.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // super is called first, so fragments started for a result still receive theirs.
        if (resultCode == RESULT_OK && composeModulePlugin.isAccountAvailable) {
            // The request code tells the view model which recipient field gets the picked contact;
            // a contact without an address comes back through contactSelectionError, several
            // addresses through contactSelectionListResult.
            if (ContactPermissionRequestHelper.isContactPickerRequestCode(requestCode)) {
                viewModel.extractContactFromIntent(requestCode, data)
                shouldSaveContactAddedViaPicker = true
            }
            if (requestCode == REQUEST_CODE_LOCAL_ATTACHMENT) {
                if (data != null) {
                    // Shared file URIs may still need the storage permission. In that case the
                    // permission is requested, and this result is copied once it is granted.
                    if (attachmentIntentHelper.hasFileUris(data) &&
                        isMissingPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    ) {
                        pendingLocalAttachmentData = data
                        requestStoragePermission()
                    } else {
                        viewModel.copyLocalAttachments(attachmentIntentHelper.extractUrisFromResultIntent(data))
                    }
                }
            } else if (requestCode == 666) {
                // Result of the cloud storage file picker
                data?.let {
                    // Missing extras fall back to an empty string, or to 0 for the size, so
                    // addSmartDriveAttachment always gets non-null values.
                    val name = it.getStringExtra("key_result_name") ?: ""
                    val resourceKey = it.getStringExtra("key_result_resource_key") ?: ""
                    val size = it.getLongExtra("key_result_file_size", 0)
                    val uri = it.getStringExtra("key_result_thumbnail_url") ?: ""
                    viewModel.addSmartDriveAttachment(name, resourceKey, size, uri)
                }
            }
        }
    }

    /**
     * Clears the error on the field with this id; an id that matches none of the three recipient
     * fields is ignored.
     */
    override fun resetErrorMessage(i: Int) {
        when (i) {
            toEditText.id -> {
                toEditText.error = null
            }
            ccEditText.id -> {
                ccEditText.error = null
            }
            bccEditText.id -> {
                bccEditText.error = null
            }
        }
    }

    private fun handleProgress(show: Boolean) {
        if (show) {
            showProgress()
        } else {
            hideProgress()
        }
    }

    /**
     * On success, the mail id is returned to the caller as EXTRA_MAILID with RESULT_OK and the
     * screen closes; on error a snackbar appears and the form stays.
     */
    private fun handleSendMailState(sendMailState: SendMailState) {
        when (sendMailState) {
            is SendMailState.Success -> {
                // The id is read from the view model's mail data at this moment.
                val intent = Intent().apply {
                    putExtra(EXTRA_MAILID, viewModel.mailData.mailId)
                }
                setResult(RESULT_OK, intent)
                onSupportNavigateUp()
            }
            is SendMailState.Error -> {
                composeScrollView.makeColoredSnackbar(getString(R.string.compose_store_mail_error), Snackbar.LENGTH_LONG).show()
            }
        }
    }

    /**
     * The when is an expression without else, so every DraftState value must be listed here or the
     * code will not compile.
     */
    private fun handleDraftState(draftState: DraftState) {
        val text =
            when (draftState) {
                DraftState.LOAD_ERROR -> R.string.compose_load_draft_error
                DraftState.SAVE_NEW_SUCCESS -> R.string.compose_draft_message_saved
                DraftState.SAVE_EXISTING_SUCCESS -> R.string.compose_draft_changes_saved
                DraftState.SAVE_ERROR -> R.string.compose_draft_message_not_saved
                DraftState.DELETE_SUCCESS -> R.string.compose_draft_deleted
                DraftState.DELETE_ERROR -> R.string.compose_delete_draft_error
            }
        Toast.makeText(this, text, Toast.LENGTH_LONG).show()
    }

    /**
     * Sync problems appear as indefinite snackbars that stay until dismissed or replaced by
     * another; states not listed show nothing.
     */
    private fun handleMailSyncState(mailSyncState: MailSyncState) {
        when (mailSyncState) {
            MailSyncState.UNSYNCED,
            MailSyncState.SYNC_IN_PROGRESS -> {
                composeScrollView.makeColoredSnackbar(R.string.compose_draft_not_synced_yet, Snackbar.LENGTH_INDEFINITE).show()
            }
            MailSyncState.MESSAGE_TOO_BIG -> {
                composeScrollView.makeColoredSnackbar(R.string.compose_draft_message_too_big, Snackbar.LENGTH_INDEFINITE).show()
            }
            MailSyncState.QUOTA_EXCEEDED -> {
                composeScrollView.makeColoredSnackbar(R.string.compose_draft_quota_exceeded, Snackbar.LENGTH_INDEFINITE).show()
            }
            MailSyncState.CONNECTION_ERROR -> {
                composeScrollView.makeColoredSnackbar(R.string.compose_draft_network_error, Snackbar.LENGTH_INDEFINITE).show()
            }
            MailSyncState.GENERIC_ERROR -> {
                composeScrollView.makeColoredSnackbar(R.string.compose_draft_generic_error, Snackbar.LENGTH_INDEFINITE).show()
            }
            MailSyncState.ATTACHMENTS_LOST -> {
                composeScrollView.makeColoredSnackbar(R.string.compose_draft_attachments_lost, Snackbar.LENGTH_INDEFINITE).show()
            }
            else -> {}
        }
    }

    /**
     * The attribute is resolved through the theme to a string resource, which gives the target
     * URL; any exception, for example from a missing attribute, is only logged.
     */
    private fun doOTTJump(urlAttrRes: Int, campaign: String) {
        try {
            composeModulePlugin.doOTTJump(accountId, getString(resolveAttributeRes(urlAttrRes)), campaign, this)
        } catch (exception: Exception) {
            Timber.d(exception, "Could not perform OTT jump")
        }
    }

    /**
     * ADDED gives a tracking call and a toast; each listed failure gives a short snackbar.
     */
    private fun handleAttachmentStateResult(attachmentState: AttachmentState) {
        if (attachmentState == AttachmentState.ADDED) {
            tracker.callTracker(accountId, COMPOSE_CLICK_ATTACHMENT_ADD_FINALIZE)
            Toast.makeText(this, R.string.compose_attachment_added, Toast.LENGTH_LONG).show()
        } else {
            // States not listed here leave through return, so no snackbar is shown for them.
            val errorMessageId = when (attachmentState) {
                AttachmentState.COPYING_ERROR -> R.string.compose_attachment_copying_error
                AttachmentState.DOWNLOAD_ERROR -> R.string.compose_download_attachment_error
                AttachmentState.DELETE_ERROR -> R.string.compose_delete_attachment_error
                AttachmentState.ALREADY_EXIST -> R.string.compose_attachment_already_exists
                AttachmentState.NOT_ENOUGH_SPACE -> R.string.compose_attachment_not_enough_space
                AttachmentState.FILE_NOT_FOUND -> R.string.compose_attachment_file_not_found
                AttachmentState.SURREPTITIOUS_FILE -> R.string.compose_attachment_surrepticious_file
                else -> return
            }
            composeScrollView.makeColoredSnackbar(errorMessageId, Snackbar.LENGTH_SHORT).show()
        }
    }

    /**
     * Returns a plain lambda for observeEvent; only true closes the screen.
     */
    private fun finishComposeActivityObserver(): (Boolean) -> Unit {
        return { finishComposeActivity ->
            if (finishComposeActivity) {
                onSupportNavigateUp()
            }
        }
    }

    /**
     * The count both chooses the plural form and is passed as the quantity; in English 1 selects
     * the singular and 3 the plural.
     */
    private fun hasCopyingAttachmentsErrorHandler(copyingAttachments: Int) {
        val errorMessage = resources.getQuantityString(R.plurals.compose_error_attachment_still_copying, copyingAttachments)
        Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show()
    }

    private fun handleEncryptionSwitchLiveData(isChecked: Boolean) {
        encryptionSwitch.isChecked = isChecked
    }

    /**
     * NONE returns without a message; the other cases are theme attributes resolved to string
     * resources, so the text can differ between themes.
     */
    private fun handlePgpError(pgpError: PgpError) {
        val messageTextId =
            when (pgpError) {
                PgpError.NONE -> return
                // The when is an expression without else, so a new PgpError value must be handled
                // here.
                PgpError.INCOMPATIBLE_IDENTITY -> R.attr.composePgpAliasIsNotPgpIdentity
                PgpError.INCOMPATIBLE_ATTACHMENT -> R.attr.composePpgIncompatibleAttachment
                PgpError.MESSAGE_TOO_BIG -> R.attr.composePgpErrorMessageTooBig
            }
        composeScrollView.makeColoredSnackbar(resolveAttributeRes(messageTextId), Snackbar.LENGTH_LONG).show()
    }

    private fun handleRemoveRecipientDialogLiveData(emailAddresses: List<String>) {
        RemoveRecipientDialogFragment
            .newInstance(emailAddresses)
            .show(supportFragmentManager, RemoveRecipientDialogFragment::class.java.simpleName)
    }

    private fun handlePublicKeysImportDialogLiveData(data: Pair<Long, List<PGPKeyInfoWrapper>>) {
        PublicKeysImportDialogFragment
            .newInstance(data.first, data.second)
            .show(supportFragmentManager, PublicKeysImportDialogFragment::class.java.simpleName)
    }

    private fun handleAskForAttachmentDownloadDialogLiveData(mailId: Long) {
        AskForAttachmentDownloadDialogFragment
            .newInstance(mailId, this)
            .show(supportFragmentManager, "AskForAttachmentDownloadDialogFragment")
    }

    /**
     * Encryption needs the private key password: without one the password dialog opens with the
     * encrypt request code, and onPrivateKeyPasswordEntered then asks the view model to continue.
     */
    private fun handleEncryptMailTask(encryptMailTaskData: EncryptMailTaskData) {
        val privateKeyPassword = getPrivateKeyPasswordDelegate().privateKeyPassword
        // An empty password is treated like a missing one.
        if (privateKeyPassword == null || privateKeyPassword.isEmpty()) {
            showEnterPasswordDialog(false, REQUEST_CODE_ENTER_PASSWORD_ENCRYPT)
        } else {
            encryptMailTaskData.privateKeyPassword = privateKeyPassword
            EncryptMailTaskFragment.newInstance(encryptMailTaskData)
                .show(supportFragmentManager, "EncryptMailTaskFragment")
        }
    }

    /**
     * Same gate as for encryption, using the decrypt request code; the fragment's outcome returns
     * through onMailDecrypted or onDecryptionError.
     */
    private fun handleDecryptMailTask(mailId: Long) {
        val privateKeyPassword = getPrivateKeyPasswordDelegate().privateKeyPassword
        if (privateKeyPassword == null || privateKeyPassword.isEmpty()) {
            showEnterPasswordDialog(false, REQUEST_CODE_ENTER_PASSWORD_DECRYPT)
        } else {
            DecryptMailTaskFragment.newInstance(mailId, privateKeyPassword)
                .show(supportFragmentManager, "DecryptMailTaskFragment")
        }
    }

    private fun handleEncryptionError(encryptionError: EncryptionError) {
        when (encryptionError) {
            EncryptionError.PREPARE_12 -> {
                composeScrollView.makeColoredSnackbar(R.string.pgp_error_encrypt_prepare_12, Snackbar.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Syncs keys for the given account with the password held by the delegate.
     */
    private fun handleSyncKeysLiveData(accountId: Long) {
        val privateKeyPassword = getPrivateKeyPassword()
        // requireNotNull throws IllegalArgumentException with this message if no password has been
        // entered yet.
        requireNotNull(privateKeyPassword) { "privateKeyPassword cannot be null" }
        composeModulePlugin.syncKeys(privateKeyPassword, accountId, false)
    }

    /**
     * NO_ERROR only logs; the other states each show their own message.
     */
    private fun handleErrorState(errorState: ComposeViewModelCompose.ErrorState) {

        when (errorState) {
            ComposeViewModelCompose.ErrorState.NO_ERROR -> {
                Timber.d("handleErrorState called with $errorState")
            }
            ComposeViewModelCompose.ErrorState.NO_INTERNET -> {
                composeScrollView.makeColoredSnackbar(R.string.no_internet_connection, Snackbar.LENGTH_LONG).show()
            }
            ComposeViewModelCompose.ErrorState.NO_IDENTITY -> {
                Toast.makeText(this, R.string.compose_error_no_identity, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * The request code given to ChooseEmailAddressDialog comes back here unchanged, so the view
     * model adds the address to the right field.
     */
    override fun selectedAddress(address: Address, requestCode: Int) {
        viewModel.postAddresses(requestCode, address)
    }

    /**
     * Confirmation path of AskForAccountChangeDialog: it updates and sets the identity, drops
     * remote attachments, and only then snapshots the form.
     */
    override fun changeAccountAndDiscardAttachments(composeIdentity: ComposeIdentity) {
        viewModel.onIdentityUpdated(composeIdentity)
        viewModel.setFromIdentity(composeIdentity)
        viewModel.discardRemoteAttachments()
        saveUserInputToViewModel()
    }

    /**
     * Send is disabled while the total attachment size is over quota; attachmentsObserver
     * invalidates the menu so this check runs again after each change.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.compose_toolbar, menu)
        menu?.findItem(R.id.menu_send)?.let {
            it.isEnabled = true && !viewModel.isTotalAttachmentSizeOverQuota()
        }
        return true
    }

    /**
     * Up, Send and the overflow button are handled here; other ids go to the superclass and its
     * result is returned.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var result = true
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                tracker.callTracker(accountId, COMPOSE_CLICK_CLOSE)
            }
            R.id.menu_send -> {
                // Moving focus to the subject first turns any half-typed recipient into a chip
                // before the form is read.
                forceChipification()
                // Nothing is sent while no identities are loaded.
                if (!fromViewSpinnerAdapter.isEmpty) {
                    viewModel.sendMail(createUiUserInput())
                    tracker.callTracker(accountId, COMPOSE_CLICK_SEND)
                }
            }
            R.id.menu_open_overflow -> {
                // An overflow sheet already in the fragment manager is reused, and it is shown
                // only if it is neither added nor visible, so a double tap opens one sheet.
                var openOverflow = supportFragmentManager.findFragmentByTag(
                    "OverflowMenuBottomSheetDialog"
                )
                if (openOverflow == null) {
                    openOverflow = OverflowMenuBottomSheetDialog()
                }
                // The cast succeeds because a fragment under this tag is only ever created as
                // OverflowMenuBottomSheetDialog here.
                if (!openOverflow.isVisible && !openOverflow.isAdded) {
                    (openOverflow as OverflowMenuBottomSheetDialog).show(supportFragmentManager, "OverflowMenuBottomSheetDialog")
                    tracker.callTracker(accountId, COMPOSE_MENU_VIEW_PI)
                }
            }
            else -> result = super.onOptionsItemSelected(item)
        }
        return result
    }

    /**
     * Snapshots the whole form for the view model; every send, save and PGP step builds a fresh
     * one, so it always reflects the current screen.
     */
    private fun createUiUserInput(): UiUserInput {
        val fromIdentity = selectedComposeIdentity
        val to = extractToAddress()
        // Chips are preferred; if none parse, the raw field text is used, so a field holding only
        // text that is not a chip still reaches the view model.
        val cc = contentToString(ccEditText).ifEmpty { ccEditText.text.toString() }
        val bcc = contentToString(bccEditText).ifEmpty { bccEditText.text.toString() }
        val subject = subjectEditText.text.toString()
        val body = bodyEditText.text.toString()
        val isEncrypted = encryptionSwitch.isChecked
        return UiUserInput(fromIdentity, to, cc, bcc, subject, body, isEncrypted)
    }

    /**
     * Feedback mails use the To field's raw text and skip chip parsing.
     */
    private fun extractToAddress(): String =
        if (isFeedbackEmail()) {
            toEditText.text.toString()
        } else {
            contentToString(toEditText).ifEmpty { toEditText.text.toString() }
        }

    override fun isActiveReadReceipt(): Boolean = viewModel.readReceipt

    override fun getMailPriority(): ComposeMailPriority = viewModel.priorityComposeLiveData.value!!

    /**
     * Save as draft is offered only while PGP is off; a null value counts as off.
     */
    override fun isSaveAsDraftVisible(): Boolean = viewModel.pgpOnLiveData.value != true

    override fun onSetReadReceipt(isActive: Boolean) {
        tracker.callTracker(
            accountId,
            if (isActive) COMPOSE_CLICK_MENU_READCONFIRMATION_ACTIVATE else COMPOSE_CLICK_MENU_READCONFIRMATION_DEACTIVATE
        )
        viewModel.setReadReceipt(!viewModel.readReceipt)
    }

    override fun onSetMailPriority(newPriority: ComposeMailPriority) {
        tracker.callTracker(
            accountId,
            when (newPriority) {
                ComposeMailPriority.HIGH -> COMPOSE_CLICK_MENU_PRIORITY_HIGH
                ComposeMailPriority.LOW -> COMPOSE_CLICK_MENU_PRIORITY_LOW
                ComposeMailPriority.NORMAL -> COMPOSE_CLICK_MENU_PRIORITY_NORMAL
            }
        )
        viewModel.setPriority(newPriority)
    }

    override fun onClickDelete() {
        tracker.callTracker(accountId, COMPOSE_CLICK_DELETE, "eventposition=menu")
        showDeleteDialog()
    }

    /**
     * true asks the view model to close the screen once the draft is saved.
     */
    override fun onClickSaveDraft() {
        saveDraft(true)
        tracker.callTracker(accountId, COMPOSE_CLICK_SAVE, "eventposition=menu&" + viewModel.clusteredAttachmentSize)
    }

    /**
     * Confirms deletion through DeleteDraftDialogFragment when the preference asks for it;
     * otherwise deletes at once.
     */
    private fun showDeleteDialog() {
        if (deleteDraftDialogPreferences.showDeleteDraftDialog) {
            DeleteDraftDialogFragment.newInstance(this)
                .show(supportFragmentManager, "DeleteDraftDialogFragment")
        } else {
            viewModel.deleteDraft()
        }
    }

    /**
     * Back behaves exactly like the Up button.
     */
    override fun onBackPressed() {
        onSupportNavigateUp()
    }

    /**
     * Moves the focus to the subject so that text typed in a recipient field is turned into chips.
     */
    private fun forceChipification(): Boolean {
        return subjectEditText.requestFocus()
    }

    /**
     * Compares by identity against the three recipient views.
     */
    private fun isAnyRecipientFieldFocused(): Boolean {
        return currentFocus === toEditText || currentFocus === ccEditText || currentFocus === bccEditText
    }

    /**
     * Returns true when the view model's attachment count differs from the size of its previous
     * URI list, or when any current URI is missing from previousUris.
     */
    private fun hasAttachmentChanges(currentUris: List<Uri>, previousUris: List<Uri>): Boolean {
        if (viewModel.composeAttachments.value?.size ?: 0 != viewModel.getPreviousAttachmentsUris().size) {
            return true
        }
        for (uri in currentUris) {
            if (!previousUris.contains(uri)) {
                return true
            }
        }
        return false
    }

    override fun deleteDraft() {
        viewModel.deleteDraft()
    }

    /**
     * Auto-save in onPause uses the default false, so the activity is not asked to close.
     */
    private fun saveDraft(shouldFinishActivity: Boolean = false) {
        viewModel.saveDraft(createUiUserInput(), shouldFinishActivity)
    }

    /**
     * Sets the error text and moves focus to the field, so the message is visible next to the
     * cursor.
     */
    private fun setErrorState(recipientView: RecipientEditTextView, errorMessageId: Int) {
        recipientView.error = getString(errorMessageId)
        recipientView.requestFocus()
    }

    /**
     * Posts the re-enable on the window's decor view after DELAY_ENABLE_TEXT_WATCHERS, 400 ms.
     */
    private fun enableTextWatcherDelayed(textWatcher: ComposeRecipientEditTextTextWatcher) {
        window.decorView.postDelayed(
            {
                // A finishing activity leaves the watcher disabled.
                if (!isFinishing) {
                    textWatcher.isEnabled = true
                }
            },
            DELAY_ENABLE_TEXT_WATCHERS
        )
    }

    /**
     * Same snapshot as createUiUserInput, but it is skipped entirely while the spinner has no
     * identities.
     */
    private fun saveUserInputToViewModel() {
        if (!fromViewSpinnerAdapter.isEmpty) {
            val fromIdentity = selectedComposeIdentity
            val to = extractToAddress()
            val cc = contentToString(ccEditText).ifEmpty { ccEditText.text.toString() }
            val bcc = contentToString(bccEditText).ifEmpty { bccEditText.text.toString() }
            val subject = subjectEditText.text.toString()
            val body = bodyEditText.text.toString()
            val isEncrypted = encryptionSwitch.isChecked
            viewModel.setUiUserInput(UiUserInput(fromIdentity, to, cc, bcc, subject, body, isEncrypted))
        }
    }

    /**
     * Gives the identity at the spinner's current position; position -1, meaning nothing selected,
     * gives null.
     */
    private val selectedComposeIdentity: ComposeIdentity? get() {
        val position = fromSpinner.selectedItemPosition
        return if (position < 0 || fromViewSpinnerAdapter.count < position) null else fromViewSpinnerAdapter.getItem(position)
    }

    /**
     * True only for intents with EXTRA_IS_EXTENDED_FEEDBACK set; a null intent gives false.
     */
    private fun isFeedbackEmail(): Boolean {
        return intent != null && intent.getBooleanExtra(EXTRA_IS_EXTENDED_FEEDBACK, false)
    }

    /**
     * Formats each chip from its address and display name and joins the results with ", ", so two
     * chips become one string with a comma between them.
     */
    private fun parseAndJoinToString(entries: List<RecipientEntry>): String {
        val contacts = mutableListOf<String>()
        for (recipient in entries) {
            val address = recipient.destination
            val displayName = recipient.displayName
            // Entries that the parser turns into null are dropped.
            addressParser.parseToString(address, displayName)?.let { contacts.add(it) }
        }
        return contacts.joinToString(", ")
    }

    private fun contentToString(view: RecipientEditTextView): String = parseAndJoinToString(view.allRecipients)

    /**
     * Treats a string as HTML if it contains a less-than sign followed by at least one other
     * character and then a greater-than sign, anywhere and across line breaks. Example: "<p>x"
     * matches, while "a < b" and "<>" do not.
     */
    private fun isHtml(s: String): Boolean {
        // DOT_MATCHES_ALL lets the leading and trailing wildcards cover line breaks, so a tag on
        // any line is found.
        val expression = ".*\\<[^>]+>.*"
        val regex = Regex(
            expression,
            setOf(RegexOption.MULTILINE, RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL)
        )
        return regex.matches(s)
    }

    private fun isNotHtml(s: String): Boolean = !isHtml(s)

    /**
     * The first snapshot goes to the removal and a fresh one to validation, so the send is checked
     * against the form as it stands after the removal call.
     */
    override fun onRemoveInvalidAddresses(invalidEmailAddresses: List<String>) {
        viewModel.onRemoveInvalidAddresses(createUiUserInput(), invalidEmailAddresses)
        viewModel.validateAndSendPgpMail(createUiUserInput())
    }

    override fun onImportKeyConfirm() {
        viewModel.onImportKeyConfirm(createUiUserInput())
    }

    override fun onRemoveInvalidAddressesCancel() {
        // Nothing needs to be done here.
    }

    override fun onImportKeyCancel() {
        // Nothing needs to be done here.
    }

    private fun showEnterPasswordDialog(showError: Boolean, requestCode: Int) {
        EnterPasswordDialogFragment.newInstance(accountId, showError, false, false, requestCode)
            .show(supportFragmentManager, "EnterPasswordDialogFragment")
    }

    override fun onNoPrivateKeyPasswordEntered(requestFeedback: Boolean) {
        getPrivateKeyPasswordDelegate().onNoPrivateKeyPasswordEntered(requestFeedback)
    }

    override fun setPrivateKeyPassword(privateKeyPassword: String) {
        getPrivateKeyPasswordDelegate().privateKeyPassword = privateKeyPassword
    }

    override fun getPrivateKeyPassword(): String? {
        return getPrivateKeyPasswordDelegate().privateKeyPassword
    }

    override fun onPrivateKeyPasswordEntered(
        privateKeyPassword: String,
        storedPassword: Boolean,
        requestFeedback: Boolean,
        requestCode: Int
    ) {
        // The delegate records the password first, so the retry that follows can read it from
        // getPrivateKeyPassword.
        getPrivateKeyPasswordDelegate().onPrivateKeyPasswordEntered(privateKeyPassword, storedPassword, requestFeedback, requestCode)

        if (requestCode == REQUEST_CODE_ENTER_PASSWORD_ENCRYPT) {
            viewModel.onPrivateKeyPasswordEnteredEncrypt(createUiUserInput())
        } else if (requestCode == REQUEST_CODE_ENTER_PASSWORD_DECRYPT) {
            viewModel.onPrivateKeyPasswordEnteredDecrypt()
        }
    }

    /**
     * The delegate is created on first access and reused after that.
     */
    private fun getPrivateKeyPasswordDelegate(): PrivateKeyPasswordDelegate {
        if (privateKeyPasswordDelegate == null) {
            privateKeyPasswordDelegate = PrivateKeyPasswordDelegate(this, accountId)
        }
        return privateKeyPasswordDelegate!!
    }

    override fun onMailEncrypted(uri: Uri) {
        viewModel.storeAndSendPgpMail(uri, createUiUserInput())
    }

    override fun onEncryptionError(resultCode: Int) {
        // 8: password missing, 9: private key missing, 10: public key missing
        if (8 == resultCode) {
            showEnterPasswordDialog(true, REQUEST_CODE_ENTER_PASSWORD_ENCRYPT)
        } else {
            composeScrollView.makeColoredSnackbar(
                when (resultCode) {
                    9 -> R.string.pgp_no_private_key_error
                    10 -> R.string.pgp_no_public_key_error
                    else -> R.string.pgp_error_encrypt_generic
                },
                Snackbar.LENGTH_LONG
            ).show()
        }
    }

    override fun onMailDecryptionStarted() {
        // empty
    }

    override fun requestPrivateKeyPasswordForEncryption(showError: Boolean) {
        showEnterPasswordDialog(showError, REQUEST_CODE_ENTER_PASSWORD_ENCRYPT)
    }

    /**
     * The current intent's action is passed so the view model can place the decrypted body for
     * this kind of compose.
     */
    override fun onMailDecrypted(mailId: Long, bodyString: String) {
        viewModel.onMailDecrypted(mailId, bodyString, intent?.action)
    }

    override fun onDecryptionError(resultCode: Int) {
        // 8: password missing, 9: private key missing, 12: out of memory
        if (8 == resultCode) {
            showEnterPasswordDialog(true, REQUEST_CODE_ENTER_PASSWORD_DECRYPT)
        } else {
            composeScrollView.makeColoredSnackbar(
                when (resultCode) {
                    9 -> R.string.pgp_no_private_key_error
                    12 -> R.string.pgp_out_of_memory_error
                    else -> R.string.pgp_error_decrypt_generic
                },
                Snackbar.LENGTH_LONG
            ).show()
        }
    }

    override fun requestPrivateKeyPasswordForDecryption(showError: Boolean) {
        showEnterPasswordDialog(showError, REQUEST_CODE_ENTER_PASSWORD_DECRYPT)
    }

    override fun downloadMissingAttachments(mailId: Long) {
        viewModel.downloadMissingAttachments(mailId)
    }

    override fun setModified(modified: Boolean) {
        // empty
    }

    /**
     * Request codes and extras shared with callers and the view model; the picker codes are mapped
     * to fields through ContactPermissionRequestHelper.
     */
    companion object {
        /**
         * Codes 1 to 3 select which recipient field a picked contact goes to.
         */
        const val REQUEST_CODE_PICK_CONTACT_TO = 1
        const val REQUEST_CODE_PICK_CONTACT_CC = 2
        const val REQUEST_CODE_PICK_CONTACT_BCC = 3
        const val REQUEST_CODE_CONTACT_WITHOUT_PICK = 4
        /**
         * These two codes travel through EnterPasswordDialogFragment and return in
         * onPrivateKeyPasswordEntered.
         */
        private const val REQUEST_CODE_ENTER_PASSWORD_ENCRYPT = 1
        private const val REQUEST_CODE_ENTER_PASSWORD_DECRYPT = 2
        private const val REQUEST_CODE_EXTERNAL_STORAGE = 5
        private const val REQUEST_CODE_LOCAL_ATTACHMENT = 6
        const val EXTRA_MAILID = "mail_id"
        const val EXTRA_ACCOUNT_ID_KEY = "account_id_key"
        const val EXTRA_DEFAULT_ACCOUNT_ID_KEY = "default_account_id_key"
        const val EXTRA_QUOTE_MAIL_ID_KEY = "quote_mail_id_key"
        const val EXTRA_MAIL_URI_KEY = "mail_uri_key"
        const val EXTRA_DRAFT_ID_KEY = "draft_id_key"
        const val EXTRA_IS_INTENT_HANDLED = "is_intent_handled"
        const val EXTRA_IS_EXTENDED_FEEDBACK = "is_extended_feedback"
        const val EXTRA_CAN_ENCRYPT = "can_encrypt"
        const val EXTRA_FROM_NOTIFICATION = "FROM_NOTIFICATION"

        private val PERMISSIONS_CONTACT = arrayOf(
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS
        )
        const val INTENT_ACTION_REPLY = "reply"
        const val INTENT_ACTION_REPLY_ALL = "reply_all"
        const val INTENT_ACTION_FORWARD = "forward"
        const val INTENT_ACTION_OPEN_DRAFT = "open_draft"
        const val INTENT_ACTION_SHARE_PUBLIC_KEY = "share_public_key"
        const val CONTENT_TYPE: String = "text/html"
        const val ENCODING: String = "utf-8"
        /**
         * In milliseconds, as used by postDelayed in enableTextWatcherDelayed.
         */
        const val DELAY_ENABLE_TEXT_WATCHERS: Long = 400
        private const val CAMPAIGN_QUOTA_EXCEEDED_ATTACHMENT = "premium_attachments_newmailcompose"
        private const val CAMPAIGN_QUOTA_EXCEEDED_MAIL_STORAGE = "premium_mailstorageexceeded_newmailcompose"
    }

    /**
     * Immutable snapshot of the form; the address fields are comma-joined strings, and
     * fromIdentity is null when the spinner has no selection.
     */
    class UiUserInput(
        val fromIdentity: ComposeIdentity?,
        val toAddresses: String,
        val ccAddresses: String,
        val bccAddresses: String,
        val subject: String,
        val bodyText: String,
        val isEncrypted: Boolean
    )
}
