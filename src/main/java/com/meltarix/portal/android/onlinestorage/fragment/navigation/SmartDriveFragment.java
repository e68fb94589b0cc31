/*
 * Hosts the online-storage tab inside a host activity. It decides which child fragment fills its
 * container: file list, trash, shares, a timeline, or a full-screen attention message. It keeps
 * the navigation drawer selection in step with that choice and swaps in a not-supported panel when
 * the selected account lacks the CLOUD capability. onCreate injects dependencies, caches the
 * activity intent and subscribes to permission-revocation events; onCreateView binds the views;
 * onResume checks cloud support, adds the initial child and consumes any pending intent.
 * handleIntent either consumes an intent at once or stores it for the next onResume, and
 * markIntentAsConsumed keeps a stored intent from being acted on twice.
 */
package com.meltarix.portal.android.onlinestorage.fragment.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.meltarix.portal.android.lib.moduleintegrator.host.HostActivityApi;
import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.lib.moduleintegrator.host.model.Capability;
import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostAccount;
import com.meltarix.portal.android.lib.moduleintegrator.module.AccountUiEvents;
import com.meltarix.portal.android.lib.moduleintegrator.module.ModuleActionBarDrawerToggle;
import com.meltarix.portal.android.lib.moduleintegrator.module.ModuleFragmentApi;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.advertising.onboarding.Onboarding;
import com.meltarix.portal.android.onlinestorage.announcments.PushAnnouncement;
import com.meltarix.portal.android.onlinestorage.config.ExperimentalFeaturesConfig;
import com.meltarix.portal.android.onlinestorage.fragment.AttentionMessageOnboardingFragment;
import com.meltarix.portal.android.onlinestorage.fragment.HostTabSelectionListener;
import com.meltarix.portal.android.onlinestorage.fragment.OptionsMenuAddingDecider;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.BaseResourceListFragment;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.ResourceListFragment;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.mediabackup.StoragePermissionRevokedDialog;
import com.meltarix.portal.android.onlinestorage.mediabackup.StoragePermissionRevokedEventBus;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.modules.OnlineStorageIntentResolver;
import com.meltarix.portal.android.onlinestorage.monitoring.categories.usage.UsageMonitoring;
import com.meltarix.portal.android.onlinestorage.preferences.autoupload.AutouploadPreferencesActivity;
import com.meltarix.portal.android.onlinestorage.search.stabletimeline.StableTimelineFragment;
import com.meltarix.portal.android.onlinestorage.search.timeline.TimelineFragment;
import com.meltarix.portal.android.onlinestorage.search.timeline.TimelineType;
import com.meltarix.portal.android.onlinestorage.shares.list.SharesFragment;
import com.meltarix.portal.android.onlinestorage.shares.list.SharesFragmentLaunchParams;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection;
import com.meltarix.portal.android.onlinestorage.utils.HostHelper;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

public class SmartDriveFragment extends Fragment implements ModuleFragmentApi, OptionsMenuAddingDecider,
        AttentionMessageOnboardingFragment.Callback {
    /**
     * Action that consumeIntent recognises as a request to open this tab; the destination comes
     * from the ONLINE_STORAGE_TAB_DEEP_NAVIGATION_TARGET extra, and only TARGET_SHARES_FRAGMENT
     * leads to any navigation.
     */
    public static final String SWITCH_TO_ONLINE_STORAGE_TAB = "SWITCH_TO_ONLINE_STORAGE_TAB";
    public static final String ONLINE_STORAGE_TAB_DEEP_NAVIGATION_TARGET = "ONLINE_STORAGE_TAB_DEEP_NAVIGATION_TARGET";
    public static final String TARGET_SHARES_FRAGMENT = "TARGET_SHARES_FRAGMENT";
    public static final String TAG = "SmartDriveFragment";

    @Inject
    protected OnlineStorageAccountManager accountManager;

    @Inject
    protected Tracker tracker;

    @Inject
    protected HostApi hostApi;

    @Inject
    protected Navigation navigation;

    @Inject
    protected ResourceExplorerProvider resourceExplorerProvider;

    @Inject
    OnlineStorageIntentResolver intentResolver;

    @Inject
    protected PushAnnouncement pushAnnouncement;

    @Inject
    Onboarding onboarding;

    @Inject
    protected UsageMonitoring usageMonitoring;

    @Inject
    protected ExperimentalFeaturesConfig experimentalFeaturesConfig;

    @Inject
    StoragePermissionRevokedEventBus storagePermissionRevokedEventBus;

    /**
     * Intent still to be acted on: taken from the activity in onCreate, replaced by handleIntent
     * while not resumed, and read in onResume. markIntentAsConsumed clears its action, so the
     * action check in consumeIntent fails on later resumes.
     */
    private Intent intent;
    /**
     * Subscription created by observeAutoBackupPermissionRevocation in onCreate and disposed in
     * onDestroy, so events stop reaching this fragment once it is destroyed.
     */
    private Disposable disposable;

    /**
     * Holds the child fragments; it is swapped with {@link #cloudNotSupportedContainer}
     * depending on whether the selected account supports the cloud.
     */
    private FrameLayout fragmentContainer;
    private View cloudNotSupportedContainer;

    /**
     * Set in onAttach only when the context implements HostActivityApi, and refreshed from the
     * activity in onTabSelected and setHostToolbarElevation; otherwise it can stay null.
     */
    private HostActivityApi hostActivityApi;

    public static SmartDriveFragment newInstance() {
        // An empty Bundle is attached so getArguments returns a non-null value.
        Bundle args = new Bundle();

        SmartDriveFragment fragment = new SmartDriveFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof HostActivityApi) {
            hostActivityApi = (HostActivityApi) context;
        } else {
            Timber.v("The fragment doesn't have access to HostActivityApi. It's OK if it's TargetOperationActivity");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection must happen before observeAutoBackupPermissionRevocation runs, because that
        // method reads the injected event bus.
        ComponentProvider.getApplicationComponent()
                .inject(this);

        // The launching intent is captured here so the first onResume can act on it.
        intent = getActivity().getIntent();

        observeAutoBackupPermissionRevocation();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cloud_fragment_smart_drive, container, false);

        bindView(view);

        return view;
    }

    private void bindView(@NonNull View view) {
        fragmentContainer = view.findViewById(R.id.fragment_container);

        cloudNotSupportedContainer = view.findViewById(R.id.fragment_cloud_not_supported);
        View cloudNotSupportedSwitchAccount = view.findViewById(R.id.not_supported_switch_account);
        // The not-supported panel's button opens the drawer so that the user can pick another
        // account.
        cloudNotSupportedSwitchAccount.setOnClickListener(v -> openDrawer());
    }

    /**
     * Onboarding takes precedence over everything else. Otherwise a child is added only when the
     * container is empty, so repeated calls from onResume or account events never replace what the
     * user is looking at. The navigation entry point then chooses between the timeline and the
     * resource list.
     */
    private void addInitialFragmentIfNeeded() {
        if (onboarding.shouldShowOnboarding()) {
            switchToAttentionMessageFragment();
        } else {
            if (getCurrentActiveFragment() == null) {
                if (navigation.getEntryPoint() == TimelineFragment.class
                        || navigation.getEntryPoint() == StableTimelineFragment.class) {
                    addInitialTimelineFragment();
                } else {
                    addInitialResourceListFragment();
                }
            }
        }
    }

    private void addInitialResourceListFragment() {
        Fragment initialFragment = resourceExplorerProvider.provideResourceExplorerFragmentInstance();
        String initialNavigationTag = resourceExplorerProvider.provideResourceExplorerNavigationTag();

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, initialFragment, initialNavigationTag);
        // commitNow makes the child visible to getCurrentActiveFragment straight away, so later
        // steps in the same onResume find a non-null fragment.
        transaction.commitNow();

        setDrawerSelection(initialNavigationTag);
    }

    private void addInitialTimelineFragment() {
        String tag;
        // Tag and class are chosen by the same flag as in switchToPhotosFragment, so
        // setDrawerSelection and later checks agree on which timeline is shown.
        if (isExperementalTimelineEnabled()) {
            tag = "TimelineFragment";
        } else {
            tag = "StableTimelineFragment";
        }

        Fragment fragmentForReplace = isExperementalTimelineEnabled()
                ? TimelineFragment.newInstance(TimelineType.TIMELINE_REGULAR)
                : new StableTimelineFragment();
        Fragment hiddenFragment = resourceExplorerProvider.provideResourceExplorerFragmentInstance();

        // The resource explorer add and the timeline replace share one synchronous transaction
        // with reordering allowed. The timeline is added last, so it is the fragment
        // getCurrentActiveFragment returns, and the drawer selection uses its tag.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.setReorderingAllowed(true);
        transaction.add(R.id.fragment_container, hiddenFragment, resourceExplorerProvider.provideResourceExplorerNavigationTag());
        transaction.replace(R.id.fragment_container, fragmentForReplace, tag);
        transaction.commitNow();

        setDrawerSelection(tag);
    }

    private boolean isExperementalTimelineEnabled() {
        // The experimental timeline is used only outside all-in-one mode and only when the config
        // flag is on; otherwise the stable timeline is used.
        return !hostApi.isAllInOne() && experimentalFeaturesConfig.isExperimentalTimelineEnabled();
    }

    private void openDrawer() {
        ((HostActivityApi) getActivity()).openDrawer();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Tracking and announcements run only while the cloud tab is selected, since this fragment
        // can be resumed while another host tab is visible.
        if (HostHelper.isCloudTabSelected(getActivity())) {
            tracker.callTracker(TrackerSection.APP_TO_FOREGROUND);
            pushAnnouncement.showIfAllowed(getChildFragmentManager());
        }

        // Without an account, or with one lacking CLOUD, only the panel is shown: no child
        // fragment is added and no intent is consumed.
        if (!isCurrentAccountSupportingCloud()) {
            showCloudNotSupportedView(true);
        } else {
            showCloudNotSupportedView(false);
            addInitialFragmentIfNeeded();
            // In all-in-one mode only intents the resolver can handle are consumed.
            if (hostApi.isAllInOne()) {
                if (intent != null && intentResolver.canHandleIntent(intent)) {
                    consumeIntent(intent);
                }
            } else {
                if (intent != null) {
                    consumeIntent(intent);
                }
            }
        }

        // Runs after the child may have changed, so the elevation matches whichever fragment is
        // now active.
        maybeHideToolbarShadow();
    }

    @Override
    public void onDestroy() {
        disposable.dispose();
        super.onDestroy();
    }

    private boolean isCurrentAccountSupportingCloud() {
        // Reads the account through the application component's HostApi rather than the injected
        // field; a null account counts as unsupported.
        HostAccount account = ComponentProvider.getApplicationComponent().getHostApi().getCurrentSelectedAccount();
        return account != null && account.getCapabilities().contains(Capability.CLOUD);
    }

    // 0 = resource list, 1 = trash, 2 = shares, 3 = photos
    void switchFragment(int type) {
        // These numbers are also the drawer positions that setDrawerSelection uses. Shares always
        // opens with default launch parameters here, and any other value throws, for example 4
        // gives an IllegalArgumentException.
        switch (type) {
            case 0:
                switchToResourceListFragment();
                break;
            case 1:
                switchToTrashListFragment();
                break;
            case 3:
                switchToPhotosFragment();
                break;
            case 2:
                SharesFragmentLaunchParams defaultLaunchParams = new SharesFragmentLaunchParams();
                switchToSharesFragment(defaultLaunchParams);
                break;
            default:
                throw new IllegalArgumentException("This type (" + type + ") is not supported");
        }
    }

    private NavigationDrawerFragment getNavigationDrawerFragment() {
        Fragment navigationDrawerFragment = getActivity().getSupportFragmentManager()
                .findFragmentByTag(NavigationDrawerFragment.TAG);

        // Returns null when no fragment has that tag or it has another type, so callers must check
        // for null.
        if (navigationDrawerFragment instanceof NavigationDrawerFragment) {
            return (NavigationDrawerFragment) navigationDrawerFragment;
        } else {
            return null;
        }
    }

    private void switchToTrashListFragment() {
        Fragment activeFragment = getCurrentActiveFragment();
        boolean activeFragmentIsTrashFragment = StringUtils.areEqual(extractNavigationTag(activeFragment)
                , resourceExplorerProvider.provideTrashExplorerNavigationTag());

        // When trash is already shown and can reset itself, it returns to its root instead of
        // being recreated.
        if (activeFragmentIsTrashFragment && activeFragment instanceof NavigationStateResetter) {
            ((NavigationStateResetter) activeFragment).resetNavigationState();
        } else {
            displayFragment(resourceExplorerProvider.provideTrashExplorerFragmentInstance(), resourceExplorerProvider.provideTrashExplorerNavigationTag());
        }
    }

    private void switchToResourceListFragment() {
        Fragment activeFragment = getCurrentActiveFragment();

        // An empty container goes through the synchronous initial path instead of displayFragment.
        if (activeFragment == null) {
            addInitialResourceListFragment();
        } else {
            boolean activeFragmentIsResourceFragment = StringUtils.areEqual(extractNavigationTag(activeFragment)
                    , resourceExplorerProvider.provideResourceExplorerNavigationTag());

            // Same pattern as trash: when the resource list is already active, it is reset to its
            // root rather than replaced.
            if (activeFragmentIsResourceFragment && activeFragment instanceof NavigationStateResetter) {
                ((NavigationStateResetter) activeFragment).resetNavigationState();
            } else {
                displayFragment(resourceExplorerProvider.provideResourceExplorerFragmentInstance(), resourceExplorerProvider.provideResourceExplorerNavigationTag());
            }
        }
    }

    private void switchToSharesFragment(final SharesFragmentLaunchParams sharesLaunchParams) {
        Fragment activeFragment = getCurrentActiveFragment();
        if (!(activeFragment instanceof SharesFragment)) {
            displayFragment(SharesFragment.newInstance(sharesLaunchParams), "SharesFragment");
        } else {
            // If the SharesFragment already exists, create it only if there are different launch parameters
            SharesFragmentLaunchParams activeSharesLaunchParams =
                    activeFragment.getArguments().getParcelable("SHARES_FRAGMENT_LAUNCH_PARAMS");
            // Missing stored params count as a change, so an active shares fragment whose
            // arguments lack the key is replaced.
            boolean launchParamsChanged = activeSharesLaunchParams == null
                    || !activeSharesLaunchParams.equals(sharesLaunchParams);

            if (launchParamsChanged) {
                displayFragment(SharesFragment.newInstance(sharesLaunchParams), "SharesFragment");
            }
        }
    }

    private void switchToPhotosFragment() {
        // Returns early when either timeline is already shown, so choosing photos again never
        // recreates it.
        if (getCurrentActiveFragment() instanceof TimelineFragment
                || getCurrentActiveFragment() instanceof StableTimelineFragment) {
            return;
        }

        Fragment fragment;
        String navigationTag;
        if (isExperementalTimelineEnabled()) {
            fragment = TimelineFragment.newInstance(TimelineType.TIMELINE_REGULAR);
            navigationTag = "TimelineFragment";
        } else {
            fragment = new StableTimelineFragment();
            navigationTag = "StableTimelineFragment";
        }

        displayFragment(fragment, navigationTag);
    }

    /**
     * Replace the whole screen with AttentionMessageOnboarding Fragment.
     * In order to make sure, the drawer and appbar is not shown, we tell the enclosing activity to handle the fullscreen state.
     */
    private void switchToAttentionMessageFragment() {
        // Passing true makes enableFullscreenMode hide the action bar and disable the drawer, but
        // only while the cloud tab is selected.
        displayFragment(new AttentionMessageOnboardingFragment(), "attention_message_onboarding_tag", true);
    }

    Fragment getCurrentActiveFragment() {
        // Returns null when the container is empty; every switching decision in this class relies
        // on this lookup.
        return getChildFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private void displayFragment(Fragment fragment, String tag) {
        displayFragment(fragment, tag, false);
    }

    private void displayFragment(Fragment fragment, String tag, boolean fullscreen) {
        // Fullscreen state is set first, then the fragment class is recorded in navigation, then
        // the child is replaced. commit is asynchronous, so getCurrentActiveFragment can still
        // return the previous child until the transaction runs.
        enableFullscreenMode(fullscreen);
        navigation.setCurrentFragment(fragment.getClass());

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, fragment, tag);
        transaction.commit();

        setDrawerSelection(tag);
    }

    public void enableFullscreenMode(boolean isEnabled) {
        // A fullscreen request is honoured only on the cloud tab: true while another tab is
        // visible becomes false, which enables the drawer and shows the action bar. Needs
        // hostActivityApi to be set.
        isEnabled = isEnabled && HostHelper.isCloudTabSelected(hostActivityApi);
        hostActivityApi.enableDrawer(!isEnabled);

        AppCompatActivity appActivity = (AppCompatActivity) getActivity();
        ActionBar ab = appActivity.getSupportActionBar();

        if (isEnabled) {
            if (ab != null) {
                ab.hide();
            }
        } else {
            if (ab != null) {
                ab.show();
            }
        }
    }

    private String extractNavigationTag(@Nullable Fragment fragment) {
        // The cast expects every child in the container to implement Tagable.
        return fragment != null ? ((Tagable) fragment).getNavigationTag() : "";
    }

    @Nullable
    public BaseResourceListFragment getBaseResourceListFragment() {
        Fragment activeFragment = getCurrentActiveFragment();

        if (activeFragment instanceof BaseResourceListFragment) {
            return (BaseResourceListFragment) activeFragment;
        } else {
            return null;
        }
    }

    @Override
    public boolean onBackPressed() {
        // Shares and timelines return to the file list. Resource-list fragments first try to go up
        // one level; at their top a plain ResourceListFragment finishes the activity, while other
        // subclasses return to the file list. Anything else, such as the attention message or an
        // empty container, returns false so the host handles the press.
        boolean backPressHandled = false;

        Fragment activeFragment = getCurrentActiveFragment();

        // if the active fragment should not be the initial fragment starting from all files view
        if (needsToGoBackToAllFiles(activeFragment)) {
            switchFragment(0);
            backPressHandled = true;
        } else if (activeFragment instanceof BaseResourceListFragment) {
            BaseResourceListFragment fragment = (BaseResourceListFragment) activeFragment;
            boolean navigateUp = fragment.goUp();

            if (!navigateUp) {
                if (activeFragment instanceof ResourceListFragment) {
                    getActivity().finish();
                } else {
                    switchFragment(0);
                }
            }
            backPressHandled = true;
        }

        return backPressHandled;
    }

    private boolean needsToGoBackToAllFiles(Fragment activeFragment) {
        boolean activeFragmentIsSharesOrTimelineFragment =
                activeFragment instanceof SharesFragment
                        || activeFragment instanceof StableTimelineFragment
                        || activeFragment instanceof TimelineFragment;

        return activeFragmentIsSharesOrTimelineFragment;
    }

    @Override
    public void onTabSelected() {

        Fragment currentFragment = getCurrentActiveFragment();
        if (currentFragment instanceof HostTabSelectionListener) {
            ((HostTabSelectionListener) currentFragment).onThisTabSelected();
        }

        // The drawer is enabled before maybeShowAttentionMessage, which may disable it again. That
        // order lets onboarding win when the tab is reselected.
        if (getActivity() instanceof HostActivityApi) {
            hostActivityApi = (HostActivityApi) getActivity();
            hostActivityApi.enableDrawer(true);
        }

        maybeHideToolbarShadow();

        usageMonitoring.trackUsage(UsageMonitoring.Location.APPLICATION_VISIBLE);

        maybeShowAttentionMessage();
    }

    private void maybeShowAttentionMessage() {
        if (onboarding.shouldShowOnboarding()) {
            Fragment fragment = getCurrentActiveFragment();

            // When the message is already displayed, only fullscreen is reapplied, because
            // onTabUnselected turned it off.
            if (!(fragment instanceof AttentionMessageOnboardingFragment)) {
                switchToAttentionMessageFragment();
            } else {
                enableFullscreenMode(true);
            }
        }
    }

    @Override
    public void onTabUnselected() {
        AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
        // Skipped when the activity is gone or finishing. The menu is invalidated so that
        // isAllowedToAddOptionsMenu is asked again.
        if (appCompatActivity != null && !appCompatActivity.isFinishing()) {
            appCompatActivity.invalidateOptionsMenu();
            enableFullscreenMode(false);
        }
    }

    @Override
    public void onBottomNavigationShown() {
        // Empty on purpose.
    }

    @Override
    public void onBottomNavigationHidden() {
        // Empty on purpose.
    }

    private void setDrawerSelection(@NonNull String destFragmentTag) {
        Fragment navigationDrawerFragment = getActivity()
                .getSupportFragmentManager().findFragmentByTag(NavigationDrawerFragment.TAG);

        // Maps tags to the drawer positions that switchFragment uses. Empty tags are skipped, and
        // unknown tags such as the attention-message tag leave the selection unchanged.
        if (navigationDrawerFragment != null && !StringUtils.isEmpty(destFragmentTag)) {
            NavigationDrawerFragment navFrag = (NavigationDrawerFragment) navigationDrawerFragment;
            if (StringUtils.areEqual(destFragmentTag, resourceExplorerProvider.provideResourceExplorerNavigationTag())) {
                navFrag.setSelection(0);
            } else if (StringUtils.areEqual(destFragmentTag, resourceExplorerProvider.provideTrashExplorerNavigationTag())) {
                navFrag.setSelection(1);
            } else if (StringUtils.areEqual(destFragmentTag, "SharesFragment")) {
                navFrag.setSelection(2);
            } else if (StringUtils.areEqual(destFragmentTag, "TimelineFragment")
                    || StringUtils.areEqual(destFragmentTag, "StableTimelineFragment")) {
                navFrag.setSelection(3);
            }
        }
    }

    private void setHostToolbarElevation(float elevation) {
        if (getActivity() instanceof HostActivityApi) {
            // Also refreshes the cached hostActivityApi from the activity before using it.
            hostActivityApi = (HostActivityApi) getActivity();
            hostActivityApi.setToolbarElevation(elevation);
        }
    }

    @Override
    public AccountUiEvents getAccountEventListener() {
        return account -> {
            // Uses the same CLOUD check as isCurrentAccountSupportingCloud, but on the account
            // passed in. The account manager is told about the selection before the initial
            // fragment is added.
            if (account != null && account.getCapabilities().contains(Capability.CLOUD)) {
                showCloudNotSupportedView(false);
                accountManager.onAccountSelected(account);
                addInitialFragmentIfNeeded();
            } else {
                showCloudNotSupportedView(true);
            }
        };
    }

    private void showCloudNotSupportedView(boolean showCloudNotSupportedScreen) {
        // The two containers are shown so that only one is visible at a time, and the same state
        // is mirrored into the drawer when it exists.
        if (showCloudNotSupportedScreen) {
            cloudNotSupportedContainer.setVisibility(View.VISIBLE);
            fragmentContainer.setVisibility(View.GONE);
        } else {
            cloudNotSupportedContainer.setVisibility(View.GONE);
            fragmentContainer.setVisibility(View.VISIBLE);
        }

        NavigationDrawerFragment navigationDrawerFragment = getNavigationDrawerFragment();

        if (navigationDrawerFragment != null) {
            navigationDrawerFragment.showCloudNotSupportedView(showCloudNotSupportedScreen);
        }
    }

    @Override
    public boolean handleIntent(Activity appActivity, Intent intent) {

        // Module-link intents are handled immediately and never stored. Other intents are consumed
        // at once when resumed or kept for onResume, replacing any earlier pending one. The method
        // always returns true.
        if ("info.layer.direct.module.link".equals(intent.getAction())) {
            Uri intentUri = intent.getData();
            if (intentUri != null) {
                String pclId = intent.getStringExtra("info.layer.pcl.id");
                String pclCampaignId = intent.getStringExtra("info.layer.pcl.campaign");
                handlePCLModuleIntent(intentUri, pclId, pclCampaignId);
            }
        } else {
            if (isResumed()) {
                consumeIntent(intent);
            } else {
                this.intent = intent;
            }
        }

        return true;
    }

    private void consumeIntent(@NonNull Intent intent) {
        if (SWITCH_TO_ONLINE_STORAGE_TAB.equals(intent.getAction())
                && intent.hasExtra(ONLINE_STORAGE_TAB_DEEP_NAVIGATION_TARGET)) {
            String deepNavigationTarget = intent.getStringExtra(ONLINE_STORAGE_TAB_DEEP_NAVIGATION_TARGET);
            if (TARGET_SHARES_FRAGMENT.equals(deepNavigationTarget)) {
                // Marked consumed before processing, so the stored intent is not run again on a
                // later resume even when launch params are missing.
                markIntentAsConsumed();
                SharesFragmentLaunchParams sharesLaunchParams = intent.getParcelableExtra("SHARES_FRAGMENT_LAUNCH_PARAMS");

                if (sharesLaunchParams != null) {
                    if (sharesLaunchParams.getAccountId() != null) {
                        // The account is selected before switching so the shares list opens for
                        // that account.
                        accountManager.selectAccount(new AccountId(sharesLaunchParams.getAccountId()));
                    }
                    if (sharesLaunchParams.getFromNotification()) {
                        tracker.callTracker(TrackerSection.ACTION_NOTIFICATION_SHARE_UPDATE_OPEN);
                    }
                    switchToSharesFragment(sharesLaunchParams);
                }
            }
        }
    }

    public void markIntentAsConsumed() {
        if (intent != null) {
            // Clears the action rather than the field; onResume still sees an intent, but
            // consumeIntent's action check then fails.
            intent.setAction(null);
        }
    }

    private void handlePCLModuleIntent(Uri intentUri, String pclId, String pclCampaignId) {
        // Check if the uri matches the AutouploadPreferencesActivity
        if (AutouploadPreferencesActivity.class.getName().equals(intentUri.getAuthority())) {
            Intent newIntent = new Intent(getContext(), AutouploadPreferencesActivity.class);

            // Add in the pcl data.
            newIntent.putExtra("info.layer.pcl.id", pclId);
            newIntent.putExtra("info.layer.pcl.campaign", pclCampaignId);
            startActivity(newIntent);
        }
    }

    private void observeAutoBackupPermissionRevocation() {
        // Subscribes on the io scheduler and observes on the main thread because a dialog is
        // shown. The dialog appears only while the cloud tab is selected, and errors are just
        // logged.
        disposable = storagePermissionRevokedEventBus.getEvents()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ignored -> {
                    if (HostHelper.isCloudTabSelected(hostActivityApi)) {
                        StoragePermissionRevokedDialog dialog = new StoragePermissionRevokedDialog();

                        dialog.show(getChildFragmentManager(), "StoragePermissionRevokedDialog");
                        tracker.callTracker(TrackerSection.PI_AUTO_UPLOAD_PERMISSION_REVOKED_DIALOG_SHOWN);
                    }
                }, throwable -> Timber.w(throwable, "Failed to show the AlertDialog for revoked Storage Permission"));
    }

    @Override
    public ModuleActionBarDrawerToggle getActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar,
                                                                int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        return new ActionBarToggle(activity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
    }

    /**
     * A static nested class cannot use the injected fields, so the tracker comes from the
     * application component; the only change is reporting each drawer opening.
     */
    public static class ActionBarToggle extends ModuleActionBarDrawerToggle {
        ActionBarToggle(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
            super(activity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
        }

        @Override
        public void onDrawerOpened(View drawerView) {
            ComponentProvider.getApplicationComponent().getTracker().callTracker(TrackerSection.PI_DRAWER_OPEN);
        }
    }

    @Override
    public boolean isAllowedToAddOptionsMenu() {
        // Options menu items are added only while the cloud tab is selected.
        return HostHelper.isCloudTabSelected(getActivity());
    }

    @Override
    public void onAttentionMessageCallToActionClicked() {
        Fragment fragment = getCurrentActiveFragment();
        if (fragment instanceof AttentionMessageOnboardingFragment) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            // A synchronous removal empties the container, so the null check in
            // addInitialFragmentIfNeeded passes and the regular initial child is added. If
            // onboarding still reports it should show, the message is displayed again.
            transaction.remove(fragment);
            transaction.commitNow();
        }
        enableFullscreenMode(false);

        addInitialFragmentIfNeeded();
    }

    private void maybeHideToolbarShadow() {
        if (getCurrentActiveFragment() instanceof SharesFragment) {
            // Shares uses elevation 0 and every other child uses 7.
            setHostToolbarElevation(0f);
        } else {
            setHostToolbarElevation(7f);
        }
    }

    @Override
    public Fragment getFragment() {
        return this;
    }
}
