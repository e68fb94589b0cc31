/*
 * Keeps the connected shares of the selected account in LiveData for the list screen. Loads run on
 * the io scheduler and post their results on the main thread. A load starts at creation, on each
 * GenericAccountEvent and on each CONNECTED_SHARE_MODIFIED event. Removal takes two steps:
 * requestRemoval stores share hashes, and a CONFIRMED answer from the dialog tagged
 * REMOVE_CONFIRMATION_TAG deletes them and reloads. All subscriptions live in one
 * CompositeDisposable, which onCleared disposes.
 */
package com.meltarix.portal.android.onlinestorage.shares.list.external

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.meltarix.portal.android.lib.architecture.SingleLiveData
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager
import com.meltarix.portal.android.onlinestorage.account.events.GenericAccountEvent
import com.meltarix.portal.android.onlinestorage.fragment.ConfirmationDialogEventBus
import com.meltarix.portal.android.onlinestorage.fragment.ConfirmationDialogFragment
import com.meltarix.portal.android.onlinestorage.search.EventBusToRxJavaConverter
import com.meltarix.portal.android.onlinestorage.shares.ConnectedSharesRepository
import com.meltarix.portal.android.onlinestorage.shares.link.ExternalShareAlteredEventBus
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

/**
 * The shares of others the selected account keeps: loaded from the server, again when a share screen changed one
 * or the account changed; removing shares asks for confirmation first.
 */
class ExternalSharesViewModel(
    private val connectedSharesRepository: ConnectedSharesRepository,
    private val accountManager: OnlineStorageAccountManager,
    externalShareAlteredEventBus: ExternalShareAlteredEventBus,
    eventBusToRxJavaConverter: EventBusToRxJavaConverter,
    confirmationDialogEventBus: ConfirmationDialogEventBus
) : ViewModel() {

    private val items = MutableLiveData<List<ExternalShareListItem>>()
    val itemsLiveData: LiveData<List<ExternalShareListItem>> = items

    private val loading = MutableLiveData<Boolean>()
    val loadingLiveData: LiveData<Boolean> = loading

    /**
     * Failures from both load and remove end up here.
     */
    private val error = SingleLiveData<Throwable>()
    val errorLiveData: LiveData<Throwable> = error

    private val disposables = CompositeDisposable()
    /**
     * Written by requestRemoval and emptied after every dialog answer, so a later confirmation
     * never reuses old hashes.
     */
    private var pendingRemoval: List<String> = emptyList()

    init {
        // Both event sources are mapped to Unit, so one subscriber reloads for either. An error in
        // either stream ends the merged subscription after it is logged.
        disposables.add(
            externalShareAlteredEventBus.events
                .filter { it.type == ExternalShareAlteredEventBus.EventType.CONNECTED_SHARE_MODIFIED }
                .map { Unit }
                .mergeWith(eventBusToRxJavaConverter.observe(GenericAccountEvent::class.java).map { Unit })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ load() }, { Timber.e(it, "Error while listening for share changes") })
        )
        disposables.add(
            confirmationDialogEventBus.getEvents(REMOVE_CONFIRMATION_TAG)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ event ->
                    if (event == ConfirmationDialogFragment.ConfirmationDialogEvent.CONFIRMED) {
                        // remove receives the list itself, so clearing pendingRemoval on the next
                        // line does not change what gets deleted.
                        remove(pendingRemoval)
                    }
                    pendingRemoval = emptyList()
                }, { Timber.e(it, "Error while listening for the remove confirmation") })
        )
        // Runs after both subscriptions exist, so events that arrive during the first load still
        // trigger a reload.
        load()
    }

    fun load() {
        // Without a selected account nothing happens, and loading is not switched on.
        val accountId = accountManager.selectedAccountId ?: return
        loading.value = true
        // A newer load does not cancel an older one. If two loads overlap, the one that finishes
        // last sets the items.
        disposables.add(
            Single.fromCallable { connectedSharesRepository.getConnectedShares(accountId).map { ExternalShareListItem.Resource(it) } }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { loading.value = false; items.value = it },
                    { loading.value = false; error.value = it }
                )
        )
    }

    /** Remembers the shares to remove until the confirmation dialog tagged [REMOVE_CONFIRMATION_TAG] answers. */
    fun requestRemoval(shareHashes: List<String>) {
        pendingRemoval = shareHashes
    }

    private fun remove(shareHashes: List<String>) {
        disposables.add(
            Completable.fromAction { shareHashes.forEach { connectedSharesRepository.deleteShare(it) } }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ load() }, { error.value = it })
        )
    }

    override fun onCleared() {
        super.onCleared()
        // After this no pending result reaches the LiveData, and bus events no longer trigger
        // loads.
        disposables.dispose()
    }

    companion object {
        const val REMOVE_CONFIRMATION_TAG = "REMOVE_CONNECTED_SHARES_CONFIRMATION_TAG"
    }
}
