/*
 * Shows the auto-upload (backup) status in a small dialog: a description, a status icon, a
 * clickable action label and a pause/resume button. While the fragment is resumed, states come
 * from two sources: autoUploadUiState.observable() and a ContentObserver on the upload queue URI.
 * Both feed updateUiStateRelay, which throttles them, maps each state to a BackupDialogModel and
 * applies it to the views on the main thread. onResume sets up both subscriptions and the
 * observer, and onPause removes them, so the views bound in onViewCreated are only updated between
 * those calls. Button clicks go through the interval executer, so a pause or resume runs after a
 * delay and a newer click replaces one still waiting.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline.backupdialog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.database.ContentObserver
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import com.jakewharton.rxrelay2.PublishRelay
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadManager
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadUiState
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadUiState.State
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.AutoUploadUiStateIconSetter
import com.meltarix.portal.android.onlinestorage.module.R
import com.meltarix.portal.android.onlinestorage.preferences.autoupload.AutouploadPreferencesActivity
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper
import com.meltarix.portal.android.onlinestorage.transfer.ui.UploadQueueActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class BackupDialog : DialogFragment() {

    companion object {

        /**
         * Passed to the executer for resume clicks (2000 ms). Pause clicks pass no interval and
         * use whatever default the executer has.
         */
        private val RESUMING_DELAY = TimeUnit.SECONDS.toMillis(2)

        fun newInstance(): BackupDialog {
            return BackupDialog()
        }
    }

    /**
     * The four views are bound in onViewCreated. Because they are lateinit, updateUiState must not
     * run before that.
     */
    private lateinit var tvText: TextView
    private lateinit var tvAction: TextView
    private lateinit var icon: ImageView
    private lateinit var btn: ImageButton
    @Inject
    lateinit var autoUploadUiState: AutoUploadUiState
    @Inject
    lateinit var autoUploadManager: AutoUploadManager
    @Inject
    lateinit var iconSetter: AutoUploadUiStateIconSetter
    @Inject
    lateinit var transferQueueHelper: TransferQueueHelper

    @Inject
    lateinit var accountManager: OnlineStorageAccountManager

    /**
     * Holds both subscriptions made in onResume. onPause clears it rather than disposing it, so
     * the same container is reused on the next resume.
     */
    private var compositeDisposable = CompositeDisposable()
    /**
     * Single funnel for states from both sources. A PublishRelay only delivers to current
     * subscribers, so states accepted while paused are dropped.
     */
    private var updateUiStateRelay: PublishRelay<AutoUploadUiState.State> = PublishRelay.create()

    /**
     * Registered on the upload queue URI, including its descendants, only between onResume and
     * onPause. The no-argument Handler binds to the looper of the thread that constructs the
     * fragment.
     */
    private val contentObserver = object : ContentObserver(Handler()) {
        // Depending on API, this method is called with either 1 or 2 parameters
        override fun onChange(selfChange: Boolean) {
            // The state is re-read on every queue change even if it has not changed, because the
            // "files left" counts in the model depend on the queue. The isResumed check ignores
            // callbacks that arrive around pause.
            if (isResumed) {
                updateUiStateRelay.accept(autoUploadUiState.getState())
            }
        }
    }

    // Delays pause/resume actions and drops a pending one when a new click arrives
    private val executer = ActionExecuterWithInterval()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so the injected fields are set before any later
        // callback reads them.
        ComponentProvider.getApplicationComponent().inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Anchors the dialog window to the top-end corner and replaces the default window
        // background.
        dialog?.window!!.setGravity(Gravity.END or Gravity.TOP)
        dialog?.window!!.setBackgroundDrawable(AppCompatResources.getDrawable(requireActivity(), R.drawable.cloud_backup_dialog_background))
        return inflater.inflate(R.layout.cloud_backupdialog, container, false)
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        tvText = view.findViewById(R.id.text)
        tvAction = view.findViewById(R.id.status)
        icon = view.findViewById(R.id.icon)
        btn = view.findViewById(R.id.btn)
    }

    /**
     * The relay subscriber is added before the source subscription, so the first state the source
     * delivers already has a subscriber and is not lost.
     */
    override fun onResume() {
        subscribeToUploadStateObservable()
        subscribeToUiStateObservable()
        requireContext().contentResolver.registerContentObserver(transferQueueHelper.getUploadQueueUri(), true, contentObserver)
        super.onResume()
    }

    override fun onPause() {
        // clear() disposes both subscriptions but leaves the container usable for the next
        // onResume.
        compositeDisposable.clear()
        requireContext().contentResolver.unregisterContentObserver(contentObserver)
        super.onPause()
    }

    @SuppressLint("SetTextI18n")
    private fun updateUiState(backupDialogModel: BackupDialogModel) {
        tvText.text = backupDialogModel.descriptionText

        tvAction.text = backupDialogModel.actionText
        tvAction.visibility = backupDialogModel.actionVisibility
        tvAction.setTextColor(ContextCompat.getColor(requireContext(), backupDialogModel.actionTextColor))
        iconSetter.setIcon(icon, backupDialogModel.iconState)

        btn.visibility = backupDialogModel.btnVisibility
        // Setting the resource here also replaces the animated drawable installed by
        // setBtnIntermediateState.
        btn.setImageResource(backupDialogModel.btnIcon)

        btn.setOnClickListener(backupDialogModel.btnClickListener)
        tvAction.setOnClickListener(backupDialogModel.actionClickListener)
        tvAction.gravity = backupDialogModel.actionGravity
    }

    private fun subscribeToUploadStateObservable() {
        // throttleLatest with emitLast true applies the first state at once, then at most one per
        // 100 ms window, always the newest. For example, with states at 0, 30 and 60 ms, the 0 ms
        // state is shown immediately, the 60 ms state at 100 ms, and the 30 ms state is skipped.
        // After an error the chain ends until the next onResume.
        compositeDisposable.add(updateUiStateRelay
                .throttleLatest(100, TimeUnit.MILLISECONDS, true)
                .map { getDialogUiContent(it) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    updateUiState(it)
                }, {
                    CrashInfo.submitHandledCrash(it)
                })
        )
    }

    /**
     * Builds the view model for a state, naming only fields that differ from the BackupDialogModel
     * defaults. PENDING and UPLOADING differ only in icon and description. PAUSED depends on the
     * remaining count: 5 queued, 2 finished and 1 permanently failed leaves 2, which gives the
     * paused layout with a plural "2 files left"; a count of 0 falls back to a COMPLETED-style
     * layout with the resume action and play icon.
     */
    private fun getDialogUiContent(state: AutoUploadUiState.State): BackupDialogModel {
        return when (state) {
            AutoUploadUiState.State.DISABLED -> {
                // The action label opens the auto-backup settings and is aligned to the end; the
                // button is hidden.
                BackupDialogModel(
                        iconState = State.DISABLED,
                        descriptionText = getString(R.string.cloud_autoupload_dialog_text_disabled),
                        actionText = getString(R.string.cloud_autoupload_dialog_action_activate),
                        actionGravity = Gravity.END or Gravity.CENTER_VERTICAL,
                        btnVisibility = View.GONE,
                        actionClickListener = View.OnClickListener {
                            setBtnIntermediateState()
                            openAutoBackupSettings()
                        }
                )
            }
            AutoUploadUiState.State.ENABLED_FOR_ANOTHER_ACCOUNT -> {
                // Only the description, filled with the backup account's login name, is shown; the
                // action and button are hidden.
                BackupDialogModel(
                        iconState = State.ENABLED_FOR_ANOTHER_ACCOUNT,
                        descriptionText = getString(R.string.cloud_autoupload_dialog_text_enabled_for_account, getAutobackupAccountName()),
                        actionVisibility = View.GONE,
                        btnVisibility = View.GONE
                )
            }
            AutoUploadUiState.State.PENDING -> {
                val numberOfFiles = numberOfFilesLeft()
                BackupDialogModel(
                        iconState = State.PENDING,
                        descriptionText = getString(R.string.cloud_autoupload_dialog_text_pending),
                        actionText = resources.getQuantityString(R.plurals.cloud_notification_contenttext_xfiles_left, numberOfFiles, numberOfFiles),
                        actionClickListener = View.OnClickListener { openUploadQueue() },
                        btnClickListener = View.OnClickListener {
                            setBtnIntermediateState()
                            // Pause uses the executer's default interval; another tap before it
                            // runs replaces the waiting pause.
                            executer.executeWithIntervalAndCancelNotYetExecutedAction(
                                    { autoUploadManager.pauseAutoUpload() }
                            )
                        }
                )
            }
            AutoUploadUiState.State.UPLOADING -> {
                val numberOfFiles = numberOfFilesLeft()
                BackupDialogModel(
                        iconState = State.UPLOADING,
                        descriptionText = getString(R.string.cloud_autoupload_dialog_text_uploading),
                        actionText = resources.getQuantityString(R.plurals.cloud_notification_contenttext_xfiles_left, numberOfFiles, numberOfFiles),
                        actionClickListener = View.OnClickListener { openUploadQueue() },
                        btnClickListener = View.OnClickListener {
                            setBtnIntermediateState()
                            executer.executeWithIntervalAndCancelNotYetExecutedAction(
                                    { autoUploadManager.pauseAutoUpload() }
                            )
                        }
                )
            }
            AutoUploadUiState.State.COMPLETED -> {
                // Still offers the pause button. The action text is shown in grey and opens the
                // upload queue.
                BackupDialogModel(
                        iconState = State.COMPLETED,
                        descriptionText = getString(R.string.cloud_autoupload_dialog_text_completed),
                        actionText = getString(R.string.cloud_autoupload_dialog_action_pause),
                        actionClickListener = View.OnClickListener { openUploadQueue() },
                        actionTextColor = R.color.general_grey_C_L15,
                        btnClickListener = View.OnClickListener {
                            setBtnIntermediateState()
                            executer.executeWithIntervalAndCancelNotYetExecutedAction(
                                    { autoUploadManager.pauseAutoUpload() }
                            )
                        }
                )
            }
            AutoUploadUiState.State.FAILED -> {
                // The action label opens the upload list; there is no pause/resume button.
                BackupDialogModel(
                        iconState = State.FAILED,
                        descriptionText = getString(R.string.cloud_autoupload_dialog_text_failed),
                        actionText = getString(R.string.cloud_autoupload_dialog_action_uploads_list),
                        actionClickListener = View.OnClickListener {
                            setBtnIntermediateState()
                            openUploadQueue()
                        },
                        btnVisibility = View.GONE
                )
            }
            AutoUploadUiState.State.PAUSED -> {
                val numberOfFiles = numberOfFilesLeft()
                // Any count that is not positive, including a negative one, takes the
                // completed-looking branch.
                if (numberOfFiles > 0) {
                    BackupDialogModel(
                            iconState = State.PAUSED,
                            descriptionText = getString(R.string.cloud_autoupload_dialog_text_paused),
                            actionText = resources.getQuantityString(R.plurals.cloud_notification_contenttext_xfiles_left, numberOfFiles, numberOfFiles),
                            actionClickListener = View.OnClickListener { openUploadQueue() },
                            btnClickListener = View.OnClickListener {
                                setBtnIntermediateState()
                                // Resume waits RESUMING_DELAY (2000 ms); a tap within that time
                                // restarts the wait with the new action.
                                executer.executeWithIntervalAndCancelNotYetExecutedAction(
                                        { autoUploadManager.resumeAutoUpload() }, RESUMING_DELAY
                                )
                            },
                            btnIcon = R.drawable.cloud_ic_play
                    )
                } else {
                    BackupDialogModel(
                            iconState = State.COMPLETED,
                            descriptionText = getString(R.string.cloud_autoupload_dialog_text_completed),
                            actionText = getString(R.string.cloud_autoupload_dialog_action_resume),
                            actionClickListener = View.OnClickListener { openUploadQueue() },
                            actionTextColor = R.color.general_grey_C_L15,
                            btnClickListener = View.OnClickListener {
                                setBtnIntermediateState()
                                executer.executeWithIntervalAndCancelNotYetExecutedAction(
                                        { autoUploadManager.resumeAutoUpload() }, RESUMING_DELAY
                                )
                            },
                            btnIcon = R.drawable.cloud_ic_play
                    )
                }
            }
        }
    }

    /**
     * Shows an animated placeholder on the button until the next updateUiState sets a fixed icon
     * through setImageResource.
     */
    internal fun setBtnIntermediateState() {
        val d = AnimatedVectorDrawableCompat.create(requireActivity(), R.drawable.cloud_timeline_status_intermediate_state)!!
        btn.setImageDrawable(d)
        d.start()
    }

    /**
     * Returns an empty string when there is no auto-backup account, so the format string still
     * receives its argument.
     */
    private fun getAutobackupAccountName(): String {
        val account = accountManager.getAutobackupAccount()
        return account?.loginName ?: ""
    }

    private fun subscribeToUiStateObservable() {
        compositeDisposable.add(autoUploadUiState.observable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    updateUiStateRelay.accept(it)
                }, {
                    CrashInfo.submitHandledCrash(it)
                })
        )
    }

    /**
     * Each of the three transfer queue counts is queried with the flag true; the result is total
     * minus finished minus permanently failed. For example, 10 − 6 − 1 = 3. The result is not
     * clamped.
     */
    private fun numberOfFilesLeft(): Int {
        val numberOfUploadItems = transferQueueHelper.getNumberOfUploadItems(true)
        val finished = transferQueueHelper.getNumberOfFinishedUploadItems(true)
        val permanentlyFailed = transferQueueHelper.getNumberOfPermanentlyFailedUploadItems(true)
        return numberOfUploadItems - finished - permanentlyFailed
    }

    private fun openAutoBackupSettings() {
        val intent = Intent(activity, AutouploadPreferencesActivity::class.java)
        // The new task flag is set on the intent. dismissAllowingStateLoss lets the dismissal go
        // through even if state is saved while the new activity starts.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
        dismissAllowingStateLoss()
    }

    private fun openUploadQueue() {
        // Opens the upload queue with true as the second argument, then dismisses the dialog in
        // the same way as openAutoBackupSettings.
        UploadQueueActivity.startActivity(activity as Activity, true)
        dismissAllowingStateLoss()
    }

    /**
     * Describes one rendering of the dialog. The defaults give blue, start-aligned, visible action
     * text and a visible pause button; null listeners mean no click action.
     */
    internal class BackupDialogModel(
            val iconState: State,
            val descriptionText: String,
            val actionText: String? = null,
            @ColorRes val actionTextColor: Int = R.color.cloud_highlight_blue,
            val actionGravity: Int = Gravity.START or Gravity.CENTER_VERTICAL,
            val actionVisibility: Int = View.VISIBLE,
            val actionClickListener: View.OnClickListener? = null,
            val btnIcon: Int = R.drawable.cloud_ic_pause,
            val btnVisibility: Int = View.VISIBLE,
            val btnClickListener: View.OnClickListener? = null
    )

}
