/*
 * Backs a screen that browses content shared by link by another owner: it loads the shared folder
 * over the network and exposes loading state, errors, title, share header data and write
 * permission as LiveData. The host calls initialize once. It restores from a Bundle when one is
 * given, starts the first getShareDetails request and subscribes to the dialog and
 * share-alteration event buses. Every navigation action (openFolder, backPressed, changeSortOrder,
 * refresh) goes through requestFolderContent, which re-runs getShareDetails for the current
 * NavigationManager segment. That manager stays null until the first successful response or a
 * restorable Bundle creates it. The shareContext, including any PIN, is shared state that every
 * network call reads, and onSaveInstanceState writes it to the Bundle along with the sort order,
 * title and header flags.
 */
package com.meltarix.portal.android.onlinestorage.shares.link

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.meltarix.portal.android.lib.architecture.SingleLiveData
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo
import com.meltarix.portal.android.onlinestorage.explorer.navigation.NavigationManager
import com.meltarix.portal.android.onlinestorage.explorer.navigation.NavigationManagerFactory
import com.meltarix.portal.android.onlinestorage.fragment.ConfirmationDialogEventBus
import com.meltarix.portal.android.onlinestorage.fragment.ConfirmationDialogFragment
import com.meltarix.portal.android.onlinestorage.fragment.ResourceNameDialogEventBus
import com.meltarix.portal.android.onlinestorage.fragment.ResourceNameDialogResult
import com.meltarix.portal.android.onlinestorage.fragment.ResourceNameError
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.SmartDriveCommunicator
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.NavigationSegment
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.SortOrder
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.converter.ToResourceConverter
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseInfo
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.fragment.ScrollPosition
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ErrorType
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException
import com.meltarix.portal.android.onlinestorage.shares.ConnectedSharesRepository
import com.meltarix.portal.android.onlinestorage.shares.link.ExternalShareAlteredEventBus.Event
import com.meltarix.portal.android.onlinestorage.shares.link.ExternalShareAlteredEventBus.EventType.CONNECTED_SHARE_MODIFIED
import com.meltarix.portal.android.onlinestorage.shares.link.ShareContentState.ERROR
import com.meltarix.portal.android.onlinestorage.shares.link.ShareContentState.LOADED
import com.meltarix.portal.android.onlinestorage.shares.link.ShareContentState.LOADING
import com.meltarix.portal.android.onlinestorage.shares.link.ShareContentState.REQUIRE_PIN
import com.meltarix.portal.android.onlinestorage.shares.link.ShareContentState.WRONG_PIN
import com.meltarix.portal.android.onlinestorage.shares.link.network.ExternalShareNetworkRequest
import com.meltarix.portal.android.onlinestorage.shares.link.network.ExternalShareNetworkRequest.ExpiredShareException
import com.meltarix.portal.android.onlinestorage.shares.link.network.ExternalShareNetworkRequest.NotFoundException
import com.meltarix.portal.android.onlinestorage.shares.link.network.ExternalShareNetworkRequest.PinMissingException
import com.meltarix.portal.android.onlinestorage.shares.link.network.ExternalShareNetworkRequest.WrongPinException
import com.meltarix.portal.android.onlinestorage.transfer.Source
import com.meltarix.portal.android.onlinestorage.transfer.TransferHelper
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

/**
 * Network and repository work runs on the io scheduler, and results come back on the main thread,
 * where most LiveData values are set with setValue.
 */
class ExternalShareViewModel(
    private val externalShareNetworkRequest: ExternalShareNetworkRequest,
    private val transferHelper: TransferHelper,
    private val externalShareContextEditor: ExternalShareContextEditor,
    private val listSorter: ResourceListSorter,
    private val externalShareAlteredEventBus: ExternalShareAlteredEventBus,
    private val resourceNameDialogEventBus: ResourceNameDialogEventBus,
    private val confirmationDialogEventBus: ConfirmationDialogEventBus,
    private val connectedSharesRepository: ConnectedSharesRepository
) : ViewModel() {

    /**
     * Null until the first successful details response or a restorable Bundle creates it; methods
     * below treat null as being at the share root and skip navigation-dependent work.
     */
    private var navigationManager: NavigationManager? = null

    /**
     * One-off error events for the UI, set with setValue from the main-thread result callbacks.
     */
    private val error = SingleLiveData<Throwable>()
    val errorLiveData: LiveData<Throwable> = error

    private val shareContentState = MutableLiveData<ShareContentState>()
    val shareContentStateLiveData: LiveData<ShareContentState> = shareContentState

    private val title = MutableLiveData<String>()
    val titleLiveData: LiveData<String> = title

    private val shareInfo = MutableLiveData<ShareInfo>()
    val shareInfoLiveData: LiveData<ShareInfo> = shareInfo

    private val writableActionsVisibility = MutableLiveData<Boolean>()
    val writableActionsVisibilityLiveData: LiveData<Boolean> = writableActionsVisibility

    /**
     * One-off event raised only when attaching the share to the account fails.
     */
    private val connectShareError = SingleLiveData<ConnectingShareErrorType>()
    val connectShareErrorLiveData: LiveData<ConnectingShareErrorType> = connectShareError

    /**
     * One-off event that carries validation errors reported by the rename and create-folder
     * dialogs.
     */
    private val resourceNameError = SingleLiveData<ResourceNameError>()
    val resourceNameErrorLiveData: LiveData<ResourceNameError> = resourceNameError

    /**
     * Relays confirmation events from the trash dialog unchanged to the UI.
     */
    private val moveToTrashConfirmationDialog = SingleLiveData<ConfirmationDialogFragment.ConfirmationDialogEvent>()
    val moveToTrashConfirmationDialogLiveData: LiveData<ConfirmationDialogFragment.ConfirmationDialogEvent> = moveToTrashConfirmationDialog

    private val gotoAllSharesVisibility = MutableLiveData<Boolean>()
    val gotoAllSharesVisibilityLiveData: LiveData<Boolean> = gotoAllSharesVisibility

    /**
     * Holds the subscriptions made in initialize and in each getShareDetails call; onCleared
     * disposes them together.
     */
    private var disposables = CompositeDisposable()

    /**
     * Guards initialize, so a view that re-attaches to this ViewModel does not reload or subscribe
     * to the buses a second time.
     */
    private var initialized = false

    /**
     * Assigned in initialize, so reading it earlier throws UninitializedPropertyAccessException;
     * getShareDetails replaces its pin, and every later request sends that pin.
     */
    private lateinit var shareContext: ExternalShareContextWithPin

    private var sortOrder = SortOrder.NAME_ASC
    var isFileViewModeList = true

    /**
     * Becomes true once the header has been expanded, after which parseShareInfo keeps the user's
     * current expansion instead of forcing it open.
     */
    private var shareHeaderHasBeenShown = false

    /**
     * Both stay non-null after their first assignment, so the account connection runs at most once
     * per ViewModel. The two error updates share the second field, so only the first one reached
     * (expired or pin-required) is stored.
     */
    private var connectShareToAccountDisposable: Disposable? = null
    private var updateConnectedShareOnErrorDisposable: Disposable? = null
    private lateinit var accountId: AccountId

    /**
     * ownerId and shareHash are used only without saved state. With saved state, the context and
     * sort order must be present in the Bundle, because the !! reads throw otherwise.
     */
    fun initialize(savedInstanceState: Bundle?, ownerId: String, shareHash: String, accountId: AccountId, allowGotoAllShares: Boolean = true) {
        if (!initialized) {
            initialized = true
            this.accountId = accountId

            if (savedInstanceState != null) {
                // Navigation is restored only when the Bundle holds segments; otherwise the
                // manager stays null and the first response builds it.
                if (NavigationManagerFactory.isRestorableFromBundle(savedInstanceState)) {
                    navigationManager = NavigationManagerFactory.restoreOrCreate(savedInstanceState, NavigationManagerFactory.createRootSegment())
                }

                shareContext = savedInstanceState.getParcelable(STATE_SHARE_CONTEXT)!!
                // The parsed sort order is asserted non-null, so a missing or unrecognised saved
                // value throws here.
                sortOrder = SortOrder.fromString(savedInstanceState.getString(STATE_SORT_ORDER))!!
                writableActionsVisibility.value = savedInstanceState.getBoolean(STATE_WRITABLE_ACTIONS_VISIBILITY)
                title.value = savedInstanceState.getString(STATE_TITLE)
                shareHeaderHasBeenShown = savedInstanceState.getBoolean(STATE_SHARE_HEADER_SHOWN)
            } else {
                shareContext = ExternalShareContextWithPin(ExternalShareContext(ownerId, shareHash), null)
            }

            gotoAllSharesVisibility.value = allowGotoAllShares

            // Registers the share with the editor before any request, without a PIN;
            // getShareDetails registers it again with the PIN once a response arrives.
            externalShareContextEditor.addExternalShare(shareContext.externalShareContext)

            // This runs on the calling thread and uses setValue, so initialize must be called on
            // the main thread; the first load starts before the bus subscriptions exist.
            requestFolderContent()
            observeExternalShareAlteration()
            observeRenameDialog()
            observeCreateFolderNameDialog()
            observeMoveToTrashConfirmationDialog()
        }
    }

    /**
     * Refreshes only for a FILE_UPLOADED event whose resourceId equals the folder currently shown,
     * for example an upload finishing in the open folder. Uploads to other folders, other event
     * types and events arriving before navigation exists are ignored.
     */
    private fun observeExternalShareAlteration() {
        disposables.add(
            externalShareAlteredEventBus.events.filter { (type, resourceId): ExternalShareAlteredEventBus.Event ->
                navigationManager != null &&
                    type == ExternalShareAlteredEventBus.EventType.FILE_UPLOADED &&
                    resourceId == navigationManager?.currentNavigationSegment?.resource?.resourceId
            }
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    Consumer { this.refresh() },
                    Consumer { Timber.e(it, "Error while listening for external share event") }
                )
        )
    }

    /**
     * The defaults load the share root with the PIN already held. Passing a new pin, for example
     * from a PIN prompt, stores it in shareContext before the request, so it stays stored even if
     * the server rejects it. LOADING carries whether this is the first load, meaning no navigation
     * exists yet.
     */
    fun getShareDetails(resourceId: String = SmartDriveCommunicator.getAliases().root, pin: String? = shareContext.pin) {
        shareContext = shareContext.copy(pin = pin)
        shareContentState.value = LOADING(navigationManager == null)
        disposables.add(
            Single.fromCallable {
                // Runs on the io scheduler; the request's exception types decide which error
                // branch handles a failure below.
                externalShareNetworkRequest.getShareDetails(
                    shareContext.externalShareContext.ownerId,
                    shareContext.externalShareContext.shareHash,
                    resourceId,
                    pin
                )
            }
                .map { shareResponse: ResponseInfo ->
                    externalShareContextEditor.addExternalShare(shareContext.externalShareContext, pin)

                    // Only the root response connects the share to the account and supplies header
                    // data. Subfolders get a placeholder with validity -1 and all flags false.
                    val shareInfo: ShareInfo = if (resourceId == SmartDriveCommunicator.getAliases().root) {
                        connectExternalShareToAccountIfNeeded(shareResponse)
                        parseShareInfo(shareResponse)
                    } else {
                        ShareInfo(-1, false, false, false)
                    }

                    // These run on the io thread, which is why the helpers use postValue. On the
                    // first success, the manager must exist before decideWritableActionsVisibility
                    // calls isRoot.
                    initializeNavigationManagerIfNeeded(resourceId, shareResponse)
                    decideWritableActionsVisibility(shareResponse)

                    val resources: List<Resource> = mapResponseToResources(shareResponse)
                    // Hands the loaded resources to the editor together with this share's context.
                    externalShareContextEditor.addExternalResources(resources, shareContext.externalShareContext)

                    return@map ExternalShareState(resources, shareInfo)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { showFolder ->
                        shareContentState.value = LOADED(showFolder.resources)
                        // Back on the main thread, the loaded list and the header data are
                        // published together from one ExternalShareState.
                        shareInfo.value = showFolder.shareInfo
                    },
                    { exception ->
                        writableActionsVisibility.postValue(false)
                        when {
                            // A missing PIN switches the UI to the PIN prompt and records in the
                            // repository that this share requires one.
                            exception is PinMissingException -> {
                                shareContentState.value = REQUIRE_PIN
                                updateShareHasPin()
                            }
                            // A rejected PIN only changes the state, so the UI can ask again; a
                            // new attempt calls getShareDetails with another pin.
                            exception is WrongPinException -> shareContentState.value = WRONG_PIN
                            // An expired share shows its own error and is marked as expired in the
                            // repository.
                            exception is ExpiredShareException -> {
                                shareContentState.value = ERROR.EXPIRED_SHARE
                                updateShareHasExpired()
                            }
                            // The lookup there touches the repository, so it runs off the main
                            // thread and posts its own state.
                            exception is NotFoundException -> handleNotFoundShare()
                            // Network failures of the request show a connection problem and an
                            // error event without crash reporting; other SmartDriveException types
                            // count as unknown.
                            exception is SmartDriveException -> when {
                                exception.type.isNetworkException -> {
                                    shareContentState.value = ERROR.CONNECTION_PROBLEM
                                    error.setValue(exception)
                                }
                                else -> handleGetDetailsUnknownException(exception)
                            }
                            else -> handleGetDetailsUnknownException(exception)
                        }
                    }
                )
        )
    }

    /**
     * Reads the first share entry. A root response without share data throws in the io-thread map,
     * and that failure reaches the unknown-error branch.
     */
    private fun parseShareInfo(shareResponse: ResponseInfo): ShareInfo {
        val details = shareResponse.share!!.share[0]!!
        // A missing expiration becomes -1.
        val validity = details
            .expirationMillis ?: -1L

        val writePermission = details
            .resourcePermission
            .writable

        // The third flag is true for root responses. The fourth opens the header until it has once
        // been expanded; after that the last state is kept, or the header opens when no ShareInfo
        // exists yet.
        return ShareInfo(
            validity,
            writePermission,
            true,
            if (shareHeaderHasBeenShown) {
                shareInfo.value?.isExpanded ?: true
            } else {
                true
            }
        )
    }

    /**
     * Handles only results tagged for rename on this screen. No schedulers are set, so the
     * callback runs on the bus's emitting thread, and setValue there requires the main thread.
     */
    private fun observeRenameDialog() {
        disposables.add(
            resourceNameDialogEventBus.getEvents("EXTERNAL_SHARE_RENAME_TAG")
                .subscribe(
                    Consumer { resourceNameResult ->
                        if (resourceNameResult is ResourceNameDialogResult.SuccessRenaming) {
                            // A rename is sent only while content is loaded and the new name
                            // differs from the listed one.
                            val contentState = shareContentState.value
                            if (contentState is LOADED) {
                                if (isNameChanged(contentState, resourceNameResult)) {
                                    rename(resourceNameResult)
                                }
                            }
                        } else if (resourceNameResult is ResourceNameDialogResult.Error) {
                            resourceNameError.setValue(resourceNameResult.error)
                        }
                    },
                    Consumer { exception -> Timber.e(exception, "Unexpected exception while observing rename dialog") }
                )
        )
    }

    /**
     * Each event is relayed to the UI on the main thread; the UI decides whether to call
     * moveResourcesToTrash.
     */
    private fun observeMoveToTrashConfirmationDialog() {
        disposables.add(
            confirmationDialogEventBus.getEvents("MOVE_TO_TRASH_CONFIRMATION_TAG")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    Consumer { event ->
                        moveToTrashConfirmationDialog.setValue(event)
                    },
                    Consumer { exception -> Timber.e(exception, "Unexpected exception while observing move to trash confirmation dialog") }
                )
        )
    }

    /**
     * Like the rename observer, this runs on the bus thread; the folder is created only while
     * content is loaded, which also guarantees the navigation manager exists.
     */
    private fun observeCreateFolderNameDialog() {
        disposables.add(
            resourceNameDialogEventBus.getEvents("EXTERNAL_SHARE_CREATE_FOLDER_TAG")
                .subscribe(
                    Consumer { resourceNameResult ->
                        if (resourceNameResult is ResourceNameDialogResult.SuccessCreating) {
                            if (shareContentState.value is LOADED) {
                                createFolder(resourceNameResult.newName)
                            }
                        } else if (resourceNameResult is ResourceNameDialogResult.Error) {
                            resourceNameError.setValue(resourceNameResult.error)
                        }
                    },
                    Consumer { exception -> Timber.e(exception, "Unexpected exception while observing create folder dialog") }
                )
        )
    }

    /**
     * Sends the rename with the current PIN. Success reloads the current folder, and any failure
     * becomes an error event.
     */
    @SuppressLint("CheckResult")
    private fun rename(resourceNameResult: ResourceNameDialogResult.SuccessRenaming) {
        Completable.fromCallable {
            externalShareNetworkRequest.renameResource(
                shareContext.externalShareContext.ownerId,
                shareContext.externalShareContext.shareHash,
                resourceNameResult.resourceToRename.resourceId,
                resourceNameResult.newName,
                shareContext.pin
            )
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { refresh() },
                { exception ->
                    error.setValue(exception)
                }
            )
    }

    /**
     * Returns false only when the resource appears in the loaded list and already has the
     * requested name; a resource missing from the list counts as changed. For example, renaming
     * "a.txt" to "a.txt" returns false, and renaming it to "b.txt" returns true.
     */
    private fun isNameChanged(contentState: LOADED, resourceNameResult: ResourceNameDialogResult.SuccessRenaming): Boolean {
        contentState.resources.forEach {
            if (it.resourceId == resourceNameResult.resourceToRename.resourceId) {
                if (it.name == resourceNameResult.newName) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * The shared disposable check makes this run once at most. Nothing is shown in the UI
     * afterwards, so no main-thread hop is needed, and a failure is only logged.
     */
    private fun updateShareHasExpired() {
        if (updateConnectedShareOnErrorDisposable == null) {
            updateConnectedShareOnErrorDisposable = Single.fromCallable {
                // an expiration date in the past marks the connected share as expired
                connectedSharesRepository.updateConnectedShareOnError(
                    accountId,
                    shareContext.externalShareContext,
                    expirationDate = 1L
                )
            }
                .subscribeOn(Schedulers.io())
                .subscribe(
                    {},
                    { Timber.w(it, "Couldn't store expiration millis") }
                )
        }
    }

    /**
     * Records that the share requires a PIN, at most once per ViewModel and only if no expiry
     * update ran first; a failure is only logged.
     */
    private fun updateShareHasPin() {
        if (updateConnectedShareOnErrorDisposable == null) {
            updateConnectedShareOnErrorDisposable = Single.fromCallable {
                connectedSharesRepository.updateConnectedShareOnError(
                    accountId,
                    shareContext.externalShareContext,
                    pinRequired = true
                )
            }
                .subscribeOn(Schedulers.io())
                .subscribe(
                    {},
                    { Timber.w(it, "Couldn't set hasPin value") }
                )
        }
    }

    /**
     * The whole check runs on io, so states are posted. A connected share that is no longer found
     * is deleted from the repository and a CONNECTED_SHARE_MODIFIED event is posted; this class's
     * own filter ignores that type. If anything throws, the screen falls back to NOT_FOUND.
     */
    @SuppressLint("CheckResult")
    private fun handleNotFoundShare() {
        Completable.fromCallable {
            if (connectedSharesRepository.isShareConnected(shareContext.externalShareContext)) {
                shareContentState.postValue(ERROR.NOT_FOUND_CONNECTED)
                connectedSharesRepository.deleteShare(shareContext.externalShareContext.shareHash)
                externalShareAlteredEventBus.post(Event(CONNECTED_SHARE_MODIFIED))
            } else {
                shareContentState.postValue(ERROR.NOT_FOUND)
            }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(
                {},
                { exception ->
                    shareContentState.postValue(ERROR.NOT_FOUND)
                    Timber.w(exception, "Error while trying to figure out if share is connected")
                }
            )
    }

    /**
     * Called on the io thread inside the details map. A failure becomes a ConnectingShareErrorType
     * event; UNKNOWN and LIMIT_REACHED are also sent to crash tracking, while other types are only
     * shown.
     */
    private fun connectExternalShareToAccountIfNeeded(shareResponse: ResponseInfo) {
        if (connectShareToAccountDisposable == null) {
            connectShareToAccountDisposable = Single.fromCallable {
                connectedSharesRepository.createOrUpdateConnectedShare(accountId, shareContext.externalShareContext, shareResponse)
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {},
                    { exception ->
                        val errorType = ConnectingShareErrorType.fromThrowable(exception)
                        connectShareError.setValue(errorType)
                        if (errorType == ConnectingShareErrorType.UNKNOWN) {
                            CrashInfo.submitHandledCrash(exception, "Share couldn't connect to the account")
                        } else if (errorType == ConnectingShareErrorType.LIMIT_REACHED) {
                            CrashInfo.submitHandledCrash(exception, "Share couldn't connect to the account. Limit reached")
                        }
                    }
                )
        }
    }

    /**
     * Only a root response with at least one share entry sets the flag, so subfolder loads keep
     * the value from the root.
     */
    private fun decideWritableActionsVisibility(shareResponse: ResponseInfo) {
        if (isRoot() && shareResponse.share != null && shareResponse.share.share.isNotEmpty()) {
            val permission = shareResponse.share.share[0].resourcePermission
            writableActionsVisibility.postValue(permission.writable)
        }
    }

    /**
     * Shows the generic error state, emits the exception and reports it as a handled crash.
     */
    private fun handleGetDetailsUnknownException(exception: Throwable) {
        shareContentState.value = ERROR.UNKNOWN
        error.setValue(exception)
        CrashInfo.submitHandledCrash(exception, "Unknown exception when getSharedDetails")
    }

    /**
     * Only the first successful response builds the navigation stack, rooted at the requested
     * resource and named from the response. When the Bundle restored a manager, this does nothing
     * and the title comes from saved state.
     */
    private fun initializeNavigationManagerIfNeeded(resourceId: String, shareResponse: ResponseInfo) {
        if (navigationManager == null) {
            val availableResource = NavigationManagerFactory.createSegment(resourceId, shareResponse.info.name)
            navigationManager = NavigationManagerFactory.restoreOrCreate(null, availableResource)
            title.postValue(navigationManager!!.currentNavigationSegment.resource.name)
        }
    }

    /**
     * A folder yields its children, converted and sorted by the current order; a single shared
     * file yields a one-element list containing that file.
     */
    private fun mapResponseToResources(shareResponse: ResponseInfo): List<Resource> {
        return if (shareResponse.info.isContainer) {
            val resources = ToResourceConverter.convert(shareResponse.info.children, true)
            listSorter.getSortedList(resources, sortOrder)
        } else {
            listOf(ToResourceConverter.convert(shareResponse))
        }
    }

    /**
     * Reloads only when the order actually changes, because sorting is applied to the list fetched
     * by the next request.
     */
    fun changeSortOrder(sortOrder: SortOrder) {
        if (this.sortOrder != sortOrder) {
            this.sortOrder = sortOrder
            requestFolderContent()
        }
    }

    /**
     * Creates the folder inside the currently shown folder; the !! relies on the LOADED check in
     * the dialog observer.
     */
    @SuppressLint("CheckResult")
    private fun createFolder(folderName: String) {
        Completable.fromCallable {
            externalShareNetworkRequest.createContainerResource(
                shareContext.externalShareContext.ownerId,
                shareContext.externalShareContext.shareHash,
                navigationManager!!.currentNavigationSegment.resource.resourceId,
                folderName,
                shareContext.pin
            )
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    refresh()
                },
                { exception ->
                    if (exception is SmartDriveException) {
                        // Duplicate names, invalid names and network problems are only shown to
                        // the user; every other failure is also sent to crash tracking.
                        if (exception.type == ErrorType.GENERAL_DUPLICATE_FOLDER ||
                            exception.type == ErrorType.GENERAL_NAME_NOT_VALID ||
                            exception.type.isNetworkException
                        ) {
                            error.setValue(exception)
                        } else {
                            error.setValue(exception)
                            CrashInfo.submitHandledCrash(exception, "Unknown exception when creating a folder in external share")
                        }
                    } else {
                        error.setValue(exception)
                        CrashInfo.submitHandledCrash(exception, "Unknown exception when creating a folder in external share")
                    }
                }
            )
    }

    /**
     * A partial multipart failure still changes some resources, so it shows the error and reloads.
     * Network errors are only shown, and any other failure is also reported as a crash.
     */
    @SuppressLint("CheckResult")
    fun moveResourcesToTrash(resourceIds: List<String>) {
        Completable.fromCallable {
            externalShareNetworkRequest.moveResourcesToTrash(
                shareContext.externalShareContext.ownerId,
                shareContext.externalShareContext.shareHash,
                resourceIds,
                shareContext.pin
            )
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    refresh()
                },
                { exception ->
                    when {
                        exception is SmartDriveException && exception.type.isNetworkException ->
                            error.setValue(exception)
                        exception is SmartDriveException && exception.type == ErrorType.GENERAL_MULTIPART_PARTIAL_ERROR -> {
                            error.setValue(exception)
                            refresh()
                        }
                        else -> {
                            error.setValue(exception)
                            CrashInfo.submitHandledCrash(exception, "Unknown exception when trashing resources in external share")
                        }
                    }
                }
            )
    }

    /**
     * Passes the whole share context, PIN included, to the transfer helper.
     */
    @SuppressLint("CheckResult")
    fun downloadResources(resources: Collection<Resource>) {
        transferHelper.startDownloadOfExternalResource(resources, shareContext)
    }

    /**
     * Uploads go into the folder currently shown; before navigation exists, the call is logged and
     * dropped.
     */
    fun uploadResources(uris: List<Uri>) {
        if (navigationManager != null) {
            val sources = Source.fromUris(uris)
            val destinationMediaStoreFileId = navigationManager!!.currentNavigationSegment.resource.resourceId
            transferHelper.startManualUploadIntoSharedFolder(sources, destinationMediaStoreFileId, shareContext)
        } else {
            Timber.e("Trying to uploadResources() before initializing navigationManager")
        }
    }

    /**
     * Returns true when it moved up one level and started reloading. It returns false at the root
     * or before navigation exists, so the caller handles back itself.
     */
    fun backPressed(): Boolean {
        if (navigationManager != null) {
            val isNavigateBack = navigationManager!!.goUp()
            if (isNavigateBack) {
                requestFolderContent()
                return true
            }
        }
        return false
    }

    /**
     * Counts as root while no manager exists, which is the case during the first load.
     */
    fun isRoot(): Boolean {
        return if (navigationManager != null) {
            navigationManager!!.isRoot
        } else {
            true
        }
    }

    /**
     * Without a manager it loads the share root through the defaults. With one, it sets the title
     * from the segment at once, then reloads that resource.
     */
    private fun requestFolderContent() {
        if (navigationManager != null) {
            title.value = navigationManager!!.currentNavigationSegment.resource.name
            getShareDetails(navigationManager!!.currentNavigationSegment.resource.resourceId)
        } else {
            getShareDetails()
        }
    }

    fun refresh() {
        requestFolderContent()
    }

    /**
     * The scroll position is stored before descending, so it stays with the folder being left;
     * nothing happens before navigation exists.
     */
    fun openFolder(resource: Resource, scrollPosition: ScrollPosition?) {
        navigationManager?.let {
            storeCurrentScrollPosition(scrollPosition)
            it.goDown(NavigationSegment(resource))
            requestFolderContent()
        }
    }

    fun storeCurrentScrollPosition(fileListScrollPosition: ScrollPosition?) {
        if (navigationManager != null) {
            navigationManager!!.currentScrollPosition = fileListScrollPosition
        }
    }

    /**
     * shareHeaderHasBeenShown only ever changes from false to true. The copy keeps null when no
     * ShareInfo has been loaded yet.
     */
    fun onShareHeaderStateChanged(isExpanded: Boolean) {
        shareHeaderHasBeenShown = shareHeaderHasBeenShown || isExpanded
        shareInfo.value = shareInfo.value?.copy(isExpanded = isExpanded)
    }

    /**
     * Segments are written only when a manager exists. Unset values are saved as false and an
     * empty title, and initialize reads each key back.
     */
    fun onSaveInstanceState(outState: Bundle) {
        if (navigationManager != null) {
            NavigationManagerFactory.storeNavigationSegments(outState, navigationManager!!.navigationSegments)
        }
        outState.putParcelable(STATE_SHARE_CONTEXT, shareContext)
        outState.putString(STATE_SORT_ORDER, sortOrder.value)
        outState.putBoolean(STATE_WRITABLE_ACTIONS_VISIBILITY, writableActionsVisibility.value ?: false)
        outState.putString(STATE_TITLE, title.value ?: "")
        outState.putBoolean(STATE_SHARE_HEADER_SHOWN, shareHeaderHasBeenShown)
    }

    /**
     * Disposing cancels the bus subscriptions and any details request in flight.
     */
    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }

    /**
     * Both accessors assert that the manager exists, unlike storeCurrentScrollPosition, which
     * ignores the call without one.
     */
    var currentScrollPosition: ScrollPosition?
        get() = navigationManager!!.currentScrollPosition
        set(value) {
            navigationManager!!.currentScrollPosition = value
        }

    fun getCurrentSortOrder(): SortOrder = sortOrder

    /**
     * Bundle keys shared by onSaveInstanceState and initialize; changing one breaks restoring
     * previously saved state.
     */
    companion object {
        private const val STATE_SHARE_CONTEXT = "state_share_context"
        private const val STATE_SORT_ORDER = "state_sort_order"
        private const val STATE_WRITABLE_ACTIONS_VISIBILITY = "state_writable_actions_visibility"
        private const val STATE_TITLE = "state_title"
        private const val STATE_SHARE_HEADER_SHOWN = "STATE_SHARE_HEADER_SHOWN"
    }
}
