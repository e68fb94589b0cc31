/*
 * Groups the UI side effects of the resource list: snackbars anchored to containerView, dismissal
 * of progress dialogs, and the rename, new-folder, empty-trash, conflict-resolution and
 * upload-preparation fragments. The constructor injects networkUtils, exceptionHelper,
 * cloudSnackbar and context from the application component before storing its arguments, so these
 * fields are ready once construction returns. All dialogs except the empty-trash one go through
 * the given fragmentManager. The empty-trash dialog uses the activity's support fragment manager
 * instead, which requires activity to be a FragmentActivity. Each method looks up or creates its
 * fragment anew and keeps no state between calls.
 */
package com.meltarix.portal.android.onlinestorage.fragment.resourcelist;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.meltarix.portal.android.onlinestorage.fragment.ConfirmationDialogFragment;
import com.meltarix.portal.android.onlinestorage.fragment.PrepareFilesToUploadFragment;
import com.meltarix.portal.android.onlinestorage.fragment.TargetOperationConflictResolutionDialogFragment;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.targetoperation.GenericTargetOperationPerformer;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.fragment.NameDialogFragment;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ContainerHelper;
import com.meltarix.portal.android.onlinestorage.utils.CloudSnackbar;
import com.meltarix.portal.android.onlinestorage.utils.ExceptionHelper;
import com.meltarix.portal.android.onlinestorage.utils.NetworkUtils;
import com.meltarix.portal.android.onlinestorage.utils.SnackbarModel;

import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

public class UiManager {

    private final View containerView;
    private final FragmentManager fragmentManager;
    private final Activity activity;

    @Inject
    NetworkUtils networkUtils;

    @Inject
    ExceptionHelper exceptionHelper;

    @Inject
    CloudSnackbar cloudSnackbar;

    @Inject
    Context context;

    public UiManager(
        final Activity activity,
        final View containerView,
        final FragmentManager fragmentManager) {

        ComponentProvider.getApplicationComponent().inject(this);
        this.containerView = containerView;
        this.fragmentManager = fragmentManager;
        this.activity = activity;
    }

    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    void hideProgressDialog() {
        // Looks up the dialog by the tag "progressdialog" and does nothing if none is attached.
        // dismissAllowingStateLoss also works after the host's state has been saved, a point where
        // a normal commit-based dismiss would throw.
        final DialogFragment dialogFragment = (DialogFragment) getFragmentManager().findFragmentByTag("progressdialog");
        if (dialogFragment != null) {
            dialogFragment.dismissAllowingStateLoss();
        }
    }

    void hideDownloadProgressDialog() {
        // Same as hideProgressDialog, but for the fragment tagged
        // "DownloadProgressDialogFragment".
        final DialogFragment dialogFragment = (DialogFragment) getFragmentManager().findFragmentByTag("DownloadProgressDialogFragment");
        if (dialogFragment != null) {
            dialogFragment.dismissAllowingStateLoss();
        }
    }

    /**
     * Shows a snackbar notification if internet connection is not active.
     *
     * @return true if network connection exists else false.
     */
    public boolean performConnectionStateCheckAndShowSnackbar() {

        boolean hasNetworkConnection = networkUtils.hasActiveNetworkConnection();

        if (!hasNetworkConnection) {
            showNoInternetNotification();
        }

        return hasNetworkConnection;
    }

    private void showNoInternetNotification() {

        // The snackbar's action, labelled with the settings string, opens the Wi-Fi settings
        // intent.
        cloudSnackbar.show(
            new SnackbarModel.Builder()
                .view(containerView)
                .text(R.string.alert_text_connection_unsuccessful)
                .intent(NetworkUtils.getWifiSettingsIntent())
                .actionLabel(R.string.cloud_settings_title)
                .build());
    }


    public void displaySnackbar(final String message) {
        // Text-only snackbar with no click handler or action label.
        cloudSnackbar.show(new SnackbarModel.Builder().view(containerView).text(message).build());
    }


    public void displaySnackbar(
            @NonNull final String text,
            final boolean persistent,
            @Nullable final Intent intent,
            @Nullable final Integer actionLabel) {

        // Stays null when no intent is given, so the snackbar gets no click handler; actionLabel
        // and persistent are passed through in either case.
        View.OnClickListener onClickListener = null;

        if (intent != null) {
            onClickListener = (view) -> {
                try {
                    // If no activity can handle the intent, the exception is logged and the app
                    // does not crash.
                    activity.startActivity(intent);
                } catch (final ActivityNotFoundException exception) {
                    Timber.w(exception, "Intent in notification not found");
                }
            };
        }

        cloudSnackbar.show(
            new SnackbarModel.Builder()
                .view(containerView)
                .text(text)
                .onClickListener(onClickListener)
                .actionLabel(actionLabel)
                .persistent(persistent)
                .build());
    }

    void showEmptyTrashDialog() {

        // Shares the event tag that TrashListFragment subscribes to. The cast to FragmentActivity
        // throws ClassCastException if activity is a plain Activity.
        ConfirmationDialogFragment.newInstance(
            context.getResources().getString(R.string.cloud_confirm_trash_delete_title),
            context.getResources().getString(R.string.cloud_confirm_trash_delete_message),
            context.getResources().getString(R.string.cloud_alert_okay),
            context.getResources().getString(R.string.cloud_alert_abort),
            TrashListFragment.EMPTY_TRASH_CONFIRMATION_EVENT_TAG)
            .show(((FragmentActivity) activity).getSupportFragmentManager());
    }

    void showRenameDialog(
            @NonNull final Resource resource,
            final String parentFolderId) {

        // The last argument tells the dialog whether the resource is browsable, which
        // ContainerHelper derives from the resource type and id.
        NameDialogFragment.newRenameInstance(
            context,
            resource.getName(),
            resource.getResourceId(),
            parentFolderId,
            ContainerHelper.isBrowsable(resource.getResourceType(), resource.getResourceId()))
            .show(getFragmentManager(), "dialog");
    }

    void uploadOrShowConflicts(
        String remote,
        List<Uri> items,
        boolean overwrite,
        final AccountId accountId,
        final boolean savePassword) {

        // All arguments are passed unchanged to PrepareFilesToUploadFragment.start, which is given
        // this manager's fragmentManager.
        PrepareFilesToUploadFragment.start(getFragmentManager(), accountId, remote, items, overwrite, savePassword);
    }

    void showNewFolderDialog(final String parentFolderId) {

        NameDialogFragment.newCreateFolderInstance(
            context,
            parentFolderId)
            .show(getFragmentManager(), "dialog");
    }

    void showTargetOperationConflictResolutionDialog(
            final GenericTargetOperationPerformer performer,
            final int numberOfConflicts,
            final String previousNameConflict,
            final String newNameConflict) {

        // The number of conflicts and the previous and new conflicting names are passed together
        // with the performer.
        TargetOperationConflictResolutionDialogFragment.newInstance(performer, numberOfConflicts, previousNameConflict, newNameConflict)
            .show(getFragmentManager(), "dialog");
    }
}
