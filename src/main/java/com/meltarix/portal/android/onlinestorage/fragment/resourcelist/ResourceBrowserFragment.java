/*
 * Shows the contents of one storage folder, chosen by a BreadcrumbSegment in the fragment
 * arguments, and can scroll to a given resource once the list has loaded. newInstance packs the
 * breadcrumb and an optional target id into the arguments. onCreate injects dependencies,
 * onCreateView checks the arguments and builds the navigation manager, and onViewCreated builds
 * the content and file-action managers on top of it, so these steps depend on that lifecycle
 * order. After each load, onLoadPerformed refreshes the action bar icon and title, tries the
 * pending scroll, and dismisses share notifications for the folder. A title missing from the
 * breadcrumb is read through the content resolver on an observable whose subscription is disposed
 * in onDestroy.
 */
package com.meltarix.portal.android.onlinestorage.fragment.resourcelist;

import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.android.lib.util.Optional;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.BreadcrumbSegment;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper;
import com.meltarix.portal.android.onlinestorage.push.ShareNotificationsManager;
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class ResourceBrowserFragment extends ResourceListWithOptionsMenuFragment {

    public static final String TAG = "ResourceBrowserFragment";

    public static final String RESOURCE_BREADCRUMB = "resourceBreadcrumb";

    public static final String SCROLL_TO_RESOURCE_ID = "targetResourceId";

    /**
     * Package-visible and not assigned in this class; clearNotifications uses it without a null
     * check, so it must be set before the first load completes.
     */
    ShareNotificationsManager shareNotificationsManager;

    /**
     * Holds the latest folder-name lookup so onDestroy can cancel it; each call to
     * updateTitleFromResourceId replaces it.
     */
    private Disposable folderNameDisposable;

    /**
     * Resource to scroll to; empty means no scroll is pending. It is filled from the arguments in
     * onCreateView and cleared by maybeScrollToTarget.
     */
    private Optional<String> targetResourceId = Optional.empty();

    public static ResourceBrowserFragment newInstance(BreadcrumbSegment resourceBreadcrumbSegment,
                                                      String targetResourceId) {
        final Bundle args = new Bundle();
        args.putParcelable(RESOURCE_BREADCRUMB, resourceBreadcrumbSegment);
        // An id that StringUtils.isEmpty rejects is skipped, so a blank target adds no key and no
        // scroll is attempted later.
        if (!StringUtils.isEmpty(targetResourceId)) {
            args.putString(SCROLL_TO_RESOURCE_ID, targetResourceId);
        }

        final ResourceBrowserFragment fragment = new ResourceBrowserFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static ResourceBrowserFragment newInstance(BreadcrumbSegment resourceBreadcrumbSegment) {
        return ResourceBrowserFragment.newInstance(resourceBreadcrumbSegment, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the file-list section on every resume, not only on first display.
        tracker.callTracker(TrackerSection.PI_FILE_LIST);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so anything this call assigns is in place before
        // onCreateView.
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view;
        super.onCreateView(inflater, container, savedInstanceState);
        // The fragment supplies its own layout; the view returned by super.onCreateView is not
        // used.
        view = inflater.inflate(R.layout.cloud_no_fab_fragment, container, false);

        setHasOptionsMenu(true);

        // Fails fast when the fragment starts without arguments or with a null breadcrumb, since
        // every later step reads the current breadcrumb.
        if (getArguments() == null || getArguments().getParcelable(RESOURCE_BREADCRUMB) == null) {
            throw new IllegalStateException("Fragment needs a resource breadcrumb");
        }

        if (getArguments().containsKey(SCROLL_TO_RESOURCE_ID)) {
            targetResourceId = Optional.of(getArguments().getString(SCROLL_TO_RESOURCE_ID));
        }

        final BreadcrumbSegment resourceBreadcrumb = getArguments().getParcelable(RESOURCE_BREADCRUMB);
        // Both the saved state and the argument breadcrumb go to the factory; onViewCreated reads
        // this manager, so it must be set here first.
        setNavigationManager(new NavigationManagerFactory().restoreOrCreate(savedInstanceState, resourceBreadcrumb));

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both managers need the navigation manager from onCreateView and the recycler and empty
        // views, so they are built only once the view exists; FileActionsManager also takes the
        // content manager, so these two lines must keep this order.
        setContentManager(new ContentManager(getRecyclerView(), getNavigationManager(),
                getLoaderManager(), getUiManager(), new EmptyStateViewManager(getEmptyView()),
                getAdapter(), this, false));
        setFileActionsManager(new FileActionsManager(getNavigationManager(), getUiManager(), getContentManager()));
    }

    @Override
    public void onDestroy() {
        // Cancels a pending title lookup so updateTitle is not called on a destroyed fragment.
        if (folderNameDisposable != null && !folderNameDisposable.isDisposed()) {
            folderNameDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected void onLoadPerformed() {
        // Runs after each load: the icon and title follow the current breadcrumb, which navigation
        // may have changed, and the scroll needs the freshly loaded items.
        setupActionBarIcon();
        loadTitle();
        maybeScrollToTarget();
        clearNotifications();
    }

    private void clearNotifications() {
        String folderId = getNavigationManager().getCurrentBreadcrumbSegment().resourceId;
        // Dismisses share notifications for the shown folder under the selected account.
        shareNotificationsManager.dismissNotification(onlineStorageAccountManager.getSelectedAccountId(), folderId);
    }

    /**
     * The target id is cleared once the target is in the list and scrolled to, so later loads keep
     * the user's position.
     */
    private void maybeScrollToTarget() {
        // Example: with items [a, b, c] and target b, the position is 1 and items[1] is b, so the
        // target is cleared. If b is not loaded yet, the position falls back to 0, the list
        // scrolls to the top, items[0] is not b, and the target stays for the next load. An empty
        // list also keeps the target.
        if (targetResourceId.isPresent()) {
            int targetResourcePosition = getPositionInList(targetResourceId.getValue());
            getRecyclerView().getLayoutManager().scrollToPosition(targetResourcePosition);
            List<Resource> items = getAdapter().getItems();
            if (!items.isEmpty() && StringUtils.areEqual(targetResourceId.getValue(), items.get(targetResourcePosition).getResourceId())) {
                targetResourceId = Optional.empty();
            }
        }
    }

    private int getPositionInList(String resourceId) {
        List<Resource> items = getAdapter().getItems();

        // Returns the index of the first resource whose id matches, found by calling indexOf on
        // the matched object; no match or an empty list gives 0, which maybeScrollToTarget then
        // checks against the target.
        for (Resource res : items) {
            if (StringUtils.areEqual(resourceId, res.getResourceId())) {
                return items.indexOf(res);
            }
        }
        return 0;
    }

    private void loadTitle() {
        final BreadcrumbSegment breadcrumbSegment = getNavigationManager().getCurrentBreadcrumbSegment();
        String title = breadcrumbSegment.name;

        // TextUtils.isEmpty treats null as empty, so a breadcrumb without a name also falls back
        // to the lookup.
        if (TextUtils.isEmpty(title)) {
            updateTitleFromResourceId(breadcrumbSegment.resourceId);
        } else {
            updateTitle(title);
        }
    }

    private void updateTitleFromResourceId(final String resourceId) {
        folderNameDisposable =
                rxCommandExecutor.asyncObservable(() -> {
                    // Stays empty when no row matches, so an unknown id sets a blank title instead
                    // of failing.
                    String folderResourceName = "";
                    // try-with-resources closes the cursor even if building the Resource throws;
                    // the query is limited to the selected account.
                    try (Cursor cursor = ResourceHelper.queryResource(getContext().getContentResolver(),
                            resourceId, onlineStorageAccountManager.getSelectedAccountId())) {
                        if (cursor.moveToFirst()) {
                            folderResourceName = new Resource(cursor).getName();
                        }
                    }
                    return folderResourceName;
                }).subscribe(this::updateTitle, new RxCommandExecutor.LogErrorAction(this));
    }

    private void setupActionBarIcon() {
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity != null) {
            ActionBar supportActionBar = activity.getSupportActionBar();
            if (supportActionBar != null) {
                // The root folder gets the branded close icon; deeper folders pass null, which
                // restores the theme's default up indicator.
                if (getNavigationManager().isRoot()) {
                    supportActionBar.setHomeAsUpIndicator(R.drawable.cloud_ic_action_close_branded);
                } else {
                    supportActionBar.setHomeAsUpIndicator(null);
                }
            }
        }
    }

    @Override
    protected void updateTitle(String title) {
        // Does nothing when the fragment is detached or the activity has no support action bar,
        // which can happen when the lookup finishes late.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity != null) {
            ActionBar supportActionBar = activity.getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.setTitle(title);
            }
        }
    }
}
