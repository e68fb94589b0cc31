/*
 * Keeps the shown level in currentFolder and publishes it with its direct subfolders through
 * folderLiveData; every level change goes through show, which sets currentFolder and calls reload.
 * A content observer on the folder URI and its descendants calls reload on any folder table
 * change, so writes made elsewhere, such as the sync flag a dialog clears, reach the list without
 * an explicit call. Server operations go through runCommand, which shows progress around them and
 * reloads afterwards. setAccountId must run before loading, because the queries and commands use
 * accountId, which starts at -1.
 */
package com.meltarix.portal.ui.foldermanagement.viewmodel

import android.content.Context
import android.database.ContentObserver
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.meltarix.portal.account.Account
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.android.database.MailProvider
import com.meltarix.portal.android.mail.tracking.Tracker
import com.meltarix.portal.android.lib.commands.CompletableCommand
import com.meltarix.portal.commands.mail.rest.AddFolderRestCommand
import com.meltarix.portal.commands.mail.rest.ChangeFolderExpireDaysRestCommand
import com.meltarix.portal.commands.mail.rest.DeleteFolderRestCommand
import com.meltarix.portal.commands.mail.rest.RenameFolderRestCommand
import com.meltarix.portal.tracking.MailTrackerSections
import com.meltarix.portal.ui.foldermanagement.FolderManagementRepo
import com.meltarix.portal.ui.foldermanagement.data.FolderManagementFolderItem
import com.meltarix.portal.ui.foldermanagement.data.ROOT_FOLDER
import com.meltarix.portal.ui.foldermanagement.data.toFolderManagementFolderItem
import com.meltarix.portal.util.viewmodel.Event
import de.web.mobile.android.mail.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Holds the folder level shown by the folder management screen (a folder and its direct
 * subfolders) and runs the folder operations: create, rename, delete, sync state, expire days,
 * order. The list reloads whenever the folder table changes.
 */
class FolderManagementViewModel(
    private val repo: FolderManagementRepo,
    private val context: Context,
    private val preferences: Preferences,
    private val tracker: Tracker
) : ViewModel() {

    /**
     * Private so that only reload publishes; the first item of the pair tells the screen which
     * level the list belongs to.
     */
    private val folderLiveData = MutableLiveData<Pair<FolderManagementFolderItem, List<FolderManagementFolderItem>>>()
    /**
     * One-shot signals wrapped in Event; the Int payloads are string resource ids.
     */
    val showProgressLiveData = MutableLiveData<Event<Int?>>()
    val hideProgressLiveData = MutableLiveData<Event<Unit>>()
    val errorMessageLiveData = MutableLiveData<Event<Int?>>()
    val successMessageLiveData = MutableLiveData<Event<Int?>>()
    val openExpireDaysBottomSheetEvent = MutableLiveData<Event<FolderManagementFolderItem?>>()
    val alphabeticSortingLiveData = MutableLiveData<Boolean>()

    var account: Account? = null
        private set
    /**
     * Stays -1 until setAccountId is called; reload and the commands use whatever value is set.
     */
    private var accountId: Long = -1L

    var currentFolder: FolderManagementFolderItem = ROOT_FOLDER
        private set
    var subFoldersSupported: Boolean = false
        private set

    /**
     * The main-looper handler makes reload start on the main thread, like its other callers.
     */
    private val folderObserver = object : ContentObserver(Handler(Looper.getMainLooper())) {
        override fun onChange(selfChange: Boolean) {
            reload()
        }
    }

    init {
        // Passing true includes descendant URIs, so a change to any folder row reloads the current
        // level; the observer is registered once per view model and removed in onCleared.
        context.contentResolver.registerContentObserver(MailProvider.getFolderUri(context), true, folderObserver)
    }

    override fun onCleared() {
        context.contentResolver.unregisterContentObserver(folderObserver)
    }

    fun getFolderLiveData(): LiveData<Pair<FolderManagementFolderItem, List<FolderManagementFolderItem>>> = folderLiveData

    fun getAccountId(): Long = accountId

    fun setAccountId(accountId: Long) {
        this.accountId = accountId
        account = preferences.getAccount(accountId)
        // An unknown account id leaves account null, and sorting is reported as off.
        alphabeticSortingLiveData.value = account?.isAlphabeticSortingEnabled ?: false
    }

    fun loadFolders() = show(ROOT_FOLDER)

    fun loadSubFolders(folder: FolderManagementFolderItem) = show(folder)

    /** Shows the level holding [folderId] and then opens its expire days choice. */
    fun loadParentFolder(folderId: Long) {
        viewModelScope.launch {
            // A folder that no longer exists falls back to the top level, and no sheet is opened.
            val folder = repo.getFolder(folderId)
            if (folder == null) {
                show(ROOT_FOLDER)
                return@launch
            }
            // Shows the level that contains the folder, meaning its parent's subfolders, or the
            // top level when the parent id is negative or cannot be found.
            show(parentOf(folder.parentFolderId))
            openExpireDaysBottomSheetEvent.value = Event(folder.toFolderManagementFolderItem())
        }
    }

    /** Steps one level up; false when the top level is shown already. */
    fun goToParentFolder(): Boolean {
        // Uses data class equality, so any item equal to ROOT_FOLDER in every field counts as the
        // top level.
        if (currentFolder == ROOT_FOLDER) {
            return false
        }
        // The parent id is read before launching, so it belongs to the level that was shown when
        // the call was made.
        val parentId = currentFolder.parenFolderId
        // Returns true at once, while the parent is looked up and shown asynchronously.
        viewModelScope.launch { show(parentOf(parentId)) }
        return true
    }

    private suspend fun parentOf(parentFolderId: Long): FolderManagementFolderItem =
        if (parentFolderId < 0) ROOT_FOLDER else repo.getFolder(parentFolderId)?.toFolderManagementFolderItem() ?: ROOT_FOLDER

    private fun show(folder: FolderManagementFolderItem) {
        currentFolder = folder
        reload()
    }

    private fun reload() {
        // The level is captured at the start, so a result that arrives after the user moved to
        // another level is dropped instead of replacing the newer list.
        val folder = currentFolder
        viewModelScope.launch {
            // subFoldersSupported is refreshed on every reload, before the list is published.
            subFoldersSupported = repo.subfoldersSupported(accountId)
            val folders = if (folder == ROOT_FOLDER) repo.getRootFolders(accountId) else repo.getSubfolders(folder.id)
            if (folder == currentFolder) {
                folderLiveData.value = Pair(folder, folders.map { it.toFolderManagementFolderItem() })
            }
        }
    }

    fun createFolder(folderName: String) {
        // A parent id of -1 creates a top level folder, the same negative value that parentOf
        // treats as having no parent.
        val parentId = if (currentFolder == ROOT_FOLDER) -1L else currentFolder.id
        runCommand(R.string.folder_management_progress_create, R.string.folder_management_success_create) {
            AddFolderRestCommand(folderName, accountId, parentId)
        }
    }

    fun renameFolder(folderId: Long, newFolderName: String) {
        runCommand(R.string.folder_management_progress_rename, R.string.folder_management_success_rename) {
            RenameFolderRestCommand(newFolderName, accountId, folderId)
        }
    }

    fun deleteFolder(folderId: Long) {
        runCommand(R.string.folder_management_progress_delete, R.string.folder_management_success_delete) {
            DeleteFolderRestCommand(accountId, folderId)
        }
    }

    fun changeExpireTime(expireDays: Int, folderId: Long) {
        runCommand(R.string.folder_management_progress_expire_days, R.string.folder_management_success_expire_days) {
            ChangeFolderExpireDaysRestCommand(expireDays, accountId, folderId)
        }
    }

    fun updateFolderSyncState(folder: FolderManagementFolderItem, sync: Boolean) {
        viewModelScope.launch {
            // Only a false result from the repo is reported; on success no message is shown.
            if (!repo.updateFolderSyncState(folder.id, sync)) {
                errorMessageLiveData.value = Event(R.string.folder_management_error)
            }
        }
    }

    fun setAlphabeticSorting(enabled: Boolean) {
        // Without a loaded account there is nothing to change.
        val account = account ?: return
        // An unchanged value returns early, so the switch reporting its state again neither tracks
        // nor saves.
        if (account.isAlphabeticSortingEnabled == enabled) {
            return
        }
        tracker.callTracker(
            if (enabled) MailTrackerSections.FOLDER_MANAGEMENT_ALPHABETIC_FOLDER_SORT_ENABLE
            else MailTrackerSections.FOLDER_MANAGEMENT_ALPHABETIC_FOLDER_SORT_DISABLE
        )
        account.setAlphabeticFolderSorting(enabled)
        account.save(preferences)
        alphabeticSortingLiveData.value = enabled
        // Only switching sorting on rewrites the stored positions, on the IO dispatcher; switching
        // it off leaves them unchanged.
        if (enabled) {
            viewModelScope.launch {
                withContext(Dispatchers.IO) { repo.sortAllFoldersAlphabeticallyInDatabase(accountId) }
            }
        }
    }

    /** Stores the dragged order of the shown level. */
    fun saveFolderPositions(folders: List<FolderManagementFolderItem>) {
        // Saves the ids in the given list order; the parameter type cannot hold the sorting row.
        viewModelScope.launch { repo.saveFolderPositions(accountId, folders.map { it.id }) }
    }

    private fun runCommand(progressText: Int, successText: Int, command: () -> CompletableCommand) {
        // The progress event is posted on the caller's thread before the command starts.
        showProgressLiveData.value = Event(progressText)
        viewModelScope.launch {
            try {
                // The command is both built and run on the IO dispatcher, and any exception it
                // throws becomes the generic error message.
                withContext(Dispatchers.IO) { command().doCommand() }
                successMessageLiveData.value = Event(successText)
            } catch (e: Exception) {
                Timber.e(e, "Folder operation failed")
                errorMessageLiveData.value = Event(R.string.folder_management_error)
            }
            // Reached after both success and failure, so progress is hidden and the list reloaded
            // in either case.
            hideProgressLiveData.value = Event(Unit)
            reload()
        }
    }
}
