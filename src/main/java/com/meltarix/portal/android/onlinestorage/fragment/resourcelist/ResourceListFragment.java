/*
 * Shows the main browsable file list, built on the options-menu resource list. It wires two
 * floating action buttons: one opens a bottom sheet for creating a folder or importing documents,
 * and the other quick-shares a single selected item. It also shows a PCL message in a dedicated
 * view. Lifecycle order matters: onCreate injects dependencies and sets navigation and the last
 * orientation, onCreateView binds the buttons and the PCL view, onViewCreated builds the content
 * and file-action managers, and onStart fetches the PCL message. Two Rx subscriptions, one for the
 * PCL message and one for the current folder's resource, live in fields and are disposed in
 * onStop. The create-share and edit-share menu items are shown or hidden only after the current
 * folder's resource has been loaded in the background.
 */
package com.meltarix.portal.android.onlinestorage.fragment.resourcelist;

import android.animation.Animator;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.meltarix.android.pcl.persistance.PCLProvider;
import com.meltarix.android.pcl.ui.PCLActionExecutorProvider;
import com.meltarix.android.pcl.ui.PCLItemView;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.advertising.pcl.OnlineStoragePclActionExecutor;
import com.meltarix.portal.android.onlinestorage.advertising.pcl.PCLDisplayFilterValidator;
import com.meltarix.portal.android.onlinestorage.advertising.pcl.PclDisplayer;
import com.meltarix.portal.android.onlinestorage.advertising.pcl.PclLocation;
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo;
import com.meltarix.portal.android.onlinestorage.fragment.HostTabSelectionListener;
import com.meltarix.portal.android.onlinestorage.fragment.navigation.Tagable;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.bottomsheet.ActionBottomSheetDialogFragment;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.SmartDriveCommunicator;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper;
import com.meltarix.portal.android.onlinestorage.shares.detail.ShareDetailActivity;
import com.meltarix.portal.android.onlinestorage.shares.picker.SharingPickerActivity;
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection;
import com.meltarix.portal.android.onlinestorage.utils.HostHelper;

import javax.inject.Inject;

import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

public class ResourceListFragment extends ResourceListWithOptionsMenuFragment implements ActionBottomSheetDialogFragment.OnEntryClickListener,
        PCLActionExecutorProvider,
        HostTabSelectionListener,
        Tagable {

    public static final String TAG = "ResourceListFragment";

    /**
     * Bundle key under which onSaveInstanceState stores the orientation; onCreate reads it back so
     * that displayPcl can tell a rotation apart from a plain return to the screen.
     */
    private static final String LAST_KNOWN_ORIENTATION = "LAST_KNOWN_ORIENTATION";

    /**
     * Wildcard MIME type, so the document picker offers files of every type.
     */
    private static final String MIME_TYPE_GENERIC = "*/*";

    private FloatingActionButton fab;

    private FloatingActionButton fabQuickShare;

    /**
     * Subscription started by displayPcl on each onStart and disposed in onStop.
     */
    private Disposable pclDisposable;

    /**
     * Holds at most one resource lookup at a time; fetchCurrentResource disposes the previous one
     * first, so a late result for an earlier lookup never reaches its consumer.
     */
    private Disposable resourceDisposable;

    private PCLItemView pclItemView;

    /**
     * Orientation at first creation, or the one saved before recreation;
     * isResumedWithoutOrientationChange compares it with the current orientation.
     */
    private int lastKnownOrientation;

    @Inject
    ResourceHelper resourceHelper;

    @Inject
    PclDisplayer pclDisplayer;

    @Inject
    OnlineStoragePclActionExecutor onlineStoragePclActionExecutor;

    @Inject
    PCLProvider pclProvider;

    @Inject
    OnlineStorageAccountManager onlineStorageAccountManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any @Inject field is used; displayPcl and fetchCurrentResource depend on
        // the injected helpers.
        ComponentProvider.getApplicationComponent().inject(this);

        setHasOptionsMenu(true);
        // Set here, before the views exist, because onViewCreated hands getNavigationManager() to
        // both ContentManager and FileActionsManager.
        setNavigationManager(new NavigationManagerFactory().restoreOrCreateRoot(savedInstanceState));

        // Example: saved in portrait and recreated in landscape, the field stays portrait, so the
        // first displayPcl passes false. On a fresh creation the current orientation is used, so
        // the comparison gives true.
        if (savedInstanceState != null && savedInstanceState.containsKey(LAST_KNOWN_ORIENTATION)) {
            lastKnownOrientation = savedInstanceState.getInt(LAST_KNOWN_ORIENTATION);
        } else {
            lastKnownOrientation = getResources().getConfiguration().orientation;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.cloud_fragment_resource_list, container, false);
        fab = (FloatingActionButton) view.findViewById(R.id.fab);
        fabQuickShare = (FloatingActionButton) view.findViewById(R.id.fab_quick_share);

        // The sheet is shown as a child fragment under its TAG; onClickBottomSheet later looks it
        // up by that same tag to remove it.
        fab.setOnClickListener((View v) -> {
            ActionBottomSheetDialogFragment fragment = ActionBottomSheetDialogFragment.newInstance();
            fragment.show(getChildFragmentManager(), ActionBottomSheetDialogFragment.TAG);
        });

        fabQuickShare.setOnClickListener((View v) -> quickShareSelectedItem());

        pclItemView = view.findViewById(R.id.pcl_item_view);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Fetched on every start, because onStop disposes the previous subscription.
        displayPcl();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The tracking pixel is sent only while the host's cloud tab is selected; resuming behind
        // another tab sends nothing.
        sendPixelIfCloudTabSelected();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both share actions work on the current folder, not on a selected item; their visibility
        // is set in decideOnShareMenuOptionItems.
        if (R.id.menu_create_share == item.getItemId()) {
            createShare();
            return true;
        }
        if (R.id.menu_edit_share == item.getItemId()) {
            editShare();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStop() {
        super.onStop();

        // Disposing both subscriptions keeps results that arrive after stop from reaching views or
        // menu items.
        if (pclDisposable != null && !pclDisposable.isDisposed()) {
            pclDisposable.dispose();
        }

        if (resourceDisposable != null && !resourceDisposable.isDisposed()) {
            resourceDisposable.dispose();
        }
    }

    private void sendPixelIfCloudTabSelected() {
        if (HostHelper.isCloudTabSelected(getActivity())) {
            tracker.callTracker(TrackerSection.PI_FILE_LIST);
        }
    }

    private void displayPcl() {
        // The provider is queried on the io thread. The filter drops the result if the fragment is
        // no longer added, so a detached fragment's views and child fragment manager are never
        // touched. Rendering happens on the main thread, and errors are logged and reported as
        // handled crashes instead of being thrown.
        pclDisposable = Maybe.fromCallable(() -> pclProvider.getMessageToDisplay(new PCLDisplayFilterValidator(PclLocation.RESOURCE_LIST)))
                .filter(message -> isAdded())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(message -> {
                    if (message.isPresent()) {
                        // The last argument tells the displayer whether the orientation is
                        // unchanged since creation or since the last saved state.
                        pclDisplayer.displayPcl(message.getValue(), getPCLActionExecutor(), getChildFragmentManager(), pclItemView, isResumedWithoutOrientationChange());
                    } else {
                        // With no message to show, the PCL view is hidden.
                        pclItemView.hide();
                    }
                }, e -> {
                    Timber.w(e, "Failed to fetch the pcl to display it");
                    CrashInfo.submitHandledCrash(e, "Failed to fetch the pcl to display");
                });
    }

    private boolean isResumedWithoutOrientationChange() {
        return lastKnownOrientation == getResources().getConfiguration().orientation;
    }

    private void resetFab() {
        // Cancels any running view Animation before sliding the fab back to translationY 0 with a
        // decelerate factor of 2.
        Animation oldAnimation = fab.getAnimation();
        if (oldAnimation != null) {
            oldAnimation.cancel();
        }
        ViewPropertyAnimator animator = fab.animate()
                .translationY(0)
                .setInterpolator(new DecelerateInterpolator(2));
        // fab.animate() returns the view's shared ViewPropertyAnimator, so setting a listener with
        // empty callbacks replaces any listener left there by an earlier animation on this button.
        animator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
    }

    @Override
    public void onClickBottomSheet(int id) {
        // Each entry is tracked before its action runs; ids other than these two only close the
        // sheet.
        if (id == R.id.menu_new_folder) {
            tracker.callTracker(TrackerSection.UPLOAD_NEW_MANUAL_FOLDER);
            getFileActionsManager().showNewFolderDialog();
        } else if (id == R.id.menu_import_document) {
            tracker.callTracker(TrackerSection.UPLOAD_NEW_MANUAL_DOCUMENT);
            startPickerIntent();
        }

        // The sheet is removed after every click, whichever entry was chosen.
        Fragment frag = getChildFragmentManager().findFragmentByTag(ActionBottomSheetDialogFragment.TAG);
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.remove(frag);
        ft.commit();
    }

    private void startPickerIntent() {
        // Opens the system document picker for openable documents of any type with multiple
        // selection allowed, wrapped in a titled chooser. Request code 101 identifies the result
        // when it comes back.
        final Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(MIME_TYPE_GENERIC);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        Intent chooser = Intent.createChooser(intent, getString(R.string.cloud_get_content_chooser_title));
        startActivityForResult(chooser, 101);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Built here because the recycler and empty views exist only after onCreateView.
        // FileActionsManager takes the content manager, so it must be created second.
        setContentManager(new ContentManager(
                getRecyclerView(), getNavigationManager(), getLoaderManager(), getUiManager(),
                new EmptyStateViewManager(getEmptyView()), getAdapter(), this, false));
        setFileActionsManager(new FileActionsManager(getNavigationManager(), getUiManager(), getContentManager()));
    }

    @Override
    public void onStartActionMode() {
        super.onStartActionMode();
        // The main fab is hidden while selecting; onFinishActionMode shows it again and hides
        // quick share, since the selection has ended.
        fab.hide();
    }

    @Override
    public void onFinishActionMode(boolean isSharedResource) {
        super.onFinishActionMode(isSharedResource);
        fab.show();
        fabQuickShare.hide();
    }

    @Override
    protected void onLoadPerformed() {
        super.onLoadPerformed();
        // After each load the fab slides back to its resting position.
        resetFab();
    }

    @Override
    public OnlineStoragePclActionExecutor getPCLActionExecutor() {
        return onlineStoragePclActionExecutor;
    }

    @Override
    protected void setActionMenuItemsVisibility(Menu menu) {
        super.setActionMenuItemsVisibility(menu);
        // Search is always visible; the share items are decided asynchronously, after the menu is
        // already on screen.
        menu.findItem(R.id.menu_search).setVisible(true);
        decideOnShareMenuOptionItems(menu.findItem(R.id.menu_create_share), menu.findItem(R.id.menu_edit_share));
    }

    /**
     * The quick share button shows only while exactly one item is selected; the picker opens for it and the
     * selection ends.
     */
    private void quickShareSelectedItem() {
        // When no resource is returned, the click does nothing. Request code 27 is the same one
        // createShare uses.
        Resource resource = getSelectionTracker().getSelectedResource();
        if (resource != null) {
            tracker.callTracker(TrackerSection.CREATE_SHARE_CLICKED);
            SharingPickerActivity.start(ResourceListFragment.this, resource, 27);
            getSelectionTracker().clearSelection();
        }
    }

    private void createShare() {
        // Going through fetchCurrentResource also disposes any pending menu-visibility lookup,
        // since both share that single subscription field.
        fetchCurrentResource(getNavigationManager().getCurrentBreadcrumbSegment().resourceId, resource -> {
            tracker.callTracker(TrackerSection.CREATE_SHARE_CLICKED);
            SharingPickerActivity.start(ResourceListFragment.this, resource, 27);
        });
    }

    private void editShare() {
        fetchCurrentResource(getNavigationManager().getCurrentBreadcrumbSegment().resourceId, resource -> {
            tracker.callTracker(TrackerSection.SHARE_EDIT_SHARE_CLICKED);
            ShareDetailActivity.startShareDetailActivity(context, resource);
        });
    }

    private void decideOnShareMenuOptionItems(MenuItem createShareMenuItem, MenuItem editShareMenuItem) {
        String currentResourceId = getNavigationManager().getCurrentBreadcrumbSegment().resourceId;
        // At the root folder both share items stay hidden, whatever the resource reports.
        boolean isRootFolder = StringUtils.areEqual(currentResourceId, SmartDriveCommunicator.getAliases().getRoot());
        // Runs on the main thread once the lookup finishes. Example: a non-root folder that is
        // already shared hides create and shows edit; an unshared one does the opposite.
        fetchCurrentResource(currentResourceId, resource -> {
            createShareMenuItem.setVisible(!isRootFolder && !resource.isShared());
            editShareMenuItem.setVisible(!isRootFolder && resource.isShared());
        });
    }

    private void fetchCurrentResource(String currentResourceId, Consumer<Resource> resourceConsumer) {
        if (resourceDisposable != null && !resourceDisposable.isDisposed()) {
            resourceDisposable.dispose();
        }
        // The lookup is keyed by the selected account and runs on the io thread. On error it is
        // only logged and the consumer is never called, so menu items keep their previous
        // visibility.
        resourceDisposable = Single.create((SingleEmitter<Resource> e) ->
                e.onSuccess(resourceHelper.getResourceById(currentResourceId, onlineStorageAccountManager.getSelectedAccountId())))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resourceConsumer, Timber::e);
    }

    @Override
    public void onSelectionChanged() {
        // Quick share fits only exactly one item. Example: selecting a second item makes the count
        // 2 and hides it. The isOrWillBe checks avoid restarting an animation already heading the
        // same way.
        if (getSelectionTracker().getSelectedResourcesCount() == 1) {
            if (fabQuickShare.isOrWillBeHidden()) {
                fabQuickShare.show();
            }
        } else {
            if (fabQuickShare.isOrWillBeShown()) {
                fabQuickShare.hide();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Written before super so the orientation at save time is what onCreate restores after
        // recreation.
        outState.putInt(LAST_KNOWN_ORIENTATION, getResources().getConfiguration().orientation);
        super.onSaveInstanceState(outState);
    }

    @Override
    public String getNavigationTag() {
        return TAG;
    }
}
