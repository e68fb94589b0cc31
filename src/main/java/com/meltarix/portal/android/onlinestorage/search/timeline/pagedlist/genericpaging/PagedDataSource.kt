/*
 * Keeps a list whose total size and page layout come from an initial load, fills its pages in the
 * background, and publishes snapshots to LiveData for the UI. `initialize` either shows a local
 * preview first or goes straight to `loadInitialPage`. Only a successful initial load starts the
 * debounced scroll subscription, which then drives `loadPage` for a window of pages from the
 * scrolled-to page onward. `sourcePagedList` is changed on io threads, and its `clone()` results
 * are published on the main thread. `runningRequests` tracks in-flight work by page id, and
 * `lastFailedPages` records failures for `retryLastFailedPages`.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.genericpaging

import androidx.lifecycle.MutableLiveData

import com.google.common.collect.EvictingQueue
import com.google.common.collect.Queues
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ErrorType
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.phototimeline.TimelineSearchParams
import com.meltarix.portal.android.onlinestorage.search.LoadingState
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.TimelineHasChangedException
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.scrollbar.LegendState
import com.meltarix.portal.android.onlinestorage.utils.Predicate

import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.processors.PublishProcessor
import io.reactivex.schedulers.Schedulers

import java.io.InterruptedIOException
import java.text.ParseException
import java.util.Queue
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

import timber.log.Timber

/**
 * Custom PagedDataSource. This implements pagination with dynamically loaded pages while preserving their order.
 * The amount of pages and the page size are known in the advance allowing the creation of the scrollbar with the proper size.
 *
 * The logic is Generics so it supports both files data and viewItems data inside.
 * The viewItems logic are implemented by generics.
 *
 * The subclasses should implement load from the network and trate the accordingly errors.
 * The implementation is per use case.
 *
 * @param pageSize number of items loaded per page
 * @param concurrentPageLoadThreshold number of pages loaded from the scrolled-to page onward
 */
abstract class PagedDataSource<T> constructor(
        private val pageSize: Int,
        private val concurrentPageLoadThreshold: Int,
        private val scrollbarReactionIntervalMillis: Int,
        private val networkResponseInconsistencyDetector: NetworkResponseInconsistencyDetector,
        private val isPlaceholderPredicate: Predicate<T>) {

    /**
     * Becomes true once the detector reports many inconsistent responses, and is then passed to
     * every `loadRange`; only `invalidate` with resetIgnoreTimelineInconsistency sets it back to
     * false.
     */
    private var ignoreTimelineInconsistency = false
    /**
     * Page of the last debounced scroll; after a local initial load, this page is refreshed first.
     */
    private var lastSeenPageId = 0
    /**
     * Compared before it is incremented, so the 52nd TimelineHasChangedException (old value 51 >
     * 50) throws and resets it; nothing else resets it.
     */
    private var timelineHasChangedExceptionCounter = 0

    val pagedList : MutableLiveData<List<T>> = MutableLiveData()
    /**
     * Starts as LOADING so the UI shows progress before any load has reported.
     */
    val initialPageLoadingState: MutableLiveData<LoadingState> = MutableLiveData(LoadingState.LOADING)

    /**
     * An empty list with zero items until the initial load replaces it with one sized from
     * `totalCount`.
     */
    private var sourcePagedList: PagedList<T> = PagedList(0, pageSize)
    /**
     * Keys are page ids, plus INITIAL_LOAD (-1) for the initial request. Entries are added from io
     * or computation threads and removed on the main thread, hence the concurrent map.
     */
    private val runningRequests = ConcurrentHashMap<Int, Disposable>()

    private val scrollEventsEmitter = PublishProcessor.create<Scroll>()
    /**
     * Holds at most two entries, so older failures are evicted and only the two most recent are
     * retried; it is wrapped as synchronized because io threads add to it.
     */
    private var lastFailedPages: Queue<Int> = Queues.synchronizedQueue(EvictingQueue.create(2))

    private val disposables: CompositeDisposable = CompositeDisposable()

    /**
     * When true, a connection error on page 0 does not switch `initialPageLoadingState` to Error.
     */
    abstract val ignoreNetworkConnectionErrors: Boolean
    abstract val legendState: MutableLiveData<LegendState>

    /**
     * Called only from a successful initial load, so scroll events offered before that are not
     * delivered to this chain.
     */
    private fun loadPagesBasedOnScrollEvents() {
        disposables.add(
                scrollEventsEmitter
                        .subscribeOn(Schedulers.computation())
                        .debounce(scrollbarReactionIntervalMillis.toLong(), TimeUnit.MILLISECONDS)
                        .filter { it.toPosition < sourcePagedList.size && it.toPosition >= 0 }
                        .doOnNext {
                            // Loads first and cancels afterwards; the window used by both calls is
                            // the same, so new requests survive the cancellation.
                            val pageId = sourcePagedList.getPageId(it.toPosition)
                            lastSeenPageId = pageId
                            loadPagesIfNeeded(pageId)
                            cancelOtherPageRequests(pageId)
                        }
                        .subscribe({}, {})
        )
    }

    /**
     * With pageId 4 and threshold 3, pages 4, 5 and 6 are considered; pages at or past
     * `numberOfPages` are rejected by `shouldLoadPage`.
     */
    private fun loadPagesIfNeeded(pageId: Int) {
        (pageId until pageId + concurrentPageLoadThreshold) // load less pages if near the end
                .forEach {
                    if (shouldLoadPage(it)) loadPage(it)
                }
    }

    /**
     * Skips a page if it is beyond the last page, already requested, or already synced.
     */
    private fun shouldLoadPage(pageId: Int) = pageId < sourcePagedList.numberOfPages &&
            !runningRequests.containsKey(pageId) && !sourcePagedList.isPageSynced(pageId)

    private fun cancelRequests() {
        cancelOtherPageRequests(ALL_PAGES_AND_LOADS)
    }

    /**
     * Disposes and removes every entry outside the window starting at pageId. With pageId 4 and
     * threshold 3, pages 4–6 stay while page 2 and INITIAL_LOAD (-1) go. ALL_PAGES_AND_LOADS
     * removes every entry.
     */
    private fun cancelOtherPageRequests(pageId: Int) {
        val iter = runningRequests.entries.iterator()
        while (iter.hasNext()) {
            val (key, value) = iter.next()
            if (key !in (pageId until pageId + concurrentPageLoadThreshold) || pageId == ALL_PAGES_AND_LOADS) {
                if (!value.isDisposed) {
                    Timber.d("Disposing page: $key")
                    value.dispose()
                }
                iter.remove()
            }
        }
    }

    /**
     * Reads three pages' worth of local data on an io thread. Whether that succeeds or fails, it
     * then continues with a load of the initial page that may publish non-network results.
     */
    private fun loadPreview() {
        disposables.add(
                Single.fromCallable {
                    Timber.d("Starting loadPreInitial")
                    loadPreview(pageSize * 3)
                }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                { result ->
                                    Timber.d("Publishing preInitial list for. New list size: ${result.size}")
                                    // An empty preview keeps LOADING rather than EMPTY, because
                                    // the network may still return items.
                                    initialPageLoadingState.value = if (result.isEmpty()) LoadingState.LOADING else LoadingState.DONE_PREVIEW
                                    pagedList.value = result
                                    loadInitialPage(false)
                                },
                                { error ->
                                    Timber.d(error, "Preview loading failed")
                                    loadInitialPage(false)
                                }
                        )
        )
    }

    /**
     * publishNetworkOnly suppresses publishing when `loadInitial` returns a non-network result, so
     * the UI keeps its current list.
     */
    private fun loadInitialPage(publishNetworkOnly: Boolean = false) {
        runningRequests[INITIAL_LOAD] = Maybe
                .create<LoadInitialPageResult<T>> {
                    try {
                        val initialLoad = loadInitial(0, pageSize)
                        // Replaces the whole source list on the io thread; page requests still
                        // running write into the new instance.
                        sourcePagedList = createPagedListWithFirstPageLoaded(initialLoad)

                        // isStillLoading marks a LocalResultUnavailable, so the UI stays in
                        // LOADING even though the list is published.
                        it.onSuccess(
                                LoadInitialPageResult(
                                        sourcePagedList.clone(),
                                        canPublish(publishNetworkOnly, initialLoad is InitialLoad.NetworkResult),
                                        initialLoad is InitialLoad.LocalResultUnavailable))

                        // Local data may be stale, so one page is fetched from the network.
                        // lastSeenPageId 7 with 3 local pages gives page 2, and with no pages, -1
                        // is raised to 0.
                        if (initialLoad is InitialLoad.LocalResult || initialLoad is InitialLoad.LocalResultUnavailable) {
                            val pageToLoad = lastSeenPageId.coerceAtMost(initialLoad.pages.size - 1).coerceAtLeast(0)
                            // Runs on this io thread inside the Maybe, after the result was
                            // already emitted.
                            loadPage(pageToLoad)
                        }
                    } catch (e: Exception) {
                        // A SmartDriveException is queued for retry and posts Error without
                        // emitting a value. Interruptions just complete. Any other exception
                        // reaches onError unless the request was disposed.
                        when (e) {
                            is SmartDriveException -> {
                                lastFailedPages.add(INITIAL_LOAD)
                                initialPageLoadingState.postValue(LoadingState.Error(e))
                                Timber.d(e, "Initial page loading, probably network error")
                                it.onComplete()
                            }
                            is InterruptedIOException, is InterruptedException -> {
                                Timber.d(e, "Initial page loading interrupted")
                                it.onComplete()
                            }
                            else -> if (!it.isDisposed) throw e
                        }
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { result ->
                            if (result.publishInitialPageToUi) {
                                Timber.d("Publishing new list for page 0. New list size: ${result.list.size}")
                                pagedList.value = result.list
                                // A published empty list means EMPTY, unless the local result was
                                // unavailable and network loading still continues.
                                initialPageLoadingState.value = when {
                                    result.isStillLoading -> LoadingState.LOADING
                                    result.list.isEmpty() -> LoadingState.EMPTY
                                    else -> LoadingState.DONE
                                }
                            }
                            runningRequests.remove(INITIAL_LOAD)
                            // The scroll-driven loading starts only here, once the list's size is
                            // known.
                            loadPagesBasedOnScrollEvents()
                        },
                        { showError ->
                            CrashInfo.submitHandledCrash(showError, "Error while loading initial page")
                            runningRequests.remove(INITIAL_LOAD)
                            initialPageLoadingState.value = LoadingState.Error(showError)
                        },
                        {
                            // Reached after a handled failure or interruption; the UI list stays
                            // as it was.
                            Timber.d("Load initial page completed without publishing new page")
                            runningRequests.remove(INITIAL_LOAD)
                        }
                )
    }

    /**
     * A totalCount of 0 returns an empty list. Otherwise every page from the initial load is set
     * at its index, flagged as from the network only for a NetworkResult.
     */
    private fun createPagedListWithFirstPageLoaded(initialPage: InitialLoad<T>): PagedList<T> {
        val pagedList = PagedList<T>(initialPage.totalCount, pageSize)

        if (initialPage.totalCount > 0) {
            // always add first pages
            initialPage.pages.forEachIndexed { index, page ->
                pagedList.setPage(index, page, isLoadedFromNetwork = initialPage is InitialLoad.NetworkResult)
            }

            // Placeholders fill pages 1 up to the last page and are flagged as not loaded from the
            // network. `placeholderPages` must therefore have an entry for each of those page
            // indexes.
            if (initialPage is InitialLoad.NetworkResult && initialPage.placeholderPages.isNotEmpty()) {
                for (pageId in 1 until pagedList.numberOfPages) {
                    pagedList.setPage(pageId, initialPage.placeholderPages[pageId], false)
                }
            }
        }

        return pagedList
    }

    /**
     * With publishNetworkOnly false, any result publishes; with it true, only a network result
     * does.
     */
    private fun canPublish(publishNetworkOnly: Boolean, isNetworkResult: Boolean) =
            if (!publishNetworkOnly) {
                true
            } else {
                isNetworkResult
            }

    /**
     * Fetches one page through `loadRange`, stores it in `sourcePagedList` and publishes a clone;
     * failures are classified so that retries, error states or a full retry can follow.
     */
    private fun loadPage(pageId: Int) {
        Timber.d("Loading page with Id: $pageId")
        // With pageSize 50, page 3 starts at absolute position 150.
        val startPosition = pageSize * pageId
        // Set when an error is posted for page 0, so the completion handler does not overwrite it
        // with DONE or EMPTY.
        var errorPosted = false
        runningRequests[pageId] = Maybe
                .create<List<T>> {
                    try {
                        val pageLoad = loadRange(startPosition, pageSize, ignoreTimelineInconsistency)

                        when (pageLoad) {
                            is PageLoad.NoDataChange -> {
                                // The content is unchanged, so only the page's sync state is
                                // updated and nothing is published.
                                sourcePagedList.setPageLoadedFromNetworkWithoutChangingContent(pageId)
                                it.onComplete()
                            }

                            is PageLoad.Result -> {
                                // An empty result for page 0 is not stored, but a clone of the
                                // existing list is still published.
                                if (!(pageId == 0 && pageLoad.list.isEmpty())) {
                                    @Suppress("UNCHECKED_CAST") sourcePagedList.setPage(pageId, pageLoad.list as List<T>, true)
                                }
                                it.onSuccess(sourcePagedList.clone())
                            }
                        }

                        // Any successful load clears the queued failures, so a later retry does
                        // not repeat pages already recovered.
                        lastFailedPages.clear()

                    } catch (e: Exception) {
                        when (e) {
                            is SmartDriveException -> if (!it.isDisposed) {
                                lastFailedPages.add(pageId)

                                // Page 0 errors drive the UI state. A connection error is shown
                                // only when the subclass doesn't ignore them, and any other error
                                // type is always shown.
                                if (pageId == 0 && ((e.type == ErrorType.GENERAL_NETWORK_CONNECTION_ERROR && !ignoreNetworkConnectionErrors)
                                                || e.type != ErrorType.GENERAL_NETWORK_CONNECTION_ERROR)) {
                                    initialPageLoadingState.postValue(LoadingState.Error(e))
                                    errorPosted = true
                                }
                            }
                            is InterruptedIOException -> Timber.i("Interrupted page {$pageId} loading")
                            is InterruptedException -> Timber.i("Interrupted page {$pageId} loading")
                            is TimelineHasChangedException -> {
                                Timber.d(e, "list changed while loading page {$pageId}")
                                if (!it.isDisposed) {
                                    // The detector decides whether repeated changes are server
                                    // inconsistency; if so, later loads pass true to `loadRange`.
                                    if (networkResponseInconsistencyDetector.incrementCounterAndAreManyResponsesInconsistent()) {
                                        Timber.e(e, "Timeline response inconsistency detected")
                                        ignoreTimelineInconsistency = true
                                    }
                                    if (timelineHasChangedExceptionCounter++ > TIMELINE_HAS_CHANGED_INFINITE_LOOP_BREAKING_THRESHOLD) {
                                        timelineHasChangedExceptionCounter = 0
                                        throw RuntimeException("TimelineHasChangedException was thrown more than the limit. Is it infinite loop?")
                                    }
                                    // Keeps the list and lastSeenPageId and reloads the initial
                                    // page, publishing only a network result; this also disposes
                                    // the current request.
                                    invalidateToRetry()
                                }
                            }
                            else -> if (!it.isDisposed) throw e
                        }
                        // Ends the Maybe for every handled exception; an exception rethrown above
                        // leaves before this line.
                        it.onComplete()
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { result ->
                            networkResponseInconsistencyDetector.resetCounter()
                            Timber.d("Publishing new list for page ${pageId} " +
                                    "New list size: ${result.size} " +
                                    "sourcePagedList.isEmpty() ${result.isEmpty()}")
                            pagedList.value = result
                            runningRequests.remove(pageId)
                            // Any published page updates the shared loading state, not just page
                            // 0.
                            initialPageLoadingState.value = when {
                                result.isEmpty() -> LoadingState.EMPTY
                                else -> LoadingState.DONE
                            }
                        },
                        {
                            CrashInfo.submitHandledCrash(it, "Error while loading page: $pageId")
                            initialPageLoadingState.value = LoadingState.Error(it)
                        },
                        {
                            Timber.d("Load page $pageId completed without publishing new page")
                            runningRequests.remove(pageId)
                            // An empty source list means EMPTY, otherwise DONE, but only when no
                            // page-0 error was posted.
                            if (!errorPosted) initialPageLoadingState.value = when {
                                sourcePagedList.isEmpty() -> LoadingState.EMPTY
                                else -> LoadingState.DONE
                            }
                        }
                )
    }

    abstract fun updateSearchParams(timelineSearchParams: TimelineSearchParams = TimelineSearchParams())

    /**
     * @param startPosition absolute start position
     *
     * Returns the range load result if the data has changed, other load result if not found since the list may have changed.
     * This should execute paging from the network returning every time the list.
     */
    @Throws(SmartDriveException::class, InterruptedIOException::class, TimelineHasChangedException::class, ParseException::class)
    abstract fun loadRange(startPosition: Int, loadSize: Int, ignoreListsSizeInconsistency: Boolean): PageLoad

    /**
     * @param requestedStartPosition absolute start position
     *
     * This should execute a paging starting from the requestedPosition returning every time
     */
    @Throws(SmartDriveException::class, InterruptedIOException::class, ParseException::class)
    abstract fun loadInitial(requestedStartPosition: Int, pageSize: Int): InitialLoad<T>

    /**
     * Provides a preview of the paging list fetching data from local storage rather than network for a quick view
     */
    abstract fun loadPreview(loadSize: Int): List<T>

    /**
     * Events are offered from any thread; the chain subscribes on the computation scheduler and
     * debounces them.
     */
    fun onListScrolled(toPosition: Int, scrollSpeed: Int) {
        scrollEventsEmitter.offer(Scroll(toPosition, scrollSpeed))
    }

    fun retryLastFailedPages() {
        // Copies then clears the queue, so failures during the retry are recorded afresh.
        val failedPages = lastFailedPages.toList()
        lastFailedPages.clear()
        failedPages.forEach {
            // INITIAL_LOAD is retried through `loadInitialPage`, with network-only publishing off.
            if (it != INITIAL_LOAD) loadPage(it) else loadInitialPage()
        }
    }

    /**
     * Invalidate and keep as much possible the state of the current paging
     */
    protected open fun invalidate(resetSyncPoint: Boolean, initializeFromNetworkOnly: Boolean, resetLastSeenPageId: Boolean, resetIgnoreTimelineInconsistency: Boolean, showPreview: Boolean) {
        Timber.d("invalidate(resetSyncPoint: $resetSyncPoint, initializeFromNetworkOnly: $initializeFromNetworkOnly, resetLastSeenPageId: $resetLastSeenPageId, resetIgnoreTimelineInconsistency: $resetIgnoreTimelineInconsistency, showPreview: $showPreview) {")
        // showPreview doubles as clearTheList, so the list is emptied only when a preview will
        // refill it.
        onCleared(resetLastSeenPageId, showPreview)
        // Starts a new load at once; on a network-only initialization the UI keeps its published
        // list until a network result arrives.
        this.initialize(showPreview, initializeFromNetworkOnly)
        if (resetIgnoreTimelineInconsistency) {
            ignoreTimelineInconsistency = false
        }
    }

    fun invalidateHard() {
        // Clears the list and last seen page, shows the local preview, and resets the
        // inconsistency flag.
        invalidate(true, false, true, true, true)
    }

    fun invalidateSoft() {
        // Keeps the list and last seen page, publishes only network results, and resets the
        // inconsistency flag.
        invalidate(true, true, false, true, false)
    }

    fun invalidateToRetry() {
        // Like the soft variant but keeps `ignoreTimelineInconsistency`, so a detected
        // inconsistency survives the retry.
        invalidate(false, true, false, false, false)
    }

    /**
     * Clears everything it shouldn't be used if the state should be kept
     */
    fun onCleared(clearLastSeenPageId: Boolean = true, clearTheList: Boolean = true) {
        // Clearing the disposables first stops the scroll and preview subscriptions before page
        // requests are cancelled.
        disposables.clear()
        cancelRequests()
        lastFailedPages.clear()
        if (clearLastSeenPageId) lastSeenPageId = 0
        if (clearTheList) this.sourcePagedList.clear()
    }

    /**
     * when the fetcher of data will start loading data
     */
    fun initialize(showPreview: Boolean = false, networkOnly: Boolean = false) {
        // The preview path always chains into `loadInitialPage(false)`, so networkOnly matters
        // only without a preview.
        if (showPreview) loadPreview() else loadInitialPage(networkOnly)
    }

    /**
     * Carries the list to publish, whether the UI may see it, and whether loading should still be
     * reported.
     */
    private data class LoadInitialPageResult<T>(val list: List<T>, val publishInitialPageToUi: Boolean, val isStillLoading: Boolean)

    companion object {
        /**
         * Caps the TimelineHasChangedException retries; see the counter check in `loadPage`.
         */
        private const val TIMELINE_HAS_CHANGED_INFINITE_LOOP_BREAKING_THRESHOLD = 50
        /**
         * Negative, so it cannot clash with a page id in `runningRequests` or `lastFailedPages`.
         */
        private const val INITIAL_LOAD = -1
        /**
         * Sentinel for `cancelOtherPageRequests` meaning every entry, including INITIAL_LOAD.
         */
        private const val ALL_PAGES_AND_LOADS = -2
    }
}
