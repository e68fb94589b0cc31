/*
 * Generic pager that holds a PagedList split into fixed-size pages and fills it through the
 * subclass's loadInitial and loadRange on IO threads. After each load it posts a clone of that
 * list to pagedList on the main thread. initialize starts the first-page load and a debounced
 * scroll subscription. Each scroll position maps to a page id; that page and the following pages
 * within the threshold load if not yet set or running, and requests outside that window are
 * disposed. In-flight loads are keyed by page id, and the last two pages that failed with
 * SmartDriveException are kept for retryLastFailedPages. invalidate calls onCleared to tear
 * everything down, then initializes again.
 */
package com.meltarix.portal.android.onlinestorage.search.stabletimeline.pagedlist.genericpaging

import androidx.lifecycle.MutableLiveData

import com.google.common.collect.EvictingQueue
import com.google.common.collect.Queues
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException
import com.meltarix.portal.android.onlinestorage.search.LoadingState
import com.meltarix.portal.android.onlinestorage.utils.Predicate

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

abstract class PagedDataSource<T>(
    private val pageSize: Int,
    private val concurrentPageLoadThreshold: Int,
    private val scrollbarReactionIntervalMillis: Int,
    private val isPlaceholderPredicate: Predicate<T>
) {
    val pagedList = MutableLiveData<List<T>>()
    val initialPageLoadingState = MutableLiveData<LoadingState>()

    /**
     * Replaced by the initial load and then mutated page by page from IO threads. Observers only
     * ever receive clones of it.
     */
    private var sourcePagedList = PagedList<T>(initialSize = 0, pageSize = pageSize, isPlaceholderPredicate = isPlaceholderPredicate)
    /**
     * A key here means a load for that page is pending, and shouldLoadPage skips such pages. The
     * entry is removed once the load's result is published.
     */
    private val runningRequests = ConcurrentHashMap<Int, Disposable>()
    private val scrollEventsEmitter = PublishProcessor.create<Scroll>()
    /**
     * Keeps only the two most recent failed page ids; adding a third evicts the oldest.
     */
    private var lastFailedPages: Queue<Int> = Queues.synchronizedQueue(EvictingQueue.create(2))

    private val disposables = CompositeDisposable()

    @Throws(SmartDriveException::class, InterruptedIOException::class, ParseException::class)
    abstract fun loadInitial(requestedStartPosition: Int, pageSize: Int): InitialLoadResult<T>

    @Throws(SmartDriveException::class, InterruptedIOException::class)
    abstract fun loadRange(startPosition: Int, loadSize: Int): List<T>

    fun initialize() {
        loadInitialPage()
        loadPagesBasedOnScrollEvents()
    }

    private fun loadPagesBasedOnScrollEvents() {
        disposables.add(
            scrollEventsEmitter
                .subscribeOn(Schedulers.computation())
                .debounce(scrollbarReactionIntervalMillis.toLong(), TimeUnit.MILLISECONDS)
                .filter { scroll -> scroll.toPosition < sourcePagedList.size && scroll.toPosition > 0 }
                .doOnNext { scroll ->
                    val pageId = sourcePagedList.getPageId(scroll.toPosition)

                    loadPagesIfNeeded(pageId)
                    // Runs after loading with the same window, so requests just started for pageId
                    // and the pages after it are kept.
                    cancelOtherPageRequests(pageId = pageId)
                }
                .subscribe(
                    { },
                    { error -> Timber.e(error, "Can't load page based on scroll position") }
                )
        )
    }

    private fun loadPagesIfNeeded(pageId: Int) {
        // Example: pageId 4 with threshold 3 checks pages 4, 5 and 6; pages at or past
        // numberOfPages are skipped by shouldLoadPage.
        for (page in pageId until pageId + concurrentPageLoadThreshold) {
            if (shouldLoadPage(page)) {
                loadPage(page)
            }
        }
    }

    private fun shouldLoadPage(pageId: Int): Boolean {
        return (pageId < sourcePagedList.numberOfPages && !runningRequests.containsKey(pageId) && !sourcePagedList.isPageSet(pageId))
    }

    private fun cancelRequests() {
        cancelOtherPageRequests(pageId = -1)
    }

    private fun cancelOtherPageRequests(pageId: Int) {
        val iterator = runningRequests.entries.iterator()

        while (iterator.hasNext()) {
            val entry = iterator.next()
            val currentPageId = entry.key
            val request = entry.value

            //  Don't cancel currently required pageId or next pages
            if (pageId != -1 && pageId <= currentPageId && currentPageId < pageId + concurrentPageLoadThreshold) {
                continue
            }

            if (!request.isDisposed) {
                request.dispose()
            }

            // Removing through the iterator is allowed on a ConcurrentHashMap during iteration.
            iterator.remove()
        }
    }

    private fun loadInitialPage() {
        val disposable = Single.fromCallable {
            try {
                // Runs on an IO thread, so the state is posted rather than set.
                initialPageLoadingState.postValue(LoadingState.LOADING)

                val initialLoad = loadInitial(requestedStartPosition = 0, pageSize = pageSize)
                sourcePagedList = createPagedListWithFirstPageLoaded(initialLoad)

                if (sourcePagedList.isEmpty) {
                    initialPageLoadingState.postValue(LoadingState.EMPTY)
                } else {
                    initialPageLoadingState.postValue(LoadingState.DONE)
                }
            } catch (exception: SmartDriveException) {
                // Page 0 in the failed queue makes retryLastFailedPages rerun the full initial
                // load.
                lastFailedPages.add(0)
                initialPageLoadingState.postValue(LoadingState.Error(exception))
            } catch (exception: InterruptedIOException) {
                //  Ignore exception
                Timber.d(exception, "Initial page loading interrupted")
            }
        }
            .map { sourcePagedList.clone() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ pagedList ->
                Timber.d("Publishing new list for page 0")
                // Runs on the main thread, so the value is set directly.
                this@PagedDataSource.pagedList.value = pagedList
                runningRequests.remove(0)
            }, { exception ->
                Timber.e(exception, "Unknown exception during loading initial page")
                CrashInfo.submitHandledCrash(exception, "Unknown exception during loading initial page")
            })

        runningRequests[0] = disposable
    }

    private fun createPagedListWithFirstPageLoaded(initialLoad: InitialLoadResult<T>): PagedList<T> {
        // The list length comes from the subclass's totalCount. Every page beyond the first is
        // filled from placeholders when the subclass provides any.
        val list = PagedList(initialSize = initialLoad.totalCount, pageSize = pageSize, isPlaceholderPredicate = isPlaceholderPredicate)

        if (initialLoad.totalCount > 0) {
            //  Set first page
            list.setPage(0, initialLoad.list)

            // Placeholder pages are indexed by page id, so entry 0 is skipped and at least
            // numberOfPages entries are read.
            if (initialLoad.placeholderPages.isNotEmpty()) {
                (1 until list.numberOfPages).forEach { pageId ->
                    list.setPage(pageId, initialLoad.placeholderPages[pageId])
                }
            }
        }

        return list
    }

    private fun loadPage(pageId: Int) {
        Timber.d("Loading page with Id: $pageId")

        // Example: page 2 with a page size of 300 starts at offset 600.
        val offset = pageId * pageSize
        val disposable = Single.fromCallable {
            try {
                val pageList = loadRange(
                    startPosition = offset,
                    loadSize = pageSize
                )

                sourcePagedList.setPage(pageId, pageList)
                // Any successful page clears every remembered failure, including failures of other
                // pages.
                lastFailedPages.clear()
            } catch (exception: Exception) {
                when (exception) {
                    is SmartDriveException -> lastFailedPages.add(pageId)
                    is InterruptedIOException -> Timber.i("Interrupted page {$pageId} loading")
                    else -> throw exception
                }
            }
        }
            .map { sourcePagedList.clone() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ pagedList ->
                Timber.d("Publishing new list for page $pageId")
                this@PagedDataSource.pagedList.value = pagedList
                runningRequests.remove(pageId)
            }, { exception ->
                Timber.e(exception, "Unknown exception during loading page $pageId")
                CrashInfo.submitHandledCrash(exception, "Unknown exception during loading page $pageId")
            })

        runningRequests[pageId] = disposable
    }

    fun onListScrolled(toPosition: Int, scrollSpeed: Int) {
        scrollEventsEmitter.offer(Scroll(toPosition, scrollSpeed))
    }

    fun retryLastFailedPages() {
        // Takes a snapshot before clearing, because the retried loads may add new failures while
        // this loop runs.
        val failedPages = lastFailedPages.toList()
        lastFailedPages.clear()

        failedPages.forEach { pageId ->
            if (pageId == 0) {
                loadInitialPage()
            } else {
                loadPage(pageId)
            }
        }
    }

    fun invalidate() {
        // Clears first so the old subscriptions, requests and list are gone before the new initial
        // load starts.
        onCleared()
        initialize()
    }

    fun onCleared() {
        disposables.clear()
        cancelRequests()
        // Empties the current list, which is replaced when the next initial load finishes.
        sourcePagedList.clear()
        lastFailedPages.clear()
    }
}
