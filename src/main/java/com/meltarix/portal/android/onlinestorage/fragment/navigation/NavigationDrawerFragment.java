/*
 * Builds the storage module's navigation drawer: menu entries for root, trash, shares and photos
 * that switch the host's SmartDriveFragment, plus entries for downloads, settings and help, a
 * storage quota bar, an embedded accounts fragment and an optional lock button. The highlighted
 * entry is kept in selectedItem as an index (0 root, 1 trash, 2 shares, 3 photos). On creation it
 * comes from saved state or from the navigation tag of the currently shown fragment. Quota data is
 * read from the selected account's local store on an IO thread and shown on the main thread. When
 * the cloud tab is active, user info is downloaded from the server first. Reloads also happen on
 * every resume and on every GenericAccountEvent, received between onStart and onStop.
 */
package com.meltarix.portal.android.onlinestorage.fragment.navigation;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.meltarix.portal.android.lib.commands.CompletableCommand;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.lib.moduleintegrator.host.HostActivityApi;
import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.lib.moduleintegrator.host.LockScreen;
import com.meltarix.portal.android.lib.moduleintegrator.host.model.Capability;
import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostAccount;
import com.meltarix.portal.android.lib.moduleintegrator.module.NavigationDrawerFragmentApi;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.android.lib.util.DeviceUtils;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccount;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.account.events.GenericAccountEvent;
import com.meltarix.portal.android.onlinestorage.activity.AccountInfoActivity;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.mediabackup.notification.FolderManagerOpener;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.file.FileSizeFormatter;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.QuotaDefinition;
import com.meltarix.portal.android.onlinestorage.modules.FileModule;
import com.meltarix.portal.android.onlinestorage.preferences.help.HelpAndFeedbackActivity;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection;
import com.meltarix.portal.android.onlinestorage.utils.CustomTabsLauncher;
import com.meltarix.portal.android.onlinestorage.utils.HostHelper;
import com.meltarix.portal.android.onlinestorage.utils.UserAccountInfoManager;
import com.meltarix.portal.android.onlinestorage.widget.DrawerMenuItem;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

/**
 * Drawer fragment that reaches its host through HostActivityApi, set in onAttach, and through the
 * injected HostApi.
 */
public class NavigationDrawerFragment extends Fragment implements NavigationDrawerFragmentApi {

    public static final String TAG = NavigationDrawerFragment.class.getCanonicalName();
    public static final String SELECTED_ITEM_KEY = "SELECTED_ITEM";

    @Inject
    OnlineStorageAccountManager onlineStorageAccountManager;

    @Inject
    ResourceExplorerProvider resourceExplorerProvider;

    @Inject
    Tracker tracker;

    @Inject
    RxCommandExecutor rxCommandExecutor;

    @Inject
    HostApi hostApi;

    @Inject
    CustomTabsLauncher customTabsLauncher;

    @Inject
    FolderManagerOpener folderManagerOpener;

    @Inject
    FileModule fileModule;

    private View notSupportedView;
    private LinearLayout drawerItemContainer;

    private RelativeLayout.LayoutParams containerLayoutParams;
    private RelativeLayout navigationDrawerScrollview;

    private DrawerMenuItem helpMenuItem;
    private DrawerMenuItem rootMenuItem;
    private DrawerMenuItem photosMenuItem;
    private DrawerMenuItem downloadsMenuItem;
    private DrawerMenuItem settingsMenuItem;
    private DrawerMenuItem trashMenuItem;
    private DrawerMenuItem sharesMenuItem;
    private TextView textSpaceAvailable;
    private TextView textSpaceTotal;
    private ProgressBar progressBar;
    private RelativeLayout lockAppButton;
    private Toolbar drawerToolbar;

    @Nullable
    private Disposable quotaDefinitionDisposable;
    private HostActivityApi hostActivityApi;

    /**
     * Selection index shared by setSelection, onSaveInstanceState and onCreateView; 0 means the
     * root entry.
     */
    private int selectedItem = 0;

    public NavigationDrawerFragment() {
        ComponentProvider.getApplicationComponent().inject(this);
    }

    public static NavigationDrawerFragment newInstance(final Bundle args) {

        NavigationDrawerFragment fragment = new NavigationDrawerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        // A saved index wins over the live one. This keeps the highlight across recreation;
        // otherwise it is derived from what the main fragment currently shows.
        if (savedInstanceState != null && savedInstanceState.containsKey(SELECTED_ITEM_KEY)) {
            selectedItem = savedInstanceState.getInt(SELECTED_ITEM_KEY);
        } else {
            // hostActivityApi is already set here because onAttach runs before onCreateView in the
            // fragment lifecycle.
            selectedItem = getSelectionFromMainFragment();
        }

        View rootView = inflater.inflate(R.layout.cloud_fragment_navigation_drawer, container, false);
        bindView(rootView);
        // Views must be bound before insetHeader and maybeShowGearIcon, since both use
        // drawerToolbar.
        insetHeader();
        maybeShowGearIcon();

        // The accounts list is embedded as a child fragment only when the host provides one;
        // otherwise container_accounts stays empty.
        Fragment accountsFragment = ComponentProvider.getApplicationComponent().getHostApi().getAccountsFragment();
        if (accountsFragment != null) {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.replace(R.id.container_accounts, accountsFragment);
            ft.commit();
        }

        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.cloud_storage_progressbar));

        // Starts the quota load while the view is built, so the bar can fill without waiting for
        // onResume.
        loadQuotaDetailsFromServer();

        // The scroll container's params are kept so changeLockAppButtonVisibility can later change
        // only their bottom margin; onResume relies on this being set first.
        containerLayoutParams = (RelativeLayout.LayoutParams) navigationDrawerScrollview.getLayoutParams();

        setSelection(selectedItem);

        // In all-in-one mode the settings entry is hidden, and settings are reached through the
        // toolbar gear from maybeShowGearIcon instead.
        settingsMenuItem.setVisibility(hostApi.isAllInOne() ? View.GONE : View.VISIBLE);

        helpMenuItem.setText(getResources().getString(HelpAndFeedbackActivity.getTitleRes(hostApi.isAllInOne())));
        return rootView;
    }

    /**
     * Adds the settings gear to the drawer toolbar only in all-in-one mode and only when at least
     * one online storage account exists. Clicks on other menu items are reported as unhandled.
     */
    private void maybeShowGearIcon() {
        if (hostApi.isAllInOne() && !onlineStorageAccountManager.getListOfAccounts().isEmpty()) {
            drawerToolbar.inflateMenu(R.menu.cloud_menu_drawer);

            drawerToolbar.setOnMenuItemClickListener(menuItem -> {
                boolean handled = false;
                if (menuItem.getItemId() == R.id.drawer_action_settings) {
                    openSettings();
                    handled = true;
                }
                return handled;
            });
        }
    }


    /**
     * Closes the drawer before starting the settings activity, then records the open in the
     * tracker. It is shared by the gear and the settings entry.
     */
    private void openSettings() {
        hostActivityApi.closeDrawer();
        getActivity().startActivity(fileModule.getSettings().getIntentToSettingsActivity(getActivity()));
        tracker.callTracker(TrackerSection.SETTINGS_OPEN);
    }

    /**
     * Pads the toolbar top by the system window inset so the header sits below the status bar.
     * Returning consumed insets stops later views from applying the same inset again.
     */
    private void insetHeader() {
        ViewCompat.setOnApplyWindowInsetsListener(drawerToolbar, (view, insets) -> {
            drawerToolbar.setPadding(0, insets.getSystemWindowInsetTop(), 0, 0);
            return insets.consumeSystemWindowInsets();
        });
    }

    /**
     * Looks up every view this fragment touches later and wires all click handlers. All seven
     * drawer entries route to onDrawerItemClicked, which tells them apart by view id.
     */
    private void bindView(final View rootView) {
        drawerToolbar = rootView.findViewById(R.id.drawer_toolbar);
        progressBar = rootView.findViewById(R.id.drawer_progressbar_spaceused);
        textSpaceAvailable = rootView.findViewById(R.id.drawer_text_storage_used);
        textSpaceTotal = rootView.findViewById(R.id.drawer_text_storage_total);

        helpMenuItem = rootView.findViewById(R.id.drawer_item_help);
        rootMenuItem = rootView.findViewById(R.id.drawer_item_root);
        photosMenuItem = rootView.findViewById(R.id.drawer_item_photos);
        downloadsMenuItem = rootView.findViewById(R.id.drawer_item_downloads);
        settingsMenuItem = rootView.findViewById(R.id.drawer_item_settings);
        trashMenuItem = rootView.findViewById(R.id.drawer_item_trash);
        sharesMenuItem = rootView.findViewById(R.id.drawer_item_shares);
        lockAppButton = rootView.findViewById(R.id.drawer_lock_app);

        navigationDrawerScrollview = rootView.findViewById(R.id.drawer_scrollview_container);
        notSupportedView = rootView.findViewById(R.id.not_supported_view_drawer);
        drawerItemContainer = rootView.findViewById(R.id.drawer_item_container);

        TextView logoTextView = rootView.findViewById(R.id.drawer_logo_text);
        // The logo keeps its typeface, and its style (bold, italic, etc.) comes from an integer
        // resource.
        logoTextView.setTypeface(logoTextView.getTypeface(), getResources().getInteger(R.integer.cloud_navigation_drawer_logo_text_style));

        rootView.findViewById(R.id.drawer_storageleft_container).setOnClickListener(v -> onStorageLeftContainerClick());
        lockAppButton.setOnClickListener(v -> onLockAppClicked());

        trashMenuItem.setOnClickListener(this::onDrawerItemClicked);
        helpMenuItem.setOnClickListener(this::onDrawerItemClicked);
        rootMenuItem.setOnClickListener(this::onDrawerItemClicked);
        photosMenuItem.setOnClickListener(this::onDrawerItemClicked);
        downloadsMenuItem.setOnClickListener(this::onDrawerItemClicked);
        sharesMenuItem.setOnClickListener(this::onDrawerItemClicked);
        settingsMenuItem.setOnClickListener(this::onDrawerItemClicked);
    }

    /**
     * Maps the navigation tag of the SmartDriveFragment's active child to a drawer index. The
     * resource explorer tag, an unknown tag, or a child that is not Tagable all give 0 (root). The
     * trash explorer tag gives 1, SharesFragment 2, and either timeline tag 3.
     */
    private int getSelectionFromMainFragment() {
        int selection = 0;
        Fragment mainFragment = hostActivityApi.getCurrentMainFragment();
        if (mainFragment instanceof SmartDriveFragment) {
            Fragment activeFragment = ((SmartDriveFragment) mainFragment).getCurrentActiveFragment();
            if (activeFragment instanceof Tagable) {
                String tag = ((Tagable) activeFragment).getNavigationTag();
                if (!StringUtils.areEqual(tag, resourceExplorerProvider.provideResourceExplorerNavigationTag())) {
                    if (StringUtils.areEqual(tag, resourceExplorerProvider.provideTrashExplorerNavigationTag())) {
                        selection = 1;
                    } else if (StringUtils.areEqual(tag, "SharesFragment")) {
                        selection = 2;
                    } else if (StringUtils.areEqual(tag, "TimelineFragment") || StringUtils.areEqual(tag, "StableTimelineFragment")) {
                        selection = 3;
                    }
                }
            }
        }
        return selection;
    }

    @Override
    public void onStart() {
        super.onStart();

        // The check avoids a second register call, which EventBus rejects when the subscriber is
        // already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        // Unregistering here means account events arriving while the fragment is stopped do not
        // trigger quota reloads.
        EventBus.getDefault().unregister(this);

        super.onStop();
    }

    /**
     * With no selected account nothing is loaded. On the cloud tab, DownloadUserInfoCommand
     * refreshes server data first and the local read runs as its completion callback. On other
     * tabs only the stored values are read.
     */
    private void loadQuotaDetailsFromServer() {
        OnlineStorageAccount selectedAccount = onlineStorageAccountManager.getSelectedAccount();
        if (selectedAccount != null) {
            if (HostHelper.isCloudTabSelected(getActivity())) {
                rxCommandExecutor.execute(
                        new DownloadUserInfoCommand(selectedAccount),
                        this::loadQuotaFromDBForSelectedAccount
                );
            } else {
                loadQuotaFromDBForSelectedAccount();
            }
        }
    }

    /**
     * Animates the bar from 0 up to the given percentage at 5 ms per percent, so 40 takes 200 ms.
     * If the bar already shows that value, nothing changes, which avoids replaying the animation
     * on every reload.
     */
    private void setStorageBarValue(int percentage) {
        if (percentage != progressBar.getProgress()) {
            // The maximum is forced to 100 so the value is read as a percentage whatever was set
            // before.
            progressBar.setMax(100);
            ValueAnimator animator = ValueAnimator.ofInt(0, percentage);
            animator.setDuration(percentage * 5L);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(valueAnimator ->
                    progressBar.setProgress((Integer) valueAnimator.getAnimatedValue()));
            animator.start();
        }
    }


    /**
     * Any account event, delivered on the main thread, repeats the full server-then-database quota
     * refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GenericAccountEvent event) {
        loadQuotaDetailsFromServer();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Paired with the restore at the start of onCreateView.
        outState.putInt(SELECTED_ITEM_KEY, selectedItem);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The lock button and its reserved space follow the host's current lock configuration each
        // time the drawer resumes.
        changeLockAppButtonVisibility(ComponentProvider.getApplicationComponent().getHostApi().getLockScreen().isLockConfigured());
        // Refreshes the quota from local data on each resume; onPause cancels the read if it is
        // still pending.
        loadQuotaFromDBForSelectedAccount();

        HostAccount currentSelectedAccount = ComponentProvider.getApplicationComponent().getHostApi().getCurrentSelectedAccount();
        // A missing account or one without the CLOUD capability hides the drawer items. A
        // supported account shows them again on the next resume.
        showCloudNotSupportedView(currentSelectedAccount == null || !currentSelectedAccount.getCapabilities().contains(Capability.CLOUD));
    }

    /**
     * Fails fast if the host activity does not implement HostActivityApi, so later calls to
     * hostActivityApi can assume it is set.
     */
    @Override
    public void onAttach(final Context activity) {
        super.onAttach(activity);
        if (activity instanceof HostActivityApi) {
            hostActivityApi = (HostActivityApi) activity;
        } else {
            throw new IllegalArgumentException("Activity needs to implement HostActivityApi");
        }
    }

    /**
     * With a lock configured, the scroll container gets a 48 dp bottom margin and the lock button
     * is shown. Without one, the margin drops to 0 and the button is removed from layout. The
     * other margins stay unchanged.
     */
    private void changeLockAppButtonVisibility(final boolean isLockDefined) {
        if (isLockDefined) {
            containerLayoutParams.setMargins(
                    containerLayoutParams.leftMargin,
                    containerLayoutParams.topMargin,
                    containerLayoutParams.rightMargin,
                    DeviceUtils.dpToPx(getActivity(), 48.0F));
        } else {
            containerLayoutParams.setMargins(
                    containerLayoutParams.leftMargin,
                    containerLayoutParams.topMargin,
                    containerLayoutParams.rightMargin,
                    0);
        }

        lockAppButton.setVisibility(isLockDefined ? View.VISIBLE : View.GONE);
        // The changed params are applied again so the new bottom margin takes effect.
        navigationDrawerScrollview.setLayoutParams(containerLayoutParams);
    }


    /**
     * Opens the account info screen when the storage area is tapped, closing the drawer first and
     * recording the tap.
     */
    private void onStorageLeftContainerClick() {
        Intent intent = new Intent(getContext(), AccountInfoActivity.class);
        hostActivityApi.closeDrawer();
        getActivity().startActivity(intent);
        tracker.callTracker(TrackerSection.DRAWER_SPACE_LEFT_CLICK);
    }

    /**
     * Does nothing once the fragment has no activity; otherwise it locks the app and shows the
     * lock screen over the current activity.
     */
    private void onLockAppClicked() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            LockScreen lockScreen = hostApi.getLockScreen();
            lockScreen.lockApp();
            lockScreen.callLockScreen(activity);
        }
    }

    /**
     * Always closes the drawer, but acts only when the main fragment is a SmartDriveFragment. The
     * four content entries call switchFragment with the same index they pass to setSelection, so
     * the highlight and the shown content stay in step. Downloads, settings and help open other
     * screens and keep the current highlight.
     */
    private void onDrawerItemClicked(View view) {
        hostActivityApi.closeDrawer();
        if (getActivity() instanceof HostActivityApi) {
            HostActivityApi activity = (HostActivityApi) getActivity();
            if (activity.getCurrentMainFragment() instanceof SmartDriveFragment) {
                SmartDriveFragment smartDriveFragment = (SmartDriveFragment) activity.getCurrentMainFragment();
                int viewId = view.getId();
                if (viewId == R.id.drawer_item_trash) {
                    smartDriveFragment.switchFragment(1);
                    tracker.callTracker(TrackerSection.DRAWER_TRASH_CLICK);
                    setSelection(1);
                } else if (viewId == R.id.drawer_item_root) {
                    smartDriveFragment.switchFragment(0);
                    tracker.callTracker(TrackerSection.DRAWER_ROOT_CLICK);
                    setSelection(0);
                } else if (viewId == R.id.drawer_item_shares) {
                    smartDriveFragment.switchFragment(2);
                    setSelection(2);
                } else if (viewId == R.id.drawer_item_photos) {
                    smartDriveFragment.switchFragment(3);
                    setSelection(3);
                } else if (viewId == R.id.drawer_item_downloads) {
                    tracker.callTracker(TrackerSection.DRAWER_DOWNLOADS_CLICK);
                    launchExternalDownloads();
                } else if (viewId == R.id.drawer_item_settings) {
                    openSettings();
                } else if (viewId == R.id.drawer_item_help) {
                    Intent intent = new Intent(getActivity(), HelpAndFeedbackActivity.class);
                    getActivity().startActivity(intent);
                }
            }
        }
    }

    /**
     * Builds the path public Downloads directory / cloud_sync_folder_name / and hands it to the
     * folder manager opener.
     */
    private void launchExternalDownloads() {

        File externalDownloads = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                + File.separator + getString(R.string.cloud_sync_folder_name) + File.separator);

        folderManagerOpener.openFolderManager(externalDownloads);
    }

    /**
     * Clears the highlight on the five selectable entries, then sets it on the one passed in, so
     * at most one stays highlighted.
     */
    private void setSelection(final DrawerMenuItem selectedMenuItem) {
        downloadsMenuItem.setSelected(false);
        trashMenuItem.setSelected(false);
        rootMenuItem.setSelected(false);
        sharesMenuItem.setSelected(false);
        photosMenuItem.setSelected(false);
        selectedMenuItem.setSelected(true);
    }

    /**
     * Stores the index even when it matches no entry. For values outside 0 to 3, selectedItem
     * changes but the highlight does not.
     */
    public void setSelection(final int selected) {
        selectedItem = selected;

        if (selected == 0) {
            setSelection(rootMenuItem);
        } else if (1 == selected) {
            setSelection(trashMenuItem);
        } else if (2 == selected) {
            setSelection(sharesMenuItem);
        } else if (3 == selected) {
            setSelection(photosMenuItem);
        }
    }

    /**
     * Swaps the entry container and the not-supported message, so exactly one of them is visible.
     */
    void showCloudNotSupportedView(final boolean show) {
        if (show) {
            drawerItemContainer.setVisibility(View.GONE);
            notSupportedView.setVisibility(View.VISIBLE);
        } else {
            drawerItemContainer.setVisibility(View.VISIBLE);
            notSupportedView.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the content-size quota of the selected account on an IO thread and applies it on the
     * main thread. It returns early when there is no account or the fragment is not added.
     */
    private void loadQuotaFromDBForSelectedAccount() {
        OnlineStorageAccount onlineStorageAccount = onlineStorageAccountManager.getSelectedAccount();
        if (onlineStorageAccount == null) {
            return;
        }
        if (!isAdded()) {
            return;
        }

        UserAccountInfoManager userAccountInfoManager = onlineStorageAccount.getUserAccountInfoManager();

        // Disposing the previous read makes only the latest request update the views when several
        // reloads overlap.
        if (quotaDefinitionDisposable != null) {
            quotaDefinitionDisposable.dispose();
        }

        quotaDefinitionDisposable = Single.<QuotaDefinition>create(subscriber -> {
            QuotaDefinition quotaDefinition = userAccountInfoManager.getQuotaDefinition(Contract.QUOTA_TYPES.CONTENT_SIZE, false);
            subscriber.onSuccess(quotaDefinition);
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(quotaDefinition -> {
                    // The fragment may have been detached while the IO read ran, so views are
                    // touched only when it is still added. Errors are only logged, and the views
                    // keep their previous values.
                    if (isAdded()) {
                        if (quotaDefinition != null) {
                            updateQuotaView(quotaDefinition);
                        } else {
                            resetQuotaViewWithInitialValues();
                        }
                    }
                }, error -> Timber.d(error));
    }

    /**
     * Stops a pending quota read so its result is not delivered after the fragment pauses.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (quotaDefinitionDisposable != null && !quotaDefinitionDisposable.isDisposed()) {
            quotaDefinitionDisposable.dispose();
        }
    }

    /**
     * Puts the bar at 0 and shows the calculating text in the available-space label.
     */
    private void resetQuotaViewWithInitialValues() {
        progressBar.setMax(100);
        progressBar.setProgress(0);
        textSpaceAvailable.setText(R.string.cloud_drawer_text_storage_calculating);
        textSpaceAvailable.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the total and available labels from the definition's max and remaining sizes. The max
     * is formatted with the flag set to true, the remaining size without it. The used percentage
     * is then animated into the bar.
     */
    private void updateQuotaView(QuotaDefinition quotaDefinition) {
        String maxSpaceFormattedText = FileSizeFormatter.formatSize(quotaDefinition.getMax(), true);
        String maxSpaceAvailableFormattedText = FileSizeFormatter.formatSize(quotaDefinition.getRemaining());

        textSpaceTotal.setText(getString(R.string.cloud_dialog_account_info_storage_overall_text, maxSpaceFormattedText));
        textSpaceAvailable.setText(getString(R.string.cloud_dialog_account_info_storage_available_text, maxSpaceAvailableFormattedText));
        textSpaceAvailable.setVisibility(View.VISIBLE);
        textSpaceTotal.setVisibility(View.VISIBLE);

        setStorageBarValue(quotaDefinition.getPercentage());
    }

    /**
     * Command for the RxCommandExecutor. It holds the account chosen when the command was created,
     * so a later account switch does not change which account it refreshes.
     */
    private static class DownloadUserInfoCommand implements CompletableCommand {

        private final OnlineStorageAccount account;

        public DownloadUserInfoCommand(OnlineStorageAccount account) {
            this.account = account;
        }

        /**
         * Downloads user info and system folders for that account. When the executor completes,
         * the fragment's quota read runs.
         */
        @Override
        public void doCommand() {
            account.getSmartDriveCommunicator().downloadUserInfosAndSystemFolders();
        }
    }
}
