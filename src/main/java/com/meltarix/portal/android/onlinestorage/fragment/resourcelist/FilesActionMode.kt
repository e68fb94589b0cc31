/*
 * Ties a CloudSelectionTracker to an AppCompat contextual action bar. An observer, registered by
 * initializeActionModeListener, starts the mode on the first selection, retitles and re-prepares
 * it on later changes, and finishes it when the selection becomes empty. Each prepare rebuilds the
 * menu from the Action answers, the selection count and whether the selected resource is shared.
 * Clicks other than select all go to Callback.onMenuItemClick, whose result decides whether the
 * mode ends. However the mode is destroyed, actionMode is reset and the selection cleared, so the
 * mode and the selection stay in step.
 */
package com.meltarix.portal.android.onlinestorage.fragment.resourcelist

import android.app.Activity
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import androidx.recyclerview.selection.SelectionTracker
import com.meltarix.portal.android.onlinestorage.adapter.selection.CloudSelectionTracker
import com.meltarix.portal.android.onlinestorage.module.R
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource
import com.meltarix.portal.android.onlinestorage.tracking.Tracker
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection

/**
 * The contextual action bar of a list with selectable items: it starts with the first selected item, shows the count
 * and the actions the screen allows for the selection, and ends when the selection is empty (ending it clears the
 * selection). In the trash (rootResourceId is the trash) "move to trash" becomes "delete".
 */
class FilesActionMode<T>(
    private val activity: Activity?,
    private val selectionTracker: CloudSelectionTracker<T>,
    private val tracker: Tracker,
    private val rootResourceId: String? = null,
    private val callback: Callback,
    private val action: Action
) {

    /**
     * For callers without a root id; a null rootResourceId means the trash rules never apply.
     */
    constructor(
        activity: Activity?,
        selectionTracker: CloudSelectionTracker<T>,
        tracker: Tracker,
        filesActionMode: Callback,
        action: Action
    ) : this(activity, selectionTracker, tracker, null, filesActionMode, action)

    /** The screen's part: it runs the picked actions and hears about the mode. */
    interface Callback {
        fun onStartActionMode()
        fun onMenuItemClick(menuItem: MenuItem): Boolean
        fun onFinishActionMode(isInActionMode: Boolean)
        fun onSelectionChanged()
    }

    /** Which actions the screen offers. */
    interface Action {
        fun isCopyAndMoveEnabled(): Boolean
        fun isSharingEnabled(): Boolean
        fun isRenameAndDeleteEnabled(): Boolean
        fun isSelectAllOptionEnabled(): Boolean
        fun isDownloadOptionEnabled(): Boolean
        fun isOpenInFolderOptionEnabled(): Boolean
        fun isAllinOne(): Boolean
    }

    /**
     * Non-null exactly while a mode is shown. It is the only state this class keeps, and both
     * isActionModeActive and isInActionMode read it.
     */
    private var actionMode: ActionMode? = null

    val isActionModeActive: Boolean
        get() = actionMode != null

    fun isInActionMode(): Boolean = actionMode != null

    private val isTrash: Boolean
        get() = rootResourceId == Contract.SystemFolder.TRASH.resourceId

    /**
     * Must be called before selections should open the mode; without it the mode never starts on
     * its own. Calling it again registers another observer.
     */
    fun initializeActionModeListener() {
        selectionTracker.addObserver(object : SelectionTracker.SelectionObserver<String>() {
            override fun onSelectionChanged() = onSelectionUpdate()
            override fun onSelectionRestored() = onSelectionUpdate()
        })
    }

    private fun onSelectionUpdate() {
        // The callback hears about every change first, including the one that ends the mode.
        callback.onSelectionChanged()
        if (selectionTracker.hasSelection()) {
            if (actionMode == null) startActionMode() else updateActionMode()
        } else {
            finishActionMode()
        }
    }

    fun startActionMode() {
        if (actionMode == null) {
            // When the activity is not an AppCompatActivity or no mode is returned, the method
            // returns before onStartActionMode and actionMode stays null, so the next selection
            // change tries again.
            actionMode = (activity as? AppCompatActivity)?.startSupportActionMode(modeCallback) ?: return
            callback.onStartActionMode()
        }
        // This also runs when a mode is already active, so a repeated call only refreshes the
        // title and the menu.
        updateActionMode()
    }

    fun updateActionMode() {
        val mode = actionMode ?: return
        // The title is the bare count; three selected resources show "3".
        mode.title = selectionTracker.getSelectedResourcesCount().toString()
        // invalidate() makes the framework call onPrepareActionMode again, so the menu follows the
        // new selection.
        mode.invalidate()
    }

    fun selectAllItems() {
        tracker.callTracker(TrackerSection.ITEM_SELECT_ALL)
        // selectAll triggers the observer, which then starts or updates the mode.
        selectionTracker.selectAll()
    }

    fun finishActionMode() {
        // Finishing leads to onDestroyActionMode, which resets actionMode and clears the
        // selection; with no active mode this does nothing.
        actionMode?.finish()
    }

    private val modeCallback = object : ActionMode.Callback {
        override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
            mode.menuInflater.inflate(R.menu.cloud_files_action_mode, menu)
            return true
        }

        override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
            val count = selectionTracker.getSelectedResourcesCount()
            // The single-item actions (share, rename, show in folder) need exactly one selected
            // resource.
            val single = count == 1
            // Only a selected Resource can count as shared. Any other selected type, or no
            // selection, counts as not shared, so create share is offered instead of edit share.
            val shared = (selectionTracker.getSelectedResource() as? Resource)?.isShared == true
            val sharing = action.isSharingEnabled() && single && !isTrash
            menu.findItem(R.id.action_download)?.isVisible = action.isDownloadOptionEnabled() && !isTrash
            menu.findItem(R.id.action_create_share)?.isVisible = sharing && !shared
            menu.findItem(R.id.action_edit_share)?.isVisible = sharing && shared
            menu.findItem(R.id.action_copy)?.isVisible = action.isCopyAndMoveEnabled() && !isTrash
            // Unlike copy, move stays visible in the trash.
            menu.findItem(R.id.action_move)?.isVisible = action.isCopyAndMoveEnabled()
            menu.findItem(R.id.action_rename)?.isVisible = action.isRenameAndDeleteEnabled() && single && !isTrash
            menu.findItem(R.id.action_move_to_trash)?.isVisible = action.isRenameAndDeleteEnabled() && !isTrash
            // Move to trash and delete are exclusive: the first shows outside the trash, the
            // second inside it. Both need rename and delete to be enabled.
            menu.findItem(R.id.action_delete)?.isVisible = action.isRenameAndDeleteEnabled() && isTrash
            menu.findItem(R.id.action_select_all)?.isVisible = action.isSelectAllOptionEnabled()
            menu.findItem(R.id.action_show_in_folder)?.isVisible = action.isOpenInFolderOptionEnabled() && single
            return true
        }

        override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
            // Select all is handled here and never ends the mode; every other item goes to the
            // callback.
            if (item.itemId == R.id.action_select_all) {
                selectAllItems()
                return true
            }
            val finish = callback.onMenuItemClick(item)
            if (finish) {
                // This leads to onDestroyActionMode, which clears the selection once the action is
                // done.
                mode.finish()
            }
            return true
        }

        override fun onDestroyActionMode(mode: ActionMode) {
            // Read before the reset, so the callback gets the state from before the mode was
            // destroyed.
            val wasInActionMode = actionMode != null
            actionMode = null
            // Clearing the selection triggers the observer again. Because actionMode is already
            // null, finishActionMode does nothing there, so the two don't call each other in a
            // loop.
            selectionTracker.clearSelection()
            callback.onFinishActionMode(wasInActionMode)
        }
    }
}
