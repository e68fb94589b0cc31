/*
 * Shows the mail navigation drawer for one account. It lists the account's regular folders through
 * a cursor loader feeding a FolderListAdapter, and shows separate smart inbox rows whose
 * visibility, unread counts and folder ids come from NavigationDrawerViewModel. Folder choices go
 * to the host's current MailListFragment, and the host activity closes the drawer. A refresh
 * button spins until a ListFoldersCompletedEvent arrives over EventBus or the loader delivers new
 * data. A footer shows upselling and help links and records at most one view event each time it
 * scrolls into sight. onCreate must run before onCreateView, because it fixes accountId, folderId,
 * the adapter and the view model that the view setup relies on.
 */
package com.meltarix.portal.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.database.MailProvider;
import com.meltarix.portal.android.lib.brand.BrandHelper;
import com.meltarix.portal.android.lib.moduleintegrator.host.HostActivityApi;
import com.meltarix.portal.android.lib.moduleintegrator.module.NavigationDrawerFragmentApi;
import com.meltarix.portal.android.lib.ott.OTTJump;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.android.lib.util.AttributeUtils;
import com.meltarix.portal.android.lib.util.DeviceUtils;
import com.meltarix.portal.android.lib.util.LoadSaveManager;
import com.meltarix.portal.android.mail.tracking.MailModuleTracker;
import com.meltarix.portal.database.orm.MailFolder;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.event.ListFoldersCompletedEvent;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.helpandfeedback.ui.HelpAndFeedbackActivity;
import com.meltarix.portal.helper.FolderHelper;
import com.meltarix.portal.helper.Interactions;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.manager.PayMailManager;
import com.meltarix.portal.manager.SmartInboxNavDrawerEntriesVisibility;
import com.meltarix.portal.manager.UpsellingConfigBlock;
import com.meltarix.portal.model.SmartInboxFolderInformation;
import com.meltarix.portal.service.PersistentCommandEnqueuer;
import com.meltarix.portal.trackandtrace.ui.onboarding.OnboardingActivity;
import com.meltarix.portal.trackandtrace.ui.orders.MyOrdersActivity;
import com.meltarix.portal.trackandtrace.views.IconAppCompatTextView;
import com.meltarix.portal.tracking.MailTrackerSections;
import com.meltarix.portal.ui.account.AccountListFragment;
import com.meltarix.portal.ui.checkmarkscreen.CheckMarkActivity;
import com.meltarix.portal.ui.folder.CollapsableListView;
import com.meltarix.portal.ui.folder.FolderListAdapter;
import com.meltarix.portal.ui.folder.FolderListFooterClickListener;
import com.meltarix.portal.ui.folder.FolderSelectedListener;
import com.meltarix.portal.ui.folder.SmartInboxFolderUnreadData;
import com.meltarix.portal.ui.maillist.view.MailListFragment;
import com.meltarix.portal.ui.pinlock.PinLockManager;
import com.meltarix.portal.ui.settings.SettingsActivity;
import com.meltarix.portal.upselling.NavigationDrawerFooterItemDecider;
import com.meltarix.portal.upselling.UpsellingOttJump;
import com.meltarix.portal.util.viewmodel.EventObserver;

import de.web.mobile.android.mail.R;

import java.lang.ref.WeakReference;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class NavigationDrawerFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>,
        AdapterView.OnItemClickListener, NavigationDrawerFragmentApi {

    /**
     * Bundle key used both in the arguments built for newInstance and in saved state, so onCreate
     * can read the account id from either source.
     */
    protected static final String ACCOUNT_ID_KEY = "NavigationDrawerFragment.AccountId";

    /**
     * Folder id counterpart of ACCOUNT_ID_KEY, read from arguments or saved state in the same way.
     */
    protected static final String FOLDER_ID_KEY = "NavigationDrawerFragment.FolderId";

    public static final String TAG = NavigationDrawerFragment.class.getCanonicalName();

    /**
     * Taken once from MailProvider when the class loads; the same id is used to init, restart and
     * destroy the folder cursor loader.
     */
    private static final int LOADER_ID = MailProvider.getUniqueLoaderId();

    /**
     * Milliseconds for one full turn of the refresh icon; the turn repeats until
     * stopFolderRefreshAnimation sets the repeat count to zero.
     */
    private static final int FOLDER_REFRESH_ANIMATION_DURATION = 800;

    /**
     * Passed with the SettingsActivity launch so onActivityResult can tell that result apart from
     * others.
     */
    private static final int REQUEST_CODE_SETTINGS = 100;

    /**
     * Campaign label sent with the upselling view and click tracking and handed to the OTTJump.
     */
    private static final String PREMIUM_LINK_NAVDRAWER_CAMPAIGN = "premium_link_navdrawer";

    /**
     * Campaign label put on the onboarding intent and sent with its click tracking.
     */
    public static final String NAV_DRAWER_ONBOARDING_CAMPAIGN = "onboarding_navdrawer";

    /**
     * The injected fields stay null until the inject call at the start of onCreate.
     */
    @Inject
    PersistentCommandEnqueuer persistentCommandEnqueuer;

    @Inject
    FeatureManager featureManager;

    @Inject
    PayMailManager payMailManager;

    @Inject
    UpsellingConfigBlock upsellingConfig;

    @Inject
    PinLockManager pinLockManager;

    @Inject
    MailModuleTracker trackerHelper;

    @Inject
    NavigationDrawerViewModelFactory navigationDrawerViewModelFactory;

    /**
     * Account whose folders are shown; changed only through update() and saved in
     * onSaveInstanceState. The id -100 hides the folder action icons and the footer text, and is
     * tracked with folder type 0.
     */
    protected long accountId;

    /**
     * Currently selected folder. onItemClick and openCategory compare against it to decide between
     * switching folders and just closing the drawer.
     */
    protected long folderId;

    /**
     * Created in onCreate, attached to the list in onCreateView, and fed cursors by the loader
     * callbacks.
     */
    private FolderListAdapter adapter;

    private NavigationDrawerFooterItemDecider navigationDrawerFooterItemDecider;

    /**
     * Lazily filled cache of the host's MailListFragment. It starts empty and
     * getFolderSelectedListener fills it again whenever the referent is gone.
     */
    private WeakReference<MailListFragment> mailListFragmentWR = new WeakReference<>(null);

    private CollapsableListView navigationDrawerListView;

    /**
     * Rebuilt on every refresh start. Stopping does not cancel it; it only lets the current turn
     * finish.
     */
    private RotateAnimation folderRefreshAnimation;

    /**
     * Blocks a second refresh while one is running; only stopFolderRefreshAnimation clears it.
     */
    private boolean folderRefreshStarted;

    private View folderRefreshButton;

    private View folderSettingsButton;

    /**
     * Account header child fragment, placed into the header container during onCreateView.
     */
    private AccountListFragment accountFragment;

    private TextView footerTextView;

    private View footerSeparatorView;

    /**
     * Theme background given back to a smart inbox row when it is not the selected folder.
     */
    private int selectableItemBackgroundResourceId;

    /**
     * Detected once in onCreate and passed to the footer decider each time the footer is rebuilt.
     */
    private int applicationBrand;

    /**
     * Upselling footer entry; trackPremiumLinkIfVisible only records a view while this is VISIBLE.
     */
    private View viewUpselling;

    private View viewHelp;

    /**
     * Created in onCreateView and reapplied to the list in onResume with a bottom margin that
     * depends on PIN locking.
     */
    private LinearLayout.LayoutParams containerLayoutParams;

    private ViewGroup lockAppContainer;

    /**
     * May be null when preferences have no account for accountId; the refresh click checks for
     * this.
     */
    private Account account;

    private NavigationDrawerViewModel viewModel;

    private IconAppCompatTextView ordersTitleTextView;

    /**
     * Smart inbox category rows, their unread counters and their "new" badges, all bound in
     * initViews and driven by the view model.
     */
    private View conversationCategoryRowView;

    private View generalCategoryRowView;

    private View newsletterCategoryRowView;

    private View socialMediaCategoryRowView;

    private TextView newsletterUnreadCount;

    private TextView generalUnreadCount;

    private TextView conversationUnreadCount;

    private TextView socialMediaUnreadCount;

    private View smartInboxWizardClickableArea;

    private View smartInboxWizardActivateLabel;

    private View newsletterNewBadge;

    private View generalNewBadge;

    private View socialMediaNewBadge;

    private View smartInboxSeparator;

    /**
     * Ids of the smart inbox virtual folders, kept at -1 until initVirtualFolders or
     * setSmartInboxFolderId fills them in; setSelectedFolder compares against them to highlight a
     * row.
     */
    private long newsletterFolderId = -1L;

    private long generalFolderId = -1L;

    private long conversationsFolderId = -1L;

    private long socialMediaFolderId = -1L;

    //Indicates if footer is currently on screen
    private boolean isFooterOnScreen = false;

    //Indicates if the premium link inside the footer was already tracked
    private boolean footerVisibilityTracked = false;

    private View smartInboxLabel;

    private View myOrdersNewBadge;

    /**
     * Callers must put ACCOUNT_ID_KEY and FOLDER_ID_KEY into the arguments, because onCreate reads
     * them when there is no saved state; a missing key reads as 0.
     */
    public static NavigationDrawerFragment newInstance(final Bundle arguments) {
        final NavigationDrawerFragment result = new NavigationDrawerFragment();

        result.setArguments(arguments);

        return result;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come first: the view model factory and the other injected members used below are
        // only set by this call.
        ComponentProvider.getApplicationComponent().inject(this);

        // Saved state takes priority over the arguments, so a folder or account picked after
        // creation survives recreation.
        if (savedInstanceState == null) {
            this.accountId = getArguments().getLong(ACCOUNT_ID_KEY);
            this.folderId = getArguments().getLong(FOLDER_ID_KEY);
        } else {
            this.accountId = savedInstanceState.getLong(ACCOUNT_ID_KEY);
            this.folderId = savedInstanceState.getLong(FOLDER_ID_KEY);
        }

        // Scoped to this fragment, so the same view model instance is returned across
        // configuration changes.
        viewModel = new ViewModelProvider(this, navigationDrawerViewModelFactory)
                .get(NavigationDrawerViewModel.class);

        this.selectableItemBackgroundResourceId = initSelectableItemBackgroundResourceId();
        // The adapter has to exist before onCreateView, because both the list and the footer click
        // listener take it.
        this.adapter = new FolderListAdapter(requireActivity(), this.folderId);
        this.adapter.setSelectedFolderId(this.folderId);

        this.navigationDrawerFooterItemDecider = new NavigationDrawerFooterItemDecider();

        applicationBrand = BrandHelper
                .detectBrand(ComponentProvider.getApplicationComponent().getApplication());

        account = ComponentProvider.getApplicationComponent().getPreferences().getAccount(accountId);
        // Runs after accountId is set, because onCreateLoader builds its query from that field.
        LoaderManager.getInstance(this).initLoader(LOADER_ID, null, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Matches the initLoader in onCreate, so no cursor load keeps running for a destroyed
        // fragment.
        LoaderManager.getInstance(this).destroyLoader(LOADER_ID);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the settings request is handled, and a result without a data intent is ignored.
        if (requestCode == REQUEST_CODE_SETTINGS && data != null) {
            handleSettingsResult(data);
        }
    }

    /**
     * Opens the check-mark screen only for a successful purchase that has a non-empty token and
     * campaign. For example, success true with token "t" but an empty campaign does nothing. The
     * product id may be null and is passed on as is.
     */
    private void handleSettingsResult(final Intent data) {
        final boolean isSuccess = data.getBooleanExtra("iap_success", false);
        final String guid = data.getStringExtra("iap_purchase_token");
        final String campaign = data.getStringExtra("iap_campaign");
        final String productId = data.getStringExtra("iap_sku");

        if (isSuccess && !TextUtils.isEmpty(guid) && !TextUtils.isEmpty(campaign)) {
            closeDrawer();
            startActivity(CheckMarkActivity.getIntent(getActivity(), guid, campaign, productId));
        }
    }

    /**
     * Uses the host activity's drawer control; does nothing when the fragment is detached.
     */
    private void closeDrawer() {
        HostActivityApi hostingActivity = (HostActivityApi) getActivity();

        if (hostingActivity != null) {
            hostingActivity.closeDrawer();
        }
    }

    /**
     * When the section is hidden, every smart inbox row, badge, label and teaser is set GONE,
     * whatever the per-category states say. Otherwise the separator and label are shown and each
     * entry follows its own state.
     */
    private void updateTrackAndTraceViewVisibility(final SmartInboxNavDrawerEntriesVisibility entriesVisibility) {
        if (entriesVisibility.isSmartInboxSectionVisible()) {
            smartInboxSeparator.setVisibility(View.VISIBLE);
            smartInboxLabel.setVisibility(View.VISIBLE);
            updateTeaserVisibility(entriesVisibility);
            updateMyOrdersEntry(entriesVisibility);
            updateNewsletterEntry(entriesVisibility);
            updateGeneralEntry(entriesVisibility);
            updateConversationsEntry(entriesVisibility);
            updateSocialMediaEntry(entriesVisibility);
        } else {
            smartInboxSeparator.setVisibility(View.GONE);

            generalCategoryRowView.setVisibility(View.GONE);
            generalNewBadge.setVisibility(View.GONE);
            newsletterCategoryRowView.setVisibility(View.GONE);
            newsletterNewBadge.setVisibility(View.GONE);
            socialMediaCategoryRowView.setVisibility(View.GONE);
            socialMediaNewBadge.setVisibility(View.GONE);
            conversationCategoryRowView.setVisibility(View.GONE);
            ordersTitleTextView.setVisibility(View.GONE);
            myOrdersNewBadge.setVisibility(View.GONE);

            smartInboxWizardActivateLabel.setVisibility(View.GONE);
            smartInboxWizardClickableArea.setVisibility(View.GONE);
            smartInboxLabel.setVisibility(View.GONE);
        }
    }

    /**
     * The teaser's click area and its activate label are always shown or hidden together.
     */
    private void updateTeaserVisibility(final SmartInboxNavDrawerEntriesVisibility entriesVisibility) {
        if (entriesVisibility.isTeaserVisible()) {
            smartInboxWizardClickableArea.setVisibility(View.VISIBLE);
            smartInboxWizardActivateLabel.setVisibility(View.VISIBLE);
        } else {
            smartInboxWizardClickableArea.setVisibility(View.GONE);
            smartInboxWizardActivateLabel.setVisibility(View.GONE);
        }
    }

    /**
     * TEASER shows the row activated with the "new" badge and hides the unread count. VISIBLE
     * shows a normal row without the badge and leaves the unread count's visibility unchanged.
     * GONE hides the row and the badge.
     */
    private void updateNewsletterEntry(final SmartInboxNavDrawerEntriesVisibility entriesVisibility) {
        switch (entriesVisibility.getNewsletterCategoryState()) {
            case TEASER:
                newsletterCategoryRowView.setActivated(true);
                newsletterCategoryRowView.setVisibility(View.VISIBLE);
                newsletterNewBadge.setVisibility(View.VISIBLE);
                newsletterUnreadCount.setVisibility(View.GONE);
                break;

            case VISIBLE:
                newsletterCategoryRowView.setActivated(false);
                newsletterCategoryRowView.setVisibility(View.VISIBLE);
                newsletterNewBadge.setVisibility(View.GONE);
                break;

            case GONE:
                newsletterCategoryRowView.setVisibility(View.GONE);
                newsletterNewBadge.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Same three-state handling as the newsletter entry, applied to the general category views.
     */
    private void updateGeneralEntry(final SmartInboxNavDrawerEntriesVisibility entriesVisibility) {
        switch (entriesVisibility.getGeneralCategoryState()) {
            case TEASER:
                generalCategoryRowView.setActivated(true);
                generalCategoryRowView.setVisibility(View.VISIBLE);
                generalNewBadge.setVisibility(View.VISIBLE);
                generalUnreadCount.setVisibility(View.GONE);
                break;

            case VISIBLE:
                generalCategoryRowView.setActivated(false);
                generalCategoryRowView.setVisibility(View.VISIBLE);
                generalNewBadge.setVisibility(View.GONE);
                break;

            case GONE:
                generalCategoryRowView.setVisibility(View.GONE);
                generalNewBadge.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * The conversations row has no badge or teaser look, so TEASER is handled the same as GONE.
     */
    private void updateConversationsEntry(final SmartInboxNavDrawerEntriesVisibility entriesVisibility) {
        switch (entriesVisibility.getConversationsCategoryState()) {
            case TEASER:
            case GONE:
                conversationCategoryRowView.setVisibility(View.GONE);
                break;

            case VISIBLE:
                conversationCategoryRowView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Same three-state handling as the newsletter entry, applied to the social media views.
     */
    private void updateSocialMediaEntry(final SmartInboxNavDrawerEntriesVisibility entriesVisibility) {
        switch (entriesVisibility.getSocialMediaCategoryState()) {
            case TEASER:
                socialMediaCategoryRowView.setActivated(true);
                socialMediaCategoryRowView.setVisibility(View.VISIBLE);
                socialMediaNewBadge.setVisibility(View.VISIBLE);
                socialMediaUnreadCount.setVisibility(View.GONE);
                break;

            case VISIBLE:
                socialMediaCategoryRowView.setActivated(false);
                socialMediaCategoryRowView.setVisibility(View.VISIBLE);
                socialMediaNewBadge.setVisibility(View.GONE);
                break;

            case GONE:
                socialMediaCategoryRowView.setVisibility(View.GONE);
                socialMediaNewBadge.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * The orders entry has no unread counter, so only its activation and "new" badge change with
     * the state.
     */
    private void updateMyOrdersEntry(final SmartInboxNavDrawerEntriesVisibility entriesVisibility) {
        switch (entriesVisibility.getOrdersCategoryState()) {
            case TEASER:
                ordersTitleTextView.setActivated(true);
                ordersTitleTextView.setVisibility(View.VISIBLE);
                myOrdersNewBadge.setVisibility(View.VISIBLE);
                break;

            case VISIBLE:
                ordersTitleTextView.setActivated(false);
                ordersTitleTextView.setVisibility(View.VISIBLE);
                myOrdersNewBadge.setVisibility(View.GONE);
                break;

            case GONE:
                ordersTitleTextView.setVisibility(View.GONE);
                myOrdersNewBadge.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // These are the values onCreate prefers over the arguments after recreation.
        outState.putLong(ACCOUNT_ID_KEY, this.accountId);
        outState.putLong(FOLDER_ID_KEY, this.folderId);

        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
                             final ViewGroup container, final Bundle savedInstanceState) {
        final View result = inflater.inflate(R.layout.navigation_drawer_fragment, null);
        View headerView = inflater.inflate(R.layout.folder_list_header, null);
        this.accountFragment = (AccountListFragment) getChildFragmentManager()
                .findFragmentByTag("AccountListFragment");

        if (accountFragment == null) {
            accountFragment = AccountListFragment.newInstance(true);
        }

        // Bound to the view lifecycle so no callback reaches views after they are destroyed.
        // Visibility and clicked-category results go through EventObserver, and folder lists go
        // straight to initVirtualFolders.
        viewModel.getSmartInboxVisibilityUpdate()
                .observe(getViewLifecycleOwner(), new EventObserver<>(this::updateTrackAndTraceViewVisibility));

        viewModel.getSmartInboxClickedFolder()
                .observe(getViewLifecycleOwner(), new EventObserver<>(this::openCategory));

        viewModel.getSmartInboxFolders()
                .observe(getViewLifecycleOwner(), this::initVirtualFolders);

        this.navigationDrawerListView = result.findViewById(R.id.navigation_drawer_list);

        // Built before the adapter is attached because the footer click listener is given that
        // adapter.
        View footerView = initFooterView(inflater);

        View emptyView = inflater.inflate(R.layout.folder_list_empty_layout, null);

        initNavigationDrawerToolbar(result);

        navigationDrawerListView.setOnItemClickListener(this);
        navigationDrawerListView.setEmptyView(emptyView);
        // Header and footer are added as non-selectable, so item clicks only come from folder
        // rows. The header still occupies position 0, which is why onItemClick looks up position -
        // 1.
        navigationDrawerListView.addHeaderView(headerView, null, false);
        navigationDrawerListView.addFooterView(footerView, null, false);

        navigationDrawerListView.setVerticalScrollBarEnabled(false);
        navigationDrawerListView.setHorizontalScrollBarEnabled(false);
        // Keeps isFooterOnScreen current so upselling view tracking only fires while the footer
        // can be seen.
        navigationDrawerListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final AbsListView view, final int scrollState) {
                Timber.v("onScrollStateChanged: %s", scrollState);

                // Runs when scrolling starts or stops, after onScroll has updated the footer flag.
                trackPremiumLinkIfVisible();
            }

            @Override
            public void onScroll(final AbsListView view, final int firstVisibleItem,
                                 final int visibleItemCount, final int totalItemCount) {
                Timber.v("firstVisibleItem: %s, visibleItemCount: %s, (totalItemCount: %s)",
                        firstVisibleItem, visibleItemCount, totalItemCount);

                // The footer counts as on screen when the last visible item is the last item. For
                // example, first 5 plus 7 visible equals a total of 12, so it is on screen. Any
                // other case also clears footerVisibilityTracked, so the next appearance can be
                // tracked again.
                if ((totalItemCount > 0) && ((firstVisibleItem + visibleItemCount) == totalItemCount)) {
                    Timber.v("Footer visible");
                    isFooterOnScreen = true;
                } else {
                    Timber.v("Footer not visible");
                    isFooterOnScreen = false;
                    footerVisibilityTracked = false;
                }
            }
        });

        // Must run before the listeners and update calls below, which all use the views it binds.
        initViews(result);

        this.navigationDrawerListView.setAdapter(adapter);
        this.navigationDrawerListView.setDivider(new ColorDrawable(AttributeUtils
                .getColorFromAttribute(requireActivity(), R.attr.folderlist_divider_color)));
        this.navigationDrawerListView.setDividerHeight(AttributeUtils
                .getSizeFromAttribute(requireActivity(), R.attr.folderlist_divider_size));

        // Starts the spin once per refresh. With a known account it resets the spam setting's next
        // check to 0, records the tap and enqueues a folder list command. The spin ends through
        // onListFoldersCompletedEvent or onLoadFinished.
        this.folderRefreshButton.setOnClickListener(view -> {
            if (!folderRefreshStarted) {
                folderRefreshStarted = true;

                startFolderRefreshAnimation();

                if (account != null) {
                    account.setSpamSettingNextCheck(0L);
                    trackerHelper.callTracker(MailTrackerSections.FOLDER_REFRESH);
                    persistentCommandEnqueuer.listFolders(accountId, true);
                }
            }
        });

        this.folderSettingsButton.setOnClickListener(view ->
                Interactions.startFolderManagement(getActivity(), accountId));

        if (accountFragment != null) {

            FragmentTransaction accFragmentTransaction = getChildFragmentManager().beginTransaction();
            accFragmentTransaction.replace(R.id.account_fragment_header_view, accountFragment);
            accFragmentTransaction.commit();
        }

        // Both dimensions match the parent; onResume adjusts only the bottom margin before
        // applying these params.
        this.containerLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Locks the app at once and then asks the PIN manager to show the lock screen on the host
        // activity.
        this.lockAppContainer.setOnClickListener(view -> {
            pinLockManager.setLocked();

            trackerHelper.callTracker(MailTrackerSections.MAILVIEW_LOCK_APP);
            pinLockManager.showPinLockIfNeeded(getActivity());
        });

        // These need the views from initViews and the account loaded in onCreate or update.
        updateFolderIcons();
        updateFooterView();
        setUpSmartInboxView();

        // The folder data comes back later through the getSmartInboxFolders observer registered
        // above.
        viewModel.initVirtualFolders(accountId);

        return result;
    }

    /**
     * Maps folder type 10 to the newsletter row, 12 to general, 13 to conversations and 14 to
     * social media. For each it writes the unread count and remembers the folder id; other types
     * are only logged. An empty list changes nothing but the selection refresh at the end.
     */
    @SuppressLint("SwitchIntDef")
    private void initVirtualFolders(final List<SmartInboxFolderUnreadData> folders) {
        for (SmartInboxFolderUnreadData folder : folders) {
            final long folderId = folder.getId();
            final int folderType = folder.getType();
            final long unreadCount = folder.getUnreadCount();

            switch (folderType) {
                case 10:
                    setUnreadCountToVirtualFolder(newsletterUnreadCount, unreadCount);
                    this.newsletterFolderId = folderId;
                    break;

                case 12:
                    setUnreadCountToVirtualFolder(generalUnreadCount, unreadCount);
                    this.generalFolderId = folderId;
                    break;

                case 13:
                    setUnreadCountToVirtualFolder(conversationUnreadCount, unreadCount);
                    this.conversationsFolderId = folderId;
                    break;

                case 14:
                    setUnreadCountToVirtualFolder(socialMediaUnreadCount, unreadCount);
                    this.socialMediaFolderId = folderId;
                    break;

                default:
                    Timber.w("Got unsupported folder type: %s", folderType);
            }
        }

        // The loop's local folderId is out of scope here, so this reapplies the field value. That
        // way a selected virtual folder is highlighted once its id is known.
        setSelectedFolder(folderId);
    }

    /**
     * A zero or negative count shows an empty label; for example, 0 gives "" and 7 gives "7".
     */
    private void setUnreadCountToVirtualFolder(@NonNull final TextView folderUnreadView, final long unreadCount) {
        if (unreadCount > 0) {
            folderUnreadView.setText(String.valueOf(unreadCount));
        } else {
            folderUnreadView.setText("");
        }
    }

    /**
     * Category rows don't open folders directly. They ask the view model for the folder id of
     * their type, and the answer arrives in openCategory through the getSmartInboxClickedFolder
     * observer.
     */
    private void setUpSmartInboxView() {
        ordersTitleTextView.setOnClickListener(view -> {
            final Intent myOrdersIntent = new Intent(getActivity(), MyOrdersActivity.class);
            myOrdersIntent.putExtra("accountId", accountId);
            startActivity(myOrdersIntent);
        });

        newsletterCategoryRowView.setOnClickListener(view ->
                viewModel.loadSmartInboxFolderId(accountId, 10));

        generalCategoryRowView.setOnClickListener(view ->
                viewModel.loadSmartInboxFolderId(accountId, 12));

        conversationCategoryRowView.setOnClickListener(view ->
                viewModel.loadSmartInboxFolderId(accountId, 13));

        socialMediaCategoryRowView.setOnClickListener(view ->
                viewModel.loadSmartInboxFolderId(accountId, 14));

        // Reads the account's UUID when clicked, so it relies on account being non-null at that
        // moment.
        smartInboxWizardClickableArea.setOnClickListener(view -> {
            Intent trackAndTraceOnboardingIntent = OnboardingActivity
                    .getIntent(requireActivity(), account.getUuid());
            trackAndTraceOnboardingIntent.putExtra("info.layer.pcl.campaign", NAV_DRAWER_ONBOARDING_CAMPAIGN);

            startActivity(trackAndTraceOnboardingIntent);

            trackerHelper.callTracker(MailTrackerSections.SMART_INBOX_ONBOARDING_DRAWER_ENTRY_CLICK,
                    "campaign=" + NAV_DRAWER_ONBOARDING_CAMPAIGN);
        });
    }

    /**
     * Binds every view field used elsewhere; the ids must exist in navigation_drawer_fragment or
     * in the header and footer layouts attached to the list.
     */
    private void initViews(final View view) {
        smartInboxLabel = view.findViewById(R.id.smart_inbox_textview);
        smartInboxWizardActivateLabel = view.findViewById(R.id.navigation_drawer_smart_inbox_wizard_activate_textview);
        smartInboxWizardClickableArea = view.findViewById(R.id.navigation_drawer_smart_inbox_wizard_clickable_area);
        smartInboxSeparator = view.findViewById(R.id.separator);

        this.folderRefreshButton = view.findViewById(R.id.image_refresh_folders);
        this.folderSettingsButton = view.findViewById(R.id.image_manage_folders);
        this.lockAppContainer = view.findViewById(R.id.drawer_lock_app);
        this.viewUpselling = view.findViewById(R.id.view_upselling);
        this.viewHelp = view.findViewById(R.id.view_help);

        generalCategoryRowView = view.findViewById(R.id.general_row);
        generalUnreadCount = view.findViewById(R.id.navigation_drawer_smart_inbox_wizard_general_unread_count);
        generalNewBadge = view.findViewById(R.id.navigation_drawer_smart_inbox_wizard_general_new_textview);

        newsletterCategoryRowView = view.findViewById(R.id.newsletter_row);
        newsletterUnreadCount = view.findViewById(R.id.navigation_drawer_smart_inbox_wizard_newsletter_unread_count);
        newsletterNewBadge = view.findViewById(R.id.navigation_drawer_smart_inbox_wizard_newsletter_new_textview);

        socialMediaCategoryRowView = view.findViewById(R.id.social_media_row);
        socialMediaUnreadCount = view.findViewById(R.id.navigation_drawer_smart_inbox_wizard_social_media_unread_count);
        socialMediaNewBadge = view.findViewById(R.id.navigation_drawer_smart_inbox_wizard_social_media_new_textview);

        conversationCategoryRowView = view.findViewById(R.id.conversation_row);
        conversationUnreadCount = view.findViewById(R.id.navigation_drawer_smart_inbox_wizard_conversation_unread_count);

        ordersTitleTextView = view.findViewById(R.id.my_orders_title_textview);
        myOrdersNewBadge = view.findViewById(R.id.navigation_drawer_smart_inbox_wizard_orders_new_textview);
    }

    /**
     * Records the upselling view at most once per footer appearance. It needs the footer on
     * screen, the upselling entry visible and no earlier record since the footer last left the
     * screen.
     */
    public void trackPremiumLinkIfVisible() {
        if (!footerVisibilityTracked && isFooterOnScreen && viewUpselling.getVisibility() == View.VISIBLE) {
            trackerHelper.callTracker(MailTrackerSections.UP_SELLING_NAVIGATION_DRAWER_VIEW,
                    "campaign=" + PREMIUM_LINK_NAVDRAWER_CAMPAIGN);
            footerVisibilityTracked = true;
        }
    }

    /**
     * Lets the next trackPremiumLinkIfVisible call record the view again, even if the footer never
     * left the screen.
     */
    public void resetPremiumLinkTrackingState() {
        Timber.v("resetPremiumLinkTrackingState");

        footerVisibilityTracked = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so the lock row and the list's 48dp bottom margin follow the
        // current locking setting.
        final boolean lockingEnabled = pinLockManager.isLockingEnabled();
        if (lockingEnabled) {
            containerLayoutParams.setMargins(containerLayoutParams.leftMargin,
                    containerLayoutParams.topMargin, containerLayoutParams.rightMargin,
                    DeviceUtils.dpToPx(requireActivity(), 48F)
            );
        } else {
            containerLayoutParams.setMargins(containerLayoutParams.leftMargin,
                    containerLayoutParams.topMargin, containerLayoutParams.rightMargin, 0);
        }
        this.lockAppContainer.setVisibility(lockingEnabled ? View.VISIBLE : View.GONE);
        this.navigationDrawerListView.setLayoutParams(containerLayoutParams);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The visibility result reaches updateTrackAndTraceViewVisibility through the view model
        // observer.
        viewModel.updateSmartInboxNavDrawerEntriesVisibility(featureManager, account);

        // Checked first because EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        // The matching check keeps unregister from failing when onStart didn't register.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        super.onStop();
    }

    /**
     * Sticky delivery hands over a completion posted while the fragment was stopped as soon as
     * onStart registers, and MAIN mode makes the view update run on the UI thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onListFoldersCompletedEvent(final ListFoldersCompletedEvent event) {
        stopFolderRefreshAnimation();
    }

    /**
     * Spins the icon about its own center at a constant speed, repeating without end until
     * stopped.
     */
    private void startFolderRefreshAnimation() {
        this.folderRefreshAnimation = new RotateAnimation(0.0F, 360.0F,
                Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        this.folderRefreshAnimation.setInterpolator(new LinearInterpolator());
        this.folderRefreshAnimation.setRepeatCount(Animation.INFINITE);
        this.folderRefreshAnimation.setDuration(FOLDER_REFRESH_ANIMATION_DURATION);
        this.folderRefreshButton.startAnimation(folderRefreshAnimation);
    }

    /**
     * Setting the repeat count to zero lets the current turn finish instead of jumping back; does
     * nothing if no refresh was started.
     */
    private void stopFolderRefreshAnimation() {
        if (this.folderRefreshStarted && folderRefreshAnimation != null) {
            this.folderRefreshAnimation.setRepeatCount(0);
            this.folderRefreshStarted = false;
        }
    }

    private void initNavigationDrawerToolbar(final View rootView) {
        Toolbar toolbar = rootView.findViewById(R.id.drawer_toolbar);

        // Only the settings item starts anything, but every menu click is reported as handled.
        toolbar.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.settings) {
                startActivityForResult(new Intent(getActivity(), SettingsActivity.class), REQUEST_CODE_SETTINGS);
            }

            return true;
        });
        toolbar.inflateMenu(R.menu.navigation_drawer_actions);
    }

    /**
     * Does nothing if the id is unchanged or the fragment isn't attached. Otherwise it reloads the
     * account, header, footer and icons, restarts the loader for the new id, selects the account's
     * default folder and refreshes the smart inbox data.
     */
    public void update(final long accountId) {
        if (this.accountId != accountId) {
            if (!this.isAdded()) {
                return;
            }

            this.accountId = accountId;
            account = ComponentProvider.getApplicationComponent().getPreferences().getAccount(this.accountId);

            if (this.accountFragment != null) {
                accountFragment.update(accountId);
                updateFooterView();
                updateFolderIcons();
            }

            LoaderManager.getInstance(this).restartLoader(LOADER_ID, null, this);
            setSelectedFolder(FolderHelper.getDefaultFolderId(accountId));

            viewModel.updateSmartInboxNavDrawerEntriesVisibility(featureManager, account);
            viewModel.initVirtualFolders(this.accountId);
        }
    }

    /**
     * Counts the footer entries it shows: upselling when a URL exists and the decider allows it,
     * help when the FAQ link string is not empty. The separator is hidden when the count is zero.
     */
    private void updateFooterView() {
        int footerItemsCount = 0;

        String upsellingUrl = upsellingConfig.getUpsellingUrl(requireContext());

        if (upsellingUrl != null &&
                navigationDrawerFooterItemDecider.shouldShowUpselling(
                        upsellingUrl, account, applicationBrand, payMailManager.isPayMailCustomer())) {
            footerItemsCount++;

            viewUpselling.setVisibility(View.VISIBLE);
            viewUpselling.setOnClickListener(v -> onClickUpsellingView(upsellingUrl));
        } else {
            viewUpselling.setVisibility(View.GONE);
            viewUpselling.setOnClickListener(null);
        }

        if (!StringUtils.isEmpty(requireActivity().getString(R.string.feedback_link_faq))) {
            footerItemsCount++;

            viewHelp.setVisibility(View.VISIBLE);
            viewHelp.setOnClickListener(v -> startActivity(new Intent(requireContext(), HelpAndFeedbackActivity.class)));
        } else {
            viewHelp.setVisibility(View.GONE);
            viewHelp.setOnClickListener(null);
        }

        if (footerItemsCount == 0) {
            footerSeparatorView.setVisibility(View.GONE);
        }

        // The footer text is hidden only for the special account id -100.
        footerTextView.setVisibility(accountId != -100L ? View.VISIBLE : View.GONE);
    }

    /**
     * OTTJump construction may throw IllegalArgumentException, which is only logged. The click is
     * tracked and the jump made only when the host implements UpsellingOttJump.
     */
    private void onClickUpsellingView(final String upsellingUrl) {
        try {
            OTTJump ottJump = new OTTJump(upsellingUrl, PREMIUM_LINK_NAVDRAWER_CAMPAIGN, null);

            FragmentActivity activity = getActivity();
            if (activity instanceof UpsellingOttJump) {
                trackerHelper.callTracker(MailTrackerSections.UP_SELLING_NAVIGATION_DRAWER_CLICK,
                        "campaign=" + PREMIUM_LINK_NAVDRAWER_CAMPAIGN);

                ((UpsellingOttJump) activity).ottJump(account, ottJump);
            }
        } catch (IllegalArgumentException iae) {
            Timber.v(iae, "Error while initiating OTTJump");
        }
    }

    private void updateFolderIcons() {
        if (this.accountId == -100L) {
            // INVISIBLE rather than GONE keeps the toolbar space, so the layout doesn't shift
            // between accounts.
            folderRefreshButton.setVisibility(View.INVISIBLE);
            folderSettingsButton.setVisibility(View.INVISIBLE);
        } else {
            folderRefreshButton.setVisibility(View.VISIBLE);
            folderSettingsButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The footer toggles between showing all folders and fewer. Its starting label comes from the
     * stored STORE_SHOW_ALL_FOLDERS flag, which defaults to false, giving the "more folders" text.
     */
    private View initFooterView(final LayoutInflater inflater) {
        final View footerView = inflater.inflate(R.layout.folder_list_footer, null);
        footerTextView = footerView.findViewById(R.id.txtFolderListFooter);
        footerSeparatorView = footerView.findViewById(R.id.separatorFolderListFooter);

        footerView.setOnClickListener(new FolderListFooterClickListener(adapter, footerTextView));

        final LoadSaveManager lsm = new LoadSaveManager(getActivity());

        if (lsm.readBoolean("STORE_SHOW_ALL_FOLDERS", false)) {
            footerTextView.setText(R.string.txtHideFolders);
        } else {
            footerTextView.setText(R.string.txtMoreFolders);
        }

        return footerView;
    }

    /**
     * Queries this account's folders that are not smart inbox virtual folders, ordered by
     * sorting_path; the virtual folders appear in their own rows instead. accountId is read at
     * call time, so restartLoader in update picks up a new account.
     */
    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(final int id, final Bundle args) {
        final Uri folderUri = MailProvider.getFolderUri(getActivity());
        final String accountIdString = String.valueOf(accountId);

        final String[] selectionArgs = {accountIdString, "0"};

        return new CursorLoader(requireContext(),
                folderUri,
                FolderProviderClient.getFolderProjection(),
                "account_id=? AND is_smart_inbox_virtual_folder=?",
                selectionArgs, "sorting_path asc");
    }

    @Override
    public void onLoadFinished(@NonNull final Loader<Cursor> loader, final Cursor data) {
        // Results arriving after the fragment is detached are dropped.
        if (!isAdded()) {
            return;
        }

        // A finished load also ends a running refresh spin, in case no completion event arrives.
        this.stopFolderRefreshAnimation();
        this.adapter.changeCursor(data);
        // Requested again so the virtual folder counts follow changes in the folder table.
        viewModel.initVirtualFolders(accountId);
    }

    /**
     * Returns null when the host does not implement HostActivityApi.
     */
    private Fragment getCurrentMainFragment() {
        if (getActivity() instanceof HostActivityApi) {
            return ((HostActivityApi) getActivity()).getCurrentMainFragment();
        } else {
            return null;
        }
    }

    @Override
    public void onLoaderReset(@NonNull final Loader<Cursor> loader) {
        if (!isAdded()) {
            return;
        }

        // Releases the adapter's cursor once the loader drops its data.
        this.adapter.changeCursor(null);
    }

    /**
     * Stores the id, passes it to the adapter and highlights only the matching smart inbox row;
     * the others get the theme background back. For example, folder id 42 equal to generalFolderId
     * 42 highlights only the general row.
     */
    public void setSelectedFolder(final long folderId) {
        this.folderId = folderId;
        this.adapter.setSelectedFolderId(folderId);

        int selectedColor = requireContext().getResources().getColor(R.color.navDrawerFolderSelectionColor);

        if (folderId == newsletterFolderId) {
            newsletterCategoryRowView.setSelected(true);
            newsletterCategoryRowView.setBackgroundColor(selectedColor);
        } else {
            newsletterCategoryRowView.setSelected(false);
            newsletterCategoryRowView.setBackgroundResource(selectableItemBackgroundResourceId);
        }

        if (folderId == generalFolderId) {
            generalCategoryRowView.setSelected(true);
            generalCategoryRowView.setBackgroundColor(selectedColor);
        } else {
            generalCategoryRowView.setSelected(false);
            generalCategoryRowView.setBackgroundResource(selectableItemBackgroundResourceId);
        }

        if (folderId == conversationsFolderId) {
            conversationCategoryRowView.setSelected(true);
            conversationCategoryRowView.setBackgroundColor(selectedColor);
        } else {
            conversationCategoryRowView.setSelected(false);
            conversationCategoryRowView.setBackgroundResource(selectableItemBackgroundResourceId);
        }

        if (folderId == socialMediaFolderId) {
            socialMediaCategoryRowView.setSelected(true);
            socialMediaCategoryRowView.setBackgroundColor(selectedColor);
        } else {
            socialMediaCategoryRowView.setSelected(false);
            socialMediaCategoryRowView.setBackgroundResource(selectableItemBackgroundResourceId);
        }
    }

    //Resolves the theme's selectable item background, falling back to transparent
    private int initSelectableItemBackgroundResourceId() {
        final TypedArray a = requireContext().obtainStyledAttributes(new int[]{
                android.R.attr.selectableItemBackground
        });
        // Falls back to a transparent color when the theme doesn't define the attribute.
        final int result = a.getResourceId(0, android.R.color.transparent);
        // The TypedArray is recycled once the resource id has been read out of it.
        a.recycle();

        return result;
    }

    /**
     * Looks up the host's main fragment again only when the cached reference is empty. It returns
     * null when that fragment is not a MailListFragment.
     */
    private FolderSelectedListener getFolderSelectedListener() {
        if (this.mailListFragmentWR.get() == null) {

            Fragment mainFragment = getCurrentMainFragment();

            if (mainFragment instanceof MailListFragment) {
                this.mailListFragmentWR = new WeakReference<>((MailListFragment) mainFragment);
            }
        }

        return this.mailListFragmentWR.get();
    }

    /**
     * Clicking the folder that is already selected only closes the drawer. Otherwise the drawer is
     * closed and the mail list is told about the new folder, but only when a MailListFragment is
     * available.
     */
    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position,
            final long id) {
        final HostActivityApi hostingActivity = (HostActivityApi) getActivity();

        if (hostingActivity == null) {
            Timber.e("Activity unavailable");
            return;
        }

        if (this.folderId != id) {
            final FolderSelectedListener folderSelectedListener = getFolderSelectedListener();

            if (folderSelectedListener != null) {
                if (hostingActivity.isDrawerOpened()) {
                    hostingActivity.closeDrawer();
                }

                folderSelectedListener.onFolderSelected(id);

                if (navigationDrawerListView.getContext() != null) {
                    if (this.accountId == -100L) {
                        trackerHelper.trackMailList(0, accountId);
                    } else {
                        // Minus one because the non-selectable header view holds list position 0.
                        final MailFolder folder = adapter.getMailFolder(position - 1);
                        trackerHelper.trackMailList(folder.getType(), accountId);
                    }
                }
            }
        } else {
            hostingActivity.closeDrawer();
        }
    }

    /**
     * Stores the category's folder id before anything else, so setSelectedFolder can match that
     * row afterwards. It then either switches to the folder and tracks the category, or just
     * closes the drawer if the folder is already selected.
     */
    private void openCategory(final SmartInboxFolderInformation smartInboxFolderInformation) {
        setSmartInboxFolderId(smartInboxFolderInformation);

        final HostActivityApi hostingActivity = (HostActivityApi) getActivity();

        if (hostingActivity == null) {
            Timber.e("Activity unavailable");
            return;
        }

        if (folderId != smartInboxFolderInformation.getFolderId()) {
            final FolderSelectedListener folderSelectedListener = getFolderSelectedListener();

            if (folderSelectedListener != null) {
                if (hostingActivity.isDrawerOpened()) {
                    hostingActivity.closeDrawer();
                }

                folderSelectedListener.onFolderSelected(smartInboxFolderInformation.getFolderId());
                trackCategoryFolderClick(smartInboxFolderInformation.getSmartInboxFolderType());
            }
        } else {
            hostingActivity.closeDrawer();
        }
    }

    /**
     * Records the mail list open and a category click labeled by type, for example
     * "smartcategory=newsletter" for type 10.
     */
    private void trackCategoryFolderClick(final int folderType) {
        if (navigationDrawerListView.getContext() != null) {
            trackerHelper.trackMailList(folderType, accountId);
            trackerHelper.callTracker(MailTrackerSections.SMART_SERVICE_CATEGORY_CLICK,
                    String.format("smartcategory=%s", getPixelLabelForCategory(folderType)));
        }
    }

    /**
     * Uses the same type mapping as initVirtualFolders, but throws on an unknown type instead of
     * logging it.
     */
    @SuppressLint("SwitchIntDef")
    private void setSmartInboxFolderId(final SmartInboxFolderInformation smartInboxFolderInformation) {
        final int folderType = smartInboxFolderInformation.getSmartInboxFolderType();
        final int folderId = smartInboxFolderInformation.getFolderId();

        switch (folderType) {
            case 10:
                this.newsletterFolderId = folderId;
                break;

            case 12:
                this.generalFolderId = folderId;
                break;

            case 13:
                this.conversationsFolderId = folderId;
                break;

            case 14:
                this.socialMediaFolderId = folderId;
                break;

            default:
                throw new IllegalArgumentException("Unexpected folderType: " + folderType);
        }
    }

    /**
     * Gives the tracking label for each smart inbox type handled here and throws for any other
     * type.
     */
    private String getPixelLabelForCategory(final int folderType) {
        switch (folderType) {
            case 10:
                return "newsletter";

            case 12:
                return "general";

            case 13:
                return "conversation";

            case 14:
                return "socialmedia";

            default:
                throw new IllegalArgumentException("Unexpected folderType: " + folderType);
        }
    }

}
