/*
 * Runs the folder management screen for one mail account. It reads an account id and an optional
 * folder id from the launching intent and hands them to a FolderManagementViewModel. It then
 * renders that ViewModel's LiveData as a folder list, an empty view, progress dialogs and
 * snackbars. User actions from the list adapter, the drag helper and the dialogs arrive through
 * the implemented callback interfaces and are mostly passed on to the ViewModel after a tracking
 * call. Injection must run before the ViewModel is first read. The adapter must exist before the
 * observers are attached, since they cast recyclerView.adapter to FolderManagementListAdapter.
 */
package com.meltarix.portal.ui.foldermanagement

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.meltarix.portal.MailApplication
import com.meltarix.portal.android.mail.mailutils.lazyBindView
import com.meltarix.portal.android.mail.mailutils.lazyUnsync
import com.meltarix.portal.android.mail.tracking.Tracker
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.push.RestartPushJob
import com.meltarix.portal.tracking.MailTrackerSections
import com.meltarix.portal.ui.EmptyView
import com.meltarix.portal.ui.dialog.ConfirmDeleteFolderDialogFragment
import com.meltarix.portal.ui.foldermanagement.data.FolderManagementFolderItem
import com.meltarix.portal.ui.foldermanagement.data.FolderManagementItem
import com.meltarix.portal.ui.foldermanagement.data.ROOT_FOLDER
import com.meltarix.portal.ui.foldermanagement.view.DisableSyncAlertDialogFragment
import com.meltarix.portal.ui.foldermanagement.view.EditFolderNameFragment
import com.meltarix.portal.ui.foldermanagement.view.FolderManagementAdapterCallback
import com.meltarix.portal.ui.foldermanagement.view.FolderManagementListAdapter
import com.meltarix.portal.ui.foldermanagement.view.FolderOperationProgressDialog
import com.meltarix.portal.ui.foldermanagement.view.ItemMoveCallback
import com.meltarix.portal.ui.foldermanagement.view.NewFolderListDragTouchHelper
import com.meltarix.portal.ui.foldermanagement.viewmodel.FolderManagementViewModel
import com.meltarix.portal.ui.foldermanagement.viewmodel.FolderManagementViewModelFactory
import com.meltarix.portal.ui.maillist.data.EmptyViewData
import com.meltarix.portal.util.viewmodel.Event
import de.web.mobile.android.mail.R
import javax.inject.Inject
import timber.log.Timber
import meltarix.portal.ColoredSnackbar

/**
 * Serves as the single callback target for the list adapter, the drag helper, the folder-name
 * editor, the expire-time picker and the delete confirmation dialog, so each of them reaches the
 * ViewModel through this activity.
 */
class FolderManagementActivity : AppCompatActivity(), FolderManagementAdapterCallback,
    EditFolderNameFragment.EditFolderNameCallback, ExpireTimeSelected, ItemMoveCallback,
    ConfirmDeleteFolderDialogFragment.ConfirmDeleteCallback {

    @Inject
    lateinit var tracker: Tracker

    @Inject
    lateinit var folderManagementViewModelFactory: FolderManagementViewModelFactory

    private val recyclerView by lazyBindView<RecyclerView>(this, R.id.folder_management_list)

    private val floatingActionButton by lazyBindView<FloatingActionButton>(this, R.id.new_folder_button)

    private val snackbarAnchor by lazyBindView<CoordinatorLayout>(this, R.id.snackbar_anchor)

    private val emptyView by lazyBindView<EmptyView>(this, R.id.empty_view)

    /**
     * Built with the injected factory, so it must not be read before inject() in onCreate has set
     * that lateinit field; scoping it to this activity through ViewModelProvider keeps it across
     * configuration changes.
     */
    private val viewModel: FolderManagementViewModel by lazyUnsync {
        ViewModelProvider(
            this, folderManagementViewModelFactory)[FolderManagementViewModel::class.java]
    }

    /**
     * Assigned in setupRecyclerView during onCreate; startDrag relies on it being initialized by
     * then.
     */
    private lateinit var touchHelper: ItemTouchHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before any use of tracker or viewModel, because both depend on fields this
        // call fills in.
        ComponentProvider.getApplicationComponent().inject(this)

        // With screenshots disabled, FLAG_SECURE blocks screenshots and hides the window content
        // in the recent-apps preview.
        if (!MailApplication.isScreenshotsEnabled()) {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
        }
        setContentView(R.layout.folder_management_layout)
        tracker.callTracker(MailTrackerSections.FOLDERMANAGEMENT)
        setupToolbar(findViewById(R.id.toolbar))
        setupRecyclerView()
        setupViewModel()
        // Intent extras are read and loading is started only on a fresh start; after recreation
        // the retained ViewModel already holds the account and folder state, and its LiveData
        // delivers the latest values to the new observers.
        if (savedInstanceState == null) {
            val accountId = intent.getLongExtra(ACCOUNT_ID, INVALID_ID)
            // getLongExtra returns INVALID_ID (-1234) when the extra is absent, so a missing
            // account id closes the screen before any load; the return also skips setting up the
            // button listener.
            if (accountId == INVALID_ID) {
                Timber.e("accountId is not defined")
                finish()
                return
            } else {
                viewModel.setAccountId(accountId)
            }
            val editFolderId = intent.getLongExtra(EDIT_FOLDER_ID, INVALID_ID)
            // Only a positive id counts as a folder to edit, e.g. 57 loads that folder's parent
            // through loadParentFolder; the default -1234, zero or any other negative value falls
            // back to loadFolders.
            if (editFolderId > 0) {
                viewModel.loadParentFolder(editFolderId)
            } else {
                viewModel.loadFolders()
            }
        }
        // The isFinishing check keeps a dialog fragment from being shown while the activity is
        // closing. Creation passes FOLDER_ID_NOT_SET as parent id and INVALID_ID as folder id,
        // unlike renameClicked, which passes a real parent id and folder id.
        floatingActionButton.setOnClickListener {
            if (!isFinishing) {
                tracker.callTracker(MailTrackerSections.FOLDER_MANAGEMENT_FOLDER_CREATE_EVENT)
                val account = viewModel.account
                EditFolderNameFragment.newInstance(
                    account?.euebrand, getString(R.string.createfolder_action),
                    FOLDER_ID_NOT_SET, INVALID_ID
                ).show(supportFragmentManager, EDIT_FOLDERNAME_FRAGMENT_TAG)
            }
        }
    }

    private fun setupViewModel() {
        // The pair holds the folder being browsed and its child folders. An empty child list shows
        // the empty view in place of the list; otherwise the adapter gets the children and a flag
        // telling whether the browsed folder is ROOT_FOLDER, and the subtitle shows that folder's
        // name.
        viewModel.getFolderLiveData()
            .observe(this) { (first: FolderManagementFolderItem, second: List<FolderManagementFolderItem>) ->
                if (second.isEmpty()) {
                    emptyView.visibility = View.VISIBLE
                    recyclerView.visibility = View.GONE
                    emptyView.setEmptyViewData(EmptyViewData.forFolderManagement())
                } else {
                    val adapter = recyclerView.adapter as FolderManagementListAdapter
                    adapter.setNewFolderList(second, first == ROOT_FOLDER)
                    supportActionBar?.subtitle = first.name
                    emptyView.visibility = View.GONE
                    recyclerView.visibility = View.VISIBLE
                }
            }
        // getContentIfNotHandled consumes each event once, so a redelivery after recreation does
        // not reopen the dialog; the tag lookup keeps a second progress dialog from being stacked
        // on one already shown.
        viewModel.showProgressLiveData.observe(this) { textId: Event<Int?>? ->
            textId?.getContentIfNotHandled()?.let { messageTextId ->
                if (supportFragmentManager.findFragmentByTag(
                        FOLDERMANAGEMENT_PROGRESSFRAGMENT_TAG
                    ) == null
                ) {
                    val title = getString(R.string.folder_operation_please_wait)
                    val message = getString(messageTextId)
                    FolderOperationProgressDialog
                        .newInstance(title, message)
                        .show(supportFragmentManager, FOLDERMANAGEMENT_PROGRESSFRAGMENT_TAG)
                }
            }
        }
        // A hide event is consumed even when no progress dialog is showing, and it then does
        // nothing. The cast holds because this class uses the progress tag only for
        // FolderOperationProgressDialog.
        viewModel.hideProgressLiveData.observe(this) { event: Event<Unit>? ->
            if (event != null && event.getContentIfNotHandled() != null) {
                if (supportFragmentManager.findFragmentByTag(
                        FOLDERMANAGEMENT_PROGRESSFRAGMENT_TAG
                    ) != null
                ) {
                    val f = supportFragmentManager
                        .findFragmentByTag(FOLDERMANAGEMENT_PROGRESSFRAGMENT_TAG)

                    (f as FolderOperationProgressDialog).dismiss()
                }
            }
        }
        // Errors stay visible longer (LENGTH_LONG) than success messages (LENGTH_SHORT, below);
        // both are anchored on the CoordinatorLayout.
        viewModel.errorMessageLiveData.observe(this) { messageId: Event<Int?>? ->
            messageId?.getContentIfNotHandled()?.let { messageTextId ->
                ColoredSnackbar.make(
                    snackbarAnchor, getString(messageTextId),
                    BaseTransientBottomBar.LENGTH_LONG
                ).show()
            }
        }
        viewModel.successMessageLiveData.observe(this) { messageId: Event<Int?>? ->
            messageId?.getContentIfNotHandled()?.let { messageTextId ->
                ColoredSnackbar.make(
                    snackbarAnchor, getString(messageTextId),
                    BaseTransientBottomBar.LENGTH_SHORT
                ).show()
            }
        }
        // Lets the ViewModel open the expire-time picker; going through expireDaysChangeClicked
        // tracks it like a direct click.
        viewModel.openExpireDaysBottomSheetEvent.observe(this) { folder: Event<FolderManagementFolderItem?>? ->
            folder?.getContentIfNotHandled()?.let { folderItem ->
                expireDaysChangeClicked(folderItem)
            }
        }
        // Keeps the adapter's sort mode in step with the ViewModel; moveDone switches sorting off
        // after a manual reorder.
        viewModel.alphabeticSortingLiveData.observe(this) { enabled: Boolean ->
            val adapter = recyclerView.adapter as FolderManagementListAdapter
            adapter.setAlphabeticSorting(enabled)
        }
    }

    private fun setupToolbar(toolbar: Toolbar) {
        setSupportActionBar(toolbar)
        supportActionBar?.let {
            it.setHomeButtonEnabled(true)
            it.setDisplayHomeAsUpEnabled(true)
            it.setTitle(R.string.folder_management_action)
        }
    }

    private fun setupRecyclerView() {
        val adapter = FolderManagementListAdapter(this)
        recyclerView.adapter = adapter
        // The helper gets the adapter and this activity as ItemMoveCallback; startDrag and
        // moveDone below are the activity's side of that link.
        touchHelper = ItemTouchHelper(NewFolderListDragTouchHelper(adapter, this))
        touchHelper.attachToRecyclerView(recyclerView)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar up arrow closes the screen at once, while back first steps up through parent
        // folders.
        return if (item.itemId == android.R.id.home) {
            finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onBackPressed() {
        // Back first asks the ViewModel to go up one folder level; the screen closes only when
        // that call returns false.
        if (!viewModel.goToParentFolder()) {
            finish()
        }
    }

    override fun onPause() {
        super.onPause()
        // Configuration changes such as rotation also pause the activity; this check keeps them
        // from scheduling RestartPushJob, which is scheduled on every other pause.
        if (!isChangingConfigurations) {
            RestartPushJob.schedule(true)
        }
    }

    override fun itemClicked(folder: FolderManagementFolderItem) {
        viewModel.loadSubFolders(folder)
    }

    override fun createFolder(folderName: String) {
        viewModel.createFolder(folderName)
    }

    override fun startDrag(viewHolder: RecyclerView.ViewHolder) {
        touchHelper.startDrag(viewHolder)
    }

    override fun syncClicked(folder: FolderManagementFolderItem, isChecked: Boolean) {
        // Enabling sync is applied at once. Disabling only opens a confirmation dialog built from
        // the account id and folder id, and this activity makes no updateFolderSyncState call for
        // that case.
        if (isChecked) {
            tracker.callTracker(MailTrackerSections.FOLDER_MANAGEMENT_FOLDER_ENABLE_PUSH_EVENT)
            viewModel.updateFolderSyncState(folder, isChecked)
        } else {
            DisableSyncAlertDialogFragment
                .newInstance(viewModel.getAccountId(), folder.id, applicationContext)
                .show(supportFragmentManager, FOLDERMANAGEMENT_DISABLE_SYNC_ALERTDIALOG_TAG)
        }
    }

    override fun deleteClicked(folder: FolderManagementFolderItem) {
        tracker.callTracker(MailTrackerSections.FOLDER_MANAGEMENT_FOLDER_DELETE_EVENT)
        // The last argument checks the type of the folder currently being browsed, not of the
        // folder being deleted; it is true only when that type equals 3.
        ConfirmDeleteFolderDialogFragment.newInstance(
            folder.id,
            folder.name,
            viewModel.subFoldersSupported,
            viewModel.currentFolder.type == 3
        ).show(supportFragmentManager, DIALOG_DELETE_FOLDER)
    }

    /**
     * Called back from the confirmation dialog, with its own tracking event, so delete requests
     * and confirmed deletes are counted separately.
     */
    override fun deleteFolder(folderId: Long) {
        tracker.callTracker(MailTrackerSections.FOLDER_MANAGEMENT_FOLDER_DELETE_CONFIRMED_EVENT)
        viewModel.deleteFolder(folderId)
    }

    override fun renameClicked(folder: FolderManagementFolderItem) {
        tracker.callTracker(MailTrackerSections.FOLDER_MANAGEMENT_FOLDER_RENAME_EVENT)
        val account = viewModel.account
        // Same dialog as folder creation, but with the folder's real parent id and id, so the
        // result comes back through renameFolder rather than createFolder.
        EditFolderNameFragment.newInstance(
            account?.euebrand, getString(R.string.renamefolder_action),
            folder.parenFolderId, folder.id
        )
            .show(supportFragmentManager, EDIT_FOLDERNAME_FRAGMENT_TAG)
    }

    override fun renameFolder(folderId: Long, newFolderName: String) {
        tracker.callTracker(MailTrackerSections.FOLDER_MANAGEMENT_FOLDER_RENAME_CONFIRMED_EVENT)
        viewModel.renameFolder(folderId, newFolderName)
    }

    override fun expireDaysChangeClicked(folder: FolderManagementFolderItem) {
        tracker.callTracker(MailTrackerSections.FOLDER_MANAGEMENT_FOLDER_CHANGE_EXPIRE_DAYS)
        ChangeFolderExpireTimeDialogFragment.newInstance(folder.id, folder.name, folder.expireDays)
            .show(supportFragmentManager, CHANGE_FOLDER_EXPIRE_TIME_DIALOG_FRAGMENT_TAG)
    }

    override fun alphabeticSortingClicked(isChecked: Boolean) {
        viewModel.setAlphabeticSorting(isChecked)
    }

    override fun selectedExpireTimeForFolder(expireDays: Int, folderId: Long) {
        // An expireDays of 0 is tracked as disabling expiry, and any other value, e.g. 30, as
        // setting it; both cases are passed to changeExpireTime unchanged.
        tracker.callTracker(
            if (expireDays == 0) {
                MailTrackerSections.FOLDER_MANAGEMENT_FOLDER_DISABLE_EXPIRE_DAYS
            } else {
                MailTrackerSections.FOLDER_MANAGEMENT_FOLDER_SET_EXPIRE_DAYS
            }
        )
        viewModel.changeExpireTime(expireDays, folderId)
    }

    override fun moveDone() {
        tracker.callTracker(MailTrackerSections.FOLDER_MANAGEMENT_FOLDER_MOVED_EVENT)
        // After a drag ends, reads the adapter's whole list and keeps only folder items, dropping
        // nulls and other item kinds, as the order to save. Alphabetical sorting is then switched
        // off in the ViewModel.
        val positions = folderManagementItems.filterIsInstance<FolderManagementFolderItem>()
        viewModel.saveFolderPositions(positions)
        viewModel.setAlphabeticSorting(false)
    }

    /**
     * Read from the adapter anew on every access, so it reflects the order after any drag.
     */
    private val folderManagementItems: List<FolderManagementItem?>
        get() = (recyclerView.adapter as FolderManagementListAdapter).getFolderList()

    companion object {
        private const val DIALOG_DELETE_FOLDER = "dialog_delete_folder"

        private const val EDIT_FOLDERNAME_FRAGMENT_TAG = "EditFolderNameFragment"
        private const val FOLDERMANAGEMENT_DISABLE_SYNC_ALERTDIALOG_TAG = "DisableSyncAlertDialogFragment"
        private const val FOLDERMANAGEMENT_PROGRESSFRAGMENT_TAG = "FolderOperationProgressDialog"
        private const val CHANGE_FOLDER_EXPIRE_TIME_DIALOG_FRAGMENT_TAG = "ChangeFolderExpireTimeDialogFragment"

        // Marks that no parent folder is given when the name dialog is opened for creation; it
        // differs from INVALID_ID, which is passed as the folder id there.
        private const val FOLDER_ID_NOT_SET: Long = -1

        // Intent extra keys: callers must supply the account id, while the folder id is optional.
        const val EDIT_FOLDER_ID: String = "FolderManagementActivity.editFolderId"
        const val ACCOUNT_ID: String = "FolderManagementActivity.accountId"

        // Default passed to getLongExtra, so this value means the extra was missing; onCreate
        // closes the screen when the account id equals it.
        const val INVALID_ID: Long = -1234
    }
}
