/*
 * Drives the screen for writing a mail. It fills the recipient, subject, body, signature, quote
 * and attachment views from an intent, a saved state bundle or a mail loaded from the database. It
 * writes the result back as a draft (folder type 1), or as an outbox mail (folder type 4) that is
 * then handed to the send executor. The host activity must implement
 * MessageComposeFragmentInterface; views are bound in onCreateView, account, identity spinner and
 * text watchers are set up in onActivityCreated, saved input is restored in onViewStateRestored
 * and the launching intent is processed in onStart. Draft, forward and reply intents load their
 * mail through a CursorLoader that routes it by action in onMailLoaded, while result callbacks
 * only queue attachment URIs and picked contacts for onResume to handle.
 */
package com.meltarix.portal.ui.compose;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.PowerManager;
import android.provider.ContactsContract;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MultiAutoCompleteTextView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.meltarix.android.pgp.controller.key.KeyManager;
import com.meltarix.android.pgp.db.PGPProviderClient;
import com.meltarix.android.pgp.decrypt.DecryptMailTaskFragment;
import com.meltarix.android.pgp.keychain.PrivateKeyPasswordHandler;
import com.meltarix.android.pgp.view.dialogs.AskForAttachmentDownloadDialogFragment;
import com.meltarix.android.pgp.view.dialogs.EnterPasswordDialogFragment;
import com.meltarix.android.pgp.view.dialogs.RemoveRecipientDialogFragment;
import com.meltarix.portal.MailApplication;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.chips.BaseRecipientAdapter;
import com.meltarix.portal.android.chips.RecipientEditTextView;
import com.meltarix.portal.android.chips.RecipientEntry;
import com.meltarix.portal.android.database.MailProvider;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.lib.ott.OTTJump;
import com.meltarix.portal.android.lib.ott.OTTJumpProgressFragment;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.android.lib.util.Optional;
import com.meltarix.portal.android.lib.util.SoftwareKeyboardManager;
import com.meltarix.portal.android.mail.compose.attachment.security.SurreptitiousIntentShareDetector;
import com.meltarix.portal.android.mail.compose.helper.InsertableHtmlContent;
import com.meltarix.portal.android.mail.compose.helper.MailToHelper;
import com.meltarix.portal.android.mail.knownreceivers.KnownReceiversRepo;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.android.mail.tracking.helper.AttachmentTrackerHelper;
import com.meltarix.portal.android.mail.types.MailSyncState;
import com.meltarix.portal.cloud.SmartDriveActivityHelper;
import com.meltarix.portal.cloud.SmartDriveCredentials;
import com.meltarix.portal.commands.mail.CommandFactory;
import com.meltarix.portal.core.BodyFileHelper;
import com.meltarix.portal.core.controller.rest.RestNonPersistedCommandsExecutor;
import com.meltarix.portal.core.protocol.transfer.MessageBuilder;
import com.meltarix.portal.core.protocol.transfer.MimeUtility;
import com.meltarix.portal.database.orm.Mail;
import com.meltarix.portal.database.orm.MailFolder;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.IdentitiesProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.event.AttachmentDownloadStartedEvent;
import com.meltarix.portal.event.AttachmentDownloadedEvent;
import com.meltarix.portal.event.stream.AppMessageCategory;
import com.meltarix.portal.event.stream.AppMessageDispatcher;
import com.meltarix.portal.event.stream.AppMessageLocation;
import com.meltarix.portal.helper.Address;
import com.meltarix.portal.helper.AttachmentHelper;
import com.meltarix.portal.helper.ConversionHelper;
import com.meltarix.portal.helper.EmailMadeInGermanyUtils;
import com.meltarix.portal.helper.EmailReceiverUtils;
import com.meltarix.portal.helper.contacts.Contacts;
import com.meltarix.portal.html.HtmlConverter;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.intent.IntentMultiResponseManager;
import com.meltarix.portal.manager.PayMailManager;
import com.meltarix.portal.model.ComposeAttachment;
import com.meltarix.portal.model.Identity;
import com.meltarix.portal.model.MailFeedback;
import com.meltarix.portal.model.SmartDriveComposeAttachment;
import com.meltarix.portal.model.TrinityComposeAttachment;
import com.meltarix.portal.network.responses.RestMessageHeaderResponse;
import com.meltarix.portal.service.PersistentCommandEnqueuer;
import com.meltarix.portal.tracking.MailTrackerSections;
import com.meltarix.portal.ui.attachment.Attachment;
import com.meltarix.portal.ui.attachment.AttachmentActionEvent;
import com.meltarix.portal.ui.attachment.AttachmentConverter;
import com.meltarix.portal.ui.attachment.AttachmentErrorEvent;
import com.meltarix.portal.ui.dialog.AttachmentCopyProgressFragment;
import com.meltarix.portal.ui.dialog.ChooseAddAttachmentActionDialogFragment;
import com.meltarix.portal.ui.dialog.ChooseEmailAddressDialogFragment;
import com.meltarix.portal.util.FileSizeFormatter;
import com.meltarix.portal.validation.EmailAddressValidator;

import dagger.Lazy;

import de.web.mobile.android.mail.R;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.inject.Inject;

import org.apache.commons.io.IOUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

import meltarix.portal.ColoredSnackbar;

/**
 * Acts as the LoaderCallbacks for the single-mail CursorLoader started in loadMessage, and as the
 * listener that AskForAttachmentDownloadDialogFragment calls through downloadMissingAttachments
 * when a draft or forwarded mail has attachments that could not be added.
 */
public class MailComposeFragment extends Fragment
        implements LoaderManager.LoaderCallbacks<Cursor>, AskForAttachmentDownloadDialogFragment.Listener {

    public static final String TAG = "MailComposeFragment";

    /**
     * Sentinel for "no id set" used by mailId, draftId, forwardId and replyId. updateIdentities
     * also accepts it as the account id to mean "load the identities of every account".
     */
    public static final long NO_VALUE = -777L;

    static final String MIME_TYPE_GENERIC = "*/*";

    public static final String CONTENT_TYPE = "text/html";

    private static final String MIME_TYPE_IMAGE = "image/*";

    private static final String ENCODING = "utf-8";

    /**
     * Delay in milliseconds before disabled text watchers are switched back on. Programmatic text
     * changes made while filling fields are therefore not handled as user edits.
     */
    private static final int TEXT_WATCHER_DELAY = 400;

    /**
     * Bundle keys are shared by onSaveInstanceState and getBundleOfUserInput on the writing side,
     * and by onViewStateRestored and restoreFromBundle on the reading side. Renaming one key on
     * only one side silently drops that value on restore.
     */
    private static final String STATE_KEY_EXISTING_DRAFT = "is_existing_draft";

    private static final String STATE_KEY_ADDED_ATTACHMENTS = "addedAttachments";

    private static final String STATE_KEY_INTENT_PROCESSED = "intent_processed";

    private static final String STATE_KEY_SENDING_TRIGGERED = "is_sending_triggered";

    private static final String STATE_KEY_TO_FIELD = "to_field";

    private static final String STATE_KEY_TO_CC_FIELD = "to_cc_field";

    private static final String STATE_KEY_TO_BCC_FIELD = "to_bcc_field";

    private static final String STATE_KEY_CC_BCC_VISIBLE = "cc_bcc_visible";

    private static final String STATE_KEY_QUOTE_VISIBLE = "quote_visible";

    private static final String STATE_KEY_BODY_FIELD = "body_field";

    private static final String STATE_KEY_SUBJECT_FIELD = "subject_field";

    private static final String STATE_KEY_SIGNATURE_FIELD = "signature_field";

    private static final String STATE_KEY_PGP_AVAILABLE = "pgp_available";

    private static final String STATE_KEY_USED_IDENTITY_ADDRESS_FIELD = "identity_field_address";

    private static final String STATE_KEY_USED_IDENTITY_NAME_FIELD = "identity_field_name";

    private static final String STATE_KEY_FORWARD_ID = "forward_id";

    private static final String STATE_KEY_REPLY_ID = "reply_id";

    private static final String STATE_KEY_IDENTITY_URI = "identity_uri";

    private static final String STATE_KEY_TO_ADDRESSES = "to_addresses";

    private static final String STATE_KEY_CC_ADDRESSES = "to_cc_addresses";

    private static final String STATE_KEY_BCC_ADDRESSES = "to_bcc_addresses";

    private static final String STATE_KEY_INVALID_ADDRESSES = "invalid_addresses";

    private static final String STATE_KEY_NOT_ADDED_ATTACHMENT_URIS = "not_added_attachment_uris";

    private static final String STATE_KEY_POPULATED = "populated";

    private static final String STATE_KEY_MODIFIED = "modified";

    private static final String STATE_KEY_ATTACHMENTS_MODIFIED = "attachments_modified";

    private static final String STATE_KEY_CC_BCC_FIELDS = "cc_bcc_fields";

    private static final String STATE_KEY_MAIL_LOADED = "mail_loaded";

    private static final String STATE_KEY_DRAFT_ID = "draft_id";

    private static final String STATE_KEY_SHOULD_SAVE_DRAFT_ON_PAUSE = "should_save_draft_on_pause";

    private static final String STATE_KEY_PRIORITY = "priority_set";

    private static final String STATE_KEY_DISPOSITION_NOTIFICATION = "request_disposition_notification";

    private static final String STATE_KEY_MAIL_ID = "mail_id";

    private static final String FILE_SCHEME = "file";

    /**
     * The order matters, because onRequestPermissionsResult only looks at grantResults[0], which
     * is the READ_CONTACTS result.
     */
    private static final String[] PERMISSIONS_CONTACT = new String[] { Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS };

    /**
     * The codes 1 to 4 are only passed to requestPermissions and come back in
     * onRequestPermissionsResult, so sharing the value 2 with REQUEST_CODE_ADD_ATTACHMENT does not
     * clash: that code only arrives in onActivityResult.
     */
    public static final int REQUEST_CODE_PERMISSION_CONTACTS_TO = 1;

    public static final int REQUEST_CODE_PERMISSION_CONTACTS_CC = 2;

    public static final int REQUEST_CODE_PERMISSION_CONTACTS_BCC = 3;

    private static final int REQUEST_CODE_PERMISSION_CONTACTS = 4;

    private static final int REQUEST_CODE_EXTERNAL_STORAGE = 5;

    private static final String PREMIUM_ATTACHMENTS_MAILCOMPOSE_CAMPAIGN = "premium_attachments_mailcompose";

    /**
     * Static, so it is shared by all instances. Each onCreate overwrites it with a fresh id from
     * MailProvider, and loadMessage, onLoadFinished and the restart after a body download all use
     * the value current at that time.
     */
    private static int loaderId;

    private static final String SEPARATOR_COMMA = ",";

    /**
     * Marker written by onDraftLoaded. When the spinner first fires after a draft is loaded,
     * SenderAliasSelectedListener sees this value and leaves the draft's own signature text in
     * place instead of replacing it with the account signature.
     */
    private static final String UNKNOWN_LAST_IDENTITY_URI = "uri://UNKNOWN_LAST_IDENTITY_URI/";

    private static final int MEGABYTE = 1024 * 1024;

    /**
     * 10 MiB, that is 10 * 1048576 = 10485760 bytes. arePgpAttachmentsTooBig compares the sum of
     * the raw attachment sizes against this limit.
     */
    private static final int MAX_PGP_ATTACHMENT_SIZE = 10 * MEGABYTE;

    /**
     * Request code for the attachment chooser started by pickAttachment and pickPhotoAttachment.
     * onActivityResult only collects the returned URIs; onResume copies them.
     */
    private static final int REQUEST_CODE_ADD_ATTACHMENT = 2;

    /**
     * Id of the mail the loader reads: the draft, or the mail being forwarded or replied to.
     * saveDraft sets it to the new draft id, and loadMessage only sets it while it still holds
     * NO_VALUE.
     */
    protected volatile long mailId = NO_VALUE;

    /**
     * Database id of the draft being edited, or NO_VALUE before the first save. saveDraft chooses
     * between update and insert on this value, and sendMailById deletes this draft after a
     * successful send.
     */
    volatile long draftId = NO_VALUE;

    /**
     * Id of the mail being forwarded. It decides the quote source in getUnencryptedContent and
     * getQuoteId, and it marks the original as forwarded after sending.
     */
    long forwardId = NO_VALUE;

    private long replyId = NO_VALUE;

    /**
     * Set to false for encrypted source mails in setActivityIntent. The forward path then skips
     * copying attachments, and onMailDecrypted adds the already downloaded ones instead.
     */
    private boolean shouldAddForwardAttachments = true;

    /**
     * keeps track of whether we should show the cc and bcc fields.
     */
    private boolean isCCandBCCVisible = false;

    protected TextView txtUpsellingLink;

    protected TextView composeUpsellText;

    protected LinearLayout messageComposeRoot;

    /**
     * Starts as getArguments() and is replaced by the saved state bundle on restore.
     * onForwardMessageLoaded, onReplyMessageLoaded and onReplyAllMessageLoaded only prefill
     * subject and recipients while it is null, so restored or handed-over input is not
     * overwritten.
     */
    protected Bundle arguments;

    protected TextView txtSyncErrorMessage;

    private ContactPickerHelper contactPickerHelper = new ContactPickerHelper();

    private BodyFileHelper bodyFileHelper = new BodyFileHelper();

    /**
     * Flag whether we are editing an existing draft or create a new one.
     */
    private boolean existingDraft = false;

    /**
     * URIs waiting to be turned into attachments, filled from share intents and from the
     * attachment chooser. onResume drains the list through copyAndAddLocalAttachments once storage
     * access allows it, and it is saved across restarts.
     */
    private List<Uri> attachmentUris = new ArrayList<>();

    /**
     * Request code of a contact picked in onActivityResult, or -1 when none is pending. onResume
     * hands it together with contactChosenIntent to onContactChosen and then resets both.
     */
    private int contactChosen = -1;

    /**
     * Sync state of the loaded mail, read from the cursor in onMailLoaded. It selects the text and
     * visibility of the local-only notice.
     */
    MailSyncState syncState = MailSyncState.SYNCED;

    /**
     * True once a send has started. onPrepareOptionsMenu then hides the send item, which blocks a
     * second send, and the flag survives restarts through the bundle.
     */
    boolean isSendingTriggered = false;

    /**
     * Cleared for feedback and public-key-sharing intents. It backs isPgpSwitchAvailable, which
     * hides the PGP switch and changes how showOverQuotaLayoutIfNeeded checks sizes.
     */
    private boolean shouldPgpBeAvailable = true;

    /**
     * Turned off when this fragment hands over to the encrypted fragment, deletes its draft or
     * sends. onPause then does not write a draft, and saveDraft turns it back on.
     */
    private boolean shouldSaveDraftOnPause = true;

    private MessageComposeFragmentInterface composeActivityInterface;

    // TextWatchers
    private MessageComposeTextWatcher messageComposeTextWatcher;

    private ChipsMessageComposeTextWatcher toRecipientTextWatcher;

    private ChipsMessageComposeTextWatcher ccRecipientTextWatcher;

    private ChipsMessageComposeTextWatcher bccRecipientTextWatcher;

    View pgpSwitchRoot;

    Switch pgpSwitch;

    private Spinner fromView;

    RecipientEditTextView toView;

    RecipientEditTextView ccView;

    RecipientEditTextView bccView;

    EditText subjectView;

    EditText bodyView;

    EditText signatureView;

    private ViewGroup quoteGroup;

    private WebView quoteWebView;

    private Intent contactChosenIntent;

    ImageView priorityIcon;

    /**
     * One of the RestMessageHeaderResponse MAIL_PRIORITY_* values. It is stored with each saved
     * mail and drives both the menu check state and priorityIcon.
     */
    int priorityInt;

    boolean requestDispositionNotification;

    protected Account account;

    protected long accountId;

    /**
     * identity used to send this mail.
     */
    protected Identity identity;

    LinearLayout notificationView;

    LinearLayout localOnlyNotification;

    protected ScrollView scrollView;

    /**
     * HTML of the mail being quoted, or null when there is no quote. getBodyToSend wraps the
     * user's text into it before sending, and saveMailToFolder stores it separately for drafts.
     */
    InsertableHtmlContent quotedContent;

    /**
     * Attachments currently on the mail, each with a row in attachmentGroupView. Every add and
     * remove path also updates the quota notice through showOverQuotaLayoutIfNeeded.
     */
    List<ComposeAttachment> addedAttachments;

    /**
     * Set once the user removes an attachment. It hides the local-only notice through
     * isLocalOnlyNotificationVisible for the rest of the session and is kept across restarts.
     */
    boolean attachmentsModified;

    ViewGroup attachmentGroupView;

    private ProgressBar attachmentProgress;

    private ImageView ccBccButton;

    private ViewGroup ccGroupView;

    private ViewGroup bccGroupView;

    IdentitySpinnerCursorAdapter identityAdapter;

    @Inject
    protected MailProviderClient mailProviderClient;

    @Inject
    protected FolderProviderClient folderProviderClient;

    @Inject
    IdentitiesProviderClient identitiesProviderClient;

    @Inject
    AccountProviderClient accountProviderClient;

    @Inject
    AttachmentProviderClient attachmentProviderClient;

    @Inject
    PersistentCommandEnqueuer persistentCommandEnqueuer;

    @Inject
    IntentMultiResponseManager intentMultiResponseManager;

    /**
     * URI of the identity selected last. SenderAliasSelectedListener compares against it so the
     * account signature is only reapplied when the selected identity actually changes.
     */
    private String lastIdentityUri;

    // contacts stuff
    private String[] toAddresses;

    private String[] ccAddresses;

    private String[] bccAddresses;

    /**
     * Recipients that getEmailAddressesNotValidForEncryption reported as lacking a key.
     * removeInValidAddresses removes them from the fields using the toAddresses, ccAddresses and
     * bccAddresses snapshots taken in the same pass.
     */
    private Set<String> invalidAddresses;

    // state restore
    private boolean isModified;

    private boolean isPopulated;

    private boolean isQuoteVisible;

    private boolean isMailLoaded;

    /**
     * Guards processIntent and the first loadMessage, so a restart or a second onStart does not
     * apply the same intent extras twice.
     */
    private boolean isIntentProcessed;

    /**
     * Set when the launching intent marks the source mail as encrypted. onMailLoaded then starts
     * DecryptMailTaskFragment, and the quote is filled later by onMailDecrypted.
     */
    private boolean quoteEncrypted;

    @Inject
    CommandFactory commandFactory;

    @Inject
    RestNonPersistedCommandsExecutor restNonPersistedCommandsExecutor;

    @Inject
    Contacts contacts;

    @Inject
    FeedbackBuilder feedbackBuilder;

    @Inject
    Lazy<SurreptitiousIntentShareDetector> surreptitiousIntentShareDetector;

    @Inject
    KnownReceiversRepo knownReceiversRepo;

    @Inject
    AppMessageDispatcher messageDispatcher;

    /**
     * Intent action such as "draft", "forward", "reply", "reply_all", "feedback" or a platform
     * send/view action. onMailLoaded and processIntent branch on it.
     */
    private String action;

    @Inject
    protected Tracker trackerHelper;

    private RecipientQueryExtender recipientQueryExtender;

    /**
     * Holds the body-download, attachment-download and quote-loading subscriptions; onDestroy
     * disposes them all together.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Inject
    MailApplication mailApplication;

    @Inject
    PayMailManager payMailManager;

    /**
     * Kept so that repeated calls reuse one snackbar. The dismiss callback resets it to null, so
     * the next call builds a new one.
     */
    private Snackbar permissionSnackbar;

    /**
     * Injects the dependencies before any other callback uses them. It also starts an empty
     * attachment list, which onViewStateRestored may replace, and reserves a fresh loader id.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // self injection on fragment
        ComponentProvider.getApplicationComponent().inject(this);
        addedAttachments = new ArrayList<>();
        arguments = getArguments();
        setLoaderId(MailProvider.getUniqueLoaderId());
    }

    /**
     * A static setter, so assigning from an instance method does not touch the instance directly.
     */
    private static void setLoaderId(int id) {
        loaderId = id;
    }

    /**
     * Runs after onCreateView, so the views bound in initViews exist here. setAccount and
     * setupViews depend on them, and composeActivityInterface was already set in onAttach.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Set monitor of isIntentProcessed to optimise restoring
        if (savedInstanceState != null) {
            isIntentProcessed = savedInstanceState.getBoolean(STATE_KEY_INTENT_PROCESSED);
        }
        // setAccount needs txtUpsellingLink and pgpSwitchRoot, so it must follow view inflation.
        // It also pushes the account to the activity.
        setAccount(composeActivityInterface.getActivityAccount());
        identityAdapter = new IdentitySpinnerCursorAdapter(getActivity(), null, 0);
        // don't filter identities.
        updateIdentities(NO_VALUE, null);
        // Must be created before setupViews, because initRecipientField passes it to each
        // recipient adapter.
        recipientQueryExtender = new RecipientQueryExtender(getContext(), account, knownReceiversRepo);
        setupViews();
    }

    /**
     * With saved state, the watchers are switched off while the fields are refilled, so restoring
     * text does not look like an edit. They are switched back on after TEXT_WATCHER_DELAY.
     */
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            enableAllTextWatchers(false);

            // Keys absent from the bundle fall back to the Bundle defaults: null for lists and
            // arrays, false for booleans, 0 for numbers.
            attachmentUris = savedInstanceState.getParcelableArrayList(STATE_KEY_NOT_ADDED_ATTACHMENT_URIS);
            isPopulated = savedInstanceState.getBoolean(STATE_KEY_POPULATED);
            isModified = savedInstanceState.getBoolean(STATE_KEY_MODIFIED);
            isQuoteVisible = savedInstanceState.getBoolean(STATE_KEY_QUOTE_VISIBLE);
            attachmentsModified = savedInstanceState.getBoolean(STATE_KEY_ATTACHMENTS_MODIFIED, false);
            isMailLoaded = savedInstanceState.getBoolean(STATE_KEY_MAIL_LOADED);
            setCcAndBccVisibility(savedInstanceState.getBoolean(STATE_KEY_CC_BCC_FIELDS, true));
            restoreFromBundle(savedInstanceState);
            // From here on the restored bundle counts as the arguments, so the reply and forward
            // handlers skip their prefill after a restart.
            arguments = savedInstanceState;
            enableAllTextWatchersDelayed();
        } else {
            // First start: arguments only exist when the fragment was created with them, for
            // example by the PGP switch through getBundleOfUserInput.
            if (arguments != null) {
                restoreFromBundle(arguments);
            }
        }

        // The attachment rows belong to the newly inflated view, so every attachment in
        // addedAttachments gets its row rebuilt here. addAttachmentView returns without a row
        // while the fragment is not added.
        for (ComposeAttachment composeAttachment : addedAttachments) {
            addAttachmentView(composeAttachment);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onStart() {
        // Check whether first time run this app
        EmailMadeInGermanyUtils.isFirstTimeRun(getActivity(), account, getChildFragmentManager());
        // The views do not keep the cc/bcc state across a new inflation, so it is reapplied before
        // the intent is processed on every start.
        setCcAndBccVisibility(isCCandBCCVisible);
        // Called on every start; setActivityIntent and processIntent use isIntentProcessed to make
        // the actual intent handling run only once.
        setActivityIntent(composeActivityInterface.getActivityIntent());
        super.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.message_compose_fragment, container, false);
        initViews(layout);
        return layout;
    }

    /**
     * Binds the layout views to fields and wires their click handlers. It must run before
     * setupViews and setAccount, which dereference these fields.
     */
    void initViews(View layout) {
        notificationView = layout.findViewById(R.id.layQuotaExceeded);
        localOnlyNotification = layout.findViewById(R.id.localOnlyNote);
        fromView = layout.findViewById(R.id.spinnerFrom);
        toView = layout.findViewById(R.id.compose_to);
        ccView = layout.findViewById(R.id.compose_cc);
        bccView = layout.findViewById(R.id.compose_bcc);
        subjectView = layout.findViewById(R.id.txtComposeSubjectAndMessage);
        bodyView = layout.findViewById(R.id.body);
        signatureView = layout.findViewById(R.id.signature);
        attachmentGroupView = layout.findViewById(R.id.attachments);
        quoteWebView = layout.findViewById(R.id.quoted_mail);
        quoteGroup = layout.findViewById(R.id.quote_group);
        attachmentProgress = layout.findViewById(R.id.attachments_progress);
        pgpSwitch = layout.findViewById(R.id.switch_toggle_pgp);
        ccBccButton = layout.findViewById(R.id.expand_cc_bcc);
        priorityIcon = layout.findViewById(R.id.imgSetPriorityIcon);
        //group views
        ccGroupView = layout.findViewById(R.id.cc_group);
        bccGroupView = layout.findViewById(R.id.bcc_group);
        pgpSwitchRoot = layout.findViewById(R.id.pgp_switch_root);
        txtUpsellingLink = layout.findViewById(R.id.txtUpsellingLink);
        composeUpsellText = layout.findViewById(R.id.message_compose_upsell_text);
        txtSyncErrorMessage = layout.findViewById(R.id.txtSyncErrorMessage);
        messageComposeRoot = layout.findViewById(R.id.messageComposeRoot);
        scrollView = layout.findViewById(R.id.message_compose_root_scrollview);

        // Hiding the quote cannot be undone, so removeQuote drops quotedContent and marks the mail
        // modified.
        layout.findViewById(R.id.quote_hide).setOnClickListener(v -> removeQuote());
        pgpSwitchRoot.setOnClickListener(v -> onPGPSwitchClicked());
        ccBccButton.setOnClickListener(v -> setCcAndBccVisibility(!isCCandBCCVisible));
        layout.findViewById(R.id.add_to).setOnClickListener(b -> addContactClick((ImageButton) b));
        layout.findViewById(R.id.add_cc).setOnClickListener(b -> addContactClick((ImageButton) b));
        layout.findViewById(R.id.add_bcc).setOnClickListener(b -> addContactClick((ImageButton) b));
    }

    /**
     * Attaches one chips watcher to each recipient field and one shared watcher to subject, body
     * and signature. These are the four watchers that enableAllTextWatchers switches on and off
     * together.
     */
    protected void setupViews() {
        messageComposeTextWatcher = new MessageComposeTextWatcher(this);
        toRecipientTextWatcher = new ChipsMessageComposeTextWatcher(this, toView);
        ccRecipientTextWatcher = new ChipsMessageComposeTextWatcher(this, ccView);
        bccRecipientTextWatcher = new ChipsMessageComposeTextWatcher(this, bccView);
        toView.addTextChangedListener(toRecipientTextWatcher);
        ccView.addTextChangedListener(ccRecipientTextWatcher);
        bccView.addTextChangedListener(bccRecipientTextWatcher);
        initRecipientField(toView);
        initRecipientField(ccView);
        initRecipientField(bccView);
        subjectView.addTextChangedListener(messageComposeTextWatcher);
        bodyView.addTextChangedListener(messageComposeTextWatcher);
        signatureView.addTextChangedListener(messageComposeTextWatcher);
        configureQuoteWebView();
        // The switch itself ignores taps; pgpSwitchRoot receives them and calls
        // onPGPSwitchClicked, which may reset the switch.
        pgpSwitch.setClickable(false);
        setHasOptionsMenu(true);
    }

    /**
     * With JavaScript off, network loads blocked and the cache bypassed, the quoted HTML is
     * rendered only from the string handed to loadDataWithBaseURL.
     */
    private void configureQuoteWebView() {
        quoteWebView.setVerticalScrollBarEnabled(true);
        quoteWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings settings = quoteWebView.getSettings();
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setSupportZoom(true);
        settings.setJavaScriptEnabled(false);
        settings.setLoadsImagesAutomatically(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setBlockNetworkLoads(true);
    }

    void removeQuote() {
        quoteGroup.setVisibility(View.GONE);
        // Once this is null, getBodyToSend sends no quote and saveMailToFolder stores an empty
        // quoted body for drafts.
        quotedContent = null;
        // Mark as modified, as the user cannot revert this anymore
        setModified(true);
    }

    /**
     * Adds address validation and comma tokenizing to one recipient field, with suggestions
     * extended by recipientQueryExtender. The details checker flags recipients whose domain is
     * trusted for the account, and those with a public key in the account's keyring; with no
     * account set, no recipient counts as having a key.
     */
    private void initRecipientField(final RecipientEditTextView view) {
        EmailAddressValidator validator = new EmailAddressValidator();
        BaseRecipientAdapter adapter = new BaseRecipientAdapter(0, getActivity());
        adapter.setQueryExtender(recipientQueryExtender);
        view.setValidator(validator);
        view.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
        view.setAdapter(adapter);
        view.setRecipientDetailsChecker(new RecipientEditTextView.RecipientDetailsChecker() {
            @Override
            public boolean isTrustedRecipient(String destination) {
                return EmailReceiverUtils.isMailDomainTrusted(destination, account);
            }

            @Override
            public boolean isSecureRecipient(String destination) {
                return account != null && PGPProviderClient
                        .isPublicKeyInKeyring(view.getContext(), destination, account.getId());
            }
        });
    }

    /**
     * Opens the contact picker only when both contact permissions are granted. The picker request
     * code is derived from the button id (to, cc or bcc); otherwise permissions are requested for
     * that button.
     */
    private void addContactClick(ImageButton view) {
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_CONTACTS) ==
                PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_CONTACTS) ==
                PackageManager.PERMISSION_GRANTED) {
            pickContact(contactPickerHelper.mapViewIdToPickContactRequestCode(view.getId()));
        } else {
            Timber.i("Contact permissions has NOT been granted. Requesting permissions.");
            requestContactsPermissions(view.getId());
        }
    }

    /**
     * When the system asks for a rationale, the permission request waits until the user taps OK on
     * the snackbar; otherwise it is made at once.
     */
    void requestContactsPermissions(int viewId) {
        if (shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS) ||
                shouldShowRequestPermissionRationale(Manifest.permission.WRITE_CONTACTS)) {
            Snackbar snackbar = ColoredSnackbar
                    .make(scrollView, R.string.mailcompose_read_contacts_permission_rational, Snackbar.LENGTH_LONG);
            snackbar.setAction(android.R.string.ok, view -> {
                requestPermissionsForContact(viewId);
            });
            snackbar.show();
        } else {
            requestPermissionsForContact(viewId);
        }
    }

    /**
     * Encodes which add button was tapped into the permission request code. After a grant,
     * onRequestPermissionsResult turns that code back into the matching picker code.
     */
    private void requestPermissionsForContact(int viewId) {
        if (viewId == R.id.add_to) {
            requestPermissions(PERMISSIONS_CONTACT, REQUEST_CODE_PERMISSION_CONTACTS_TO);
        } else if (viewId == R.id.add_cc) {
            requestPermissions(PERMISSIONS_CONTACT, REQUEST_CODE_PERMISSION_CONTACTS_CC);
        } else if (viewId == R.id.add_bcc) {
            requestPermissions(PERMISSIONS_CONTACT, REQUEST_CODE_PERMISSION_CONTACTS_BCC);
        } else {
            requestPermissions(PERMISSIONS_CONTACT, REQUEST_CODE_PERMISSION_CONTACTS);
        }
    }

    /**
     * Storage: a denial that still allows a rationale shows the rationale snackbar again. A denial
     * without one drops all pending attachment URIs and shows a lasting notice, while a grant
     * leaves them queued for onResume. Contacts: anything other than a denied first result,
     * including an empty result array, opens the picker for the field encoded in requestCode.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CODE_EXTERNAL_STORAGE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                if (getView() != null) {
                    if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        showStoragePermissionRequestSnackbar();
                    } else {
                        attachmentUris.clear();
                        Snackbar snackbar = ColoredSnackbar
                                .make(getView(), R.string.mailview_access_file_permission_not_granted, Snackbar.LENGTH_INDEFINITE);
                        snackbar.show();
                    }
                }
                trackerHelper.callTracker(accountId, MailTrackerSections.PERMISSION_FILESYSTEM_COMPOSE_DENIED);
            } else {
                trackerHelper.callTracker(accountId, MailTrackerSections.PERMISSION_FILESYSTEM_COMPOSE_GRANTED);
            }
        } else {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                if (getView() != null) {
                    ColoredSnackbar.make(getView(), R.string.mailcompose_read_contacts_permission_not_granted,
                            BaseTransientBottomBar.LENGTH_LONG).show();
                }
                trackerHelper.callTracker(accountId, MailTrackerSections.PERMISSION_CONTACT_COMPOSE_DENIED);
            } else {
                pickContact(contactPickerHelper.mapPermissionResultToPickContactRequestCode(requestCode));
                trackerHelper.callTracker(accountId, MailTrackerSections.PERMISSION_CONTACT_COMPOSE_GRANTED);
            }
        }
    }

    /**
     * The upselling link and text are shown together or hidden together, depending on whether
     * PayMailManager allows an upgrade for the current account.
     */
    private void initOverQuotaView() {
        if (!payMailManager.isUpsellingPossible(account)) {
            txtUpsellingLink.setVisibility(View.GONE);
            composeUpsellText.setVisibility(View.GONE);
        } else {
            txtUpsellingLink.setVisibility(View.VISIBLE);
            composeUpsellText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Enforces the host contract early: composeActivityInterface is used in onActivityCreated and
     * onStart, so a host without it fails here instead of with a null reference later.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof MessageComposeFragmentInterface) {
            composeActivityInterface = (MessageComposeFragmentInterface) context;
        } else {
            throw new IllegalStateException("Activity must implement MessageComposeFragmentInterface");
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList(STATE_KEY_NOT_ADDED_ATTACHMENT_URIS, new ArrayList<>(attachmentUris));
        outState.putBoolean(STATE_KEY_POPULATED, isPopulated);
        outState.putBoolean(STATE_KEY_MODIFIED, isModified);
        outState.putBoolean(STATE_KEY_INTENT_PROCESSED, isIntentProcessed);
        outState.putBoolean(STATE_KEY_ATTACHMENTS_MODIFIED, attachmentsModified);
        // Stores the real view visibility rather than isCCandBCCVisible, because
        // setCcAndBccVisibility keeps the groups visible whenever cc or bcc holds text, even with
        // the flag false.
        outState.putBoolean(STATE_KEY_CC_BCC_FIELDS, ccGroupView.getVisibility() == View.VISIBLE);
        outState.putBoolean(STATE_KEY_MAIL_LOADED, isMailLoaded);
        outState.putBoolean(STATE_KEY_PGP_AVAILABLE, isPgpSwitchAvailable());
        outState.putBoolean(STATE_KEY_SHOULD_SAVE_DRAFT_ON_PAUSE, shouldSaveDraftOnPause);
        outState.putLong(STATE_KEY_DRAFT_ID, draftId);
        outState.putInt(STATE_KEY_PRIORITY, priorityInt);
        outState.putBoolean(STATE_KEY_DISPOSITION_NOTIFICATION, requestDispositionNotification);
        outState.putLong(STATE_KEY_MAIL_ID, mailId);
        outState.putBoolean(STATE_KEY_EXISTING_DRAFT, existingDraft);
        // Added last, after the lifecycle flags; STATE_KEY_INTENT_PROCESSED and
        // STATE_KEY_PGP_AVAILABLE are written again here with the same values.
        outState.putAll(getBundleOfUserInput());
    }

    /**
     * Collects what the user entered: recipients, subject, body, signature, attachments, identity
     * and the ids being replied to or forwarded. It serves both for saved state and as the
     * arguments of EncryptedMailComposeFragment in onPGPSwitchClicked. The address arrays and
     * invalidAddresses are only included while non-null.
     */
    Bundle getBundleOfUserInput() {
        Bundle userInputBundle = new Bundle();
        userInputBundle.putParcelableArrayList(STATE_KEY_ADDED_ATTACHMENTS, new ArrayList<>(addedAttachments));
        userInputBundle.putBoolean(STATE_KEY_INTENT_PROCESSED, isIntentProcessed);
        userInputBundle.putBoolean(STATE_KEY_SENDING_TRIGGERED, isSendingTriggered);
        userInputBundle.putStringArray(STATE_KEY_TO_FIELD, getRecipientAddresses(toView));
        userInputBundle.putStringArray(STATE_KEY_TO_CC_FIELD, getRecipientAddresses(ccView));
        userInputBundle.putStringArray(STATE_KEY_TO_BCC_FIELD, getRecipientAddresses(bccView));
        userInputBundle.putBoolean(STATE_KEY_CC_BCC_VISIBLE, isCCandBCCVisible);
        userInputBundle.putBoolean(STATE_KEY_QUOTE_VISIBLE, quoteGroup.getVisibility() == View.VISIBLE);
        if (toAddresses != null) {
            userInputBundle.putStringArray(STATE_KEY_TO_ADDRESSES, toAddresses);
        }
        if (ccAddresses != null) {
            userInputBundle.putStringArray(STATE_KEY_CC_ADDRESSES, ccAddresses);
        }
        if (bccAddresses != null) {
            userInputBundle.putStringArray(STATE_KEY_BCC_ADDRESSES, bccAddresses);
        }
        if (invalidAddresses != null) {
            userInputBundle.putStringArray(STATE_KEY_INVALID_ADDRESSES, invalidAddresses.toArray(new String[0]));
        }
        userInputBundle.putString(STATE_KEY_BODY_FIELD, bodyView.getText().toString());
        userInputBundle.putString(STATE_KEY_SUBJECT_FIELD, subjectView.getText().toString());
        userInputBundle.putString(STATE_KEY_SIGNATURE_FIELD, signatureView.getText().toString());
        userInputBundle.putBoolean(STATE_KEY_PGP_AVAILABLE, isPgpSwitchAvailable());
        if (identity != null) {
            userInputBundle.putString(STATE_KEY_USED_IDENTITY_ADDRESS_FIELD, identity.getEmail());
            userInputBundle.putString(STATE_KEY_USED_IDENTITY_NAME_FIELD, identity.getName());
        }
        userInputBundle.putLong(STATE_KEY_FORWARD_ID, forwardId);
        userInputBundle.putLong(STATE_KEY_REPLY_ID, replyId);
        userInputBundle.putString(STATE_KEY_IDENTITY_URI, lastIdentityUri);
        return userInputBundle;
    }

    @NonNull
    private String[] getRecipientAddresses(final RecipientEditTextView view) {
        final List<String> resultList = new ArrayList<>();
        final String[] split = view.getText().toString().split(SEPARATOR_COMMA);
        for (final String str : split) {
            final String trimmed = str.trim();
            if (!TextUtils.isEmpty(trimmed)) {
                resultList.add(trimmed);
            }
        }
        return resultList.toArray(new String[resultList.size()]);
    }

    /**
     * Refills fields and flags from either a saved state bundle or handed-over arguments. Missing
     * keys take Bundle defaults (0, false, null); priority is the exception and defaults to
     * MAIL_PRIORITY_NORMAL. The sender identity is only reselected when its address was stored.
     */
    private void restoreFromBundle(Bundle savedInstanceState) {
        addedAttachments = savedInstanceState.getParcelableArrayList(STATE_KEY_ADDED_ATTACHMENTS);
        isSendingTriggered = savedInstanceState.getBoolean(STATE_KEY_SENDING_TRIGGERED);
        isIntentProcessed = savedInstanceState.getBoolean(STATE_KEY_INTENT_PROCESSED);
        forwardId = savedInstanceState.getLong(STATE_KEY_FORWARD_ID, NO_VALUE);
        replyId = savedInstanceState.getLong(STATE_KEY_REPLY_ID, NO_VALUE);
        String[] toAddressesArray = savedInstanceState.getStringArray(STATE_KEY_TO_FIELD);
        restoreChips(toView, toAddressesArray);
        String[] ccAddressesArray = savedInstanceState.getStringArray(STATE_KEY_TO_CC_FIELD);
        restoreChips(ccView, ccAddressesArray);
        String[] bccAddressesArray = savedInstanceState.getStringArray(STATE_KEY_TO_BCC_FIELD);
        restoreChips(bccView, bccAddressesArray);
        // Called before the cc and bcc fields receive their restored text as chips, so
        // setCcAndBccVisibility sees them empty and goes purely by the saved flag.
        setCcAndBccVisibility(savedInstanceState.getBoolean(STATE_KEY_CC_BCC_VISIBLE));
        isQuoteVisible = savedInstanceState.getBoolean(STATE_KEY_QUOTE_VISIBLE);
        shouldPgpBeAvailable = savedInstanceState.getBoolean(STATE_KEY_PGP_AVAILABLE);
        draftId = savedInstanceState.getLong(STATE_KEY_DRAFT_ID);
        mailId = savedInstanceState.getLong(STATE_KEY_MAIL_ID);
        shouldSaveDraftOnPause = savedInstanceState.getBoolean(STATE_KEY_SHOULD_SAVE_DRAFT_ON_PAUSE);
        toAddresses = savedInstanceState.getStringArray(STATE_KEY_TO_ADDRESSES);
        ccAddresses = savedInstanceState.getStringArray(STATE_KEY_CC_ADDRESSES);
        bccAddresses = savedInstanceState.getStringArray(STATE_KEY_BCC_ADDRESSES);
        // default priority regular
        priorityInt = savedInstanceState.getInt(STATE_KEY_PRIORITY, RestMessageHeaderResponse.MAIL_PRIORITY_NORMAL);
        requestDispositionNotification = savedInstanceState.getBoolean(STATE_KEY_DISPOSITION_NOTIFICATION, false);
        existingDraft = savedInstanceState.getBoolean(STATE_KEY_EXISTING_DRAFT);

        updatePriorityIcon();

        String[] invalidStringArray = savedInstanceState.getStringArray(STATE_KEY_INVALID_ADDRESSES);
        if (invalidStringArray != null) {
            invalidAddresses = new HashSet<>(Arrays.asList(invalidStringArray));
        }

        bodyView.setText(savedInstanceState.getString(STATE_KEY_BODY_FIELD));
        subjectView.setText(savedInstanceState.getString(STATE_KEY_SUBJECT_FIELD));
        signatureView.setText(savedInstanceState.getString(STATE_KEY_SIGNATURE_FIELD));

        if (savedInstanceState.containsKey(STATE_KEY_USED_IDENTITY_ADDRESS_FIELD)) {
            final String address = savedInstanceState.getString(STATE_KEY_USED_IDENTITY_ADDRESS_FIELD);
            final String name = savedInstanceState.getString(STATE_KEY_USED_IDENTITY_NAME_FIELD);
            // Matches both name and address. It only finds a row once identityAdapter holds a
            // cursor, which updateIdentities provides in onActivityCreated, before this runs.
            setSpinnerSelectionToLoadedFrom(new Address(address, name), false);
        }

        lastIdentityUri = savedInstanceState.getString(STATE_KEY_IDENTITY_URI);
    }

    /**
     * Sets the recipients from the save state bundle to the recipientEditTextView.
     * @param recipientEditTextView The RecipientEditTextView which will be filled.
     * @param saveStateBundle The array which contains the recipients.
     */
    private void restoreChips(final RecipientEditTextView recipientEditTextView, final String[] saveStateBundle) {
        // Appends only into a field that has no chips yet and only for a non-empty array. A field
        // already filled by processIntent or the loader therefore does not get the same recipients
        // twice.
        if (saveStateBundle != null
                && recipientEditTextView.getAllRecipients().size() == 0
                && saveStateBundle.length > 0) {
            for (final String address : saveStateBundle) {
                recipientEditTextView.append(address + SEPARATOR_COMMA);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onResume() {
        super.onResume();
        // The check avoids a second registration, which EventBus rejects; onPause unregisters
        // again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        showOverQuotaLayoutIfNeeded();
        showLocalOnlyLayoutIfNeeded();

        // Pending URIs go one of three ways. A "file" URI without read permission triggers a
        // permission request, and the URIs stay queued. Any URI that
        // SurreptitiousIntentShareDetector flags only produces a warning, and nothing is copied.
        // Otherwise all of them are copied and the list is emptied.
        if (!attachmentUris.isEmpty()) {
            if (hasFileUri(attachmentUris) && !hasReadExternalStoragePermission()) {
                requestStoragePermission();
            } else if (surreptitiousIntentShareDetector.get().containsSurreptitiousFileUri(attachmentUris)) {
                ColoredSnackbar.make(getView(), R.string.message_unsafe_attachment, Snackbar.LENGTH_LONG).show();
            } else {
                copyAndAddLocalAttachments(attachmentUris);
            }
        }

        // Callback from contact picker
        if (contactChosen != -1) {
            // Picked contacts are handled here rather than in onActivityResult, so onContactChosen
            // can show ChooseEmailAddressDialogFragment on the child fragment manager of a resumed
            // fragment.
            onContactChosen(contactChosen, contactChosenIntent);
            contactChosen = -1;
            contactChosenIntent = null;
        }
    }

    /**
     * Shows the rationale snackbar when the system asks for one; otherwise it requests
     * READ_EXTERNAL_STORAGE directly with REQUEST_CODE_EXTERNAL_STORAGE.
     */
    private void requestStoragePermission() {
        if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            showStoragePermissionRequestSnackbar();
        } else {
            requestPermissions(new String[] { Manifest.permission.READ_EXTERNAL_STORAGE }, REQUEST_CODE_EXTERNAL_STORAGE);
        }
    }

    /**
     * Builds the indefinite rationale snackbar at most once while it lives. Its OK action repeats
     * the storage permission request.
     */
    private void showStoragePermissionRequestSnackbar() {
        if (permissionSnackbar == null && getView() != null) {
            permissionSnackbar = ColoredSnackbar.make(getView(), R.string.mailview_access_file_permission_rational,
                    Snackbar.LENGTH_INDEFINITE);

            permissionSnackbar.addCallback(new Snackbar.Callback() {
                @Override
                public void onDismissed(Snackbar snackbar, int event) {
                    permissionSnackbar = null;
                }

                @Override
                public void onShown(Snackbar snackbar) {
                    // nothing to do
                }
            });
            permissionSnackbar.setAction(android.R.string.ok, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    requestPermissions(new String[] { Manifest.permission.READ_EXTERNAL_STORAGE },
                            REQUEST_CODE_EXTERNAL_STORAGE);
                }
            });
        }
        // Calling this while the snackbar is already on screen does not show it a second time.
        if (permissionSnackbar != null && !permissionSnackbar.isShown()) {
            permissionSnackbar.show();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.message_compose_options, menu);
    }

    /**
     * Syncs the menu with the fragment state: save-draft follows supportsDrafts, send hides once
     * sending started, and exactly one priority item is checked for the three known values. An
     * unknown priorityInt leaves the priority items as inflated.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem saveDraftItem = menu.findItem(R.id.save_draft);
        MenuItem sendItem = menu.findItem(R.id.send);

        if (saveDraftItem != null) {
            saveDraftItem.setVisible(supportsDrafts());
        }
        if (sendItem != null) {
            // Hiding send while isSendingTriggered is true is what prevents a second tap from
            // creating another outbox mail.
            sendItem.setVisible(!isSendingTriggered);
        }

        MenuItem dispoItem = menu.findItem(R.id.request_disposition_notification);

        if (priorityInt == RestMessageHeaderResponse.MAIL_PRIORITY_HIGH) {
            menu.findItem(R.id.priority_high).setChecked(true);
        } else if (priorityInt == RestMessageHeaderResponse.MAIL_PRIORITY_NORMAL) {
            menu.findItem(R.id.priority_normal).setChecked(true);
        } else if (priorityInt == RestMessageHeaderResponse.MAIL_PRIORITY_LOW) {
            menu.findItem(R.id.priority_low).setChecked(true);
        }

        menu.findItem(R.id.priority).setVisible(true);
        dispoItem.setVisible(true);
        dispoItem.setChecked(requestDispositionNotification);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.send) {
            sendMessage();
            return true;
        } else if (item.getItemId() == R.id.attach) {
            // The dialog is told whether this instance is the encrypted subclass, so it can offer
            // fitting attachment sources.
            ChooseAddAttachmentActionDialogFragment dialog =
                    ChooseAddAttachmentActionDialogFragment.newInstance(this instanceof EncryptedMailComposeFragment);
            dialog.setAccount(account);
            dialog.show(getParentFragmentManager(), ChooseAddAttachmentActionDialogFragment.TAG);
            return true;
        } else if (item.getItemId() == R.id.save_draft) {
            saveDraft();
            return true;
        } else if (item.getItemId() == R.id.priority_high) {
            item.setChecked(true);
            priorityInt = RestMessageHeaderResponse.MAIL_PRIORITY_HIGH;
            updatePriorityIcon();
            return true;
        } else if (item.getItemId() == R.id.priority_normal) {
            item.setChecked(true);
            priorityInt = RestMessageHeaderResponse.MAIL_PRIORITY_NORMAL;
            updatePriorityIcon();
            return true;
        } else if (item.getItemId() == R.id.priority_low) {
            item.setChecked(true);
            priorityInt = RestMessageHeaderResponse.MAIL_PRIORITY_LOW;
            updatePriorityIcon();
            return true;
        } else if (item.getItemId() == R.id.request_disposition_notification) {
            // The checkbox is toggled by hand and, unlike the other items, falls through to super
            // without returning true.
            item.setChecked(!item.isChecked());
            requestDispositionNotification = item.isChecked();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Saves the draft if the message is modified and the current state allows saving it.
     */
    @Override
    public void onPause() {
        super.onPause();

        // EventBus delivery stops while paused, so attachment download events that arrive then do
        // not reach this fragment.
        EventBus.getDefault().unregister(this);
        // Remove EmailMadeInGermany dialog if user changed Activity to another app
        EmailMadeInGermanyUtils.hideEmailMadeInGermanyDialog(requireFragmentManager());

        // Saving on pause keeps unsent input. The "draft" action on the activity intent is what
        // setActivityIntent and onMailLoaded later read to treat the mail as a draft.
        if (shouldDraftBeSaved()) {
            saveDraft();
            requireActivity().getIntent().setAction("draft");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing also stops callbacks of pending downloads, which would otherwise touch views
        // of a destroyed fragment.
        if (!compositeDisposable.isDisposed()) {
            compositeDisposable.dispose();
        }
    }

    /**
     * All four must hold: real content changed (isModified is false for an empty mail), the
     * fragment is not the encrypted variant, the activity is neither rotating nor behind a
     * switched-off screen, and no hand-over, send or delete has turned saving off.
     */
    private boolean shouldDraftBeSaved() {
        return isModified() && !isEncrypted() && activityStateAllowsSavingDraft() && shouldSaveDraftOnPause;
    }

    private boolean activityStateAllowsSavingDraft() {
        // A rotation recreates the fragment with its state restored, so saving then is not needed.
        // A pause caused by the screen turning off does not save either.
        return !isActivityRotating() && isScreenOn();
    }

    void setShouldSaveDraftOnPause(boolean shouldSaveDraftOnPause) {
        this.shouldSaveDraftOnPause = shouldSaveDraftOnPause;
    }

    private boolean isActivityRotating() {
        // isChangingConfigurations is true while the activity is torn down for a configuration
        // change such as rotation.
        return getActivity() != null && getActivity().isChangingConfigurations();
    }

    private boolean isScreenOn() {
        PowerManager powerManager = (PowerManager) requireContext().getSystemService(Context.POWER_SERVICE);
        return powerManager.isInteractive();
    }

    /**
     * Switches the whole screen to another account: it informs the activity, updates accountId,
     * rebinds the upselling link to this account, and shows the PGP switch only when the account
     * has PGP enabled and the current mode allows it.
     */
    private void setAccount(Account newAccount) {
        composeActivityInterface.setAccount(newAccount);

        account = newAccount;
        accountId = newAccount.getId();

        // The link starts a one-time-token jump for this account in a progress dialog and tracks
        // the tap. An IllegalArgumentException from building the jump is only logged.
        txtUpsellingLink.setOnClickListener(v -> {
            try {
                OTTJump ottJump = new OTTJump(getString(R.string.mail_compose_upselling_link),
                        PREMIUM_ATTACHMENTS_MAILCOMPOSE_CAMPAIGN, null);
                OTTJumpProgressFragment progressFragment = OTTJumpProgressFragment.newInstance(account
                                .getAndroidAccount(getContext()), account.getOTTLoginUrl(), ottJump,
                        R.color.customChromeTabActionBarColor, R.string.txtLoading, R.string.txtLoading);
                progressFragment.show(requireFragmentManager(), "OTTJumpProgress");
                trackerHelper.callTracker(MailTrackerSections.OVER_QUOTA_ADDING_ATTACHMENT_TAPPED,
                        "campaign=" + PREMIUM_ATTACHMENTS_MAILCOMPOSE_CAMPAIGN);
            } catch (IllegalArgumentException e) {
                Timber.v(e, "Error while initiating OttJump");
            }
        });

        // Both the account setting and shouldPgpBeAvailable must allow PGP; feedback and
        // key-sharing mails keep the switch hidden.
        if (accountProviderClient.isAccountPGPEnabled(accountId) && isPgpSwitchAvailable()) {
            pgpSwitchRoot.setVisibility(View.VISIBLE);
        } else {
            pgpSwitchRoot.setVisibility(View.GONE);
        }
        initOverQuotaView();
    }

    /**
     * Replaces this fragment with an EncryptedMailComposeFragment holding the current user input.
     */
    public void onPGPSwitchClicked() {
        // Each check shows its own snackbar and the switch is reset. Otherwise this fragment is
        // removed and an EncryptedMailComposeFragment is added in the same container under the
        // same TAG.
        if (!isAdded()) {
            return;
        }

        SoftwareKeyboardManager.hideSoftwareKeyboard(mailApplication, messageComposeRoot);

        // All three checks run only until one fails, because || short-circuits: cloud attachments
        // first, then the selected identity, then the total size.
        if (hasIncompatiblePgpAttachments() || hasIncompatiblePgpAliasSelected() || arePgpAttachmentsTooBig()) {
            pgpSwitch.setChecked(false);
        } else {
            // Without this, onPause of the removed fragment would save the same input as a plain
            // draft.
            setShouldSaveDraftOnPause(false);

            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.remove(this);
            Fragment encryptedMailComposeFragment = Fragment
                    .instantiate(getActivity(), EncryptedMailComposeFragment.class.getName());
            // The encrypted fragment receives the current input as arguments and restores it in
            // its onViewStateRestored through restoreFromBundle.
            encryptedMailComposeFragment.setArguments(getBundleOfUserInput());
            fragmentTransaction.add(R.id.fragment_container, encryptedMailComposeFragment, TAG);
            fragmentTransaction.commit();
            trackerHelper.callTracker(accountId, MailTrackerSections.PGP_COMPOSE_PGP_TOGGLE_CLICKED);
        }
    }

    /**
     * A missing identity counts as incompatible, like an identity without PGP.
     */
    private boolean hasIncompatiblePgpAliasSelected() {
        final boolean incompatiblePgpAlias = identity == null || !identity.isPGPEnabled();
        if (incompatiblePgpAlias) {
            ColoredSnackbar.make(getView(), R.string.pgp_alias_is_not_pgp_identity, Snackbar.LENGTH_LONG).show();
        }
        return incompatiblePgpAlias;
    }

    /**
     * Only SmartDriveComposeAttachment entries block encryption; the loop stops at the first one
     * found.
     */
    private boolean hasIncompatiblePgpAttachments() {
        boolean cloudAttachmentAvailable = false;
        for (ComposeAttachment attachment : addedAttachments) {
            cloudAttachmentAvailable = attachment instanceof SmartDriveComposeAttachment;
            if (cloudAttachmentAvailable) {
                break;
            }
        }
        if (cloudAttachmentAvailable) {
            ColoredSnackbar.make(getView(), R.string.pgp_compose_incompatible_attachment_error, Snackbar.LENGTH_LONG)
                    .show();
            return true;
        }
        return false;
    }

    /**
     * Sums raw sizes in an int and stops at the first total above MAX_PGP_ATTACHMENT_SIZE. With
     * two 6 MiB files the total reaches 12582912 after the second one, above 10485760, so the
     * snackbar shows and true is returned.
     */
    private boolean arePgpAttachmentsTooBig() {
        int base64AttachmentsSize = 0;
        for (final ComposeAttachment attachment : addedAttachments) {
            base64AttachmentsSize += attachment.getSize();
            if (base64AttachmentsSize > MAX_PGP_ATTACHMENT_SIZE) {
                showPgpAttachmentTooBigSnackbar();
                return true;
            }
        }
        return false;
    }

    /**
     * Recomputes invalidAddresses from the current chips. When any address lacks a key it offers
     * to remove them, showing the dialog only if it is not already open, and returns false.
     */
    boolean isMailValidForPGP() {
        invalidAddresses = getEmailAddressesNotValidForEncryption();
        if (invalidAddresses.size() > 0) {
            if (getChildFragmentManager().findFragmentByTag("RemoveRecipientDialogFragment") == null) {
                trackerHelper.callTracker(accountId, MailTrackerSections.PGP_COMPOSE_PGP_NO_PUBLIC_KEY);
                RemoveRecipientDialogFragment.newInstance(new ArrayList<>(invalidAddresses))
                        .show(getFragmentManager(), "RemoveRecipientDialogFragment");
            }
            return false;
        }
        return true;
    }

    /**
     * Snapshots each field's chip destinations into toAddresses, ccAddresses and bccAddresses,
     * which removeInValidAddresses later uses. PGPProviderClient filters the union down to the
     * addresses that cannot be encrypted for.
     */
    private Set<String> getEmailAddressesNotValidForEncryption() {
        final List<RecipientEntry> toEntries = toView.getAllRecipients();
        toAddresses = new String[toEntries.size()];
        for (int i = 0; i < toEntries.size(); i++) {
            toAddresses[i] = toEntries.get(i).getDestination();
        }

        final List<RecipientEntry> ccEntries = ccView.getAllRecipients();
        ccAddresses = new String[ccEntries.size()];
        for (int i = 0; i < ccEntries.size(); i++) {
            ccAddresses[i] = ccEntries.get(i).getDestination();
        }

        final List<RecipientEntry> bccEntries = bccView.getAllRecipients();
        bccAddresses = new String[bccEntries.size()];
        for (int i = 0; i < bccEntries.size(); i++) {
            bccAddresses[i] = bccEntries.get(i).getDestination();
        }

        // With no chips at all there is nothing to check, so the mail counts as valid for PGP.
        if (toAddresses.length == 0 && ccAddresses.length == 0 && bccAddresses.length == 0) {
            return Collections.emptySet();
        }

        // A set, so an address present in several fields is checked once.
        final Set<String> invalidAddresses = new HashSet<>();
        invalidAddresses.addAll(Arrays.asList(toAddresses));
        invalidAddresses.addAll(Arrays.asList(ccAddresses));
        invalidAddresses.addAll(Arrays.asList(bccAddresses));
        return PGPProviderClient
                .getEmailAddressesInvalidForEncryption(mailApplication, accountId, invalidAddresses);
    }

    /**
     * Rewrites every field from its snapshot without the invalid addresses. The snapshots are
     * cleared afterwards so they are not saved into the bundle again, and send is enabled once
     * more.
     */
    void removeInValidAddresses() {
        trackerHelper.callTracker(accountId, MailTrackerSections.PGP_COMPOSE_PGP_NO_PUBLIC_KEY_REMOVE);
        cleanAddressField(toAddresses, invalidAddresses, toView);
        toAddresses = null;
        cleanAddressField(ccAddresses, invalidAddresses, ccView);
        ccAddresses = null;
        cleanAddressField(bccAddresses, invalidAddresses, bccView);
        bccAddresses = null;

        updateSendButton(true);
    }

    void cleanAddressField(String[] addresses, Set<String> invalidAddresses, RecipientEditTextView view) {
        view.setText("");
        for (final String address : addresses) {
            if (!invalidAddresses.contains(address.toLowerCase(Locale.US))) {
                view.append(address + ",");
            }
        }
    }

    /**
     * Turning off saving on pause first keeps onPause from writing the draft back right after its
     * deletion is enqueued. Nothing is enqueued if no draft was ever saved.
     */
    void deleteDraft(final boolean shouldDeleteRemote) {
        setShouldSaveDraftOnPause(false);
        if (draftId != NO_VALUE) {
            persistentCommandEnqueuer.deleteMessageById(accountId, draftId, shouldDeleteRemote);
        }
    }

    /**
     * Reads the action and the encrypted flag from the host intent. A mail_id extra starts loading
     * that mail once. After a restart with a visible quote, the quote is rebuilt on an io thread
     * and shown on the main thread. Intent extras are applied only once.
     */
    void setActivityIntent(Intent intent) {
        action = intent.getAction();
        // Encrypted sources are quoted after decryption, so their forward attachments are taken in
        // onMailDecrypted rather than during the load.
        if (intent.getBooleanExtra("is_encrypted", false)) {
            quoteEncrypted = true;
            this.shouldAddForwardAttachments = false;
            pgpSwitchRoot.setEnabled(true);
        }
        if (intent.hasExtra("mail_id") && !isIntentProcessed) {
            loadMessage(intent.getLongExtra("mail_id", -1), intent.getAction());
        } else if (isQuoteVisible) {
            compositeDisposable.add(Completable.fromRunnable(this::getUnencryptedContent)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::showQuotedContent, throwable -> {
                        Timber.e(throwable, "Error loading quoted content");
                    }));
        }
        if (!isIntentProcessed) {
            processIntent(intent);
        }
    }

    /**
     * Runs on an io thread. A draft restores its stored quoted HTML; otherwise the forwarded mail
     * is quoted, or the replied mail when no forward id is set. With neither id set,
     * initQuotedContent gets NO_VALUE.
     */
    private void getUnencryptedContent() {
        if (isExistingDraft()) {
            initQuotedContent(draftId, true);
        } else {
            long quoteId = NO_VALUE;
            if (forwardId != NO_VALUE) {
                quoteId = forwardId;
            } else if (replyId != NO_VALUE) {
                quoteId = replyId;
            }
            initQuotedContent(quoteId, false);
        }
    }

    /**
     * Fills quotedContent, doing file I/O. A draft reuses its saved quotedBody verbatim; any other
     * mail has its body file read and quoted by MessageBuilder. A missing mail, body URI or body
     * file leaves quotedContent unchanged, and a read error is logged.
     */
    private void initQuotedContent(long mailId, boolean isDraft) {
        Mail mail = mailProviderClient.getMail(mailId);
        if (mail != null) {
            if (isDraft) {
                String quotedBody = mail.getQuotedBody();
                if (!TextUtils.isEmpty(quotedBody)) {
                    InsertableHtmlContent html = new InsertableHtmlContent();
                    html.insertContent(quotedBody);
                    quotedContent = html;
                }
            } else {
                Uri uri = bodyFileHelper.getUriFromString(mail.getBodyUri());
                if (uri != null) {
                    File bodyFile = BodyFileHelper.getFileFromFileUri(uri);
                    if (bodyFile.exists()) {
                        try (FileInputStream inputFile = new FileInputStream(bodyFile)) {
                            String body = IOUtils.toString(inputFile);
                            quotedContent = MessageBuilder.quoteOriginalHtmlMessage(requireActivity(),
                                    mail.getId(), body);
                        } catch (IOException e) {
                            Timber.e(e, "Error when loading body");
                        }
                    }
                }
            }
        }
    }

    /**
     * Applies the action-specific handling first, then the generic extras for to, bcc, cc, subject
     * and text. An EXTRA_SUBJECT or EXTRA_TEXT replaces what a feedback or key-sharing action set;
     * recipients are appended.
     */
    private void processIntent(Intent intent) {
        if (action != null) {
            switch (action) {
                case "feedback":
                    MailFeedback mailFeedback = feedbackBuilder.createMailFeedback();
                    handleFeedbackAction(mailFeedback);
                    break;
                // Extended feedback also queues the shared streams as attachments, just like
                // ACTION_SEND_MULTIPLE.
                case "extended_feedback":
                    mailFeedback = feedbackBuilder.createMailFeedback();
                    handleFeedbackAction(mailFeedback);
                    handleSendMultipleAttachmentsAction(intent);
                    break;
                case "share_publickey":
                    handleSharePublicKeyAction();
                    break;
                case Intent.ACTION_SEND:
                    handleSendAttachmentAction(intent);
                    break;
                case Intent.ACTION_SEND_MULTIPLE:
                    handleSendMultipleAttachmentsAction(intent);
                    break;
                case Intent.ACTION_VIEW:
                case Intent.ACTION_SENDTO:
                    handleViewAction(intent);
                    break;
                default:
                    Timber.d("Intent action (%s) unknown. Nothing will be done", action);
                    break;
            }
        }
        addAddressesFromIntentToChipsView(toView, intent, "android.intent.extra.EMAIL");
        addAddressesFromIntentToChipsView(bccView, intent, "android.intent.extra.BCC");
        addAddressesFromIntentToChipsView(ccView, intent, "android.intent.extra.CC");
        addTextFromIntentToView(subjectView, intent, "android.intent.extra.SUBJECT");
        addTextFromIntentToView(bodyView, intent, "android.intent.extra.TEXT");
        isIntentProcessed = true;
    }

    /**
     * A null feedback leaves the fields empty but still focuses the body and hides the PGP switch,
     * because feedback mails are never encrypted.
     */
    private void handleFeedbackAction(MailFeedback mailFeedback) {
        if (mailFeedback != null) {
            toView.setText(mailFeedback.getTo());
            subjectView.setText(mailFeedback.getSubject());
            bodyView.setText(mailFeedback.getBody());
        }
        bodyView.requestFocus();
        shouldPgpBeAvailable = false;
        pgpSwitchRoot.setVisibility(View.GONE);
    }

    /**
     * High and low show their icons; normal hides the icon. Any other value leaves the icon as it
     * was.
     */
    void updatePriorityIcon() {
        switch (priorityInt) {
            case RestMessageHeaderResponse.MAIL_PRIORITY_HIGH:
                priorityIcon.setImageResource(R.drawable.ic_mail_list_important);
                priorityIcon.setVisibility(View.VISIBLE);
                break;
            case RestMessageHeaderResponse.MAIL_PRIORITY_LOW:
                priorityIcon.setImageResource(R.drawable.ic_mail_list_unimportant);
                priorityIcon.setVisibility(View.VISIBLE);
                break;
            case RestMessageHeaderResponse.MAIL_PRIORITY_NORMAL:
                priorityIcon.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Called when the activity is opened with a mailto: URL.
     * @param intent the original intent that opened the activity
     */
    private void handleViewAction(Intent intent) {
        // Fills the fields from a mailto: URI. To, cc and bcc each get a display name looked up on
        // a background thread, so their chips can appear in any order. Subject and body are
        // appended directly on the calling thread.
        Uri uri = intent.getData();
        if (uri != null) {
            String uriString = uri.toString();
            if (MailToHelper.isMailTo(uriString)) {
                MailToHelper mailToHelper = MailToHelper.parse(uriString);
                if (!TextUtils.isEmpty(mailToHelper.getTo())) {
                    new Thread(() -> {
                        findNameForMail(mailToHelper.getTo(), toView);
                    }).start();
                }

                if (!TextUtils.isEmpty(mailToHelper.getCc())) {
                    new Thread(() -> {
                        findNameForMail(mailToHelper.getCc(), ccView);
                    }).start();
                }

                if (!TextUtils.isEmpty(mailToHelper.getBcc())) {
                    new Thread(() -> {
                        findNameForMail(mailToHelper.getBcc(), bccView);
                    }).start();
                }

                if (!TextUtils.isEmpty(mailToHelper.getSubject())) {
                    subjectView.append(mailToHelper.getSubject());
                }
                if (!TextUtils.isEmpty(mailToHelper.getBody())) {
                    bodyView.append(mailToHelper.getBody());
                }
            }
        }
    }

    /**
     * Queues each non-null stream URI; onResume checks storage permission and copies them. A
     * missing extra adds nothing.
     */
    private void handleSendMultipleAttachmentsAction(Intent intent) {
        List<Uri> uris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        if (uris != null) {
            for (Parcelable uri : uris) {
                if (uri != null) {
                    attachmentUris.add((Uri) uri);
                }
            }
        }
    }

    private boolean hasFileUri(List<Uri> uris) {
        for (Uri attachmentUri : uris) {
            if (FILE_SCHEME.equalsIgnoreCase(attachmentUri.getScheme())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Called on startup, if an attachment is available. Adds an attachment from the
     * app that offered an attachment.
     * @param intent             the original intent that opened the activity
     */
    private void handleSendAttachmentAction(Intent intent) {
        // A single stream is queued like the multiple-stream case and copied in onResume.
        Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        if (uri != null) {
            attachmentUris.add(uri);
        }
    }

    boolean hasReadExternalStoragePermission() {
        return ContextCompat
                .checkSelfPermission(requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Prefills subject and body for sharing the account's own public key and attaches the key
     * file. The key file URI is used both as data URI and as local URI. PGP is turned off for this
     * mail, and a failure to get the key is only logged.
     */
    private void handleSharePublicKeyAction() {
        subjectView.setText(R.string.pgp_share_public_key_subject);
        bodyView.setText(R.string.pgp_share_public_key_text);
        toView.requestFocus();
        pgpSwitchRoot.setVisibility(View.GONE);
        shouldPgpBeAvailable = false;
        KeyManager keyManager = KeyManager.fromAccountId(accountId);
        try {
            initAttachment(keyManager.getOwnPublicKeyFileUri(requireContext()),
                    keyManager.getOwnPublicKeyFileUri(requireContext()));
        } catch (IOException e) {
            Timber.e(e, "Could not load public key.");
        }
    }

    /**
     * Appends each address of a string-array extra followed by a comma, so the tokenizer turns
     * each into a chip. An extra of another type yields null and adds nothing.
     */
    private void addAddressesFromIntentToChipsView(final RecipientEditTextView view, final Intent intent,
        final String extra) {
        if (intent.hasExtra(extra)) {
            final String[] emailAddresses = intent.getStringArrayExtra(extra);
            if (emailAddresses != null) {
                for (final String email : emailAddresses) {
                    view.append(email + ",");
                }
            }
        }
    }

    /**
     * Replaces the view text with the string extra only when the extra exists.
     */
    private void addTextFromIntentToView(final TextView view, final Intent intent,
            final String extra) {
        if (intent.hasExtra(extra)) {
            view.setText(intent.getStringExtra(extra));
        }
    }

    private void findNameForMail(String email, RecipientEditTextView view) {
        Cursor contacts = null;
        try {
            final Uri uri = ContactsContract.CommonDataKinds.Email.CONTENT_URI;
            final String[] selectionArgs = { "%" + email + "%" };
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CONTACTS) ==
                    PackageManager.PERMISSION_GRANTED) {
                contacts = mailApplication
                        .getContentResolver().query(uri, new String[] { ContactsContract.CommonDataKinds.Email._ID,
                                ContactsContract.CommonDataKinds.Email.DISPLAY_NAME,
                                ContactsContract.CommonDataKinds.Email.DATA }, ContactsContract.CommonDataKinds.Email.DATA + " like ?", selectionArgs, null);
            }
            final Address address;
            if (contacts != null && contacts.moveToFirst()) {
                String displayName = contacts
                        .getString(contacts.getColumnIndex(ContactsContract.CommonDataKinds.Email.DISPLAY_NAME));
                address = new Address(email, displayName);
            } else {
                address = new Address(email);
            }
            if (isAdded()) {
                getActivity().runOnUiThread(() -> view.append(address + ","));
            }
        } finally {
            Io.closeQuietly(contacts);
        }
    }

    /**
     * Saves the mail as draft in drafts folder.
     * @see #createOrUpdateMailInDatabase(int, boolean, long)
     */
    public void saveDraft() {
        // Inserts a new draft row the first time and updates the same row afterwards. On success
        // the mail is no longer modified, a save command is enqueued, the ids point at the draft,
        // and later edits update it again.
        final long newDraftId;
        if (draftId == NO_VALUE) {
            newDraftId = createOrUpdateMailInDatabase(1, false, 0L);
        } else {
            newDraftId = createOrUpdateMailInDatabase(1, true, draftId);
        }

        // -444 is the failure value of createOrUpdateMailInDatabase, returned when the account,
        // drafts folder or identity is missing.
        if (newDraftId == -444L) {
            Toast.makeText(mailApplication, R.string.message_not_saved, Toast.LENGTH_LONG).show();
        } else {
            setModified(false);
            final int toastTextId =
                    existingDraft ? R.string.message_changes_saved : R.string.message_saved_toast;
            Toast.makeText(mailApplication, toastTextId, Toast.LENGTH_LONG).show();
            persistentCommandEnqueuer.saveDraft(account, newDraftId);
            draftId = newDraftId;
            // From here on the loader and deleteDraftsLocalAttachmentFiles address the saved
            // draft.
            mailId = draftId;
            existingDraft = true;
            setShouldSaveDraftOnPause(true);
        }
    }

    /**
     * check for local attachment files of the current mail and delete them if available.
     */
    void deleteDraftsLocalAttachmentFiles() {
        // Removes the local copies of the mail's attachments, but only those whose path lies under
        // the app's private "attachments" directory; other URIs are skipped. The mail is marked
        // modified even when nothing was deleted.
        Cursor attachmentValues = null;
        try {
            attachmentValues = attachmentProviderClient.getAllAttachments(mailId);
            while (attachmentValues != null && attachmentValues.moveToNext()) {
                final String attachmentUriString =
                        attachmentValues.getString(attachmentValues.getColumnIndex("attachment_uri"));
                if (TextUtils.isEmpty(attachmentUriString)) {
                    continue;
                }
                final Uri attachmentUri = Uri.parse(attachmentUriString);

                // A path outside that directory, or a URI without a path, is left alone.
                if (attachmentUri.getPath() == null || !attachmentUri.getPath()
                        .startsWith(mailApplication.getDir("attachments", Context.MODE_PRIVATE).toString())) {
                    continue;
                }

                final File attachmentFile = new File(attachmentUri.getPath());
                final File attachmentFileDirectory = attachmentFile.getParentFile();
                final boolean isFileDeleted = attachmentFile.delete();
                Timber.d("Delete local attachmentFile %s", isFileDeleted);
                // File.delete on a directory only succeeds when it is empty, so the folder stays
                // when other files remain in it.
                final boolean isFileDirectoryDeleted = attachmentFileDirectory.delete();
                Timber.d("Delete local attachmentFileDirectory %s", isFileDirectoryDeleted);
            }
            setModified(true);
        } finally {
            Io.closeQuietly(attachmentValues);
        }
    }

    /**
     * checks that all recipients are valid and at least one recipient is entered.
     * @return true if all recipients are valid and there is at least one
     */
    boolean isRecipientsValid() {
        // Checks the to, cc and bcc fields in that order and stops at the first invalid address,
        // putting the error on its field. A field is validated by its chips, or by parsing its raw
        // text when it has none. If the three fields together hold no address, the error goes to
        // the to field.
        final RecipientEditTextView[] views = { toView, ccView, bccView };
        int recipientCount = 0;
        for (final RecipientEditTextView view : views) {
            resetRecipientErrorMessage(view);
            final List<RecipientEntry> recipients = view.getAllRecipients();
            if (recipients.isEmpty()) {
                for (final Address address : Address
                        .parseUnencoded(view.getText().toString().trim())) {
                    if (!EmailAddressValidator.isValidAddressOnly(address.getAddress())) {
                        setErrorState(view, R.string.message_compose_error_illegal_recipients);
                        return false;
                    }
                    recipientCount++;
                }
            } else {
                for (final RecipientEntry entry : recipients) {
                    if (!EmailAddressValidator.isValidAddressOnly(entry.getDestination())) {
                        setErrorState(view, R.string.message_compose_error_illegal_recipients);
                        return false;
                    }
                    recipientCount++;
                }
            }
        }

        if (recipientCount == 0) {
            setErrorState(toView, R.string.message_compose_error_no_recipients);
            return false;
        }

        return true;
    }

    /**
     * Determines if the attachments exceeds the available inbox quota.
     * @return returns true if the attachments exceeds the quota otherwise false
     */
    boolean isAttachmentsOverQuota() {
        // Shows a toast besides returning the result, so sendMessage only needs this one call to
        // stop and inform the user.
        if (attachmentsAreOverQuota()) {
            Toast.makeText(mailApplication, getString(R.string.message_compose_attachments_over_quota_notification),
                    Toast.LENGTH_LONG).show();
            return true;
        }
        return false;
    }

    /**
     * indicates to user that the recipient data is not correct.
     * @param errorMessage
     *            is the string which should be shown as error.
     * @param view
     *            view.
     */
    private void setErrorState(RecipientEditTextView view, int errorMessage) {
        view.setError(getString(errorMessage));
        view.requestFocus();
    }

    /**
     * Clearing the error first keeps an old message from a previous send attempt from staying on a
     * now-valid field.
     */
    void resetRecipientErrorMessage(MultiAutoCompleteTextView recipientEditTextView) {
        if (recipientEditTextView != null) {
            recipientEditTextView.setError(null);
        }
    }

    /**
     * Retrieves and displays a list of alias available for sending mails.
     * @param accountId         the id of the regarded account, {@link #NO_VALUE} shows
     *                          all identities for all accounts
     * @param uidsOfInboxMails  passed on to the identity query of the account
     */
    public void updateIdentities(long accountId, Set<String> uidsOfInboxMails) {
        // For a real account id, the spinner lists that account's identities and selects the
        // first. For NO_VALUE it lists every identity and preselects the first row of the current
        // account: with rows for account ids 5, 7, 7 and accountId 7, the loop stops at index 1.
        // Without any match, index equals the count and the selection stays 0. A new selection
        // listener is attached each time.
        int identitySelectionIndex = 0;
        if (accountId != NO_VALUE) {
            final Cursor cursor = identitiesProviderClient.getAllIdentitiesForAccount(accountId, uidsOfInboxMails);
            identityAdapter.changeCursor(cursor);
        } else {
            // gather all identities
            final Cursor identities = identitiesProviderClient.getAllIdentities();

            int index = 0;
            // get index of preselected identity
            while (identities.moveToNext() &&
                    this.accountId != identities.getLong(identities.getColumnIndex("account_id"))) {
                index++;
            }
            if (index < identities.getCount()) {
                identitySelectionIndex = index;
            }

            // The search loop moved the cursor; it is reset before the adapter takes it.
            identities.moveToFirst();
            identityAdapter.changeCursor(identities);
        }

        fromView.setAdapter(identityAdapter);
        fromView.setVisibility(View.VISIBLE);
        fromView.setOnItemSelectedListener(new SenderAliasSelectedListener());
        fromView.setSelection(identitySelectionIndex);
    }

    /**
     * Sets the modified state of the current message.
     * @param modified the new state of the modified state
     */
    public void setModified(boolean modified) {
        this.isModified = modified;
    }

    /**
     * Indicates whether or not this fragments contents are modified.
     * @return true if the mail contents are modified
     */
    public boolean isModified() {
        // A mail with no recipients, subject, body and attachments never counts as modified,
        // whatever the flag says, so an empty compose screen is never saved as a draft.
        return !isEmptyMail() && this.isModified;
    }

    /**
     * checks if the mail is empty.
     * @return true if the mail is empty
     */
    boolean isEmptyMail() {
        // The signature is not part of the check, so a mail holding only a signature counts as
        // empty.
        return allViewsEmpty(toView, ccView, bccView, subjectView, bodyView) &&
                addedAttachments.isEmpty();
    }

    /**
     * Helper method to check if all of the given TextViews are containing no text.
     * @param text the TextViews to check
     * @return if all of the given TextViews are empty
     */
    private boolean allViewsEmpty(TextView... text) {
        for (TextView view : text) {
            if (!(view.getText()).toString().equals("")) {
                return false;
            }
        }

        return true;
    }

    /**
     * updates the visibility of the ccBccGroup and the ccBccButton.
     * @param show states if the views should be shown or not
     */
    void setCcAndBccVisibility(final boolean show) {
        // The image state uses the negative of state_checked to mean unchecked when hiding. If
        // either cc or bcc holds text, both groups stay visible whatever show says, so recipients
        // there are never hidden; only with both empty does show decide.
        ccBccButton.setImageState(new int[] { (show ? 1 : -1) * android.R.attr.state_checked }, true);
        this.isCCandBCCVisible = show;
        if (ccView != null && !ccView.getText().toString().equals("") || bccView != null && !bccView.getText()
                .toString().equals("")) {
            ccGroupView.setVisibility(View.VISIBLE);
            bccGroupView.setVisibility(View.VISIBLE);
            ccBccButton.setImageResource(R.drawable.arrow_expander_close);
            ccBccButton.setSelected(false);
        } else {
            int visibility = show ? View.VISIBLE : View.GONE;
            ccGroupView.setVisibility(visibility);
            bccGroupView.setVisibility(visibility);
            ccBccButton.setSelected(show);
        }
    }

    /**
     * creates and stores a new mail.
     * @param folderId                the type of the folder in which the mail should be stored
     * @param fUpdate                 indicates whether an existing mail should be updated or if
     *                                a new mail should be stored
     * @param mailId                  the id of the existing mail that should be updated,
     *                                required only if fUpdate is true
     * @return  Returns -444 if request failed.
     *          Returns the id of the added/updated mail on success.
     */
    long createOrUpdateMailInDatabase(int folderId, boolean fUpdate, long mailId) {
        // Re-reads the account row by UUID to refresh accountId, then looks up the folder of the
        // given type (1 drafts, 4 outbox). Without an account row or folder, -444 is returned and
        // nothing is written.
        Cursor cursor = null;
        long ret = -444L;
        long nAId = -444L;
        try {
            cursor = accountProviderClient.getAccount(account.getUuid());
            if (cursor != null && cursor.moveToFirst()) {
                accountId = cursor.getLong(cursor.getColumnIndex("_id"));
                MailFolder folder = folderProviderClient.getMailFolderByType(accountId, folderId);
                if (folder != null) {
                    ret = saveMailToFolder(folderId, fUpdate, mailId, nAId, folder);
                }
            }
        } finally {
            Io.closeQuietly(cursor);
        }
        return ret;
    }

    private long saveMailToFolder(int folderId, boolean fUpdate, long mailId, long nAId,
                                  MailFolder folder) {
        // Stamps the mail with the current time as millis plus formatted date and time strings.
        // Drafts keep body, signature and quote as separate fields, updating the row when fUpdate
        // is set. Outbox mails always get a new row holding the merged HTML body and are flagged
        // for immediate send. Attachments are written for the resulting id.
        final long folderUid = folder.getId();
        final ConversionHelper dateMaker = ConversionHelper.getInstance();

        final long timestamp = System.currentTimeMillis();
        final String dateString = dateMaker.getDateFormat().format(timestamp);
        final String timeString = dateMaker.getTimeFormat().format(timestamp);

        // folder type 1: drafts, 4: outbox
        if (folderId == 1) {
            // A removed or absent quote is stored as an empty string, which onDraftLoaded later
            // treats as no quote.
            final String quotedContentString =
                    quotedContent != null ? quotedContent.toString() : "";
            if (fUpdate) {
                nAId = replaceMail(mailId, accountId, folderUid, timestamp, dateString, timeString,
                        signatureView.getText().toString(), quotedContentString,
                        bodyView.getText().toString(), bodyView.getText().toString(), null, priorityInt,
                        false, true);
            } else {
                nAId = storeNewMail(accountId, folderUid, dateString, timeString,
                        timestamp, signatureView.getText().toString(), quotedContentString,
                        bodyView.getText().toString(), bodyView.getText().toString(), null, priorityInt,
                        false, true);
            }
        } else if (folderId == 4) {
            // fUpdate plays no role for the outbox: sending always creates a new row, and
            // sendMailById deletes the old draft afterwards.
            String htmlBody = getBodyToSend();
            nAId = storeNewMail(accountId, folderUid, dateString, timeString,
                    timestamp, "", "", "", htmlBody, null, priorityInt, true, true);
        }
        // save Attachments
        saveAttachmentsToDatabase(nAId);
        return nAId;
    }

    /**
     * Joins body and signature with a newline and converts the text to HTML. With a quote, that
     * HTML is wrapped in a styled div and inserted before the quoted part. A non-empty result is
     * then wrapped in html and body tags, while an empty one stays empty.
     */
    private String getBodyToSend() {
        String htmlBody = HtmlConverter.textToHtmlFragment(bodyView.getText().toString() + "\n" +
                signatureView.getText().toString());
        if (quotedContent != null) {
            quotedContent.setInsertionLocation(InsertableHtmlContent.InsertionLocation.BEFORE_QUOTE);
            htmlBody = "<div class=\"mail_android_message\" style=\"line-height: 1; padding: 0.5em\">" + htmlBody + "</div>";
            quotedContent.setUserContent(htmlBody);
            htmlBody = quotedContent.toString();
        }
        if (!TextUtils.isEmpty(htmlBody)) {
            htmlBody = "<html><body>" + htmlBody + "</body></html>";
        }
        return htmlBody;
    }

    private long replaceMail(long mailId, long accountId, long folderId, long timestamp, String dateString,
                             String timeString, String signatureString, String quotedContentString,
                             String bodyString, String htmlBody, String bodyUri, int priority, boolean immediateSend, boolean fromLocal) {
        // Keeps the uid of the existing row so the update targets the same message. Recipients are
        // serialized from the fields, and the row is marked unsynced. Nothing is written while
        // identity is null.
        final Mail existingMail = mailProviderClient.getMail(mailId);
        String uid = null;
        if (existingMail != null) {
            uid = existingMail.getUid();
        }
        if (identity != null) {
            mailProviderClient.updateMailInDraftsOrOutbox(uid, htmlBody, folderId,
                    accountId, subjectView.getText().toString(), identity.getName(),
                    identity.asAddress().toString(), createRecipientString(toView), createRecipientString(ccView),
                    createRecipientString(bccView), timestamp, dateString, timeString, signatureString,
                    quotedContentString, bodyString, addedAttachments.size() > 0, true, false,
                    MailSyncState.UNSYNCED.ordinal(), false, bodyUri, priority, requestDispositionNotification, immediateSend, fromLocal);
        }
        // Returns the fragment's mailId field rather than the mailId parameter; saveDraft then
        // copies that value into draftId.
        return this.mailId;
    }

    private long storeNewMail(long accountId, long folderId,
                              String dateString, String timeString, long timestamp,
                              String signatureString, String quotedContentString, String bodyString,
                              String serverBody, String bodyUri, int priority, boolean immediateSend, boolean fromLocal) {
        // Inserts a new row into the given folder as unsynced. The new id is the last path segment
        // of the returned URI: a URI ending in "/42" yields 42. A null URI, including the case
        // where no identity is selected, yields -444.
        Uri updatedMailUri = null;
        if (identity != null) {
            updatedMailUri = mailProviderClient.addMailToDraftsOrOutbox(serverBody, folderId, accountId,
                    subjectView.getText().toString(), identity.getName(), identity.asAddress().toString(),
                    createRecipientString(toView), createRecipientString(ccView), createRecipientString(bccView),
                    timestamp, dateString, timeString, signatureString, quotedContentString, bodyString,
                    addedAttachments.size() > 0, true, false, MailSyncState.UNSYNCED.ordinal(), false, bodyUri, priority, requestDispositionNotification, immediateSend, fromLocal);
        }
        return updatedMailUri != null ? Long.parseLong(updatedMailUri.getLastPathSegment()) :
                -444L;
    }

    /**
     * created the String in which the recipients should be stored in the database.
     * (i.e.: recipients1<toaddress1>,recipients2<toaddress2>,...recipientsn<toaddressn>)
     * @param field the to, cc or bcc fields
     * @return a String containing the recipientsstring
     */
    String createRecipientString(RecipientEditTextView field) {
        // Parses the raw field text, not the chips, and joins each Address string with commas and
        // no trailing comma. An empty field gives an empty string.
        StringBuilder recipients = new StringBuilder();
        final Address[] addresses = Address.parseUnencoded(field.getText().toString().trim());
        for (int i = 0, addressesLength = addresses.length; i < addressesLength; i++) {
            recipients.append(addresses[i].toString());
            if (i < addressesLength - 1) {
                recipients.append(",");
            }
        }

        return recipients.toString();
    }

    /**
     * Adds all attachments of the current mail to the database for the mail with the specified id.
     * @param messageUid
     *            the id of the mail
     */
    private void saveAttachmentsToDatabase(long messageUid) {
        // User is editing this mail, so we delete the old
        // attachments and write the new ones.
        if (existingDraft) {
            // Replaces the attachment set of an edited draft instead of adding to it, so a removed
            // attachment does not come back.
            attachmentProviderClient.removeAllAttachments(messageUid);
        }
        // Attachment rows are only written for a real mail id, which also skips the -444 failure
        // value.
        if (messageUid > 0) {
            // Attachment ids restart at 1 for each mail and follow the order of addedAttachments.
            long attachmentDatabaseId = 1L;
            for (ComposeAttachment attachment : addedAttachments) {
                attachmentProviderClient.addAttachment(attachment.getUri().toString(), null,
                        messageUid, attachment.getName(), attachment.getContentType(),
                        attachment.getSize(), attachmentDatabaseId, "", "", 2, false,
                        attachment.getLocalUri() != null ? attachment.getLocalUri().toString() : null,
                        null);
                attachmentDatabaseId++;
            }
        }
    }

    /**
     * Pick an attachment to add.
     */
    public void pickAttachment() {
        // Opens a chooser for any file type; the picked URIs come back to onActivityResult and are
        // copied in onResume.
        startActivityForResult(Intent.createChooser(intentMultiResponseManager.createGetContentIntent(MIME_TYPE_GENERIC),
                null), REQUEST_CODE_ADD_ATTACHMENT);
        trackerHelper.callTracker(MailTrackerSections.ATTACHMENT_ADDED_FILE);
    }

    /**
     * Pick an photo to add.
     */
    public void pickPhotoAttachment() {
        // Same flow as pickAttachment, restricted to images, with its own tracking event.
        startActivityForResult(Intent.createChooser(intentMultiResponseManager
                .createGetContentIntent(MIME_TYPE_IMAGE), null), REQUEST_CODE_ADD_ATTACHMENT);
        trackerHelper.callTracker(MailTrackerSections.ATTACHMENT_ADDED_FOTO);
    }

    /**
     * Adds an attachment from a file/content URI.
     * @param attachmentUri the uri of the attachment
     * @param localUri the uri of the local copy of the attachment
     */
    void addGenericAttachment(Uri attachmentUri, Uri localUri) {
        // A zero-byte attachment is rejected with a toast and leaves nothing changed. Otherwise
        // the attachment is kept, its row added, and the quota notice updated.
        ComposeAttachment attachment =
                AttachmentHelper.createGenericAttachmentFromUri(mailApplication, attachmentUri, localUri);
        if (attachment.getSize() == 0L) {
            Toast.makeText(mailApplication, R.string.toast_zero_byte_attachment, Toast.LENGTH_SHORT).show();
            return;
        }
        addedAttachments.add(attachment);
        setModified(true);

        addAttachmentView(attachment);
        showOverQuotaLayoutIfNeeded();
    }

    /**
     * add an Attachment picked by the user.
     * @param dataUri    picked attachment data uri
     * @param localUri picked attachment local file uri
     */
    public void initAttachment(Uri dataUri, Uri localUri) {
        // Public entry point for a picked attachment; it does exactly what addGenericAttachment
        // does.
        addGenericAttachment(dataUri, localUri);
    }

    /**
     * Opens SmartDrive in file select mode.
     */
    public void pickAttachmentFromSmartDrive() {
        // The picker only starts while the fragment is added, but the tracking call is made either
        // way.
        if (isAdded()) {
            SmartDriveActivityHelper.startSmartDriveActivityInFileSelectMode(getActivity(),
                    new SmartDriveCredentials(account.getUuid(), account.getAndroidAccount(),
                            account.getMobileContextEndpoint()));
        }
        trackerHelper.callTracker(accountId, MailTrackerSections.ATTACHMENT_ADDED_CLOUD);
    }

    /**
     * Add Attachments from the users SmartDrive to the current mail.
     * @param displayName file name.
     * @param path        path to file where the attachment will be retrieved.
     * @param fileSize            file size.
     */
    void addSmartDriveAttachment(String displayName, String path, long fileSize) {
        ComposeAttachment attachment = new SmartDriveComposeAttachment();
        attachment.setUri(Uri.parse("smartdrive://" + path));
        attachment.setSize(fileSize);
        attachment.setContentType(MimeUtility.getMimeTypeByExtension(displayName));
        attachment.setName(displayName);
        // Base64 turns every 3 bytes into 4. A 3000-byte file is estimated at 4000 bytes, and the
        // cast truncates any fraction.
        int base64EncodedSize = (int) (fileSize * 1.3333334F);
        attachment.setBase64EncodedSize(base64EncodedSize);
        addedAttachments.add(attachment);
        setModified(true);

        addAttachmentView(attachment);
        showOverQuotaLayoutIfNeeded();
    }

    /**
     * Compares the estimated base64 size of all attachments with the account's maximum mail size
     * in bytes; raw sizes are not used here.
     */
    boolean attachmentsAreOverQuota() {
        long totalAttachmentsSize = 0;
        for (ComposeAttachment attachment : addedAttachments) {
            totalAttachmentsSize += attachment.getBase64EncodedSize();
        }
        return totalAttachmentsSize > account.getMailaccountQuota().getMaxMailSizeBytes();
    }

    void showOverQuotaLayoutIfNeeded() {
        // With PGP switched on only the raw-size limit applies, and the over-quota bar keeps its
        // current visibility. Otherwise the bar follows the quota check and tracks each time it is
        // shown.
        if (isPgpSwitchAvailable() && pgpSwitch.isChecked()) {
            if (arePgpAttachmentsTooBig()) {
                showPgpAttachmentTooBigSnackbar();
            }
        } else if (attachmentsAreOverQuota()) {
            notificationView.setVisibility(View.VISIBLE);
            trackerHelper.callTracker(MailTrackerSections.OVER_QUOTA_ADDING_ATTACHMENT,
                    "campaign=" + PREMIUM_ATTACHMENTS_MAILCOMPOSE_CAMPAIGN);
            trackerHelper.callTracker(MailTrackerSections.MAILSEND_FAILURE,
                    AttachmentTrackerHelper.clusterAttachmentSize(getTotalAttachmentSizeInBytes()));
        } else {
            notificationView.setVisibility(View.GONE);
        }
    }

    private void showPgpAttachmentTooBigSnackbar() {
        ColoredSnackbar.make(getView(), R.string.pgp_message_is_too_big, Snackbar.LENGTH_LONG).show();
    }

    void showLocalOnlyLayoutIfNeeded() {
        // The notice is hidden for a synced mail and once an attachment was removed; the message
        // text is picked per sync state. A null state leaves the notice untouched.
        if (syncState != null) {
            localOnlyNotification.setVisibility(isLocalOnlyNotificationVisible() ? View.VISIBLE : View.GONE);
            switch (syncState) {
            case MESSAGE_TOO_BIG:
                txtSyncErrorMessage.setText(R.string.local_only_message_too_big);
                break;
            case CONNECTION_ERROR:
                txtSyncErrorMessage.setText(R.string.local_only_network_error);
                break;
            case UNSYNCED:
            case SYNC_IN_PROGRESS:
                txtSyncErrorMessage.setText(R.string.local_only_not_synced_yet);
                break;
            case GENERIC_ERROR:
                txtSyncErrorMessage.setText(R.string.local_only_generic_error);
                break;
            case ATTACHMENTS_LOST:
                txtSyncErrorMessage.setText(R.string.local_only_attachments_lost);
                break;
            case SYNCED:
            default:
                // Do nothing
            }
        }
    }

    /**
     * Removing an attachment makes the stored sync error irrelevant to what will be sent, so the
     * notice stays hidden from then on.
     */
    private boolean isLocalOnlyNotificationVisible() {
        return !attachmentsModified && syncState != MailSyncState.SYNCED;
    }

    /**
     * Sums raw byte sizes for the tracking bucket, unlike the base64 sums used for the quota
     * check.
     */
    private long getTotalAttachmentSizeInBytes() {
        long sum = 0;
        for (ComposeAttachment attachment : addedAttachments) {
            sum += attachment.getSize();
        }
        return sum;
    }

    /**
     * Add a view with attachment description to the attachment view.
     * @param attachment the attachment to show.
     */
    void addAttachmentView(ComposeAttachment attachment) {
        // Without an added fragment there is no activity for the inflater, so the row is skipped.
        // onViewStateRestored rebuilds it from addedAttachments later.
        if (!isAdded()) {
            return;
        }
        final LayoutInflater layoutInflater =
                (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View attachmentView = layoutInflater
                .inflate(R.layout.attachment_message_compose, attachmentGroupView, false);
        attachmentView.findViewById(R.id.layTop).setBackgroundColor(getResources().getColor(android.R.color.transparent));
        // Size 0 shows the "unknown size" text; any other size is formatted by FileSizeFormatter.
        final String sizeString = attachment.getSize() == 0L ? getString(R.string.unknown_size)
                : FileSizeFormatter.formatSize(attachment.getSize());

        final TextView description = attachmentView.findViewById(R.id.attachment_name);
        description.setText(attachment.getName());
        setSize(attachmentView, sizeString);

        attachmentView.findViewById(R.id.remove)
                .setOnClickListener(new RemoveAttachmentClickListener(attachmentView, attachment));
        attachmentGroupView.addView(attachmentView);
    }

    private void setSize(View attachmentView, String formattedsize) {
        final TextView size = attachmentView.findViewById(R.id.description);
        size.setText(formattedsize);
    }

    /**
     * Adds recipient addresses to ChipsView.
     * @param view                In which the recipients are set
     * @param addressesToAdd An Array which contains the recipients to add.
     * @return Returns if the given array contained at least one recipient.
     */
    private boolean addAddressesToChipsView(final RecipientEditTextView view,
            final Address[] addressesToAdd) {
        // Skips an address whose string already occurs in the field text. The return value only
        // says the array was non-empty, so it is true even when every address was skipped.
        boolean addressWasAdded = false;
        if (addressesToAdd.length > 0) {
            for (Address address : addressesToAdd) {
                if (!view.getText().toString().contains(address.toString())) {
                    view.append(address + ",");
                }
            }
            addressWasAdded = true;
        }
        return addressWasAdded;
    }

    /**
     * Load a message from the database.
     * @param mailId
     *            is the id of the message that should be loaded
     */
    private void loadMessage(long mailId, String action) {
        // A mailId already set, for example restored from the bundle, wins over the intent's id.
        // initLoader reuses an existing loader for loaderId instead of querying again.
        this.action = action;
        if (this.mailId == NO_VALUE) {
            this.mailId = mailId;
        }
        Timber.d("loadMessage with mailId %s", this.mailId);
        LoaderManager.getInstance(this).initLoader(loaderId, null, this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Queries a single mail row by mailId, as it is at the moment the loader is created.
        final Uri singleMailUri = MailProvider.getSingleMailUri(mailApplication, mailId);
        return new CursorLoader(mailApplication, singleMailUri, null, null, null, null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, final Cursor cursor) {
        // A finishing activity or an empty or closed cursor ends the call without action.
        if (!isActivityStillRunning() || !isCursorValid(cursor)) {
            return;
        }
        int isBodyDownloaded = cursor.getInt(cursor.getColumnIndex("body_downloaded"));
        final String bodyUriString = cursor.getString(cursor.getColumnIndex("body"));
        final Uri bodyUri = bodyFileHelper.getUriFromString(bodyUriString);
        File bodyFile = null;
        // No body URI leaves bodyFile null, and the body then counts as present when the
        // downloaded flag is set.
        if (bodyUri != null) {
            bodyFile = BodyFileHelper.getFileFromFileUri(bodyUri);
        }

        // Download the body again if it isn't downloaded yet or its file is missing
        if (isBodyDownloaded == 1 && !(bodyFile != null && !bodyFile.exists())) {
            onMailLoaded(cursor);
            // The loader is destroyed after the first successful pass, so later changes to the row
            // do not call onMailLoaded again and overwrite the user's edits.
            LoaderManager.getInstance(this).destroyLoader(loaderId);
        } else {
            // The body is downloaded first, and a successful download restarts the loader, which
            // comes back here with the body present. A failed download only logs.
            final Observable bodyDownloadCommand = commandFactory.createBodyDownloadCommand(mailId);
            compositeDisposable.add(bodyDownloadCommand
                    .subscribe((Consumer<Boolean>)success -> {
                        if (success) {
                            LoaderManager.getInstance(this)
                                    .restartLoader(loaderId, null, this);
                        }
                    }, new RxCommandExecutor.LogErrorAction(this)));
        }
    }

    /**
     * Also moves to the first row, which the callers rely on when reading columns.
     */
    private boolean isCursorValid(Cursor cursor) {
        return cursor != null && !cursor.isClosed() && cursor.moveToFirst();
    }

    private boolean isActivityStillRunning() {
        return getActivity() != null && !getActivity().isFinishing();
    }

    /**
     * Runs with all watchers off. It takes the sync state, starts decryption once for encrypted
     * sources, limits the identity spinner to the current account, then applies the draft,
     * forward, reply or reply-all filling. isMailLoaded is set before the watchers return.
     */
    private void onMailLoaded(Cursor cursor) {
        enableAllTextWatchers(false);
        // The stored value is an enum ordinal, as written by replaceMail and storeNewMail, so
        // reordering MailSyncState would change the meaning of stored rows.
        syncState = MailSyncState.values()[cursor.getInt(cursor.getColumnIndex("sync_status"))];
        showOverQuotaLayoutIfNeeded();
        showLocalOnlyLayoutIfNeeded();

        // The tag lookup keeps a second load from starting another decryption; the activity must
        // be MailComposeActivity to supply the private key password.
        if (quoteEncrypted && requireActivity().getSupportFragmentManager()
                .findFragmentByTag("DecryptMailTaskFragment") == null) {

            MailComposeActivity mailComposeActivity = (MailComposeActivity) requireActivity();
            DecryptMailTaskFragment decryptMailTaskFragment = DecryptMailTaskFragment
                    .newInstance(mailId, mailComposeActivity.getPrivateKeyPassword());

            FragmentTransaction transaction = requireActivity().getSupportFragmentManager()
                    .beginTransaction();
            transaction.replace(R.id.pgp_container_view, decryptMailTaskFragment,
                    "DecryptMailTaskFragment");
            transaction.commitAllowingStateLoss();
        }

        updateIdentities(accountId, /*uidsOfInboxMails*/ null);
        if ("draft".equals(action)) {
            onDraftLoaded(cursor);
        } else if ("forward".equals(action)) {
            onForwardMessageLoaded(cursor);
        } else if ("reply".equals(action)) {
            onReplyMessageLoaded(cursor);
        } else if ("reply_all".equals(action)) {
            onReplyAllMessageLoaded(cursor);
        }
        isMailLoaded = true;
        // enable text editing after arguments where added
        enableAllTextWatchersDelayed();
    }

    /**
     * The forward subject and attachments are only added on the first load and only when no bundle
     * was restored. The quote is rebuilt every time.
     */
    private void onForwardMessageLoaded(Cursor mail) {
        if (!isMailLoaded) {
            forwardId = mailId;
            if (arguments == null) {
                setSubjectWithPrefix(mail, R.string.message_compose_forward_prefix);
                if (shouldAddForwardAttachments) {
                    checkForNotAvailableAttachments(mail);
                    loadAttachmentsForForwarding(mailId);
                }
            }
        }
        onMessageToQuoteLoaded(mail);
    }

    /**
     * Adds the mail's attachments that can be used directly. If any row could not be converted or
     * its URI is already on the mail, it offers to download the missing ones; that dialog calls
     * back into downloadMissingAttachments.
     */
    private void checkForNotAvailableAttachments(Cursor mail) {
        long mailId = mail.getLong(mail.getColumnIndex("_id"));
        boolean allAttachmentAdded = loadAttachmentsForDraft(mailId);
        if (!allAttachmentAdded) {
            AskForAttachmentDownloadDialogFragment
                    .newInstance(mailId, requireContext())
                    .show(getChildFragmentManager(), "AskForAttachmentDownloadDialogFragment");
        }
    }

    /**
     * On the first load without restored input, the reply subject is set, the reply-to address (or
     * the sender) goes into the to field, and the first own identity found among the original to
     * addresses is selected. The quote is shown every time.
     */
    private void onReplyMessageLoaded(Cursor mail) {
        if (!isMailLoaded) {
            replyId = mailId;
            if (arguments == null) {
                setSubjectWithPrefix(mail, R.string.message_compose_reply_prefix);
                String replyTo = mail.getString(mail.getColumnIndex("reply_to_column"));
                if (TextUtils.isEmpty(replyTo)) {
                    replyTo = mail.getString(mail.getColumnIndex("from_column"))
                            .replace(SEPARATOR_COMMA, " ");
                }

                // Picks the spinner identity that received the original mail, matching by address
                // only and taking the first hit.
                Address[] addresses = Address.parseUnencoded(mail.getString(
                        mail.getColumnIndex("to_column")));
                for (int i = 0, to_length = addresses.length; i < to_length; i++) {
                    if (setSpinnerSelectionToLoadedFrom(addresses[i], true)) {
                        break;
                    }
                }

                appendAddressToFieldForReply(replyTo, toView, toRecipientTextWatcher);
            }
        }
        onMessageToQuoteLoaded(mail);
    }

    /**
     * Appends only if the text is not already present. The field's watcher stays off for this
     * programmatic append and is re-enabled after TEXT_WATCHER_DELAY.
     */
    private void appendAddressToFieldForReply(String replyTo, RecipientEditTextView view,
            ChipsMessageComposeTextWatcher textWatcher) {
        if (!view.getText().toString().contains(replyTo)) {
            textWatcher.enable(false);
            view.append(replyTo + SEPARATOR_COMMA);
            enableTextWatcher(view, textWatcher);
        }
    }

    private void onReplyAllMessageLoaded(Cursor mail) {
        // Set even when the mail was loaded before, unlike onReplyMessageLoaded.
        replyId = mailId;

        if (!isMailLoaded) {
            if (arguments == null) {
                setSubjectWithPrefix(mail, R.string.message_compose_reply_prefix);

                // add sender to "to"
                String replyTo = mail.getString(mail.getColumnIndex("reply_to_column"));
                if (TextUtils.isEmpty(replyTo)) {
                    replyTo = mail.getString(mail.getColumnIndex("from_column"))
                            .replace(SEPARATOR_COMMA, " ");
                }
                toRecipientTextWatcher.enable(false);
                toView.append(replyTo + SEPARATOR_COMMA);
                enableTextWatcher(toView, toRecipientTextWatcher);

                // add TO addresses, with select own Identity, if one is found.
                String toField = mail.getString(mail.getColumnIndex("to_column"));
                Address[] addresses = Address.parseUnencoded(toField);
                handleToAddressesForReplyAll(addresses);

                // add CC addresses
                String ccField = mail.getString(mail.getColumnIndex("cc"));
                Address[] ccAddresses = Address.parseUnencoded(ccField);
                handleCcAddressesForReplyAll(ccAddresses);
            }
        }
        onMessageToQuoteLoaded(mail);
    }

    /**
     * Adds every original to address that is neither already in the field nor one of the user's
     * own identities. An own identity is selected in the spinner instead, so the user does not
     * reply to themselves.
     */
    private void handleToAddressesForReplyAll(Address[] toAddresses) {
        for (Address addressObject : toAddresses) {
            // Comma to space, for the same tokenizer reason as in onReplyMessageLoaded.
            String address = addressObject.toString().replace(SEPARATOR_COMMA, " ");
            // If address is an own identity, it gets selected in the spinner instead of added to the view
            if (!toView.getText().toString().contains(address)
                    && !setSpinnerSelectionToLoadedFrom(addressObject, true)) {
                toRecipientTextWatcher.enable(false);
                toView.append(address + SEPARATOR_COMMA);
                enableTextWatcher(toView, toRecipientTextWatcher);
            }
        }
    }

    /**
     * Opens the cc group when the original mail had cc recipients and appends each not already
     * present.
     */
    private void handleCcAddressesForReplyAll(Address[] ccAddresses) {
        if (ccAddresses.length > 0) {
            setCcAndBccVisibility(true);
            for (Address addressObject : ccAddresses) {
                String address = addressObject.toString().replace(SEPARATOR_COMMA, " ");
                appendAddressToFieldForReply(address, ccView, ccRecipientTextWatcher);
            }
        }
    }

    /**
     * Re-enables one watcher after TEXT_WATCHER_DELAY, and only if the activity is still running.
     * The removeCallbacks call drops this runnable from the view's queue.
     */
    private void enableTextWatcher(RecipientEditTextView view, ChipsMessageComposeTextWatcher watcher) {
        if (view != null && watcher != null) {
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.removeCallbacks(this);
                    if (isActivityStillRunning()) {
                        watcher.enable(true);
                    }
                }
            }, TEXT_WATCHER_DELAY);
        }
    }

    /**
     * sets the subject of the original mail with the given prefix in front.
     * @param mail cursor to the current mail.
     * @param prefixId id of the prefix
     */
    private void setSubjectWithPrefix(Cursor mail, int prefixId) {
        String subject = mail.getString(mail.getColumnIndex("subject"));
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // For prefix text P and subject "Hello" the result is "P Hello"; an empty or null subject
        // gives just "P".
        String newSubject = String.format("%s%s", activity.getString(prefixId), TextUtils.isEmpty(subject) ? "" : " " + subject);
        subjectView.setText(newSubject);
    }

    /**
     * Every call restores the stored quote and marks the mail as an existing draft. Only the first
     * load fills body, signature, subject, priority, read receipt, recipients, sender identity and
     * attachments. It ends by clearing the modified flag, so loading alone does not trigger a
     * save.
     */
    private void onDraftLoaded(Cursor draft) {
        draftId = draft.getLong(draft.getColumnIndex("_id"));
        String quotedText =
                draft.getString(draft.getColumnIndex("quotedBody"));
        if (!TextUtils.isEmpty(quotedText)) {
            InsertableHtmlContent html = new InsertableHtmlContent();
            html.insertContent(quotedText);
            quotedContent = html;
            quoteGroup.setVisibility(View.VISIBLE);
            quoteWebView.loadDataWithBaseURL("http://", quotedContent.getQuotedContent(),
                    CONTENT_TYPE, ENCODING, null);
            isQuoteVisible = true;
        }
        existingDraft = true;

        if (!isMailLoaded) {
            loadDraftContent(draft);
            pgpSwitchRoot.setVisibility(View.GONE);
            signatureView.setText(draft.getString(draft.getColumnIndex("signature")));
            // The sentinel keeps the next spinner selection from replacing the signature just
            // restored from the draft.
            lastIdentityUri = UNKNOWN_LAST_IDENTITY_URI;
            subjectView.setText(draft.getString(draft.getColumnIndex("subject")));

            priorityInt = draft.getInt(draft.getColumnIndex("priority"));
            updatePriorityIcon();

            int requestedDisposition =
                    draft.getInt(draft.getColumnIndex("disposition_notification_requested"));
            int expectedDisposition =
                    draft.getInt(draft.getColumnIndex("disposition_notification_expected"));
            // A positive value in either column is enough to keep the read-receipt request on.
            requestDispositionNotification = requestedDisposition > 0 || expectedDisposition > 0;

            // The menu is rebuilt so onPrepareOptionsMenu checks the read-receipt item.
            if (requestDispositionNotification) {
                getActivity().invalidateOptionsMenu();
            }

            final String toField = draft.getString(draft.getColumnIndex("to_column"));
            final String ccField = draft.getString(draft.getColumnIndex("cc"));
            final String bccField = draft.getString(draft.getColumnIndex("bcc"));
            addAddressesToChipsView(toView, Address.parseUnencoded(toField));
            final boolean addedAtleastOneCcAddressToChip = addAddressesToChipsView(ccView,
                    Address.parseUnencoded(ccField));
            final boolean addedAtleastOneBccAddressToChip = addAddressesToChipsView(bccView,
                    Address.parseUnencoded(bccField));

            // Opens cc/bcc when either array was non-empty. The extra setVisibility covers nothing
            // new, since setCcAndBccVisibility(true) already shows the group.
            if (addedAtleastOneCcAddressToChip || addedAtleastOneBccAddressToChip) {
                setCcAndBccVisibility(true);
                ccGroupView.setVisibility(View.VISIBLE);
            }

            String fromField = draft.getString(draft.getColumnIndex("from_column"));
            Address[] addresses = Address.parseUnencoded(fromField);
            // The stored from field must parse to at least one address, because only the first
            // entry is used to select the identity.
            setSpinnerSelectionToLoadedFrom(addresses[0], false);
            checkForNotAvailableAttachments(draft);
            setModified(false);
        }
    }

    /**
     * Walks the whole spinner cursor from the start. It matches by address only or by the full
     * Address, including the name. It selects and returns true at the first hit, otherwise returns
     * false and leaves the spinner as it is.
     */
    private boolean setSpinnerSelectionToLoadedFrom(final Address loadedFrom,
            final boolean checkOnlyAddressPart) {
        Cursor cursor = identityAdapter.getCursor();
        if (cursor != null) {
            int i = 0;
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
                String name = cursor.getString(cursor.getColumnIndex("personal"));
                String mail = cursor.getString(cursor.getColumnIndex("email"));
                Address address = new Address(mail, name);
                if (checkOnlyAddressPart) {
                    if (loadedFrom.getAddress().equals(address.getAddress())) {
                        fromView.setSelection(i);
                        return true;
                    }
                } else {
                    if (address.equals(loadedFrom)) {
                        fromView.setSelection(i);
                        return true;
                    }
                }
                i++;
            }
        }
        return false;
    }

    /**
     * Reads the draft body file into the body field. A body that contains both head tags is
     * treated as HTML and shown as formatted text through Html.fromHtml. On any Exception or
     * OutOfMemoryError the raw file content is tried instead, and if that also fails the field
     * stays empty.
     */
    private void loadDraftContent(final Cursor draft) {
        final String bodyUriString = draft.getString(draft.getColumnIndex("body"));
        final Uri bodyUri = bodyFileHelper.getUriFromString(bodyUriString);
        File bodyFile = null;
        if (bodyUri != null) {
            bodyFile = BodyFileHelper.getFileFromFileUri(bodyUri);
        }
        if (bodyFile != null) {
            FileInputStream inputFile = null;
            try {
                inputFile = new FileInputStream(bodyFile);
                final String body = IOUtils.toString(inputFile);
                if (body.contains("<head>") && body.contains("</head>")) {
                    // body saved as HTML is converted to its text representation
                    bodyView.setText(Html.fromHtml(body));
                } else {
                    bodyView.setText(body);
                }
            } catch (Exception | OutOfMemoryError e) {
                Timber.e(e, "Error when loading body of draft, trying to load the HTML we have");
                // If this didn't work, do the same, but with the body as HTML as a last resort
                FileInputStream fallbackInputFile = null;
                try {
                    fallbackInputFile = new FileInputStream(bodyFile);
                    bodyView.setText(IOUtils.toString(fallbackInputFile));
                } catch (Exception ex) {
                    Timber.e(ex, "Loading body finally failed, bodyView will be empty");
                } finally {
                    Io.closeQuietly(fallbackInputFile);
                }
            } finally {
                Io.closeQuietly(inputFile);
            }
        }
    }

    /**
     * Parses the raw field text and counts each recipient with a non-empty address in the
     * known-receivers store, which feeds recipient suggestions. All parsed recipients are also
     * passed to Contacts.markAsContacted.
     */
    private void markRecipientsAsContacted() {
        final Address[] toRecipients = Address.parseUnencoded(toView.getText().toString());
        final Address[] ccRecipients = Address.parseUnencoded(ccView.getText().toString());
        final Address[] bccRecipients = Address.parseUnencoded(bccView.getText().toString());

        for (final Address toRecipient : toRecipients) {
            if (!TextUtils.isEmpty(toRecipient.getAddress())) {
                knownReceiversRepo.addOrIncrementKnownReceiver(toRecipient.getPersonal(), toRecipient.getAddress());
            }
        }
        for (final Address ccRecipient : ccRecipients) {
            if (!TextUtils.isEmpty(ccRecipient.getAddress())) {
                knownReceiversRepo.addOrIncrementKnownReceiver(ccRecipient.getPersonal(), ccRecipient.getAddress());
            }
        }
        for (final Address bccRecipient : bccRecipients) {
            if (!TextUtils.isEmpty(bccRecipient.getAddress())) {
                knownReceiversRepo.addOrIncrementKnownReceiver(bccRecipient.getPersonal(), bccRecipient.getAddress());
            }
        }

        contacts.markAsContacted(toRecipients);
        contacts.markAsContacted(ccRecipients);
        contacts.markAsContacted(bccRecipients);
    }

    /**
     * Starts one download command per attachment row of the mail. A success posts
     * AttachmentActionEvent and AttachmentDownloadedEvent; the latter makes this fragment reload
     * its attachment list. A failure posts AttachmentErrorEvent.
     */
    @Override
    public void downloadMissingAttachments(long mailId) {
        Cursor allAttachments = null;
        try {
            allAttachments = attachmentProviderClient.getAllAttachments(mailId);
            while (allAttachments != null && allAttachments.moveToNext()) {
                final Attachment attachment = AttachmentConverter.createFromCursor(allAttachments);
                attachment.setAccountId(accountId);
                Observable observable = commandFactory
                        .createDownloadAttachmentCommand(attachment);
                compositeDisposable.add(observable.subscribe(
                        (Consumer<Optional>) optionalAttachment -> {
                            if (optionalAttachment.isPresent()) {
                                Attachment newAttachment =
                                        (Attachment)optionalAttachment.getValue();
                                EventBus.getDefault().post(new AttachmentActionEvent(newAttachment));
                                EventBus.getDefault().post(
                                        new AttachmentDownloadedEvent(newAttachment.getId(),
                                                newAttachment.getMailId()));
                            }
                        }, (Consumer<Throwable>) e -> {
                            Timber.e(e, "Error downloading attachment");
                            EventBus.getDefault().post(new AttachmentErrorEvent(2, attachment));
                        }));
            }
        } finally {
            Io.closeQuietly(allAttachments);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onLoaderReset(Loader<Cursor> arg0) {
        // not required
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDetach() {
        super.onDetach();
        // CursorAdapter.changeCursor closes the previous cursor, so the identity cursor is
        // released when the fragment detaches.
        identityAdapter.changeCursor(null);
    }

    /**
     * Load the original message that was replied to.
     */
    private void onMessageToQuoteLoaded(Cursor message) {
        // For a PGP-enabled account and a mail whose pgpType contains "pgp", the quote is left to
        // onMailDecrypted. Any other mail is quoted at once on the main thread, and focus goes to
        // the to field when it is empty, otherwise to the body.
        if (!isAdded()) {
            return;
        }

        final String pgpType = message.getString(message.getColumnIndex("pgpType"));
        if (accountProviderClient.isAccountPGPEnabled(accountId) && pgpType != null && pgpType.contains("pgp")) {
            // NOP - the quote of an encrypted mail is shown after decryption
        } else {
            long quoteId = message.getLong(message.getColumnIndex("_id"));
            initQuotedContent(quoteId, false);
            showQuotedContent();

            if ("".equals(toView.getText().toString())) {
                toView.requestFocus();
            } else {
                // Set focus to body view
                bodyView.requestFocus();
            }
        }
    }

    /**
     * Without quotedContent nothing changes, so a failed body read leaves the quote hidden.
     */
    private void showQuotedContent() {
        if (quotedContent != null) {
            quoteWebView.loadDataWithBaseURL("http://", quotedContent.getQuotedContent(),
                    CONTENT_TYPE, ENCODING, null);

            quoteGroup.setVisibility(View.VISIBLE);
            isQuoteVisible = true;
        }
    }

    /**
     * Open the contact picker if one is available and the request code is valid.
     * @param requestCode from the pickContactRequestCodes
     */
    private void pickContact(int requestCode) {
        // A negative request code from ContactPickerHelper, or a device without a picker, makes
        // this do nothing.
        if ((contacts.hasContactPicker()) && (requestCode >= 0)) {
            startActivityForResult(contacts.contactPickerIntent(), requestCode);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Only results with RESULT_OK are handled. A picked contact is kept for onResume; picked
        // attachment URIs are appended to attachmentUris, which onResume copies. A contact without
        // an email address stops with a toast.
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (contactPickerHelper.isValidPickContactRequestCode(requestCode)) {
            if (contacts.getEmailFromContactPicker(data).length()==0) {
                Toast.makeText(mailApplication, getString(R.string.contacts_toast_noemail),
                        Toast.LENGTH_LONG).show();
                return;
            }
            setContactDataForDialog(requestCode, data);
        } else if (requestCode == REQUEST_CODE_ADD_ATTACHMENT) {
            List<Uri> uris = intentMultiResponseManager.extractUris(data);
            attachmentUris.addAll(uris);
        }
    }

    private void setContactDataForDialog(final int requestCode, final Intent data) {
        this.contactChosen = requestCode;
        this.contactChosenIntent = data;
    }

    /**
     * Starts one copy dialog per URI and removes each URI from the list right away, so the
     * caller's list, usually attachmentUris, is empty afterwards and onResume does not copy the
     * same files again.
     */
    void copyAndAddLocalAttachments(List<Uri> attachmentUris) {
        Iterator<Uri> uriIterator = attachmentUris.iterator();
        while (uriIterator.hasNext()) {
            AttachmentCopyProgressFragment
                    .newInstance(uriIterator.next())
                    .show(getChildFragmentManager(), "AttachmentCopyProgressFragment");
            uriIterator.remove();
        }
    }

    /**
     * Load Attachments from Mail to the Mail Compose view.
     * @param mailId Loading attachments of the mail.
     */
    private void loadAttachmentsForForwarding(long mailId) {
        Cursor allAttachments = null;
        try {
            allAttachments = attachmentProviderClient.getAllAttachments(mailId);
            addRestAttachmentsForForwarding(allAttachments);
        } finally {
            Io.closeQuietly(allAttachments);
        }
    }

    private void addRestAttachmentsForForwarding(Cursor allAttachments) {
        while (allAttachments != null && allAttachments.moveToNext()) {
            String name =
                    allAttachments.getString(allAttachments.getColumnIndex("name"));
            String contentType =
                    allAttachments.getString(allAttachments.getColumnIndex("content_type"));
            long size = allAttachments.getLong(allAttachments.getColumnIndex("size"));
            final Uri imapUri = Uri.parse("trinity://" +
                    allAttachments.getString(allAttachments.getColumnIndex("attachment_uri")));
            if (isAttachmentNoYetAdded(imapUri)
                    && isAttachmentNoYetAdded(Uri.parse(imapUri.toString().replace("trinity://", "")))) {
                addTrinityMailAttachment(name, contentType, size, imapUri);
            }
        }
    }

    private boolean isAttachmentNoYetAdded(Uri imapUri) {
        boolean isAttachmentNoYetAdded = true;
        for (ComposeAttachment attachment : addedAttachments) {
            if (attachment.getUri().equals(imapUri)) {
                isAttachmentNoYetAdded = false;
                break;
            }
        }
        return isAttachmentNoYetAdded;
    }

    /**
     * Adds every row that converts to a ComposeAttachment not yet on the mail. It returns false as
     * soon as one row is null or already present; the other rows are still processed.
     */
    private boolean loadAttachmentsForDraft(long mailId) {
        boolean allAttachmentsAdded = true;
        Cursor allAttachments = null;
        try {
            allAttachments = attachmentProviderClient.getAllAttachments(mailId);
            while (allAttachments != null && allAttachments.moveToNext()) {
                ComposeAttachment composeAttachment = ComposeAttachment.getAttachment(allAttachments);
                if (composeAttachment == null || !isAttachmentNoYetAdded(composeAttachment.getUri())) {
                    allAttachmentsAdded = false;
                    continue;
                }
                addedAttachments.add(composeAttachment);
                addAttachmentView(composeAttachment);
                showOverQuotaLayoutIfNeeded();
            }
        } finally {
            Io.closeQuietly(allAttachments);
        }
        return allAttachmentsAdded;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AttachmentDownloadedEvent event) {
        if (isAdded()) {
            attachmentProgress.setVisibility(View.GONE);
            // A finished download replaces the whole list with the attachments of the event's
            // mail, so attachments on the mail before are dropped unless they are among that
            // mail's rows.
            addedAttachments.clear();
            attachmentGroupView.removeAllViews();
            loadAttachmentsForDraft(event.getMailId());
        }
    }

    /**
     * The progress bar stays visible until a download-finished or error event hides it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AttachmentDownloadStartedEvent event) {
        if (isAdded()) {
            attachmentProgress.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AttachmentErrorEvent event) {
        if (isAdded()) {
            attachmentProgress.setVisibility(View.GONE);
            Toast.makeText(getActivity(), R.string.msgAttachmentsCouldNotBeLoaded,
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Add an attachment of a stored mail to the current mail.
     * @param displayName file name.
     * @param contentType ContentType.
     * @param fileSize file size.
     * @param handle uri of the attachment.
     */
    private void addTrinityMailAttachment(String displayName, String contentType, long fileSize, Uri handle) {
        // References an attachment of a stored mail by its URI; the base64 size is estimated at
        // 4/3 of the raw size for the quota check.
        ComposeAttachment attachment = new TrinityComposeAttachment();
        attachment.setUri(handle);
        attachment.setSize(fileSize);
        attachment.setContentType(contentType);
        attachment.setName(displayName);
        attachment.setBase64EncodedSize((long) (fileSize * 1.3333334F));
        addedAttachments.add(attachment);
        setModified(true);

        addAttachmentView(attachment);
        showOverQuotaLayoutIfNeeded();
    }

    /**
     * Commas are removed from the contact name before it is used to look up the contact's emails.
     * Exactly one email is added directly; any other count goes to
     * ChooseEmailAddressDialogFragment, which later calls addRecipient.
     */
    private void onContactChosen(final int requestCode, final Intent data) {
        final Uri contactUri = data.getData();
        String contactName = EmailReceiverUtils
                .getContactName(requireActivity(), contactUri);
        contactName = contactName.replaceAll(",", "");
        final List<String> contactEmails = EmailReceiverUtils
                .getContactEmails(requireActivity(), contactUri, contactName);

        if (contactEmails.size() == 1) {
            addRecipient(new Address(contactEmails.get(0).toString()), requestCode);
        } else {
            ChooseEmailAddressDialogFragment
                    .newInstance(contactEmails, requestCode)
                    .show(getChildFragmentManager(), "ChooseEmailAdressDialogFragment");
        }
    }

    /**
     * Makes sure the field text ends with a comma and then appends the recipient with its own
     * comma, so the tokenizer turns it into a separate chip. Codes other than 10, 11 and 12 add
     * nothing.
     */
    public void addRecipient(Address recipient, int pickContactRequestCode) {
        // pick contact request codes: 10 to, 11 cc, 12 bcc
        switch (pickContactRequestCode) {
            case 10:
                checkForComma(toView);
                toView.append(recipient + ",");
                break;
            case 11:
                checkForComma(ccView);
                ccView.append(recipient + ",");
                break;
            case 12:
                checkForComma(bccView);
                bccView.append(recipient + ",");
            default:
        }
    }

    /**
     * Adds a comma to the end of the text in a EditText if it does not end with a comma already.
     * @param editText the EditText that should end with a comma
     */
    private void checkForComma(RecipientEditTextView editText) {
        String str = editText.getText().toString().trim();
        if (str.length() > 0 && str.lastIndexOf(",") != str.length() - 1) {
            editText.append(",");
        }
    }

    /**
     * Deletes the local copy of the attachment if it is cached by the app.
     * @param attachment the attachment that is removed from the message.
     */
    private void deleteAttachmentFromLocalMessage(ComposeAttachment attachment) {
        // Only copies this app made are deleted; files elsewhere belong to other apps.
        if (isLocallyCachedAttachment(attachment)) {
            deleteLocalAttachmentCopy(attachment);
        }
    }

    /**
     * A local copy counts as cached when its path lies under the app's private "attachments"
     * directory or its cache directory; no local URI means false.
     */
    boolean isLocallyCachedAttachment(ComposeAttachment attachment) {
        return attachment.getLocalUri() != null && (
                attachment.getLocalUri().getPath().startsWith(mailApplication.getDir("attachments", Context.MODE_PRIVATE).toString()) ||
                attachment.getLocalUri().getPath().startsWith(mailApplication.getCacheDir().toString())
        );
    }

    private void deleteLocalAttachmentCopy(ComposeAttachment attachment) {
        File attachmentFileCopy = new File(attachment.getLocalUri().getPath());
        File attachmentFileFolderCopy = attachmentFileCopy.getParentFile();
        final boolean isFileDeleted = attachmentFileCopy.delete();
        Timber.d("Delete local attachmentFileCopy %s", isFileDeleted);
        // Deleting the folder only succeeds once it is empty, so a folder holding other files
        // remains.
        final boolean isFileFolderDeleted = attachmentFileFolderCopy.delete();
        Timber.d("Delete local attachmentFileFolderCopy %s", isFileFolderDeleted);
    }

    /**
     * updates the database and then sends the message to the server.
     */
    public void sendMessage() {
        // Validates recipients and quota and disables send before writing. The mail is then stored
        // as a new outbox row, draft saving on pause is turned off, and the send is finished in
        // sendMailById. A failed check leaves everything unchanged.
        subjectView.requestFocus();
        if (isRecipientsValid() && !isAttachmentsOverQuota()) {
            updateSendButton(false);
            final long newMailId = createOrUpdateMailInDatabase(4, draftId != NO_VALUE, draftId);
            setShouldSaveDraftOnPause(false);
            sendMailById(newMailId);
        }
    }

    /**
     * On failure (-444) only a toast is shown and the fragment stays open. On success the steps
     * run in order: recipients are recorded, the old draft is deleted locally only, the original
     * is marked forwarded or answered, an info message goes to the mail list, sending is
     * triggered, and the activity finishes with the new mail id.
     */
    void sendMailById(long newMailId) {
        if (newMailId == -444L) {
            if (getActivity() != null) {
                Toast.makeText(getActivity(), R.string.message_sent_failed_generic, Toast.LENGTH_SHORT).show();
            }
        } else {
            markRecipientsAsContacted();

            if (draftId != NO_VALUE) {
                Timber.d("Delete draft with id %s", draftId);
                persistentCommandEnqueuer.deleteMessageById(accountId, draftId, false);
            }

            if (forwardId != NO_VALUE) {
                persistentCommandEnqueuer.markMailAsForwarded(accountId, forwardId);
            }

            if (replyId != NO_VALUE) {
                persistentCommandEnqueuer.markMailAsAnswered(accountId, replyId);
            }

            messageDispatcher.publish(account.getId(), AppMessageLocation.MAIL_LIST, AppMessageCategory.INFO,
                    R.string.message_compose_sending_info, true);
            restNonPersistedCommandsExecutor.sendMessage(account);
            if (isAdded()) {
                requireActivity().setResult(Activity.RESULT_OK,
                        new Intent().putExtra("mail_id", newMailId));
                requireActivity().finish();
            }
        }
    }

    /**
     * returns flag to know whether we are editing an existing draft or create a new one.
     * @return true if a existing draft is edit, false otherwise.
     */
    boolean isExistingDraft() {
        return existingDraft;
    }

    /**
     * Records the state in isSendingTriggered and rebuilds the menu, so onPrepareOptionsMenu shows
     * or hides the send item.
     */
    void updateSendButton(boolean enabled) {
        isSendingTriggered = !enabled;
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.supportInvalidateOptionsMenu();
        }
    }

    /**
     * Only accepts a result for the mail currently loaded. The decrypted text becomes the quote,
     * and when forwarding, the source mail's downloaded attachments are added.
     */
    public void onMailDecrypted(long mailId, String decryptedBody) {
        if (mailId == this.mailId) {
            loadDecryptedContent(decryptedBody);
            if (forwardId != NO_VALUE) {
                initLocalAttachments(mailId);
            }
        } else {
            Timber.d("Decrypted mail body is not for the currently displayed mail");
        }
    }

    /**
     * Only rows with status 2 and a URI not already on the mail are added; each addition updates
     * the quota notice.
     */
    private void initLocalAttachments(long mailId) {
        Cursor cursor = null;
        try {
            cursor = attachmentProviderClient.getAllAttachments(mailId);
            while (cursor != null && cursor.moveToNext()) {
                ComposeAttachment attachment = ComposeAttachment.getAttachment(cursor);
                int attachmentStatus = cursor.getInt(cursor.getColumnIndex("status"));
                // status 2: attachment is downloaded
                if (attachmentStatus == 2 && attachment != null
                        && isAttachmentNoYetAdded(attachment.getUri())) {
                    addedAttachments.add(attachment);
                    addAttachmentView(attachment);
                    showOverQuotaLayoutIfNeeded();
                }
            }
        } finally {
            Io.closeQuietly(cursor);
        }
    }

    public void onMailDecryptionStarted() {
        // NOP - messages don't start decrypting
    }

    /**
     * The reply id wins when both are set; with neither set the result is NO_VALUE.
     */
    long getQuoteId() {
        return replyId == NO_VALUE ? forwardId : replyId;
    }

    /**
     * Quotes the decrypted text under the reply or forward id and shows it. An OutOfMemoryError
     * while quoting hides the quote and shows a toast instead. No quote id leaves the group
     * visible but empty.
     */
    private void loadDecryptedContent(String decryptedText) {
        if (quoteWebView != null) {
            quoteGroup.setVisibility(View.VISIBLE);
            quoteWebView.setVisibility(View.VISIBLE);
            long quoteId = getQuoteId();
            if (quoteId != NO_VALUE) {
                try {
                    quotedContent = MessageBuilder.quoteOriginalHtmlMessage(mailApplication, quoteId, decryptedText);
                    if (quotedContent != null)
                        quoteWebView.loadDataWithBaseURL("http://", quotedContent.toString(), CONTENT_TYPE, ENCODING, null);
                } catch (OutOfMemoryError e) {
                    Timber.e(e, "Out of memory while decrypting");
                    // Could not quote message, so do not show the quote in the editor
                    quoteGroup.setVisibility(View.GONE);
                    quoteWebView.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), "Quoted message too big.", Toast.LENGTH_LONG).show();
                }
            }
        } else {
            Timber.w("QuoteView is null");
        }
    }

    /**
     * Clears the activity's stored key password first, so the next attempt waits for new input. A
     * dialog that is still showing and not being removed is not opened a second time.
     */
    public void onAskForPrivateKeyPassword(boolean askAgain) {
        if (!isAdded()) {
            return;
        }
        ((PrivateKeyPasswordHandler) requireActivity()).setPrivateKeyPassword(null);
        Fragment fragment = getChildFragmentManager().findFragmentByTag("EnterPasswordDialogFragment");
        if (fragment != null && !fragment.isRemoving()) {
            Timber.w("Dialog is still there");
        } else {
            EnterPasswordDialogFragment
                    .newInstance(accountId, askAgain, false, false).show(getChildFragmentManager(),
                    "EnterPasswordDialogFragment");
        }

    }

    public void onDecryptionError(int errorCode) {
        if (!isAdded()) {
            return;
        }
        // error codes: 8 wrong password, 9 no private key, 12 out of memory
        switch (errorCode) {
            case 8:
                onAskForPrivateKeyPassword(true);
                break;
            case 9:
                ColoredSnackbar.make(getView(), R.string.pgp_no_private_key_error, Snackbar.LENGTH_LONG).show();
                break;
            case 12:
                ColoredSnackbar.make(getView(), R.string.pgp_out_of_memory_error, Snackbar.LENGTH_LONG).show();
                break;
            default:
                ColoredSnackbar.make(getView(), R.string.pgp_error_decrypt_generic, Snackbar.LENGTH_LONG).show();
                break;
        }
    }

    /**
     * Fixed at false here. shouldDraftBeSaved and onPGPSwitchClicked rely on this plain variant
     * being unencrypted.
     */
    public boolean isEncrypted() {
        return false;
    }

    /**
     * Decides whether onPrepareOptionsMenu shows the save-draft item; fixed at true here.
     */
    public boolean supportsDrafts() {
        return true;
    }

    /**
     * Reflects shouldPgpBeAvailable, which is restored from bundles and cleared for feedback and
     * key-sharing mails.
     */
    public boolean isPgpSwitchAvailable() {
        return shouldPgpBeAvailable;
    }

    /**
     * Without a view nothing is posted, and the watchers stay off.
     */
    private void enableAllTextWatchersDelayed() {
        final View view = getView();
        if (view != null) {
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isActivityStillRunning()) {
                        enableAllTextWatchers(true);
                    }
                }
            }, TEXT_WATCHER_DELAY);
        }
    }

    /**
     * Enables or disables the processing of changes which are caused by editing within one of the text view's in the
     * message activity.
     * @param enable boolean which determines the enable/disable state
     */
    private void enableAllTextWatchers(boolean enable) {
        // The shared subject/body/signature watcher and the three recipient watchers always change
        // state together.
        messageComposeTextWatcher.enable(enable);
        toRecipientTextWatcher.enable(enable);
        ccRecipientTextWatcher.enable(enable);
        bccRecipientTextWatcher.enable(enable);
    }

    /**
     * Removes one attachment and its row. The quota notice is updated, a copy this app cached is
     * deleted, and the mail is marked modified. Setting attachmentsModified hides the local-only
     * notice for good.
     */
    private final class RemoveAttachmentClickListener implements View.OnClickListener {

        private final View attachmentView;

        private final ComposeAttachment attachment;

        private RemoveAttachmentClickListener(final View attachmentView, final ComposeAttachment attachment) {
            this.attachmentView = attachmentView;
            this.attachment = attachment;
        }

        @Override
        public void onClick(View v) {
            MailComposeFragment.this.addedAttachments.remove(attachment);
            MailComposeFragment.this.attachmentGroupView.removeView(attachmentView);
            showOverQuotaLayoutIfNeeded();
            deleteAttachmentFromLocalMessage(attachment);
            setModified(true);
            attachmentsModified = true;
            showLocalOnlyLayoutIfNeeded();
        }
    }

    /**
     * Runs on every spinner selection, including the programmatic ones from updateIdentities and
     * setSpinnerSelectionToLoadedFrom. The selected identity becomes the sender and its account
     * the active account. The account signature is applied only when the identity URI changed from
     * a known previous one.
     */
    class SenderAliasSelectedListener implements AdapterView.OnItemSelectedListener {

        /**
         * {@inheritDoc}
         */
        @Override
        public void onItemSelected(final AdapterView<?> parent, final View view,
                final int position, final long id) {
            identity = (Identity) identityAdapter.getItem(position);
            Account account = ComponentProvider
                    .getApplicationComponent().getPreferences().getAccount(identity.getAccountId());
            if (account != null) {
                setAccount(account);
            }
            if (account != null && account.useSignature()) {
                // Both tests must hold: the URI differs from lastIdentityUri and lastIdentityUri
                // is not the draft marker. For a fresh mail, lastIdentityUri starts null, so the
                // first selection already sets the signature.
                final boolean isIdentityAlias = identity.getUri() != null && !identity.getUri().equals(lastIdentityUri)
                        && !UNKNOWN_LAST_IDENTITY_URI.equals(lastIdentityUri);

                if (isIdentityAlias) {
                    signatureView.setText(account.getSignature());
                }
            } else {
                // Signature view is hidden when the account is unknown or uses no signature;
                // nothing here shows it again.
                signatureView.setVisibility(View.GONE);
            }
            lastIdentityUri = identity.getUri();
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            // not required
        }

    }

    /**
     * Contract the host activity must fulfil, checked in onAttach: it shares the current account
     * both ways and supplies the intent that setActivityIntent processes.
     */
    public interface MessageComposeFragmentInterface {
        void setAccount(Account account);
        Account getActivityAccount();
        Intent getActivityIntent();
    }
}
