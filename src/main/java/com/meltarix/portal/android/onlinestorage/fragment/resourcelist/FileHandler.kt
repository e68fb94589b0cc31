package com.meltarix.portal.android.onlinestorage.fragment.resourcelist

import android.app.Activity
import android.content.ComponentName
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager
import com.meltarix.portal.android.onlinestorage.fragment.DownloadProgressDialogFragment
import com.meltarix.portal.android.onlinestorage.mediabrowser.MediaBrowserActivity
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResourceBasic
import com.meltarix.portal.android.onlinestorage.service.DownloadService
import com.meltarix.portal.android.onlinestorage.tracking.Tracker
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection
import com.meltarix.portal.android.onlinestorage.utils.FileMode
import com.meltarix.portal.android.onlinestorage.utils.FileUtils
import java.io.File

/**
 * Chooses between the in-app media browser and an external viewer for a resource, and starts
 * downloads with a progress dialog. Every download and the download check use the account selected
 * at call time.
 */
class FileHandler(
    private val tracker: Tracker,
    private val onlineStorageAccountManager: OnlineStorageAccountManager
) {

    /**
     * Opens media resources in the media browser, other resources with an external activity
     * via an action view intent.
     */
    @JvmOverloads
    fun viewFile(
        activity: Activity,
        resource: Resource,
        allResources: List<ResourceBasic?>,
        miniatureSize: Int,
        accountId: AccountId? = onlineStorageAccountManager.selectedAccountId,
        isExternalShare: Boolean = false
    ) {
        // Only media resources go to the browser; allResources is passed along with the tapped
        // resource and is not read here.
        if (resource.isMedia) {
            MediaBrowserActivity.showBrowserActivity(
                activity,
                miniatureSize,
                allResources.filterNotNull(),
                resource,
                isExternalShare
            )
            // Tracking happens right after the launch call, so every open counts once whether or
            // not the target screen shows anything.
            tracker.callTracker(TrackerSection.ACTION_GALLERY_VIEW_OPEN)
        } else {
            // Unlike the media path, this uses accountId, which defaults to the account selected
            // when the call is made.
            startExternalActivityWithActionViewIntent(activity, resource, accountId)
            tracker.callTracker(TrackerSection.ACTION_FILE_OPEN)
        }
    }

    private fun startExternalActivityWithActionViewIntent(
        activity: Activity,
        resource: Resource,
        accountId: AccountId?
    ) {
        FileUtils.open(activity, accountId, resource)
    }

    /**
     * Check if file is already downloaded.
     *
     * @param resource [Resource]
     * @return is file is already downloaded.
     */
    fun isAlreadyDownloaded(resource: Resource): Boolean {
        // A null file from FileUtils counts as not downloaded; only the selected account is
        // checked, not the resource's own account.
        val file = FileUtils.getFileForUri(onlineStorageAccountManager.selectedAccountId, resource)
        return file != null
    }

    /**
     * Starts an async download of the resource with the download service.
     * Opens `DownloadProgressDialogFragment` to show the download progress.
     */
    @JvmOverloads
    fun downloadResourceWithFragment(
        activity: FragmentActivity,
        resource: Resource,
        parentResourceId: String = resource.parentResourceId,
        filemode: FileMode,
        componentName: ComponentName? = null
    ) {
        // The returned file is where the download will be stored; null means no target was set up
        // and no dialog follows.
        val file = DownloadService.startAsyncDownload(
            activity,
            onlineStorageAccountManager.selectedAccountId,
            resource,
            parentResourceId
        )
        // The dialog is shown right after the download starts, so it tracks a transfer that is
        // already running.
        showProgressDialogFragment(
            activity.supportFragmentManager,
            file,
            resource,
            componentName,
            filemode
        )
    }

    /**
     * Starts an async download of the resource with the download service.
     * Opens `DownloadProgressDialogFragment` to show the download progress.
     */
    @JvmOverloads
    fun downloadExternalResourceWithFragment(
        activity: FragmentActivity,
        resource: Resource,
        filemode: FileMode,
        componentName: ComponentName? = null
    ) {
        // Same as downloadResourceWithFragment, but always uses the resource's own parent id.
        val file = DownloadService.startAsyncDownload(
            activity,
            onlineStorageAccountManager.selectedAccountId,
            resource,
            resource.parentResourceId
        )
        showProgressDialogFragment(
            activity.supportFragmentManager,
            file,
            resource,
            componentName,
            filemode
        )
    }

    /**
     * Shows [DownloadProgressDialogFragment] to show download progress
     * if [File] was created to host file.
     *
     * @param fragmentManager [FragmentManager] to attach 'downloadProgressDialogFragment.newInstance' to.
     * @param fileToOpen [File] where downloaded file will be saved
     * @param resource [Resource] to be downloaded.
     * @param componentName [ComponentName] for downloaded resource
     * @param fileMode [FileMode] for download
     */
    private fun showProgressDialogFragment(
        fragmentManager: FragmentManager,
        fileToOpen: File?,
        resource: Resource,
        componentName: ComponentName? = null,
        fileMode: FileMode
    ) {
        // Without a target file there is nothing to track or open, so the call does nothing and
        // the user sees no dialog.
        if (fileToOpen != null) {
            val downloadProgressDialogFragment = DownloadProgressDialogFragment.newInstance(
                resource.name,
                fileToOpen,
                resource.resourceId,
                resource,
                componentName,
                fileMode
            )
            // The tag is the fixed class name, so repeated downloads add dialogs under the same
            // tag.
            downloadProgressDialogFragment.show(fragmentManager, "DownloadProgressDialogFragment")
        }
    }
}
