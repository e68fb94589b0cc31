/*
 * Shows a single mail: the header fields, the body in a WebView, the attachment list, and extra
 * panels for PGP key import, inbox ads, smart inbox views, newsletter opt-in and read receipts.
 * onCreateView inflates and wires the views. onViewCreated takes the mail from saved state or from
 * the arguments, builds the ViewModel, subscribes one observer per LiveData and then calls
 * loadMail, so every later screen update arrives through those observers. Building the options
 * menu marks the fragment as visible, which marks the mail read, reports it to the host activity
 * and starts loading the HTML body. Menu, context-menu and dialog callbacks pass user actions back
 * to the ViewModel.
 */
package com.meltarix.portal.ui.maildetails;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.QuickContactBadge;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ShareCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.meltarix.android.pgp.openpgp.PGPKeyRingCollectionWrapper;
import com.meltarix.android.pgp.openpgp.PGPKeyRingWrapper;
import com.meltarix.android.pgp.view.dialogs.EnterPasswordDialogFragment;
import com.meltarix.android.pgp.view.dialogs.PublicKeyImportDialogFragment;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.brand.BrandHelper;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.android.mail.trusteddialog.TrustedConfiguration;
import com.meltarix.portal.android.mail.types.FolderTypes;
import com.meltarix.portal.cloud.SlimErrorType;
import com.meltarix.portal.cloud.SmartDriveActivityHelper;
import com.meltarix.portal.commands.mail.CommandFactory;
import com.meltarix.portal.database.orm.Mail;
import com.meltarix.portal.event.PublicKeyAttachmentEvent;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.helper.contacts.ContactBadgeHelper;
import com.meltarix.portal.helper.contacts.Contacts;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.model.MessageType;
import com.meltarix.portal.newsletteroptin.NewsletterOptInTrackerHelper;
import com.meltarix.portal.smartinbox.newsletter.NewsletterSmartViewFragment;
import com.meltarix.portal.smartinbox.ui.SmartInboxHeaderCallback;
import com.meltarix.portal.trackandtrace.ui.onboarding.OnboardingActivity;
import com.meltarix.portal.tracking.InboxAdTrackerHelper;
import com.meltarix.portal.tracking.MailTrackerHelper;
import com.meltarix.portal.tracking.MailTrackerSections;
import com.meltarix.portal.ui.BaseActivity;
import com.meltarix.portal.ui.attachment.bottomview.AttachmentItemClickListener;
import com.meltarix.portal.ui.attachment.bottomview.AttachmentItemDecorator;
import com.meltarix.portal.ui.attachment.bottomview.AttachmentListItemRepresentation;
import com.meltarix.portal.ui.attachment.bottomview.AttachmentRecyclerViewAdapter;
import com.meltarix.portal.ui.attachment.bottomview.SaveToFileIconState;
import com.meltarix.portal.ui.attachment.preview.AttachmentGalleryActivity;
import com.meltarix.portal.ui.attachment.preview.AttachmentSaveToCloudEvent;
import com.meltarix.portal.ui.contactview.CircleTransform;
import com.meltarix.portal.ui.dialog.AskToSendDispositionConfirmationDialogFragment;
import com.meltarix.portal.ui.dialog.ChooseFolderDialogFragment;
import com.meltarix.portal.ui.dialog.ConfirmDeleteMessageDialogFragment;
import com.meltarix.portal.ui.dialog.ConfirmDeletePreferences;
import com.meltarix.portal.ui.maildetails.helper.NewsletterOptInShowHelper;
import com.meltarix.portal.ui.maildetails.mailheader.RfcHeaderDialogFragment;
import com.meltarix.portal.ui.maildetails.viewitem.AskForPasswordViewItem;
import com.meltarix.portal.ui.maildetails.viewitem.InboxAdViewItem;
import com.meltarix.portal.ui.maildetails.viewitem.MailBodyItem;
import com.meltarix.portal.ui.maildetails.viewitem.MailViewItem;
import com.meltarix.portal.ui.maildetails.viewitem.PgpSignatureViewItem;
import com.meltarix.portal.ui.maildetails.viewitem.PublicKeyImportWidgetItem;
import com.meltarix.portal.ui.maildetails.viewitem.SmartInboxMailType;
import com.meltarix.portal.ui.maillist.MailComposeStarter;
import com.meltarix.portal.ui.pgp.ActivatePGPOnMobileDialogFragment;
import com.meltarix.portal.util.viewmodel.EventObserver;

import javax.inject.Inject;

import dagger.Lazy;

import de.web.mobile.android.mail.R;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;
import java.util.Objects;

import timber.log.Timber;

import meltarix.portal.ColoredSnackbar;

/**
 * This fragment shows a mail to the user.
 */
public class MailViewFragment extends Fragment implements ScrollNotifier.ScrollListener,
        AskToSendDispositionConfirmationDialogFragment.ConfirmationCallback,
        ChooseFolderDialogFragment.OnFolderChosenInterface,
        UnsubscribeNewsletterConsentCallback,
        MenuItem.OnMenuItemClickListener,
        NewsletterSmartViewFragment.NewsletterSmartViewCallback,
        AttachmentItemClickListener, ConfirmDeleteMessageDialogFragment.OnDeleteDialogListener,
        PublicKeyImportDialogFragment.Listener, SmartInboxHeaderCallback {

    /**
     * MIME type used for every loadDataWithBaseURL call that puts HTML text straight into the
     * WebView: text bodies and inbox ad bodies.
     */
    public static final String CONTENT_TYPE = "text/html";
    private static final String ENCODING = "utf-8";
    /**
     * The same key is used in the creation arguments and in the saved instance state, so
     * onViewCreated can read the mail from either bundle in the same way.
     */
    private static final String MAIL_OBJECT = "MailViewFragment.Mail";
    /**
     * Stored next to the mail under the same two-bundle scheme; it restores whether the HTML body
     * URL is loaded as soon as it arrives.
     */
    private static final String MAIL_BODY_SHOWN_KEY = "MailViewFragment.MailBodyShown";
    /**
     * Prefix joined with the mail uid to tag the child smart-view fragment. initSmartInboxView,
     * onSmartHeaderLiveData, mailDisplayedToUser and mailScrolledAway each build the tag the same
     * way, so all of them find the same fragment.
     */
    private static final String SMART_VIEW_FRAGMENT_TAG = "SMART_VIEW_FRAGMENT_TAG_";
    /**
     * Request code for the newsletter legal-info screen; onActivityResult compares against it to
     * decide whether to close the opt-in sheet.
     */
    private static final int NEWSLETTER_LEGAL_ACTIVITY_REQ_CODE = 667;

    /**
     * Together with UNSTYLED_FONT_SIZE this gives the 14/13 ratio that configureWebView applies to
     * the WebView's text zoom.
     */
    private static final int DESIRED_FONT_SIZE = 14;
    private static final int UNSTYLED_FONT_SIZE = 13;
    /**
     * Prefix that isFileUri compares against the URI scheme, so links with a file scheme are not
     * handed to other apps.
     */
    private static final String FILE_SCHEME = "file";
    /**
     * Request code for the storage permission; onRequestPermissionsResult ignores results with any
     * other code.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;

    /**
     * The injected fields are null until onCreate calls inject, so no code that runs earlier may
     * use them.
     */
    @Inject
    Preferences preferences;
    @Inject
    Tracker trackerHelper;
    @Inject
    MailComposeStarter mailComposeStarter;
    @Inject
    Contacts contacts;
    @Inject
    CommandFactory commandFactory;
    @Inject
    NewsletterOptInTrackerHelper newsletterOptInTrackerHelper;
    @Inject
    SmartInboxViewFragmentFactory smartInboxViewFragmentFactory;
    @Inject
    NewsletterOptInShowHelper newsletterOptInShowHelper;
    @Inject
    ConfirmDeletePreferences confirmDeletePreferences;
    /**
     * An injected Context, separate from the host activity, used for intents, the package manager,
     * the clipboard service and dialog factories.
     */
    @Inject
    Context context;
    /**
     * Wrapped in Lazy, so the sanitizer is created only when sanitizeHitResultUri first calls
     * get().
     */
    @Inject
    Lazy<WebViewHitResultUrlSanitizer> webViewHitResultUrlSanitizer;
    @Inject
    ContactBadgeHelper contactBadgeHelper;
    @Inject
    FeatureManager featureManager;

    /**
     * View references are assigned in initViews from the inflated layout, so observers and
     * listeners may only touch them after onCreateView has run.
     */
    private TextView labelTimestamp;
    private TextView labelSubject;
    private TextView fromView;
    private TextView replyToView;
    private ViewGroup replyToViewGroup;
    private ViewGroup detailsView;
    private ViewGroup toViewGroup;
    private TextView toView;
    private ViewGroup ccViewGroup;
    private TextView ccView;
    private ViewGroup bccViewGroup;
    private TextView bccView;
    private LinearLayout loadingView;
    private TextView loadingTextView;
    private TextView txtMailEmptyText;
    private TextView txtSignature;
    private TextView showDetailsText;
    private View signatureDivider;
    private ImageView trustedLogoView;
    private ImageView trustedSealView;
    private TextView senderTextView;
    private Button attachmentsButton;
    private QuickContactBadge contactPicture;
    private MessageWebView webView;
    private ViewGroup keyImportRequest;
    private View keyImportProgress;
    private View keyImportLockImage;
    private TextView pgpInvitationText;
    private Button acceptKeyButton;
    private RelativeLayout layMVFRoot;
    private MessageScrollView scrollView;
    private Button showExternalContentView;
    private Button showExternalContentAlwaysView;
    private ImageView pgpIconView;
    private ImageView priorityIcon;
    private View showMailRfcHeadersView;
    private View attachmentsSeparator;
    private FloatingActionButton replyButton;
    private CoordinatorLayout coordinatorLayout;

    /**
     * Kept in a field so that onPause and onActivityResult can dismiss the most recently built
     * opt-in sheet.
     */
    private NewsletterPermissionBottomSheet newsletterOptInBottomSheet;

    /**
     * Assigned in onAttach, which throws unless the host implements the interface; used to tell
     * the activity which mail or ad is now displayed.
     */
    private MailViewFragmentCallback activityCallback;

    private RecyclerView attachmentRecyclerView;
    /**
     * Created once, on the first attachment list that arrives for a valid account, and reused for
     * later lists and for icon updates while a save is running.
     */
    private AttachmentRecyclerViewAdapter attachmentsAdapter;
    private MailViewFragmentViewModel mailViewModel;

    /**
     * Lets initMail fill the header only once per view. onDestroyView resets it, so a recreated
     * view is filled again from the next mail item.
     */
    private boolean isInitialized;

    /**
     * Captured in onPrepareOptionsMenu and null before the menu has been prepared, which is why
     * initInboxAdViews checks it before hiding the star.
     */
    private MenuItem menuItemStar;

    /**
     * Set to true only in fragmentMadeVisible. It decides whether the activity callback runs,
     * whether the opt-in sheet appears and whether the password dialog can open.
     */
    private boolean fragmentVisible = false;
    /**
     * Set when the ViewModel asks for a PGP password while the fragment is hidden;
     * fragmentMadeVisible then calls loadMail again so the request can repeat while visible.
     */
    private boolean loadWhenFragmentBecomesVisible = false;
    /**
     * When true, displayBody loads the HTML body URL as soon as a body item arrives.
     * scheduleWebViewLoadingUrl switches it on once, and the value is kept in the saved state.
     */
    private boolean mailBodyShown = false;
    /**
     * Both initInboxAdViews and the observer added in scheduleWebViewLoadingUrl can call
     * loadInboxAdBody; this flag makes only the first call load the ad HTML.
     */
    private boolean inboxAdLoaded = false;
    /**
     * Starts as true. mailDisplayedToUser sets it to false when the smart-view fragment does not
     * exist yet, so onSmartHeaderLiveData sends onPageVisible once that fragment is added.
     */
    private boolean onPageVisibleHandled = true;
    /**
     * Set by the star action just before the menu is invalidated. The rebuilt menu then does not
     * run fragmentMadeVisible a second time, which would mark the mail read and track it again.
     */
    private boolean menuAction = false;

    /**
     * Factory that places the mail and the body-shown flag in the argument bundle, so the system
     * can recreate the fragment with the same data.
     */
    public static MailViewFragment newInstance(Mail mail, boolean mailBodyShown) {
        MailViewFragment fragment = new MailViewFragment();
        final Bundle args = new Bundle();
        args.putParcelable(MAIL_OBJECT, mail);
        args.putBoolean(MAIL_BODY_SHOWN_KEY, mailBodyShown);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Injection must come first because the checks and lifecycle methods that follow rely on
        // the injected fields. setHasOptionsMenu is required because onCreateOptionsMenu is what
        // triggers fragmentMadeVisible. A host that does not extend BaseActivity fails here with
        // an IllegalStateException.
        super.onCreate(savedInstanceState);
        ComponentProvider.getApplicationComponent().inject(this);
        setHasOptionsMenu(true);
        if (!(getActivity() instanceof BaseActivity)) {
            throw new IllegalStateException("add this callback to an Activity which extends from BaseActivity!");
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        // The host activity must implement MailViewFragmentCallback. Otherwise attaching throws,
        // so activityCallback is never null once this method has returned.
        super.onAttach(context);
        FragmentActivity activity = getActivity();
        if (activity instanceof MailViewFragmentCallback) {
            activityCallback = (MailViewFragmentCallback) activity;
        } else {
            throw new IllegalStateException("add this callback to an Activity which implements MailViewFragmentCallback!");
        }
    }

    private void initializeViewModel(Mail passedMail) {
        // The provider is scoped to this fragment, so after a configuration change it returns the
        // existing ViewModel and the factory's mail is used only on first creation. Observers are
        // bound to the view lifecycle, which means this method must run after onCreateView,
        // because getViewLifecycleOwner and the view fields are only ready then.
        mailViewModel = new ViewModelProvider(this, new MailViewFragmentViewModelFactory(passedMail))
                .get(MailViewFragmentViewModel.class);
        mailViewModel.getMailLiveData().observe(getViewLifecycleOwner(), this::displayMail);
        mailViewModel.getInboxAdLiveData().observe(getViewLifecycleOwner(), this::initInboxAdViews);
        mailViewModel.getKeyImportWidgetLiveData().observe(getViewLifecycleOwner(), this::handleKeyImportWidget);
        // Each message is a string resource id that is shown as a long snackbar in the coordinator
        // layout.
        mailViewModel.getMessageLiveData().observe(getViewLifecycleOwner(), messageRes -> {
            Timber.v("getMessageLiveData: %s", getString(messageRes));
            ColoredSnackbar.make(coordinatorLayout, messageRes, Snackbar.LENGTH_LONG).show();
        });
        mailViewModel.getMailBodyItem().observe(getViewLifecycleOwner(), this::displayBody);
        mailViewModel.getPgpSignatureLiveData().observe(getViewLifecycleOwner(), this::displayPgpSignature);
        mailViewModel.getLoadExternalContent().observe(getViewLifecycleOwner(), this::setLoadExternalContent);
        // The ViewModel sends View visibility constants, which are passed straight to
        // setVisibility on the two external-content buttons.
        mailViewModel.getLoadExternalContentView().observe(getViewLifecycleOwner(), showExternalContentView::setVisibility);
        mailViewModel.getLoadExternalContentAlwaysView().observe(getViewLifecycleOwner(),
                showExternalContentAlwaysView::setVisibility);
        mailViewModel.getDispositionNotification().observe(getViewLifecycleOwner(), this::showDispositionNotification);
        mailViewModel.getDispositionNotificationHandledLiveData().observe(getViewLifecycleOwner(),
                this::showDispositionNotificationHandled);

        //region unsubscribe from newsletter
        mailViewModel.getUnsubscribeUriEvent().observe(getViewLifecycleOwner(), new EventObserver<>(uri -> {
            this.openUnsubscribeChromeTab(uri);
        }));
        //endregion
        //region Attachment Events
        mailViewModel.getSaveAttachmentToFileStatusLiveData().observe(getViewLifecycleOwner(),
                new EventObserver<>(this::handleSaveAttachmentToFileStatus));
        mailViewModel.getSaveToCloudLiveData().observe(getViewLifecycleOwner(), new EventObserver<>(this::openSaveToCloudDialog));
        mailViewModel.getAttachmentErrorLiveData().observe(getViewLifecycleOwner(),
                new EventObserver<>(this::displayAttachmentErrorMessage));
        mailViewModel.getAttachmentsLiveData().observe(getViewLifecycleOwner(), this::setupAttachmentRecyclerView);
        mailViewModel.getPgpKeyImportLiveData().observe(getViewLifecycleOwner(), new EventObserver<>(this::handlePgpKeyImportEvent));
        mailViewModel.getSmartHeaderInfoLiveData().observe(getViewLifecycleOwner(), new EventObserver<>(this::onSmartHeaderLiveData));
        //endregion
        //region loading spinner and decryption error handling
        mailViewModel.getLoadingViewLiveData().observe(getViewLifecycleOwner(), loadingViewItem -> {
            // The loading row and the signature divider appear and disappear together. Resource
            // ids are positive, so a text value of 0 or below means no message and the label is
            // cleared.
            loadingView.setVisibility(loadingViewItem.getShowLoading() ? View.VISIBLE : View.GONE);
            signatureDivider.setVisibility(loadingViewItem.getShowLoading() ? View.VISIBLE : View.GONE);
            if (loadingViewItem.getLoadingViewText() > 0) {
                loadingTextView.setText(loadingViewItem.getLoadingViewText());
            } else {
                loadingTextView.setText("");
            }
        });
        // An indefinite snackbar stays until the user dismisses it. The WebView is made visible so
        // the fallback HTML body that came with the error is shown instead of a blank area.
        mailViewModel.getDecryptionErrorLiveData().observe(getViewLifecycleOwner(), decryptionErrorViewItem -> {
            Snackbar errorSnackbar = ColoredSnackbar.make(
                    coordinatorLayout,
                    decryptionErrorViewItem.getErrorMessage(),
                    Snackbar.LENGTH_INDEFINITE);

            errorSnackbar.show();
            webView.setVisibility(View.VISIBLE);
            webView.loadDataWithBaseURL("http://", decryptionErrorViewItem.getMessageBody(),
                    "text/html", "utf-8", null);
        });
        //endregion
        mailViewModel.getAskForPasswordViewItemLiveData().observe(getViewLifecycleOwner(), this::onAskForPrivateKeyPassword);
        // Uses the account id of the mail given to this method, not of the ViewModel's current
        // mail, when opening the PGP activation dialog.
        mailViewModel.getAskForPgpActivationView().observe(getViewLifecycleOwner(), v ->
                ActivatePGPOnMobileDialogFragment.newInstance(passedMail.getAccountId(), context)
                        .show(getChildFragmentManager(), "ActivatePGPOnMobileDialogFragment"));

        // Passes on the visibility known at this moment, because the ViewModel may be created
        // after fragmentMadeVisible has already run, for example when the view is recreated.
        mailViewModel.setFragmentVisible(fragmentVisible);
    }

    private void handleKeyImportWidget(PublicKeyImportWidgetItem keyImportWidgetItem) {
        // INVISIBLE keeps the widget's layout space, whereas onCreateView hides it with GONE until
        // the first widget item arrives. The lock image and the progress indicator swap places
        // while the key is loading, and the text always shows the key sender.
        if (keyImportWidgetItem.getShowKeyWidget()) {
            keyImportRequest.setVisibility(View.VISIBLE);
        } else {
            keyImportRequest.setVisibility(View.INVISIBLE);
        }
        if (keyImportWidgetItem.isKeyLoading()) {
            keyImportLockImage.setVisibility(View.INVISIBLE);
            keyImportProgress.setVisibility(View.VISIBLE);
        } else {
            keyImportLockImage.setVisibility(View.VISIBLE);
            keyImportProgress.setVisibility(View.INVISIBLE);
        }
        pgpInvitationText.setText(
                getString(R.string.pgp_invitation_text, keyImportWidgetItem.getKeySender()));
    }

    @Override
    public void onResume() {
        // Paired with onPause: the WebView timer runs only while the fragment is resumed. The null
        // check covers a resume before any view exists.
        super.onResume();
        if (webView != null) {
            webView.scheduleTimer();
        }
    }

    @Override
    public void onPause() {
        // Decryption is cancelled each time the fragment leaves the foreground. The opt-in sheet
        // is closed only when the activity is finishing; its dismiss listener is cleared first so
        // this closing does not run that listener.
        super.onPause();
        mailViewModel.cancelDecryption();
        if (webView != null) {
            webView.cancelTimer();
        }

        if (newsletterOptInBottomSheet != null && requireActivity().isFinishing()) {
            newsletterOptInBottomSheet.setOnDismissListener(null);
            newsletterOptInBottomSheet.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        // Removes the listener added in onCreateView, and resets isInitialized so a new view gets
        // its header filled again.
        super.onDestroyView();
        scrollView.removeScrollListener(this);
        isInitialized = false;
    }

    @Override
    public void onNotifierScroll(final int y) {
        Rect outRect = new Rect();
        scrollView.offsetDescendantRectToMyCoords(layMVFRoot, outRect);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Stores the ViewModel's current mail rather than the original argument, so a recreated
        // fragment shows the mail as it was last loaded.
        super.onSaveInstanceState(outState);
        outState.putParcelable(MAIL_OBJECT, mailViewModel.getCurrentMail());
        outState.putBoolean(MAIL_BODY_SHOWN_KEY, mailBodyShown);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Saved state takes priority over the arguments. The ViewModel and its observers exist
        // before loadMail is called, so the first results are delivered to the new views.
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState != null) {
            mailBodyShown = savedInstanceState.getBoolean(MAIL_BODY_SHOWN_KEY, false);
            initializeViewModel(savedInstanceState.getParcelable(MAIL_OBJECT));
        } else if (getArguments() != null) {
            mailBodyShown = getArguments().getBoolean(MAIL_BODY_SHOWN_KEY, false);
            initializeViewModel(getArguments().getParcelable(MAIL_OBJECT));
        }
        mailViewModel.loadMail();

    }

    private void setupAttachmentRecyclerView(List<AttachmentListItemRepresentation> attachments) {
        // An account id of -1 or below means no usable account, and then nothing is shown. The
        // cloud-save option is offered only for unencrypted mails with the cloud feature; the last
        // flag tells the adapter the mail is encrypted. The list is shown only when it has items.
        if (mailViewModel.getAccountId() > -1) {
            if (attachmentsAdapter == null) {
                attachmentsAdapter = new AttachmentRecyclerViewAdapter(commandFactory, this,
                        !mailViewModel.isMailEncrypted() && mailViewModel.isCloudFeatureAvailable(),
                        mailViewModel.isMailEncrypted());
            }
            if (attachmentRecyclerView.getAdapter() != attachmentsAdapter) {
                attachmentRecyclerView.setAdapter(attachmentsAdapter);
            }

            attachmentsAdapter.submitList(attachments);

            updateAttachmentRecyclerviewVisibility(!attachments.isEmpty());
        }
    }

    private void handlePgpKeyImportEvent(PublicKeyAttachmentEvent pgpKeyImportEvent) {

        FileInputStream inputStream = null;

        try {
            inputStream = new FileInputStream(
                    Objects.requireNonNull(ComponentProvider.getApplicationComponent()
                            .getApplicationContext()
                            .getContentResolver()
                            .openFileDescriptor(pgpKeyImportEvent.getUri(), "r")).getFileDescriptor());

            List<PGPKeyRingWrapper> keyRings = PGPKeyRingCollectionWrapper.read(inputStream).getKeyRings();

            if (keyRings.isEmpty()) {
                // No key in keyRings
                ColoredSnackbar
                        .make(coordinatorLayout, R.string.pgp_public_key_import_failed, Snackbar.LENGTH_LONG).show();
            } else if (keyRings.size() == 1 && "public".equals(keyRings.get(0).getMasterKey().getType())) {

                PublicKeyImportDialogFragment
                        .newInstance(pgpKeyImportEvent.getAttachment().getAccountId(), keyRings.get(0))
                        .show(getChildFragmentManager(), "PublicKeyImportDialogFragment");
            } else {
                ColoredSnackbar
                        .make(coordinatorLayout, R.string.pgp_key_import_only_one_key, Snackbar.LENGTH_LONG).show();
            }

        } catch (IOException e) {
            ColoredSnackbar
                    .make(coordinatorLayout, R.string.pgp_public_key_read_failed, Snackbar.LENGTH_LONG).show();
            Timber.i(e, "Error while trying to read public key");
        } finally {
            Io.closeQuietly(inputStream);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mail_view_fragment, container, false);
        initViews(view);
        scrollView.addScrollListener(this);
        keyImportRequest.setVisibility(View.GONE);
        acceptKeyButton.setOnClickListener(v -> mailViewModel.downloadAndImportPublicKey());

        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        webView.setWebViewClient(new MessageWebViewWebClient());

        webView.setFocusable(false);
        setUpWebViewTitleBar();
        configureWebView();
        this.scrollView.setInnerScrollableView(webView);
        this.scrollView.setNonInterseptableView(layMVFRoot);

        setExternalContentDescriptionIcon(view);
        return view;
    }

    private void initViews(View view) {
        // Binds every view field from the layout, then adds the attachment divider, the clip-icon
        // click and the header listeners. It must run before anything reads these fields.
        webView = view.findViewById(R.id.messageView);
        acceptKeyButton = view.findViewById(R.id.key_found_accept);
        pgpInvitationText = view.findViewById(R.id.pgp_invitation_text);
        keyImportProgress = view.findViewById(R.id.progress);
        keyImportLockImage = view.findViewById(R.id.lock_image);

        labelSubject = view.findViewById(R.id.label_subject);
        labelTimestamp = view.findViewById(R.id.label_timestamp);
        detailsView = view.findViewById(R.id.details);
        fromView = view.findViewById(R.id.txtFrom);
        replyToView = view.findViewById(R.id.txt_reply_to);
        replyToViewGroup = view.findViewById(R.id.reply_to_row);
        toViewGroup = view.findViewById(R.id.to_row);
        toView = view.findViewById(R.id.to);
        ccViewGroup = view.findViewById(R.id.cc_row);
        ccView = view.findViewById(R.id.cc);
        bccViewGroup = view.findViewById(R.id.bcc_row);
        bccView = view.findViewById(R.id.bcc);
        loadingView = view.findViewById(R.id.layLoading);
        loadingTextView = view.findViewById(R.id.txtLoadingProgress);
        trustedLogoView = view.findViewById(R.id.trusted_logo);
        trustedSealView = view.findViewById(R.id.trusted_seal);
        senderTextView = view.findViewById(R.id.sender_text);
        keyImportRequest = view.findViewById(R.id.key_import_request);
        showExternalContentView = view.findViewById(R.id.show_external_content);
        showExternalContentAlwaysView = view.findViewById(R.id.show_external_content_always);
        attachmentsButton = view.findViewById(R.id.attachmentsButton);
        txtMailEmptyText = view.findViewById(R.id.txtMailEmptyText);
        pgpIconView = view.findViewById(R.id.pgp_icon);
        priorityIcon = view.findViewById(R.id.priority_icon);
        txtSignature = view.findViewById(R.id.txtSignature);
        layMVFRoot = view.findViewById(R.id.layMVFcontainer);
        scrollView = view.findViewById(R.id.scroll_view);
        contactPicture = view.findViewById(R.id.contact_avatar);
        showDetailsText = view.findViewById(R.id.show_details);
        signatureDivider = view.findViewById(R.id.signatureDivider);
        showMailRfcHeadersView = view.findViewById(R.id.layMailRfcHeadersButton);
        attachmentRecyclerView = view.findViewById(R.id.attachmentsRecyclerView);
        attachmentsSeparator = view.findViewById(R.id.attachmentsSeparator);
        replyButton = view.findViewById(R.id.fab_reply);
        coordinatorLayout = view.findViewById(R.id.mail_view_coordinator);

        initAttachmentRecyclerView();
        attachmentsButton.setOnClickListener(view1 -> onAttachmentsClipIconClicked());
        setUpMailDetailsTouchListeners(view);

        // The mail and account ids are read from the ViewModel when the button is clicked, so the
        // dialog always uses the current mail.
        showMailRfcHeadersView.setOnClickListener(v ->
                RfcHeaderDialogFragment.newInstance(mailViewModel.getMailId(), mailViewModel.getAccountId())
                        .show(getChildFragmentManager(), "RfcHeaderFragment"));

    }

    @SuppressLint("ClickableViewAccessibility")
    private void setUpMailDetailsTouchListeners(View view) {
        final View touchView = view.findViewById(R.id.mail_details);
        touchView.setOnClickListener(v -> {
            final int visibleState = detailsView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
            detailsView.setVisibility(visibleState);
            if (!mailViewModel.isInboxAd()) {
                showMailRfcHeadersView.setVisibility(visibleState);
            }
            showDetailsText.setText(
                    detailsView.getVisibility() == View.VISIBLE ? R.string.hide_details : R.string.show_details);
            trackerHelper.callTracker(MailTrackerSections.MAILVIEW_EXPAND_HEADER);
        });

        touchView.setOnTouchListener(new MailDetailsOnTouchListener(requireContext(), scrollView));
    }

    private void onAttachmentsClipIconClicked() {
        // Scrolls so the top of the attachment list lines up with the top of the scroll view.
        scrollView.smoothScrollTo(0, attachmentRecyclerView.getTop());
        trackerHelper.callTracker(MailTrackerSections.ATTACHMENTLIST);
    }

    private void initAttachmentRecyclerView() {
        // Adds a grey divider between attachment rows, using the padding and height taken from
        // dimension resources; this runs once per inflated view.
        RecyclerView.ItemDecoration itemDecoration = new AttachmentItemDecorator(
                context,
                R.color.general_grey_C_L82,
                R.dimen.attachment_divider_padding_left,
                R.dimen.attachment_divider_height);
        attachmentRecyclerView.addItemDecoration(itemDecoration);
    }

    private void setExternalContentDescriptionIcon(View view) {
        // The same show-images icon is set as the leading drawable on both external-content
        // buttons.
        Drawable unwrappedDrawable = AppCompatResources.getDrawable(view.getContext(), R.drawable.ic_show_images);
        showExternalContentAlwaysView.setCompoundDrawablesWithIntrinsicBounds(unwrappedDrawable, null, null, null);
        showExternalContentView.setCompoundDrawablesWithIntrinsicBounds(unwrappedDrawable, null, null, null);
    }

    private void configureWebView() {
        final WebSettings settings = webView.getSettings();
        // Integer arithmetic runs before fontScale is applied. With the default text zoom of 100:
        // 100 * 14 = 1400, 1400 / 13 = 107. With fontScale 1.0 the result is 107; with 1.3 it is
        // 139.1, cast to 139. JavaScript is disabled, pinch zoom works without on-screen controls,
        // and overview mode with a wide viewport fits the content width to the screen.
        int baselineFontSize = (int) (settings.getTextZoom() * DESIRED_FONT_SIZE / UNSTYLED_FONT_SIZE
                * getResources().getConfiguration().fontScale);
        settings.setJavaScriptEnabled(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        settings.setTextZoom(baselineFontSize);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        registerForContextMenu(webView);
    }

    private void displayPgpSignature(final PgpSignatureViewItem item) {
        // Shows the signature title under the header. Tapping it shows the same title in a long
        // toast, and the divider is shown with it.
        txtSignature.setText(item.getSignatureTitle());
        txtSignature.setVisibility(View.VISIBLE);
        txtSignature.setOnClickListener(v -> Toast.makeText(getActivity(), item.getSignatureTitle(), Toast.LENGTH_LONG).show());
        signatureDivider.setVisibility(View.VISIBLE);
    }

    private void setLoadExternalContent(boolean enabled) {
        // Blocking network loads and not loading images automatically are switched together, so
        // remote content is either fully allowed or fully held back. Inbox ads always call this
        // with true.
        WebSettings settings = webView.getSettings();
        settings.setBlockNetworkLoads(!enabled);
        settings.setLoadsImagesAutomatically(enabled);
    }

    private void setUpWebViewTitleBar() {
        // Enables external content for this mail only, reloads the WebView so the new settings
        // apply, swaps to the "always" button and starts downloading inline attachments. The
        // "always" button instead adds the sender to the known-sender database.
        showExternalContentView.setOnClickListener(v -> {
            mailViewModel.setLoadExternalContentForMail();
            webView.reload();
            showExternalContentView.setVisibility(View.GONE);
            showExternalContentAlwaysView.setVisibility(View.VISIBLE);
            mailViewModel.triggerInlineAttachmentDownload();
            trackerHelper.callTracker(MailTrackerSections.MAILVIEW_SHOW_EXTERNAL_CONTENT);
        });

        showExternalContentAlwaysView.setOnClickListener(v -> {
            mailViewModel.addSenderToKnownDatabase();
            trackerHelper.callTracker(MailTrackerSections.MAILVIEW_SHOW_EXTERNAL_CONTENT_ALWAYS);
        });
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MailViewMenuItemHelper menuItemHelper = new MailViewMenuItemHelper(
                mailViewModel.getFolderType(),
                mailViewModel.isInboxAd(),
                mailViewModel.isSpamFolderAvailable(),
                mailViewModel.isMailEncrypted(),
                mailViewModel.isUnsubscribeableNewsletter());
        MenuItem replyItem = menu.findItem(R.id.reply);
        MenuItem replyAllItem = menu.findItem(R.id.reply_all);
        MenuItem forwardItem = menu.findItem(R.id.forward);
        MenuItem markAsUnreadItem = menu.findItem(R.id.mark_as_unread);
        MenuItem moveItem = menu.findItem(R.id.move);
        MenuItem spamItem = menu.findItem(R.id.spam);
        MenuItem noSpamItem = menu.findItem(R.id.no_spam);
        MenuItem printItem = menu.findItem(R.id.print_mail);
        MenuItem unsubscribeItem = menu.findItem(R.id.unsubscribe_newsletter);
        menuItemStar = menu.findItem(R.id.star);

        replyItem.setVisible(menuItemHelper.isReplyItemVisible());
        replyAllItem.setVisible(menuItemHelper.isReplyAllItemVisible());
        forwardItem.setVisible(menuItemHelper.isForwardItemVisible());
        markAsUnreadItem.setVisible(menuItemHelper.isMarkAsUnreadVisible());
        moveItem.setVisible(menuItemHelper.isMoveItemVisible());
        spamItem.setVisible(menuItemHelper.isSpamItemVisible());
        noSpamItem.setVisible(menuItemHelper.isNoSpamItemVisible());
        printItem.setVisible(menuItemHelper.isPrintMailItemVisible());
        unsubscribeItem.setVisible(menuItemHelper.isUnsubscribeItemVisible());
        menuItemStar.setVisible(menuItemHelper.isFavoriteIconVisible());
        menuItemStar.setIcon(mailViewModel.isStarred()
                ? R.drawable.ic_star_selected
                : R.drawable.ic_star_unselected_toolbar);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {

        super.onCreateOptionsMenu(menu, inflater);
        Timber.v("onCreateOptionsMenu: Created for %s", mailViewModel.getCurrentMail().getSubject());
        inflater.inflate(R.menu.mail_view_actions, menu);

        if (!menuAction) {
            // skipped when the menu is rebuilt after a menu action (eg: unstar)
            fragmentMadeVisible();
        }

        menuAction = false;
    }

    /**
     * The order of steps matters. The flag is set first so the callbacks and dialogs below are
     * allowed. A reload deferred by a password request runs next, then the activity update,
     * scheduling of the body load, marking as read and tracking. If the mail is not loaded yet,
     * initMail shows the opt-in sheet later because fragmentVisible is then true.
     */
    private void fragmentMadeVisible() {
        Timber.v("fragmentMadeVisible: For %s", mailViewModel.getCurrentMail().getSubject());
        fragmentVisible = true;
        mailViewModel.setFragmentVisible(true);
        if (mailViewModel != null && loadWhenFragmentBecomesVisible) {
            mailViewModel.loadMail();
        }
        updateMailViewActivity();
        scheduleWebViewLoadingUrl();
        mailDisplayedToUser();
        mailViewModel.trackMailViewShown();

        if (mailViewModel.getMailLiveData().getValue() != null) {
            showNewsletterOptInBottomSheet(mailViewModel.getMailLiveData().getValue());
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.reply:
                mailComposeStarter.startReplyMessage(requireActivity(), mailViewModel.getMailId());
                trackerHelper.callTracker(MailTrackerSections.MAILVIEW_REPLY);
                return true;
            case R.id.reply_all:
                mailComposeStarter.startReplyAllMessage(requireActivity(), mailViewModel.getMailId());
                trackerHelper.callTracker(MailTrackerSections.MAILVIEW_REPLY_ALL);
                return true;
            case R.id.forward:
                mailComposeStarter.startForwardMessage(requireActivity(), mailViewModel.getMailId());
                trackerHelper.callTracker(MailTrackerSections.MAILVIEW_FORWARD);
                return true;
            case R.id.delete:
                deleteMail();
                trackerHelper.callTracker(MailTrackerSections.MAILVIEW_DELETE);
                return true;
            case R.id.mark_as_unread:
                mailViewModel.markAsUnread();
                trackerHelper.callTracker(MailTrackerSections.MAILVIEW_MARK_AS_UNREAD);
                requireActivity().finish();
                return true;
            case R.id.unsubscribe_newsletter:
                askForUnsubscribeConsent();
                return true;
            case R.id.star:
                menuAction = true;
                mailViewModel.toggleStar();
                requireActivity().invalidateOptionsMenu();
                return true;
            case R.id.move:
                moveMail();
                trackerHelper.callTracker(MailTrackerSections.MAILVIEW_MOVE);
                return true;
            case R.id.spam:
                if (mailViewModel.isUnsubscribeableNewsletter()) {
                    askForUnsubscribeConsent(true);
                } else {
                    Toast.makeText(requireContext(), getResources().getQuantityString(R.plurals.messages_moved_toast, 1), Toast.LENGTH_SHORT).show();
                    trackerHelper.callTracker(MailTrackerSections.MAILVIEW_MARK_AS_SPAM);
                    mailViewModel.markAsSpam();
                    requireActivity().finish();
                }
                return true;
            case R.id.no_spam:
                mailViewModel.markAsNoSpam();
                Toast.makeText(requireContext(), getResources().getQuantityString(R.plurals.messages_moved_toast, 1), Toast.LENGTH_SHORT).show();
                trackerHelper.callTracker(MailTrackerSections.MAILVIEW_MARK_AS_NOT_SPAM);
                requireActivity().finish();
                return true;
            case R.id.print_mail:
                printMail(requireContext());
                return true;
            default:
                return false;
        }
    }

    private void deleteMail() {
        // Whether to confirm depends on the user preference. The dialog is shown inside a
        // transaction with a back-stack entry, so Back closes it; when the dialog confirms, it
        // calls directlyDeleteSelectedMails.
        if (confirmDeletePreferences.getShowDeleteConfirmation()) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            DialogFragment dialog = ConfirmDeleteMessageDialogFragment.newInstance(false, requireContext());
            transaction.addToBackStack(null);
            dialog.show(transaction, "ConfirmDeleteMessageDialogFragment");
        } else {
            directlyDeleteSelectedMails();
        }
    }

    @Override
    public void directlyDeleteSelectedMails() {
        Toast.makeText(requireContext(), getResources().getQuantityString(R.plurals.messages_deleted_toast, 1),
                Toast.LENGTH_LONG).show();
        mailViewModel.deleteMail();

        if (mailViewModel.isInboxAd()) {
            InboxAdViewItem viewItem = mailViewModel.getInboxAdLiveData().getValue();
            if (viewItem != null && MessageType.EMAIL_AD.getText().equalsIgnoreCase(viewItem.getType())) {
                trackerHelper.callTracker(MailTrackerHelper.createTrackerSectionFromFormat(
                        "event.maillist.inboxad.%s.%s",
                        InboxAdTrackerHelper.getPixelSubstitutionStringForMailType(MessageType.EMAIL_AD.getText()),
                        "delete"));
            }
        }
        requireActivity().finish();
    }

    private void displayMail(MailViewItem mailViewItem) {
        // The smart inbox panel is requested before the header is filled. The attachment button is
        // updated on every delivery, while initMail fills the header only once per view.
        if (mailViewItem.getSmartInboxMailType() != SmartInboxMailType.NONE) {
            initSmartInboxView(mailViewItem);
        }
        initMail(mailViewItem);
        initMailAttachments(mailViewItem);
    }

    private void initMail(MailViewItem item) {
        // For the contact picture, a cached contact URI comes first, then the item's own picture
        // URI. Optional rows are only ever made visible here, never hidden again. The newsletter
        // flag sent to the activity needs both the NEWSLETTER type and a non-empty unsubscribe
        // URI.
        if (!isInitialized) {
            isInitialized = true;
            senderTextView.setText(item.getSender());
            labelTimestamp.setText(item.getFormattedDate());
            labelSubject.setText(item.getSubject());
            Uri contactImageUri = contactBadgeHelper.findCachedContactPictureUri(item.getFrom());
            if (contactImageUri == null && item.getContactPictureUri().isPresent()) {
                contactImageUri = item.getContactPictureUri().getValue();
            }

            displayContactImage(item.getSender(), item.getContactColor(), contactImageUri);
            setContactClick(item.getFrom());
            fromView.setText(item.getFrom());

            item.getReplyTo().ifPresent(replyTo -> {
                replyToViewGroup.setVisibility(View.VISIBLE);
                replyToView.setText(replyTo);
            });

            item.getCc().ifPresent(cc -> {
                ccViewGroup.setVisibility(View.VISIBLE);
                ccView.setText(cc);
            });

            item.getBcc().ifPresent(bcc -> {
                bccViewGroup.setVisibility(View.VISIBLE);
                bccView.setText(bcc);
            });
            item.getTo().ifPresent(to -> {
                toViewGroup.setVisibility(View.VISIBLE);
                toView.setText(to);
            });

            item.getPriorityIcon().ifPresent(resId -> {
                priorityIcon.setImageResource(resId);
                priorityIcon.setVisibility(View.VISIBLE);
            });

            if (fragmentVisible) {
                boolean hasNewsletterOptIn = item.getSmartInboxMailType() == SmartInboxMailType.NEWSLETTER;
                // The fifth and sixth arguments are false and an empty type, meaning this is a
                // normal mail and not an inbox ad; initInboxAdViews sends true with the ad type.
                activityCallback.onMailLoaded(item.getHasAttachment(), item.getMailId(),
                        item.getAccountId(), item.getFolderId(), false, "", item.isEncrypted(),
                        hasNewsletterOptIn && !StringUtils.isEmpty(item.getNewsletterUnsubscribeUri()));
            }

            initTrustedMailFields(item);

            if (item.isEncrypted()) {
                pgpIconView.setVisibility(View.VISIBLE);
            }

            if (fragmentVisible) {
                showNewsletterOptInBottomSheet(item);
            }

            // The reply FAB uses reply-all when the item prefers it; each branch sets both the
            // icon and a click handler with its own tracking section.
            if (item.isReplyAllPreferred()) {
                replyButton.setImageResource(R.drawable.ic_action_reply_all_vector);
                replyButton.setOnClickListener(v -> {
                    mailComposeStarter.startReplyAllMessage(requireActivity(), mailViewModel.getMailId());
                    trackerHelper.callTracker(MailTrackerSections.MAILVIEW_REPLY_ALL_FAB);
                });

            } else {
                replyButton.setImageResource(R.drawable.ic_action_reply_vector);
                replyButton.setOnClickListener(v -> {
                    mailComposeStarter.startReplyMessage(requireActivity(), mailViewModel.getMailId());
                    trackerHelper.callTracker(MailTrackerSections.MAILVIEW_REPLY_FAB);
                });
            }

            // The FAB is shown for every folder except spam, so mails in the spam folder have no
            // floating reply button.
            if (mailViewModel.getFolderType() != FolderTypes.FOLDER_TYPE_SPAM) {
                replyButton.show();
            }
        }
    }

    private void showNewsletterOptInBottomSheet(MailViewItem item) {
        // The helper decides from the account, the sender and the trusted flag. The brand is
        // detected from the package name and attached to every tracking call the sheet makes. Each
        // call builds a new sheet and replaces the field, and the show is recorded so the helper
        // can take it into account next time.
        if (newsletterOptInShowHelper.shouldShowBottomSheet(mailViewModel.getAccountId(), item.getFrom(),
                item.isTrusted())) {
            int brand = BrandHelper.detectBrand(context.getPackageName());
            newsletterOptInBottomSheet = new NewsletterPermissionBottomSheet(requireContext(),
                    mailViewModel.getAccountId(), new NewsletterPermissionBottomSheetDialogListener() {
                @Override
                public void optInClicked(long accountId) {
                    newsletterOptInShowHelper.optInClicked(accountId);
                    newsletterOptInTrackerHelper.callTracker(
                            MailTrackerSections.NEWSLETTER_OPT_IN_BOTTOM_SHEET_OPT_IN, brand);
                }

                @Override
                public void onShowLaterClicked(long accountId) {
                    newsletterOptInTrackerHelper.callTracker(
                            MailTrackerSections.NEWSLETTER_OPT_IN_BOTTOM_SHEET_OPT_OUT, brand);
                }

                @Override
                public void onDismissed(long accountId) {
                    newsletterOptInTrackerHelper.callTracker(
                            MailTrackerSections.NEWSLETTER_OPT_IN_BOTTOM_SHEET_DISMISS, brand);
                }

                @Override
                public void onMoreInfoClicked(long accountId) {
                    newsletterOptInTrackerHelper.callTracker(
                            MailTrackerSections.NEWSLETTER_OPT_IN_BOTTOM_SHEET_MORE_INFO, brand);
                    showNewsletterLegalInfo(accountId);
                }
            });

            if (!newsletterOptInBottomSheet.isShowing()) {
                newsletterOptInBottomSheet.show();
                newsletterOptInShowHelper.bottomSheetShown(mailViewModel.getAccountId());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == NEWSLETTER_LEGAL_ACTIVITY_REQ_CODE && resultCode == Activity.RESULT_OK) {
            if (newsletterOptInBottomSheet != null && newsletterOptInBottomSheet.isShowing()) {
                newsletterOptInBottomSheet.setOnDismissListener(null);
                newsletterOptInBottomSheet.dismiss();

            }
        } else if (requestCode == 777) {
            if (resultCode == Activity.RESULT_OK) {
                trackerHelper.callTracker(MailTrackerSections.ATTACHMENT_SAVED_CLOUD);
                Toast.makeText(getActivity(), getString(R.string.tus_upload_ok), Toast.LENGTH_LONG).show();
            } else if (resultCode == 1) {
                int errorType = data.getIntExtra("key_result_error", 0);
                Integer errorMessageNumber = getCloudErrorMessage(SlimErrorType.fromInt(errorType));
                Toast.makeText(getActivity(), getString(errorMessageNumber), Toast.LENGTH_LONG).show();
                Timber.e("Error while uploading attachment to cloud");
            }
        }
    }

    /**
     * Maps upload error types to messages, and any type not listed falls back to the general
     * transfer error.
     */
    private Integer getCloudErrorMessage(SlimErrorType errorType) {
        switch (errorType) {
            case FILE_NAME_CONFLICT:
                return R.string.tus_upload_error_file_exists;
            case QUOTA_EXCEEDED:
                return R.string.tus_upload_error_insufficient_storage;
            case NAME_NOT_VALID:
                return R.string.tus_upload_error_filename_not_valid;
            case NAME_TOO_LONG:
                return R.string.tus_upload_error_filename_too_long;
            case NETWORK:
                return R.string.alert_text_connection_unsuccessful;
            default:
                return R.string.tus_upload_error_transfer_general;
        }
    }

    private void showNewsletterLegalInfo(long accountId) {
        // Started for a result so onActivityResult can close the opt-in sheet once the user
        // returns with RESULT_OK; the account id is passed as an extra.
        Intent legalInfoIntent = new Intent(context, NewsletterLegalInfoActivity.class);
        legalInfoIntent.putExtra("account_id_extra", accountId);
        startActivityForResult(legalInfoIntent, NEWSLETTER_LEGAL_ACTIVITY_REQ_CODE);
    }

    private void displayContactImage(final String sender, final int contactColor, Uri contactPictureUri) {
        // The generated character drawable is used both as the placeholder and as the error image.
        // A null URI makes Picasso skip the request and keep the placeholder, so senders without a
        // picture show the drawable built from their name and colour. The image is cropped to a
        // circle.
        contactPicture.setOverlay(null);

        final Drawable senderCharacterDrawable = contactBadgeHelper.generateCharacterDrawable(sender, contactColor);
        RequestCreator requestCreator = Picasso.get().load(contactPictureUri);
        requestCreator.placeholder(senderCharacterDrawable);
        requestCreator.error(senderCharacterDrawable);
        requestCreator.transform(new CircleTransform());
        requestCreator.into(contactPicture);
    }

    private void setContactClick(String from) {
        // The badge takes the e-mail address from the new-contact bundle. Passing true selects
        // lazy lookup, so the contact query runs only when the badge is tapped.
        Bundle extras = contacts.createNewContactBundle(from);
        contactPicture.assignContactFromEmail(extras.getString(ContactsContract.Intents.Insert.EMAIL), true, extras);
    }

    private void displayBody(@NonNull MailBodyItem mailBodyItem) {
        // The empty-body text and the WebView are toggled from the item's flags. A plain text body
        // is loaded directly as HTML data. The HTML body URL is loaded here only once
        // mailBodyShown is set; until then scheduleWebViewLoadingUrl handles it.
        Timber.d("mailbodyItem %s ", mailBodyItem.toString());
        txtMailEmptyText.setVisibility(mailBodyItem.isEmpty() ? View.VISIBLE : View.GONE);
        webView.setVisibility(mailBodyItem.isBodyReady() ? View.VISIBLE : View.GONE);
        mailBodyItem.getTextBody().ifPresent(textBody -> {
            Timber.d("text body %s ", textBody);
            if (!StringUtils.isEmpty(textBody)) {
                webView.loadDataWithBaseURL("http://", textBody, CONTENT_TYPE, ENCODING, null);
            }
        });

        if (mailBodyShown) {
            loadWebViewUrl(mailBodyItem);
        }
    }

    void scheduleWebViewLoadingUrl() {
        // Runs only once, on the first call. It adds a second observer to the ad and body
        // LiveData. Because LiveData gives a new observer its latest value, a body or ad that is
        // already loaded appears at once, and later values keep loading as they arrive.
        if (!mailBodyShown) {
            mailBodyShown = true;

            mailViewModel.getInboxAdLiveData().observe(
                    getViewLifecycleOwner(), this::loadInboxAdBody);

            mailViewModel.getMailBodyItem().observe(
                    getViewLifecycleOwner(), this::loadWebViewUrl);
        }
    }

    private void loadWebViewUrl(MailBodyItem mailBodyItem) {
        // An item without a body URI leaves the WebView content unchanged.
        mailBodyItem.getBodyUri().ifPresent(bodyUri -> {
            Timber.d("html body uri %s ", bodyUri);
            webView.loadUrl(bodyUri);
        });
    }

    private void initSmartInboxView(MailViewItem mailViewItem) {
        // If a fragment with this tag already exists, for example one restored after recreation,
        // the teaser is not requested again. When the account is unknown the uuid passed on is
        // null.
        String tag = SMART_VIEW_FRAGMENT_TAG + mailViewItem.getMailUid();
        boolean smartViewExists = null != getChildFragmentManager().findFragmentByTag(tag);
        if (!smartViewExists) {
            Account account = preferences.getAccount(mailViewItem.getAccountId());
            String nid = account != null ? account.getUuid() : null;
            mailViewModel.showSmartInboxTeaserForNewsletterMail(nid, mailViewItem);
        }
    }

    private void onSmartHeaderLiveData(SmartHeaderFragmentData data) {
        // The factory may return null for data it has no view for, and then nothing is added.
        // commitNowAllowingStateLoss adds the fragment right away, so the onPageVisible call below
        // and later tag lookups can find it, even if the state has already been saved.
        Fragment smartHeaderFragment = smartInboxViewFragmentFactory.createFragment(data);

        if (smartHeaderFragment != null) {
            String tag = SMART_VIEW_FRAGMENT_TAG + data.getMailViewItem().getMailUid();
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.smart_inbox_view, smartHeaderFragment, tag);
            transaction.commitNowAllowingStateLoss();
            if (!onPageVisibleHandled && smartHeaderFragment instanceof SmartInboxViewTrackingCallback) {
                ((SmartInboxViewTrackingCallback) smartHeaderFragment).onPageVisible();
                onPageVisibleHandled = true;
            }
        }
    }

    private void showDispositionNotification(boolean show) {
        // The dialog is looked up by tag first, so a repeated true value does not stack a second
        // read-receipt dialog. The dialog answers through onSendDispositionNotification or
        // onDenyDispositionNotification.
        if (show) {
            if (getChildFragmentManager()
                    .findFragmentByTag("AskToSendDispositionConfirmationDialogFragment") == null) {
                DialogFragment dispositionConfirmationDialogFragment =
                        AskToSendDispositionConfirmationDialogFragment.newInstance(context);
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.add(dispositionConfirmationDialogFragment, "AskToSendDispositionConfirmationDialogFragment");
                transaction.commitAllowingStateLoss();
            }
        }
    }

    private void showDispositionNotificationHandled(boolean handled) {
        if (handled) {
            ColoredSnackbar.make(
                    coordinatorLayout,
                    R.string.read_receipt_send_snackbar_text,
                    Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    public void onDenyDispositionNotification() {
        mailViewModel.denyDispositionNotification();
    }

    @Override
    public void onSendDispositionNotification() {
        mailViewModel.sendDispositionNotification();
    }

    private void initMailAttachments(MailViewItem mailViewItem) {
        // Both the attachment flag and a count above zero are required. Worked case: an encrypted
        // mail with 2 attachments that has not been decrypted yet hides the button; once decrypted
        // it shows "2".
        boolean hasAttachment = mailViewItem.getHasAttachment() && mailViewItem.getAttachmentCount() > 0;

        if (normalMailHasAttachments(mailViewItem, hasAttachment)
                || encryptedMailHasAttachments(mailViewItem, hasAttachment)) {
            attachmentsButton.setVisibility(View.VISIBLE);
            attachmentsButton.setText(String.valueOf(mailViewItem.getAttachmentCount()));
        } else {
            attachmentsButton.setVisibility(View.GONE);
        }
    }

    private boolean encryptedMailHasAttachments(MailViewItem mailViewItem, boolean hasAttachment) {
        return hasAttachment
                && mailViewItem.isEncrypted()
                && mailViewItem.getSuccessFullyDecrypted();
    }

    private boolean normalMailHasAttachments(MailViewItem mailViewItem, boolean hasAttachment) {
        return hasAttachment
                && !mailViewItem.isEncrypted();
    }

    private void initTrustedMailFields(final MailViewItem viewItem) {
        // The seal is loaded only when the configuration asks for it. A sender logo replaces the
        // name text when configured; otherwise the sender text is set here.
        final TrustedConfiguration trustedConfiguration = viewItem.getTrustedConfiguration();
        if (trustedConfiguration.getShouldShowTrustedSeal()) {
            loadTrustedSeal(trustedConfiguration.getTrustedSealUrl());
        }
        if (trustedConfiguration.shouldShowTrustedSenderNameLogo()) {
            loadTrustedBrandLogo(trustedConfiguration.getTrustedSenderNameLogoUrl());
        } else {
            senderTextView.setText(viewItem.getSender());
        }
    }

    private void loadTrustedBrandLogo(String trustedSenderNameLogoUrl) {
        // A transparent placeholder keeps the area empty while loading. On success the sender text
        // is hidden so the logo takes its place; on error the logo is hidden and the sender text
        // stays.
        trustedLogoView.setVisibility(View.VISIBLE);
        RequestCreator requestCreator = Picasso.get().load(Uri.decode(trustedSenderNameLogoUrl));
        requestCreator.placeholder(android.R.color.transparent);
        requestCreator.into(trustedLogoView, new Callback() {
            @Override
            public void onSuccess() {
                senderTextView.setVisibility(View.GONE);
            }

            @Override
            public void onError(Exception e) {
                trustedLogoView.setVisibility(View.GONE);
            }
        });
    }

    private void loadTrustedSeal(String trustedSealUrl) {
        // The seal view is made visible before loading and hidden again if the image fails;
        // success needs no further change.
        trustedSealView.setVisibility(View.VISIBLE);
        RequestCreator requestCreator = Picasso.get().load(Uri.decode(trustedSealUrl));
        requestCreator.placeholder(android.R.color.transparent);
        requestCreator.into(trustedSealView, new Callback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(Exception e) {
                trustedSealView.setVisibility(View.GONE);
            }
        });
    }

    private void initInboxAdViews(final InboxAdViewItem inboxAdViewItem) {
        // Inbox ads reuse the mail header: the timestamp label shows the promo text, the recipient
        // and reply-to rows are hidden, and external content is always enabled. The star is hidden
        // if the menu already exists. The avatar URL, or null, goes to displayContactImage, and
        // the seal view is finally shown or hidden depending on whether the ad has a seal URL.
        String subject = inboxAdViewItem.getSubject();

        if (fragmentVisible) {
            activityCallback.onMailLoaded(inboxAdViewItem.getHasAttachment(), inboxAdViewItem.getMailId(),
                    mailViewModel.getAccountId(), inboxAdViewItem.getFolderId(), true,
                    inboxAdViewItem.getType(), false, false);
        }

        labelSubject.setText(subject);
        labelTimestamp.setText(inboxAdViewItem.getPromoText());
        trustedSealView.setVisibility(View.VISIBLE);

        String sender = inboxAdViewItem.getSender();
        senderTextView.setText(inboxAdViewItem.getSender());
        fromView.setText(sender);

        // External content should always be enabled in Ads
        setLoadExternalContent(true);

        if (menuItemStar != null) {
            menuItemStar.setVisible(false);
        }

        attachmentsButton.setVisibility(View.GONE);

        ccViewGroup.setVisibility(View.GONE);
        toViewGroup.setVisibility(View.GONE);
        bccViewGroup.setVisibility(View.GONE);
        replyToViewGroup.setVisibility(View.GONE);

        displayContactImage(sender, contactBadgeHelper.generateContactColor(sender),
                inboxAdViewItem.getAvatarUrl() != null ? Uri.parse(inboxAdViewItem.getAvatarUrl()) : null);

        if (mailBodyShown) {
            loadInboxAdBody(inboxAdViewItem);
        }
        inboxAdViewItem.getSealUrl().ifPresentOrElse(sealUrl -> {
            trustedSealView.setVisibility(View.VISIBLE);
            RequestCreator requestCreator = Picasso.get().load(Uri.decode(sealUrl));
            requestCreator.fit();
            requestCreator.noFade();
            requestCreator.into(trustedSealView);
        }, () -> trustedSealView.setVisibility(View.GONE));

        // Ads cannot be replied to, so the floating reply button is hidden.
        replyButton.hide();
    }

    private void loadInboxAdBody(InboxAdViewItem inboxAdViewItem) {
        // Loads the ad HTML only once per fragment instance. The WebView null check covers a call
        // made before the view exists.
        String body = inboxAdViewItem.getBody();
        if (webView != null && !inboxAdLoaded) {
            Timber.v("loadInboxAdBody into webview");
            webView.setVisibility(View.VISIBLE);
            webView.loadDataWithBaseURL("http://", body, CONTENT_TYPE, ENCODING, null);
            inboxAdLoaded = true;
        }
    }

    void restartDecrypting(String password, boolean showErrorOnWrongPassword) {
        // Sends a new decryption attempt to the ViewModel. The password snackbar's retry passes
        // null with error display off.
        mailViewModel.startDecrypting(password, showErrorOnWrongPassword);
    }

    void showNoPrivateKeyError() {
        showPasswordErrorSnackbar();
    }

    private void printMail(@NonNull Context context) {
        // Reads the subject, sender, recipients and timestamp from the views as displayed, so
        // printing reflects what the header shows.
        mailViewModel.printMail(labelSubject.getText().toString(), fromView.getText().toString(), toView.getText().toString(),
                labelTimestamp.getText().toString(), context);
    }

    @Override
    public void askForUnsubscribeConsent() {
        askForUnsubscribeConsent(false);
    }

    private void askForUnsubscribeConsent(boolean isSpamContext) {
        // The spam flag tells the dialog it was opened from "mark as spam". The dialog's choices
        // come back through unsubscribeFromNewsletter or markAsSpamAnyway.
        UnsubscribeConsentDialogFragment.newInstance(isSpamContext)
                .show(getChildFragmentManager(), "UNSUBSCRIBE_CONSENT_DIALOG");
    }

    @Override
    public void unsubscribeFromNewsletter() {
        mailViewModel.unsubscribeFromNewsletter();
    }

    @Override
    public void markAsSpamAnyway() {
        mailViewModel.markAsSpam();
        Toast.makeText(requireActivity(), getResources().getQuantityString(R.plurals.messages_moved_toast, 1), Toast.LENGTH_SHORT).show();
        requireActivity().finish();
    }

    private void openUnsubscribeChromeTab(String unsubscribeUri) {
        // Opens the unsubscribe URI in a Custom Tab whose toolbar uses the app's colour.
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setToolbarColor(getResources().getColor(R.color.customChromeTabActionBarColor));
        CustomTabsIntent customTabsIntent = builder.build();
        customTabsIntent.launchUrl(requireActivity(), Uri.parse(unsubscribeUri));
    }

    private void moveMail() {
        // The current folder id is passed so the chooser knows where the mail is now. The result
        // arrives in onFolderChosen.
        ChooseFolderDialogFragment.newInstance(
                mailViewModel.getAccountId(), mailViewModel.getFolderId())
                .show(getChildFragmentManager(), "ChooseFolderDialogFragment");
    }

    @Override
    public void onFolderChosen(long destinationFolderId) {
        mailViewModel.moveMail(destinationFolderId);
        Toast.makeText(requireActivity(), getResources().getQuantityString(R.plurals.messages_moved_toast, 1), Toast.LENGTH_SHORT).show();
        requireActivity().finish();
    }

    private void updateMailViewActivity() {
        // Reports to the activity whatever content is already loaded. If both a mail item and an
        // ad item are present, both calls are made and the ad's call comes last.
        if (fragmentVisible && mailViewModel != null && activityCallback != null) {
            MailViewItem mailViewItem = mailViewModel.getMailLiveData().getValue();
            if (mailViewItem != null) {
                boolean hasNewsletterOptIn = mailViewItem.getSmartInboxMailType() == SmartInboxMailType.NEWSLETTER;

                activityCallback.onMailLoaded(mailViewItem.getHasAttachment(), mailViewItem.getMailId(),
                        mailViewItem.getAccountId(), mailViewItem.getFolderId(), false, "", mailViewItem.isEncrypted(),
                        hasNewsletterOptIn && !StringUtils.isEmpty(mailViewItem.getNewsletterUnsubscribeUri()));
            }
            InboxAdViewItem inboxAdViewItem = mailViewModel.getInboxAdLiveData().getValue();
            if (inboxAdViewItem != null) {
                activityCallback.onMailLoaded(inboxAdViewItem.getHasAttachment(), inboxAdViewItem.getMailId(),
                        mailViewModel.getAccountId(), inboxAdViewItem.getFolderId(), true,
                        inboxAdViewItem.getType(), false, false);
            }
        }
    }

    private void mailDisplayedToUser() {
        // Marks the mail read and tracks trusted mail. If the smart-view fragment already exists
        // it is told directly that the page is visible; otherwise the notice is stored and
        // onSmartHeaderLiveData sends it after adding the fragment.
        if (mailViewModel != null) {
            mailViewModel.markMailAsRead();
            mailViewModel.trackTrustedMail();

            String tag = SMART_VIEW_FRAGMENT_TAG + mailViewModel.getCurrentMail().getUid();
            Fragment mailFragment = getChildFragmentManager().findFragmentByTag(tag);

            if (mailFragment instanceof SmartInboxViewTrackingCallback) {
                ((SmartInboxViewTrackingCallback) mailFragment).onPageVisible();
            } else {
                onPageVisibleHandled = false;
            }
        }
    }

    void mailScrolledAway() {
        // Counterpart of mailDisplayedToUser: tells an existing smart-view fragment that its page
        // is no longer visible.
        if (mailViewModel != null) {
            String tag = SMART_VIEW_FRAGMENT_TAG + mailViewModel.getCurrentMail().getUid();
            Fragment mailFragment = getChildFragmentManager().findFragmentByTag(tag);

            if (mailFragment instanceof SmartInboxViewTrackingCallback) {
                ((SmartInboxViewTrackingCallback) mailFragment).onPageInvisible();
            }
        }
    }

    private void onAskForPrivateKeyPassword(final AskForPasswordViewItem askForPasswordViewItem) {
        // The tag lookup stops a second password dialog from opening. While hidden, the request is
        // only remembered, and fragmentMadeVisible reloads the mail so the ViewModel asks again.
        final String fragmentTag = "EnterPasswordDialogFragment";
        Fragment fragment = getChildFragmentManager().findFragmentByTag(fragmentTag);

        // Only ask while this fragment is visible and no password dialog is shown yet
        if (fragment == null && fragmentVisible) {
            DialogFragment enterPasswordDialog = EnterPasswordDialogFragment.newInstance(
                    mailViewModel.getAccountId(), askForPasswordViewItem.getShowError(), false, false);
            enterPasswordDialog.show(getChildFragmentManager(), fragmentTag);
        } else if (!fragmentVisible) {
            loadWhenFragmentBecomesVisible = true;
        }
    }

    CoordinatorLayout getCoordinatorLayout() {
        return coordinatorLayout;
    }

    private void showPasswordErrorSnackbar() {
        // The snackbar stays until it is dismissed; its retry action restarts decryption with a
        // null password and no wrong-password error.
        Snackbar errorSnackbar = ColoredSnackbar.make(
                coordinatorLayout,
                R.string.pgp_error_wrong_password,
                Snackbar.LENGTH_INDEFINITE);

        errorSnackbar.setAction(R.string.retry_action, v ->
                restartDecrypting(null, false));

        errorSnackbar.show();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

        super.onCreateContextMenu(menu, v, menuInfo);

        final WebView.HitTestResult webViewHitResult = webView.getHitTestResult();
        final String extra = webViewHitResult.getExtra();

        if (!TextUtils.isEmpty(extra)) {
            if (webViewHitResult.getType() == WebView.HitTestResult.SRC_ANCHOR_TYPE
                    || webViewHitResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                requireActivity().getMenuInflater().inflate(R.menu.message_webview_context_menu, menu);
                if (isFileUri(extra)) {
                    menu.findItem(R.id.item_open_in_browser).setVisible(false);
                }
                // Link titles and copied or shared link text pass through the sanitizer, while
                // e-mail and phone titles are shown as they are.
                menu.setHeaderTitle(sanitizeHitResultUri(extra));
                menu.findItem(R.id.item_open_in_browser).setOnMenuItemClickListener(this);
                menu.findItem(R.id.item_copy_url).setOnMenuItemClickListener(this);
                menu.findItem(R.id.item_share_link).setOnMenuItemClickListener(this);
            } else if (webViewHitResult.getType() == WebView.HitTestResult.EMAIL_TYPE) {
                requireActivity().getMenuInflater().inflate(R.menu.message_webview_email_context_menu, menu);
                menu.setHeaderTitle(extra);
                menu.findItem(R.id.item_copy_mail).setOnMenuItemClickListener(this);
                menu.findItem(R.id.item_send_mail).setOnMenuItemClickListener(this);
            } else if (webViewHitResult.getType() == WebView.HitTestResult.PHONE_TYPE) {
                requireActivity().getMenuInflater().inflate(R.menu.message_webview_tel_context_menu, menu);
                menu.setHeaderTitle(extra);
                menu.findItem(R.id.item_copy_tel).setOnMenuItemClickListener(this);
                menu.findItem(R.id.item_call).setOnMenuItemClickListener(this);
                menu.findItem(R.id.item_add_contact).setOnMenuItemClickListener(this);
                menu.findItem(R.id.item_send_message).setOnMenuItemClickListener(this);
            } else if (webViewHitResult.getType() == WebView.HitTestResult.IMAGE_TYPE) {
                if (extra.startsWith("content://")) {
                    requireActivity().getMenuInflater().inflate(R.menu.message_webview_inline_image_menu, menu);
                    menu.findItem(R.id.item_open_inline_image_in_preview).setOnMenuItemClickListener(this);
                }
            }
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        String extra = webView.getHitTestResult().getExtra();
        if (!TextUtils.isEmpty(extra)) {
            executeLongPressAction(item, extra);
        }
        return true;
    }

    private void executeLongPressAction(MenuItem item, String extra) {
        // Uri.fromParts encodes the raw extra as the scheme-specific part, so numbers and
        // addresses with reserved characters still form valid tel, smsto and mailto URIs. All
        // three copy items share one handler.
        switch (item.getItemId()) {
            case R.id.item_call:
                startActivitySafely(new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", extra, null)));
                break;
            case R.id.item_add_contact:
                startActivitySafely(new Intent(ContactsContract.Intents.SHOW_OR_CREATE_CONTACT,
                        Uri.fromParts("tel", extra, null)));
                break;
            case R.id.item_send_message:
                startActivitySafely(new Intent(Intent.ACTION_SENDTO,
                        Uri.fromParts("smsto", extra, null)));
                break;
            case R.id.item_send_mail:
                startActivitySafely(new Intent(Intent.ACTION_SENDTO,
                        Uri.fromParts("mailto", extra, null)));
                break;
            case R.id.item_copy_url:
            case R.id.item_copy_tel:
            case R.id.item_copy_mail:
                copyExtraToClipboard(extra);
                break;
            case R.id.item_open_in_browser:
                openExtraInBrowser(extra);
                break;
            case R.id.item_open_inline_image_in_preview:
                openAttachmentGalleryForInlineImage(Uri.parse(extra));
                break;
            case R.id.item_share_link:
                ShareCompat.IntentBuilder intentBuilder = ShareCompat.IntentBuilder.from(requireActivity());
                intentBuilder.setType("text/plain");
                intentBuilder.setChooserTitle(getString(R.string.share_via));
                intentBuilder.setText(sanitizeHitResultUri(extra));
                intentBuilder.startChooser();
                break;
            default:
                break;

        }
    }

    private void openAttachmentGalleryForInlineImage(Uri attachmentUri) {
        // The inline image is identified by the last path segment of its content URI, which is
        // passed as the attachment cid.
        Bundle arguments = new Bundle();
        arguments.putLong("mail_id", mailViewModel.getMailId());
        arguments.putLong("account_id", mailViewModel.getAccountId());
        arguments.putString("selected_attachment_cid", attachmentUri.getLastPathSegment());
        arguments.putBoolean("is_mail_encrypted", mailViewModel.isMailEncrypted());
        Intent mailPreviewActivityIntent = new Intent(context, AttachmentGalleryActivity.class);
        mailPreviewActivityIntent.putExtras(arguments);
        startActivity(mailPreviewActivityIntent);
    }

    private void openExtraInBrowser(String extra) {
        // A link that is still a file URI after sanitizing is not opened; an error snackbar is
        // shown instead.
        if (!openUrl(extra)) {
            ColoredSnackbar
                    .make(coordinatorLayout, R.string.error_open_file_uri, Snackbar.LENGTH_LONG).show();
        }
    }

    private void copyExtraToClipboard(String extra) {
        // The sanitized link text is copied. If the clipboard service is not available, nothing
        // happens and no toast is shown.
        ClipboardManager clipboardManager = (ClipboardManager)
                context.getSystemService(Context.CLIPBOARD_SERVICE);

        if (clipboardManager != null) {
            clipboardManager.setPrimaryClip(
                    ClipData.newPlainText("mail_clip_data", sanitizeHitResultUri(extra)));
            Toast.makeText(getContext(), getString(R.string.copied_to_clipboard), Toast.LENGTH_SHORT).show();
        }
    }

    private String sanitizeHitResultUri(String extra) {
        // The Lazy wrapper creates the sanitizer on first use; later calls reuse the same
        // instance.
        return webViewHitResultUrlSanitizer.get().sanitize(extra);
    }

    //region NewsletterSmartViewFragment.NewsletterSmartViewCallback
    @Override
    public void onLabelClicked(int folderType) {
        // Returns the account id and folder type to the calling activity with result code 6903,
        // then closes this screen.
        Long accountId = mailViewModel.getCurrentMail().getAccountId();
        Intent activityResult = new Intent();
        activityResult.putExtra("SmartViewAccountId", accountId);
        activityResult.putExtra("SmartViewFolderType", folderType);
        requireActivity().setResult(6903, activityResult);
        requireActivity().finish();
    }

    @Override
    public void onNewsletterTeaserClicked(String campaignId) {
        // Opens onboarding with the account uuid and the campaign id only when the account exists;
        // otherwise the click is ignored.
        Account account = preferences.getAccount(mailViewModel.getAccountId());
        if (account != null) {
            String username = account.getUuid();
            final Intent intent = OnboardingActivity.getIntent(requireContext(), username, true);
            intent.putExtra("info.layer.pcl.campaign", campaignId);
            requireActivity().startActivity(intent);
        }
    }
    //endregion

    //region AttachmentItemClickListener
    @Override
    public void onItemClicked(long attachmentId,
                              long accountId,
                              long mailId,
                              String contentTypeMime,
                              String name) {

        // A public key file, recognised by the ViewModel from the name and MIME type, goes to the
        // key-import flow; any other attachment opens the gallery at that attachment. A null MIME
        // type or empty name always uses the gallery. The open is tracked in both cases.
        if (contentTypeMime != null
                && !StringUtils.isEmpty(name)
                && mailViewModel.isAttachmentPublicKeyFile(name, contentTypeMime)) {
            mailViewModel.openPublicKeyAttachment(attachmentId);
        } else {
            Bundle arguments = new Bundle();
            arguments.putLong("mail_id", mailId);
            arguments.putLong("account_id", accountId);
            arguments.putLong("selected_attachment_id", attachmentId);
            arguments.putBoolean("is_mail_encrypted", mailViewModel.isMailEncrypted());
            Intent mailPreviewActivityIntent = new Intent(context, AttachmentGalleryActivity.class);
            mailPreviewActivityIntent.putExtras(arguments);
            startActivity(mailPreviewActivityIntent);
        }

        trackerHelper.callTracker(MailTrackerSections.ATTACHMENT_OPENED);
    }

    @Override
    public void onSaveToFileClicked(long attachmentId, int position) {
        // Without write permission, the attachment id and position are stored in the ViewModel and
        // permission is requested. After a grant, onRequestPermissionsResult calls this method
        // again with the stored details, which checks permission once more.
        if (ContextCompat.checkSelfPermission(requireContext(), WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            mailViewModel.setPendingAttachmentDetails(new PendingAttachmentDetail(attachmentId, position));
            requestWriteStoragePermission();
        } else {
            trackerHelper.callTracker(MailTrackerSections.ATTACHMENT_LIST_SAVED_LOCAL);
            mailViewModel.saveAttachmentOnDevice(attachmentId, position);
        }
    }

    private void requestWriteStoragePermission() {
        // When the system says a rationale should be shown, a snackbar explains why and requests
        // permission through its OK action; otherwise permission is requested directly.
        if (shouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE)) {
            showStoragePermissionRequestSnackbar();
        } else {
            requestPermissions(new String[]{WRITE_EXTERNAL_STORAGE},
                    REQUEST_EXTERNAL_STORAGE);
        }
    }

    private void showStoragePermissionRequestSnackbar() {
        // Shown only while the fragment has a view, because the snackbar needs the coordinator
        // layout.
        View currentView = getView();

        if (currentView != null) {
            final Snackbar snackbar =
                    ColoredSnackbar.make(
                            coordinatorLayout,
                            R.string.mailview_store_attachment_permission_rational,
                            Snackbar.LENGTH_LONG);

            snackbar.setAction(
                    android.R.string.ok,
                    view -> requestPermissions(
                            new String[]{WRITE_EXTERNAL_STORAGE},
                            REQUEST_EXTERNAL_STORAGE));

            snackbar.show();
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            @NonNull String[] permissions,
            int[] grantResults) {
        if (requestCode == REQUEST_EXTERNAL_STORAGE) {
            // An empty result array and any result other than DENIED both take the first branch. A
            // pending detail with an attachment id of 0 or more restarts the save. On denial,
            // either the rationale snackbar is shown again or the user is sent to settings,
            // depending on the system's rationale answer. Both outcomes are tracked for the
            // account.
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_DENIED) {
                // start store to file action
                if (mailViewModel.getPendingAttachmentDetails() != null
                        && mailViewModel.getPendingAttachmentDetails().getAttachmentId() >= 0) {
                    onSaveToFileClicked(mailViewModel.getPendingAttachmentDetails().getAttachmentId(),
                            mailViewModel.getPendingAttachmentDetails().getPosition());
                }

                trackerHelper.callTracker(
                        mailViewModel.getAccountId(), MailTrackerSections.PERMISSION_FILESYSTEM_MAILVIEW_GRANTED);
            } else {
                View currentView = getView();
                if (currentView != null) {
                    if (shouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE)) {
                        showStoragePermissionRequestSnackbar();
                    } else {
                        final Snackbar snackbar =
                                ColoredSnackbar.make(
                                        coordinatorLayout,
                                        R.string.mailview_store_attachment_permission_not_granted_goto_settings,
                                        Snackbar.LENGTH_SHORT);
                        snackbar.show();
                    }
                }
                trackerHelper.callTracker(
                        mailViewModel.getAccountId(), MailTrackerSections.PERMISSION_FILESYSTEM_MAILVIEW_DENIED);
            }
        }
    }

    @Override
    public void onSaveToCloudClicked(long attachmentId, String attachmentName, String mime, String path, int position) {
        // Passes the attachment id, path and name on to the ViewModel; openSaveToCloudDialog picks
        // up the next step.
        mailViewModel.saveToCloud(attachmentId, path, attachmentName, attachmentName);
        trackerHelper.callTracker(MailTrackerSections.ATTACHMENT_LIST_SAVED_CLOUD);
    }
    //endregion

    //region Live data observers methods
    private void handleSaveAttachmentToFileStatus(AttachmentStatusAndPosition statusAndPosition) {
        // Converts the save status into the row's icon state, with unknown statuses shown as
        // NORMAL, and updates the row at the given position. A snackbar appears only when the
        // resource id is not -1 and the filename is not empty; the filename fills the message's
        // placeholder.
        if (statusAndPosition != null) {
            SaveToFileIconState viewState;

            switch (statusAndPosition.getStatusWrapper().getAttachmentSaveStatus()) {
                case IN_PROGRESS:
                    viewState = SaveToFileIconState.DOWNLOADING;
                    break;
                case SUCCESS:
                    viewState = SaveToFileIconState.SUCCESS;
                    break;
                case FAILURE:
                    viewState = SaveToFileIconState.ERROR;
                    break;
                default:
                    viewState = SaveToFileIconState.NORMAL;
                    break;
            }

            attachmentsAdapter.updateItem(statusAndPosition.getPosition(), viewState);

            int messageResDownloading = statusAndPosition.getStatusWrapper().getStringResourceId();
            String filename = statusAndPosition.getStatusWrapper().getFilename();

            if (messageResDownloading != -1 && !StringUtils.isEmpty(filename)) {
                String successMessage = getString(messageResDownloading, filename);

                ColoredSnackbar.make(
                        coordinatorLayout,
                        successMessage,
                        Snackbar.LENGTH_LONG).show();
            }
        }
    }

    private void displayAttachmentErrorMessage(int result) {
        // The result is a string resource id, shown as a long toast.
        Toast.makeText(getActivity(), getString(result), Toast.LENGTH_LONG).show();
    }

    private void openSaveToCloudDialog(AttachmentSaveToCloudEvent event) {
        // Opens SmartDrive in insert mode with the credentials, name, id and URI carried by the
        // event, using this fragment as the caller.
        SmartDriveActivityHelper.startSmartDriveActivityInInsertMode(
                this,
                event.getSmartDriveCredentials(),
                event.getAttachmentName(),
                event.getAttachmentId(),
                Uri.parse(event.getAttachmentUri()));
    }
    //endregion

    private void updateAttachmentRecyclerviewVisibility(boolean isAdapterEmpty) {
        // Takes true when the attachment list has items. Trace: a list with items gives true, so
        // with an adapter present the list and separator become VISIBLE; an empty list gives false
        // and both become GONE; no adapter always means GONE.
        int visibility = attachmentsAdapter == null || !isAdapterEmpty
                ? View.GONE
                : View.VISIBLE;
        attachmentRecyclerView.setVisibility(visibility);
        attachmentsSeparator.setVisibility(visibility);
    }

    private void startActivitySafely(Intent intent) {
        // Resolves the intent first so a missing handler shows a snackbar instead of throwing.
        // setFlags replaces any existing flags with NEW_TASK.
        if (hasMatchingActivity(intent)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            ColoredSnackbar
                    .make(coordinatorLayout, R.string.no_application_found, Snackbar.LENGTH_LONG)
                    .show();
        }
    }

    private boolean hasMatchingActivity(Intent intent) {
        // A null ComponentName means no installed activity can handle the intent.
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    private boolean isFileUri(Uri uri) {
        // Checks whether the scheme starts with "file"; a null URI or null scheme counts as not a
        // file URI. The String and Intent versions below delegate here.
        return uri != null && uri.getScheme() != null && uri.getScheme().startsWith(FILE_SCHEME);
    }

    private boolean isFileUri(String possibleFileUriString) {
        return possibleFileUriString != null && isFileUri(Uri.parse(possibleFileUriString));
    }

    private boolean isFileUri(Intent intent) {
        return intent != null && isFileUri(intent.getData());
    }

    private boolean openUrl(String url) {
        // setDataAndNormalize lowercases the scheme, so "FILE:" is also caught. A file URI is
        // sanitized and checked again: if it is no longer a file URI it is opened, otherwise false
        // is returned and nothing is started. Returning true means an attempt was made, even if
        // startActivitySafely then found no app.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndNormalize(uri);
        if (!isFileUri(intent)) {
            startActivitySafely(intent);
        } else {
            Timber.e("openUrl tried to open a file URI: %s", url);
            intent.setDataAndNormalize(Uri.parse(sanitizeHitResultUri(url)));
            if (!isFileUri(intent)) {
                startActivitySafely(intent);
            } else {
                return false;
            }
        }
        return true;
    }

    @Override
    public void showLongSnackBar(int messageId) {
        ColoredSnackbar.make(coordinatorLayout, messageId, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Lets the host activity adjust its UI for the content shown: attachment, ids, ad status and
     * type, encryption and newsletter status.
     */
    interface MailViewFragmentCallback {
        void onMailLoaded(boolean hasAttachment, long mailId, long accountId, long folderId,
                          boolean isInboxAd, String inboxAdType, boolean isMailEncrypted,
                          boolean isNewsletter);
    }

    /**
     * Every navigation inside the WebView is intercepted and passed to openUrl. Returning true
     * means the WebView never follows links itself, so links open in other apps and file links are
     * refused.
     */
    private final class MessageWebViewWebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!openUrl(url)) {
                ColoredSnackbar.make(coordinatorLayout, R.string.error_open_file_uri, Snackbar.LENGTH_LONG).show();
            }
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            mailViewModel.downloadEmailBody();
        }
    }
}
