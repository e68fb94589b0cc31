/*
 * Fetches a mail's RFC headers by running a command through the executor, turns the returned map
 * into a list of name and value pairs, and posts that list on headersMapLiveData; onCleared
 * disposes the subscription.
 */
package com.meltarix.portal.ui.maildetails.mailheader

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.meltarix.portal.android.lib.commands.RxCommandExecutor
import com.meltarix.portal.core.controller.rest.CommandsProvider
import io.reactivex.disposables.Disposable
import timber.log.Timber

class RfcHeaderFragmentViewModel(
        private val rxCommandExecutor: RxCommandExecutor,
        private val commandProvider: CommandsProvider
) : ViewModel() {
    private var headerDownloadDisposable: Disposable? = null

    val headersMapLiveData = MutableLiveData<List<RfcHeader>>()

    fun loadHeaders(mailId: Long, accountId: Long) {
        val command = commandProvider.getDownloadMessageRFCHeaderCommand(accountId, mailId)
        headerDownloadDisposable = rxCommandExecutor.asyncObservable(command).subscribe({
            @Suppress("UNCHECKED_CAST")
            val headersMap = it as Map<String, String>
            val rfcHeaders = headersMap.entries.map { entry ->
                RfcHeader(entry.key, entry.value)
            }
            headersMapLiveData.postValue(rfcHeaders)
        }, {
            // Failures are only logged, so the LiveData keeps whatever value it last held.
            Timber.e(it, "Error loading message rfc headers")
        })
    }

    override fun onCleared() {
        headerDownloadDisposable?.dispose()
    }
}
