/*
 * Shows and edits the settings of one shared storage resource: its link, its expiration, read or
 * write permission with a PIN, notifications for writable shares, and stopping the share. The
 * resource arrives as a parcelable intent extra; onCreate binds views, injects dependencies and
 * builds the choosers, and only then creates the ShareDetailViewModel and subscribes to its
 * LiveData. User edits go to the view model through updatePermissions, verifyPermissionPin and
 * updateExpirationDate. Its LiveData push back the share URL, expiration, permissions, PIN
 * validity, indicator state, errors, dialogs and finish requests, which redraw the views. The
 * dialog callbacks and onBackPressed decide whether pending permission changes are saved, reset or
 * dropped before the screen closes.
 */
package com.meltarix.portal.android.onlinestorage.shares.detail;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputLayout;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.android.lib.util.SoftwareKeyboardManager;
import com.meltarix.portal.android.onlinestorage.activity.BaseActivity;
import com.meltarix.portal.android.onlinestorage.fragment.ConfirmationDialogFragment;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ErrorType;
import com.meltarix.portal.android.onlinestorage.preferences.notifications.NotificationPreferencesActivity;
import com.meltarix.portal.android.onlinestorage.shares.ShareExpirityDecider;
import com.meltarix.portal.android.onlinestorage.shares.ShareLabelsProvider;
import com.meltarix.portal.android.onlinestorage.shares.spinner.SpinnerItemAdapter;
import com.meltarix.portal.android.onlinestorage.shares.spinner.SpinnerItemModel;
import com.meltarix.portal.android.onlinestorage.shares.spinner.SpinnerViewHolder;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection;
import com.meltarix.portal.android.onlinestorage.utils.ErrorMessageHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import timber.log.Timber;

import meltarix.portal.ColoredSnackbar;

/**
 * Holds no share state of its own beyond the resource and view references; the view model owns the
 * data, and this class implements the listeners of the password-resolver dialog and the
 * save-on-finish error dialog.
 */
public class ShareDetailActivity extends BaseActivity implements InvalidPermissionPasswordResolverListener, SaveOnFinishErrorDialogFragment.Listener {

    /**
     * Intent extra key under which both start methods store the parcelable Resource and onCreate
     * reads it back.
     */
    public static final String RESOURCE_EXTRA_KEY = "resource";
    /**
     * Result returned if stopping the share gets requested
     */
    public static final int RESULT_CODE_STOP_SHARING_REQUESTED = 2;
    /**
     * Tag handed to the stop-sharing ConfirmationDialogFragment; the confirmation result comes
     * back through the view model's stop-share LiveData, not through this class directly.
     */
    static final String STOP_SHARE_CONFIRMATION_DIALOG_EVENT_BUS_TAG = "STOP_SHARE_CONFIRMATION_DIALOG_TAG";
    /**
     * Day counts for the fixed expiration choices, turned into milliseconds with TimeUnit.DAYS in
     * setupExpirationChooser.
     */
    private static final int ONE_WEEK = 7;
    private static final int ONE_MONTH = 30;
    private static final int ONE_YEAR = 365;
    /**
     * Maps each invalid PIN state to its error string. VALID_PIN has no entry because
     * handlePinValidity clears the error for it before any lookup.
     */
    private final static Map<SharePermissionPinValidity, Integer> PIN_ERRORS = new HashMap<>();

    static {
        PIN_ERRORS.put(SharePermissionPinValidity.NON_ALPHANUMERIC_PIN, R.string.cloud_sharing_pin_is_not_alphanumeric);
        PIN_ERRORS.put(SharePermissionPinValidity.PIN_REQUIRED, R.string.cloud_sharing_pin_is_required);
        PIN_ERRORS.put(SharePermissionPinValidity.WRONG_LENGTH_PIN, R.string.cloud_sharing_pin_is_not_of_right_length);
    }

    @Inject
    Tracker tracker;
    @Inject
    ShareDetailViewModelFactory viewModelFactory;
    @Inject
    ShareLabelsProvider shareLabelsProvider;
    @Inject
    ShareExpirityDecider shareExpirityDecider;
    private CollapsingToolbarLayout collapsingToolbar;
    private TextView labelTitle;
    private TextView labelShareUrl;
    private Toolbar toolbar;
    private FrameLayout cvPermissions;
    private FrameLayout cvPermissionsList;
    private FrameLayout cvExpirationList;
    private FloatingActionButton stateIndicator;
    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener;
    private View content;
    private View root;
    private EditText etPin;

    private View dropdownExpiration;
    private View dropdownPermission;
    private TextView tvSubTitle;
    private TextView tvPermissionsExplanation;
    private TextInputLayout tilPin;

    private Resource sharedItem;
    private ShareDetailViewModel viewModel;

    private SpinnerItemAdapter<Long> expirationAdapter;
    private SpinnerItemAdapter<Boolean> permissionsAdapter;
    private View notificationSettings;
    private View notificationIcon;
    private View notificationLabel;
    private View cvNotifications;
    private SwitchMaterial notificationSwitch;
    private View notificationDescription;
    /**
     * Kept as a field so that updateNotificationSwitchStateWithoutTriggeringViewModel can detach
     * and reattach this exact instance. It sends the current permission, the PIN text and the new
     * switch state, and reads viewModel only when it fires, after onCreate has assigned it.
     */
    private CompoundButton.OnCheckedChangeListener notificationSwitchListener = (buttonView, isChecked) ->
        viewModel.updatePermissions(new SharePermissions(permissionsAdapter.getCurrentItem(), etPin.getText().toString(), true,
            notificationSwitch.isChecked()), false);

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start the screen from a context that is not an activity;
     * no result is returned on this path.
     */
    public static void startShareDetailActivity(Context context, Resource sharedResource) {
        Intent startIntent = new Intent(context, ShareDetailActivity.class);
        startIntent.putExtra(RESOURCE_EXTRA_KEY, sharedResource);
        startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(startIntent);
    }

    /**
     * Use this variant when the caller must learn that stopping was requested; it receives
     * RESULT_CODE_STOP_SHARING_REQUESTED in onActivityResult.
     */
    public static void startShareDetailActivityForResult(Fragment fragment, Resource sharedResource, int requestCode) {
        Intent startIntent = new Intent(fragment.getContext(), ShareDetailActivity.class);
        startIntent.putExtra(RESOURCE_EXTRA_KEY, sharedResource);
        fragment.startActivityForResult(startIntent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloud_activity_sharedetail);
        bindView();

        // Injection comes after bindView but before any setup method, because the setup steps use
        // shareLabelsProvider and tracker.
        ComponentProvider.getApplicationComponent().inject(this);

        // When the extra is missing, sharedItem stays null. getShareName copes with that, but
        // setupExpirationChooser reads sharedItem directly.
        if (getIntent().hasExtra(RESOURCE_EXTRA_KEY)) {
            sharedItem = getIntent().getExtras().getParcelable(RESOURCE_EXTRA_KEY);
        }

        setupToolbar();
        setupShareUrlLabel();
        setupExpirationChooser();
        setupPermissionsChooser();
        setupNotifications();
        // The view model is created last. The listeners installed above read viewModel only when
        // they fire, and observing last means LiveData values arrive on views that are already
        // configured.
        initializeViewModel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the notification preferences screen counts as
        // another view of the share settings.
        tracker.callTracker(TrackerSection.PI_SHARE_SETTINGS);
    }

    private void bindView() {
        labelShareUrl = findViewById(R.id.label_share_uri);
        root = findViewById(R.id.root);
        stateIndicator = findViewById(R.id.fab_state);
        cvPermissions = findViewById(R.id.cv_permissions);
        cvPermissionsList = findViewById(R.id.cv_permissions_list);
        cvExpirationList = findViewById(R.id.cv_expiration_list);
        tvSubTitle = findViewById(R.id.label_sub_title);
        content = findViewById(R.id.ctr_content);
        collapsingToolbar = findViewById(R.id.collapsing_toolbar);
        toolbar = findViewById(R.id.toolbar);
        labelTitle = findViewById(R.id.label_title);
        tvPermissionsExplanation = findViewById(R.id.tv_permissions_explanation);
        etPin = findViewById(R.id.et_pin);
        tilPin = findViewById(R.id.til_pin);
        dropdownPermission = findViewById(R.id.dropdown_permissions);
        dropdownExpiration = findViewById(R.id.dropdown_expiration);
        notificationSettings = findViewById(R.id.tv_notification_settings);
        notificationSwitch = findViewById(R.id.s_notification_switch);
        notificationIcon = findViewById(R.id.iv_notification_icon);
        notificationLabel = findViewById(R.id.tv_notification_label);
        notificationDescription = findViewById(R.id.tv_notification_description);
        cvNotifications = findViewById(R.id.cv_notifications);

        View stopSharingButton = findViewById(R.id.stop_sharing);
        // Asks for confirmation first; the share is only stopped once handleStopShareConfirmation
        // sees CONFIRMED.
        stopSharingButton.setOnClickListener(v -> onStopSharingClicked());
    }

    private void setupPermissionsChooser() {
        tilPin.setErrorTextAppearance(R.style.Cloud_SharePinError);
        // IME_ACTION_DONE is paired with the handler below; IME_FLAG_NO_EXTRACT_UI keeps the
        // full-screen extract editor from replacing the layout in landscape.
        etPin.setImeOptions(EditorInfo.IME_ACTION_DONE | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        etPin.setOnEditorActionListener((v, actionId, event) -> {
            if (EditorInfo.IME_ACTION_DONE == actionId) {
                SoftwareKeyboardManager.hideSoftwareKeyboard(ShareDetailActivity.this);
                // Pressing Done commits the PIN together with the current permission and switch
                // state. The false flag marks an in-place save, unlike the save-and-finish paths,
                // which pass true.
                viewModel.updatePermissions(new SharePermissions(permissionsAdapter.getCurrentItem(), etPin.getText().toString(), true,
                    notificationSwitch.isChecked()), false);
                // Clearing focus means later programmatic text changes no longer pass the hasFocus
                // check in afterTextChanged.
                etPin.clearFocus();
                return true;
            }
            return false;
        });

        etPin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //ignore
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //ignore
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only edits made while the field has focus are checked. setText in
                // populatePermissionsInfo, called while the field is not focused, therefore
                // triggers no validation.
                if (etPin.hasFocus()) {
                    // Checks the PIN on every keystroke; the outcome comes back through
                    // getPermissionPinValidityLiveData to handlePinValidity.
                    viewModel.verifyPermissionPin(new SharePermissions(permissionsAdapter.getCurrentItem(), s.toString(), true, notificationSwitch.isChecked()));
                }
            }
        });

        etPin.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                tracker.callTracker(TrackerSection.SHARE_PIN_CLICKED);
            }
        });

        permissionsAdapter = new SpinnerItemAdapter<>(true);

        RecyclerView rvPermissions = cvPermissionsList.findViewById(R.id.list_dropdown);
        rvPermissions.setLayoutManager(new LinearLayoutManager(this));
        rvPermissions.setAdapter(permissionsAdapter);

        permissionsAdapter.setOnClickListener(spinnerItemModel -> {
            Boolean selectedPermission = spinnerItemModel.getItem();
            // Choosing the entry that is already selected changes nothing and only closes the
            // list. A real change saves, rebuilds the list so the new choice comes first, and
            // tracks the direction of the change.
            if (permissionsAdapter.getCurrentItem().booleanValue() != selectedPermission.booleanValue()) {
                SharePermissions changedSharePermissions = new SharePermissions(selectedPermission, etPin.getText().toString(), true,
                    notificationSwitch.isChecked());
                viewModel.updatePermissions(changedSharePermissions, false);
                populatePermissionsInfo(changedSharePermissions);

                if (selectedPermission) {
                    tracker.callTracker(TrackerSection.SHARE_WRITEABLE_SHARE);
                } else {
                    tracker.callTracker(TrackerSection.SHARE_READABLE_SHARE);
                }
            }
            // The list closes in both cases, whether or not the choice changed.
            cvPermissionsList.setVisibility(View.GONE);
        });

        cvPermissions.setVisibility(View.VISIBLE);
        dropdownPermission.setVisibility(View.VISIBLE);
    }

    private void setupNotifications() {
        notificationSettings.setOnClickListener(v -> NotificationPreferencesActivity.start(ShareDetailActivity.this));
        // Registered through the field so it can be detached later while the switch is set from
        // code.
        notificationSwitch.setOnCheckedChangeListener(notificationSwitchListener);
    }

    private void setupExpirationChooser() {
        // Entries in order: the current expiration, one week, one month, one year, and "never"
        // only when the share already never expires (-1). Removing the "never" option is therefore
        // one-way from this screen.
        List<SpinnerItemModel<Long>> expirationDateList = new ArrayList<>();

        // This first entry starts with the stored absolute date, but setExpirationDate at the end
        // of this method swaps it for an entry with a null value.
        expirationDateList.add(new SpinnerItemModel<>(
            shareLabelsProvider.getShareExpirationFullText(sharedItem.getShareExpirationDateMillis()),
            R.drawable.cloud_ic_access_time,
            sharedItem.getShareExpirationDateMillis()));
        expirationDateList.add(new SpinnerItemModel<>(
            getString(R.string.cloud_sharing_expiration_one_week),
            R.drawable.cloud_ic_access_time,
            TimeUnit.DAYS.toMillis(ONE_WEEK)));
        expirationDateList.add(new SpinnerItemModel<>(
            getString(R.string.cloud_sharing_expiration_one_month),
            R.drawable.cloud_ic_access_time,
            TimeUnit.DAYS.toMillis(ONE_MONTH)));
        expirationDateList.add(new SpinnerItemModel<>(
            getString(R.string.cloud_sharing_expiration_one_year),
            R.drawable.cloud_ic_access_time,
            TimeUnit.DAYS.toMillis(ONE_YEAR)));
        if (sharedItem.getShareExpirationDateMillis() == -1) {
            expirationDateList.add(new SpinnerItemModel<>(
                getString(R.string.cloud_sharing_never_expires),
                R.drawable.cloud_ic_access_time,
                (long) -1));
        }
        expirationAdapter = new SpinnerItemAdapter<>(false);

        RecyclerView rvExpiration = cvExpirationList.findViewById(R.id.list_dropdown);
        rvExpiration.setLayoutManager(new LinearLayoutManager(this));
        rvExpiration.setAdapter(expirationAdapter);

        expirationAdapter.setList(expirationDateList);

        expirationAdapter.setOnClickListener(spinnerItemModel -> {
            // The null-valued first entry (the current date) falls through to just closing the
            // list, so reselecting it never adds an absolute date to the current time.
            if (spinnerItemModel.getItem() != null) {
                long expirationDate = -1;
                // A duration becomes an absolute date: with now at 1,000,000,000,000 ms, choosing
                // one week gives 1,000,604,800,000. The value -1 passes through unchanged and
                // means no expiry.
                if (spinnerItemModel.getItem() != -1) {
                    //milliseconds since 1970 + spinner value
                    expirationDate = System.currentTimeMillis() + spinnerItemModel.getItem();
                }
                // The label updates locally right away, before the view model confirms the change.
                setExpirationDate(expirationDate);
                viewModel.updateExpirationDate(expirationDate);
                tracker.callTracker(TrackerSection.SHARE_EXPIRATION_SETTINGS_CHANGED);
            }
            cvExpirationList.setVisibility(View.GONE);
        });

        dropdownExpiration.setOnClickListener(v -> cvExpirationList.setVisibility(View.VISIBLE));
        // Must follow setOnClickListener, because registering a listener makes the view clickable
        // again. onShareCreated re-enables the dropdown once a share URL exists.
        dropdownExpiration.setClickable(false);

        // Replaces the first entry with its null-valued version and fills the header and subtitle.
        setExpirationDate(sharedItem.getShareExpirationDateMillis());
    }

    public void setState(IndicatorState state) {
        // Animates from whatever tint is currently shown, so a state change that interrupts an
        // earlier one continues from its colour.
        int startColor = this.stateIndicator.getBackgroundTintList().getDefaultColor();

        int endColor;
        int animId;
        switch (state) {
            case LOADING:
                endColor = this.getResources().getColor(R.color.general_yellow_H1);
                animId = R.drawable.cloud_avd_progress_indeterminate_circular;
                break;
            case ERROR:
                endColor = this.getResources().getColor(R.color.general_red_H2);
                animId = R.drawable.cloud_avd_cross;
                break;
            case DONE:
                // A completed share that has already expired shows the same yellow as loading, not
                // green.
                endColor = this.getResources().getColor(viewModel.isShareExpired() ? R.color.general_yellow_H1 : R.color.general_green_H3);
                animId = R.drawable.cloud_avd_tick;
                break;
            default:
                Timber.e("Unknown state passed");
                endColor = Color.GREEN;
                animId = R.drawable.cloud_avd_progress_indeterminate_circular;
                break;
        }

        // The icon animation and the tint animation start together and run independently.
        AnimatedVectorDrawableCompat drawable = AnimatedVectorDrawableCompat.create(this, animId);
        this.stateIndicator.setImageDrawable(drawable);
        drawable.start();

        // ArgbEvaluator blends the colour channels, so intermediate colours lie between the two
        // states rather than jumping.
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), startColor, endColor);
        colorAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        colorAnimation.addUpdateListener(animator ->
            this.stateIndicator.setBackgroundTintList(ColorStateList.valueOf((Integer) colorAnimation.getAnimatedValue())));
        colorAnimation.start();
    }

    private void setupShareUrlLabel() {
        labelShareUrl.setOnClickListener(v -> handleUrlClick());
        // Long press copies the link as well. Returning false leaves the event unconsumed.
        labelShareUrl.setOnLongClickListener(v -> {
            handleUrlClick();
            return false;
        });
    }

    private void handleUrlClick() {
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies the label's current text, so before onShareCreated sets the URL it copies
        // whatever the layout shows.
        clipboardManager.setText(labelShareUrl.getText());
        tracker.callTracker(TrackerSection.SHARE_LINK_CLICKED);
        Toast.makeText(ShareDetailActivity.this, R.string.cloud_sharing_url_copied, Toast.LENGTH_SHORT)
            .show();
    }

    @Override
    protected void setupToolbar() {
        super.setupToolbar();

        // The FAB height is known only after layout. Shifting it down by half its height (56 px
        // gives 28 px) makes it straddle the edge of the header.
        onGlobalLayoutListener = () -> {
            // After we exactly, know how large the fab is, we must reflect the half of it with using translations
            // this is most-likely not necessary, if we use fixed size elements
            stateIndicator.setTranslationY(stateIndicator.getHeight() / 2.0f);

            // Removes itself after the first pass so later layouts do not shift the FAB again.
            // This is why the listener is kept in a field: a lambda cannot refer to itself.
            stateIndicator.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
        };
        stateIndicator.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);

        setSupportActionBar(toolbar);
        //noinspection ConstantConditions just in case, but this should never be null on any reasonable api level
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Both the collapsing layout and the toolbar titles are blanked so that only labelTitle
        // shows the share name.
        collapsingToolbar.setTitleEnabled(false);
        collapsingToolbar.setTitle("");
        toolbar.setTitle(null);
        // Tints the up arrow in place with SRC_ATOP so it keeps its shape but takes the toolbar
        // colour.
        toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.cloud_share_toolbar_up_action_color), PorterDuff.Mode.SRC_ATOP);

        labelTitle.setText(getShareName());
    }

    private void initializeViewModel() {
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(ShareDetailViewModel.class);
        // Must run before the observers attach, so that the view model already knows the resource
        // when its LiveData first emit.
        viewModel.initialize(sharedItem);
        viewModel.getShareUriLiveData()
            .observe(this, this::onShareCreated);
        viewModel.getGeneralErrorLiveData().observe(this, this::handleError);
        viewModel.getCreateShareErrorLiveData().observe(this, this::showCreateShareError);
        viewModel.getExpirationDateLiveData().observe(this, this::setExpirationDate);
        viewModel.getShowPermissionLiveData().observe(this, this::populatePermissionsInfo);
        viewModel.getStateIndicatorLiveData().observe(this, this::setState);
        viewModel.getPermissionPinValidityLiveData().observe(this, this::handlePinValidity);
        viewModel.getConfirmationDialogLiveData().observe(this, this::showConfirmationDialog);
        viewModel.getFinishOnSuccessLiveData().observe(this, finishOnSuccess -> {
            // Guards against a null value so that only an explicit true closes the screen.
            if (finishOnSuccess != null && finishOnSuccess) {
                finishActivity();
            }
        });
        viewModel.getFinishOnSuccessErrorLiveData().observe(this, this::confirmFinishWithoutSaving);
        viewModel.getStopShareConfirmationDialogLiveData().observe(this, this::handleStopShareConfirmation);
        viewModel.getNotificationGloballyEnabledLiveData().observe(this, this::notificationGlobalState);
    }

    private void notificationGlobalState(Boolean globallyEnabled) {
        // When notifications are turned off globally, the switch is disabled and dimmed to half
        // opacity, and the link to the notification settings appears instead.
        notificationSwitch.setEnabled(globallyEnabled);
        notificationSettings.setVisibility(globallyEnabled ? View.GONE : View.VISIBLE);
        float alpha = globallyEnabled ? 1.0f : 0.5f;
        notificationSwitch.setAlpha(alpha);
        notificationIcon.setAlpha(alpha);
        notificationLabel.setAlpha(alpha);
        notificationDescription.setAlpha(alpha);
    }

    private void confirmFinishWithoutSaving(Boolean errorWhileChangingPermissions) {
        // A false value does nothing; true offers retrySaveAndFinish or ignoreAndFinish through
        // the dialog listener.
        if (errorWhileChangingPermissions) {
            SaveOnFinishErrorDialogFragment.newInstance()
                .show(getSupportFragmentManager(), SaveOnFinishErrorDialogFragment.class.getSimpleName());
        }
    }


    private void showConfirmationDialog(Boolean show) {
        if (show != null && show) {
            // Closes both dropdown lists first so they do not stay open behind the dialog.
            cvPermissionsList.setVisibility(View.GONE);
            cvExpirationList.setVisibility(View.GONE);

            // The dialog receives the latest PIN validity, so it can reflect why saving was
            // refused.
            InvalidPermissionPasswordResolverDialogFragment.newInstance(viewModel.getPermissionPinValidityLiveData().getValue())
                .show(getSupportFragmentManager(), "ShareSaveConfirmationDialogFragment");
        }
    }

    private void handlePinValidity(SharePermissionPinValidity sharePermissionPinValidity) {
        if (SharePermissionPinValidity.VALID_PIN.equals(sharePermissionPinValidity)) {
            tilPin.setError(null);
        } else {
            // Looks up the message for every state other than VALID_PIN in PIN_ERRORS.
            tilPin.setError(getString(PIN_ERRORS.get(sharePermissionPinValidity)));
        }
    }

    private void showCreateShareError(ErrorType errorType) {
        Snackbar snackbar = ColoredSnackbar.make(root, ErrorMessageHelper.getErrorMessage(this, errorType), Snackbar.LENGTH_INDEFINITE);
        // The snackbar stays up until dismissed; Retry asks the view model to load the share
        // detail again for the same resource.
        snackbar.setAction(R.string.cloud_notification_action_retry, v -> viewModel.requestShareDetail(sharedItem));
        snackbar.show();
    }

    private void populatePermissionsInfo(SharePermissions permissions) {
        List<SpinnerItemModel<Boolean>> permissionsList = new ArrayList<>();

        // The read-only entry is always present; the writable entry is added only when the share
        // offers more than one option.
        SpinnerItemModel<Boolean> readModel = new SpinnerItemModel<>(
            shareLabelsProvider.getSharePermissionText(false),
            R.drawable.cloud_ic_eye,
            false);

        if (permissions.getHasMultiOptions()) {
            dropdownPermission.setEnabled(true);
            dropdownPermission.setOnClickListener(v -> cvPermissionsList.setVisibility(View.VISIBLE));
            SpinnerItemModel<Boolean> writeModel = new SpinnerItemModel<>(
                shareLabelsProvider.getSharePermissionText(true),
                R.drawable.cloud_ic_upload,
                true);
            // The current permission always goes first, because entry 0 is what the dropdown
            // header shows and what the adapter starts from.
            if (permissions.isWritable()) {
                permissionsList.add(writeModel);
                permissionsList.add(readModel);
            } else {
                permissionsList.add(readModel);
                permissionsList.add(writeModel);
            }
            // Notification settings are offered only for writable shares with multiple options;
            // otherwise they are hidden.
            cvNotifications.setVisibility(permissions.isWritable() ? View.VISIBLE : View.GONE);
        } else {
            cvNotifications.setVisibility(View.GONE);
            // With a single option, the click listener is removed and the dropdown disabled, so
            // the list cannot be opened.
            dropdownPermission.setOnClickListener(null);
            dropdownPermission.setEnabled(false);
            permissionsList.add(readModel);
        }

        new SpinnerViewHolder(dropdownPermission).bind(permissionsList.get(0), permissions.getHasMultiOptions());


        permissionsAdapter.setList(permissionsList);

        // Re-enables the PIN field that handleError may have disabled.
        etPin.setEnabled(true);
        etPin.setHint(null);

        if (!permissions.isWritable()) {
            tvPermissionsExplanation.setText(R.string.cloud_sharing_read_only_explanation);
            tilPin.setHint(getString(R.string.cloud_sharing_password_optional));
        } else {
            tvPermissionsExplanation.setText(R.string.cloud_sharing_writable_explanation);
            tilPin.setHint(getString(R.string.cloud_sharing_password_obligatory));
        }

        // An empty PIN leaves the field untouched, so text the user has typed is not wiped when
        // permissions arrive without a PIN.
        if (!StringUtils.isEmpty(permissions.getPin())) {
            etPin.setText(permissions.getPin());
        }
        // Runs last so the switch matches the permissions just shown.
        updateNotificationSwitchStateWithoutTriggeringViewModel(permissions);
    }

    private void updateNotificationSwitchStateWithoutTriggeringViewModel(SharePermissions permissions) {
        notificationSwitch.setVisibility(View.VISIBLE);
        // Detaching first stops setChecked from firing notificationSwitchListener and sending the
        // same permissions straight back to the view model.
        notificationSwitch.setOnCheckedChangeListener(null);
        notificationSwitch.setChecked(permissions.getNotificationsEnabled());
        notificationSwitch.setOnCheckedChangeListener(notificationSwitchListener);
    }

    private void onShareCreated(String shareUri) {
        // Allows changing the expiration only once a share URL exists.
        dropdownExpiration.setClickable(true);
        labelShareUrl.setText(shareUri);
        // An expired share hides its link, so it cannot be copied.
        setShareUrlVisible(!viewModel.isShareExpired());
    }

    private void setExpirationDate(Long expirationDateMillis) {
        String expirationString = shareLabelsProvider.getShareExpirationFullText(expirationDateMillis);
        // The null value marks this entry as "current" for the expiration click handler, which
        // then only closes the list.
        SpinnerItemModel<Long> expirationModel = new SpinnerItemModel<>(expirationString, R.drawable.cloud_ic_access_time, null);

        expirationAdapter.replaceFirstItem(expirationModel);
        new SpinnerViewHolder(dropdownExpiration).bind(expirationModel, true);

        // The subtitle states whether the given date is already past, as decided by
        // shareExpirityDecider; content stays hidden until the first call here.
        tvSubTitle.setText(shareLabelsProvider.getShareStatusText(shareExpirityDecider.isExpired(expirationDateMillis)));
        content.setVisibility(View.VISIBLE);
    }

    private void onStopSharingClicked() {
        tracker.callTracker(TrackerSection.SHARE_DELETE_CLICKED);
        // Passes a quantity of 1 to the plurals because this screen stops exactly one share.
        ConfirmationDialogFragment.newInstance(
            this.getResources().getQuantityString(R.plurals.cloud_stop_sharing_confirmation_title, 1),
            this.getResources().getQuantityString(R.plurals.cloud_stop_sharing_confirmation, 1),
            this.getResources().getQuantityString(R.plurals.cloud_stop_sharing_positive, 1),
            this.getResources().getString(R.string.cloud_stop_sharing_negative),
            STOP_SHARE_CONFIRMATION_DIALOG_EVENT_BUS_TAG)
            .show(getSupportFragmentManager());
    }

    private void handleError(ErrorType errorType) {
        ColoredSnackbar.make(root, ErrorMessageHelper.getErrorMessage(this, errorType), Snackbar.LENGTH_LONG).show();
        // After an error, the PIN field is disabled until populatePermissionsInfo runs again.
        etPin.setEnabled(false);
    }

    private String getShareName() {
        // Falls back to the generic shares title when there is no resource or its name is empty.
        String placeHolder = getString(R.string.cloud_drawer_menu_shares);

        if (sharedItem != null && !StringUtils.isEmpty(sharedItem.getName())) {
            return sharedItem.getName();
        }

        return placeHolder;
    }

    @Override
    public void onBackPressed() {
        // Without loaded share detail, the screen simply closes. With detail, the view model gets
        // the unsaved PIN and switch state and closing goes ahead only if it returns true;
        // otherwise the screen stays open, and the other ways out shown here are finishOnSuccess,
        // onIgnorePasswordChange and ignoreAndFinish.
        if (viewModel.hasShareDetail()) {
            if (viewModel.onBackPress(etPin.getText().toString(), notificationSwitch.isChecked())) {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    private void setShareUrlVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        labelShareUrl.setVisibility(visibility);
    }

    @Override
    public void onFixPassword() {
        // user want to fix pin
        etPin.requestFocus();
        // Focus is requested first so the keyboard attaches to the PIN field.
        SoftwareKeyboardManager.showSoftwareKeyboard(ShareDetailActivity.this, etPin);
    }

    @Override
    public void onIgnorePasswordChange() {
        finishActivity();
    }

    @Override
    public void onResetToReadableShare() {
        // Falls back to read-only with an empty PIN, keeping the current switch state. The UI is
        // redrawn first, then the change is saved with the true flag used by the save-and-finish
        // paths.
        SharePermissions changedSharePermissions = new SharePermissions(false, "", true, notificationSwitch.isChecked());
        populatePermissionsInfo(changedSharePermissions);
        viewModel.updatePermissions(changedSharePermissions, true);
    }

    @Override
    public void retrySaveAndFinish() {
        // Repeats the failed save with the values currently on screen, using the same true flag as
        // onResetToReadableShare.
        viewModel.updatePermissions(new SharePermissions(permissionsAdapter.getCurrentItem(), etPin.getText().toString(), true,
            notificationSwitch.isChecked()), true);
    }

    @Override
    public void ignoreAndFinish() {
        finishActivity();
    }

    private void finishActivity() {
        // Hides the keyboard before finishing so it does not linger over the previous screen.
        SoftwareKeyboardManager.hideSoftwareKeyboard(ShareDetailActivity.this);
        finish();
    }

    private void handleStopShareConfirmation(ConfirmationDialogFragment.ConfirmationDialogEvent evt) {
        // Any other event, such as a cancel, is ignored.
        if (ConfirmationDialogFragment.ConfirmationDialogEvent.CONFIRMED == evt) {
            tracker.callTracker(TrackerSection.SHARE_DELETE_CONFIRMATION_CONFIRMED);
            viewModel.requestStopSharing(sharedItem);
            // Only sets the result; the screen closes later through one of the finish paths.
            setResult(RESULT_CODE_STOP_SHARING_REQUESTED);
        }
    }

    /**
     * Each state sets both an icon animation and a target colour in setState.
     */
    public enum IndicatorState {
        LOADING,
        ERROR,
        DONE
    }
}
