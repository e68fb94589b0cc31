/*
 * Turns typed search phrases into location suggestions for the timeline search screen. Phrases
 * pushed through searchSuggestions enter a processor. Once initialize has subscribed to it, the
 * processor lets through at most one phrase per 700 ms and delivers it on the main thread to
 * requestSuggestions. That method cancels any request still running. It then either shows the
 * default suggestions for short phrases, or fetches geo search suggestions on the io scheduler,
 * flattens the five aggregation lists into one list and tags repeated names with their country.
 * Results, errors and the loading flag are published through three LiveData fields, and onCleared
 * disposes both subscriptions.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.meltarix.portal.android.lib.architecture.SingleLiveData
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.OsmLocationAndCount
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseGeoSearchSuggestionsAggregation
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.Result
import com.meltarix.portal.android.onlinestorage.search.timeline.search.Suggestion
import com.meltarix.portal.android.onlinestorage.search.timeline.search.SuggestionType

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.processors.PublishProcessor
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

import java.util.concurrent.TimeUnit

class TimelineSearchViewModel(
        private val onlineStorageAccountManager: OnlineStorageAccountManager,
        private val suggestionsExtension: SuggestionsExtension
) : ViewModel() {

    /**
     * Assigned only in listenSearchPhrase, so initialize must have run before onCleared reads it;
     * a lateinit read before assignment throws.
     */
    private lateinit var searchPhraseDisposable: Disposable

    /**
     * The fetch still in flight, kept so a newer phrase or onCleared can dispose it and its late
     * result never replaces a newer list.
     */
    private var suggestionsRequest: Disposable? = null

    private val suggestionsList: MutableLiveData<List<Suggestion>> = MutableLiveData()
    val suggestionsLiveData: LiveData<List<Suggestion>> = suggestionsList

    private val error: MutableLiveData<Throwable> = SingleLiveData()
    val errorLiveData: LiveData<Throwable> = error

    private val showLoading: MutableLiveData<Boolean> = MutableLiveData()
    val showLoadingLiveData: LiveData<Boolean> = showLoading

    /**
     * Makes initialize idempotent, so searchPhrase is subscribed to at most once per ViewModel.
     */
    private var initialized = false

    /**
     * A PublishProcessor emits only to current subscribers, so phrases sent before initialize are
     * dropped.
     */
    private val searchPhrase: PublishProcessor<String> = PublishProcessor.create()

    fun initialize() {
        if (initialized) return
        initialized = true
        listenSearchPhrase()
    }

    private fun listenSearchPhrase() {
        // throttleLatest passes the first phrase at once, then only the latest phrase per 700 ms
        // window; typing "b", "be", "ber" quickly sends "b" and later "ber".
        searchPhraseDisposable = searchPhrase
                .throttleLatest(700L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ searchPhrase -> requestSuggestions(searchPhrase) }, { error -> Timber.e(error) })
    }

    private fun requestSuggestions(searchPhrase: String) {
        // Cancels the previous fetch before deciding anything, so a short phrase also stops a
        // slower request from posting stale suggestions.
        suggestionsRequest?.let { request ->
            if (!request.isDisposed) request.dispose()
        }

        // For example "ab" (length 2) makes no network call and shows only the default
        // suggestions, also clearing a spinner left by a cancelled request.
        if (searchPhrase.length < MIN_QUERY_LENGTH) {
            suggestionsList.value = suggestionsExtension.appendDefaultSuggestions(emptyList())
            showLoading.value = false
        } else {
            showLoading.value = true

            // Every exception inside the callable, including the NullPointerException when no
            // account is selected, becomes Result.Error, so failures reach the error LiveData
            // rather than the subscriber's error handler.
            suggestionsRequest = Single.fromCallable {
                try {
                    val account = onlineStorageAccountManager.selectedAccount!!
                    val geoSearchSuggestions = account.restFsClient.getGeoSearchSuggestions(searchPhrase)

                    Result.Success(data = createAdapterSuggestions(geoSearchSuggestions))
                } catch (exception: Exception) {
                    Result.Error(error = exception)
                }

            }.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ result ->
                        when (result) {
                            is Result.Success -> {
                                showLoading.value = false
                                suggestionsList.value = suggestionsExtension.appendDefaultSuggestions(result.data)
                            }
                            is Result.Error -> {
                                Timber.e(result.error)
                                error.value = result.error
                                showLoading.value = false
                            }
                        }
                    }) { CrashInfo.submitHandledCrash(it) }
        }
    }

    /**
     * Only feeds the processor; the request itself runs after throttling, and only once initialize
     * has subscribed.
     */
    fun searchSuggestions(searchPhrase: String) {
        Timber.d("searchPhrase coming in: $searchPhrase")
        this.searchPhrase.onNext(searchPhrase)
    }

    /**
     * Result order is country, state, city, street, suburb, each group keeping the server's order;
     * the geoIdName string picks one SuggestionType for the whole group.
     */
    private fun createAdapterSuggestions(response: ResponseGeoSearchSuggestionsAggregation): MutableList<Suggestion> {
        val pcSuggestions = mutableListOf<Suggestion>()

        pcSuggestions.addAll(convertAggregationToSuggestions(response.countryQuery, "countryIdName"))
        pcSuggestions.addAll(convertAggregationToSuggestions(response.stateQuery, "stateIdName"))
        pcSuggestions.addAll(convertAggregationToSuggestions(response.cityQuery, "cityIdName"))
        pcSuggestions.addAll(convertAggregationToSuggestions(response.streetQuery, "streetIdName"))
        pcSuggestions.addAll(convertAggregationToSuggestions(response.suburbQuery, "suburbIdName"))

        return renameDuplicates(pcSuggestions)
    }

    /*
    * Convertation to suggestions for adapter
    * */
    private fun convertAggregationToSuggestions(osmLocationAndCounts: List<OsmLocationAndCount>, geoIdName: String): Collection<Suggestion> =
            ArrayList<Suggestion>(osmLocationAndCounts.size).apply {
                for (osmLocationAndCount in osmLocationAndCounts) {
                    val suggestion = Suggestion(
                            name = osmLocationAndCount.osmLocation.name,
                            id = osmLocationAndCount.osmLocation.id,
                            //Defines if this is a country, state, city etc
                            type = SuggestionType.fromGeoIdName(geoIdName),
                            count = osmLocationAndCount.count,
                            country = osmLocationAndCount.osmLocation.address?.countryName
                    )
                    add(suggestion)
                }

            }

    private fun renameDuplicates(searchSuggestions: MutableList<Suggestion>): MutableList<Suggestion> {
        // Counts suggestions per displayName; two entries both shown as "Springfield" give a count
        // of 2.
        val namesGroup = searchSuggestions.groupingBy { it.displayName }.eachCount()

        val duplicates: MutableMap<String, Int> = LinkedHashMap()

        for (item in namesGroup.entries) {
            if (item.value > 1) {
                duplicates[item.key] = item.value
            }
        }

        val filteredList = duplicates.keys

        // Renames in place: each suggestion whose displayName occurs more than once and which has
        // a non-empty country becomes "name, country", while one without a country keeps its name;
        // the list keeps its size and order.
        searchSuggestions.filter { item ->
            item.country.isNullOrEmpty().not() && filteredList.contains(item.displayName)
        }.map { item ->
            item.displayName = "${item.name}, ${item.country}"
        }

        return searchSuggestions
    }

    /**
     * Disposes both subscriptions so no pending result is posted after the ViewModel is cleared.
     */
    override fun onCleared() {
        searchPhraseDisposable.dispose()

        suggestionsRequest?.let { request ->
            if (!request.isDisposed) request.dispose()
        }
    }

    companion object {
        const val MIN_QUERY_LENGTH = 3
    }
}
