/*
 * Holds a list of nullable slots split into numbered pages, all of one size except the last, so
 * that pages can be filled one by one as they arrive. Index lookups walk the pages in order and
 * add up their sizes. This lets setPage swap in a page of a different length and shift every later
 * index without rebuilding anything. currentSize follows those swaps, and clear drops every page,
 * after which page lookups throw.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.genericpaging

import java.util.AbstractList
import java.util.Collections
import kotlin.math.ceil

/**
 * List of pages of equal size, except possibly the last one
 */
internal class PagedList<T>(initialSize: Int, pageSize: Int) : AbstractList<T>() {

    /**
     * For initialSize 10 and pageSize 4 this is ceil(2.5) = 3 pages; an initialSize of 0 gives no
     * pages.
     */
    val numberOfPages = ceil(initialSize.toDouble() / pageSize).toInt()
    private val storage = HashMap<Int, Page<T>>(numberOfPages)
    private var currentSize: Int

    init {
        currentSize = initialSize
        for (i in 0 until numberOfPages) {
            // Only the last page takes the remainder: with 10 items and pageSize 4 it gets 10 - 2
            // * 4 = 2 slots.
            val size = if (i < numberOfPages - 1) pageSize else initialSize - (numberOfPages - 1) * pageSize
            // Slots start as null until setPage supplies the real page.
            var addedElements = ArrayList(Collections.nCopies<T>(size, null))
            storage[i] = Page(addedElements, false)
        }
    }

    override val size: Int
        get() = currentSize

    @Synchronized
    override fun get(index: Int): T {
        var elementsBefore = 0
        for (i in 0 until storage.size) {
            // Page i covers indexes from elementsBefore up to elementsBefore plus its size minus
            // one; with page sizes 4, 3, 4, index 6 falls in page 1 at offset 2.
            if (storage[i]!!.size + elementsBefore > index) {
                return storage[i]!!.list[index - elementsBefore]
            } else {
                elementsBefore += storage[i]!!.size
            }
        }
        throw IndexOutOfBoundsException("List does not contain element of index: $index. List size is: $currentSize")
    }

    /**
     * @throws IndexOutOfBoundsException
     */
    @Synchronized
    fun getPageId(index: Int): Int {
        var elementsBefore = 0
        for (i in 0 until storage.size) {
            if (storage[i]!!.size + elementsBefore > index) {
                return i
            } else {
                elementsBefore += storage[i]!!.size
            }
        }

        throw IndexOutOfBoundsException("List does not contain page of index: $index. List has this many pages: " +
                "${storage.size}")
    }

    @Synchronized
    fun setPage(pageId: Int, page: List<T>, isLoadedFromNetwork: Boolean) {
        if (pageId >= storage.size) {
            throw IndexOutOfBoundsException("pageId $pageId is bigger than maximum ${storage.size}")
        }

        // A page that shrinks from 4 to 3 items gives a difference of 1 and lowers the size by 1;
        // a larger new page gives a negative difference and raises it.
        val sizeDifferenceBecauseOfNotEqualSizesOfOldAndNewPages = storage[pageId]!!.size - page.size
        storage[pageId] = Page(page, isLoadedFromNetwork)
        currentSize -= sizeDifferenceBecauseOfNotEqualSizesOfOldAndNewPages
    }

    /**
     * Marks the page as loaded from network without changing its content.
     */
    fun setPageLoadedFromNetworkWithoutChangingContent(pageId: Int) {
        if (pageId >= storage.size) {
            throw IndexOutOfBoundsException("pageId $pageId is bigger than maximum ${storage.size}")
        }

        storage[pageId]!!.isLoadedFromNetwork = true
    }

    /**
     * @throws java.lang.InterruptedException if the current thread is [interrupted][Thread.interrupt] while performing
     * this operation
     */
    @Synchronized
    @Throws(InterruptedException::class)
    fun clone(): List<T> {
        var list = ArrayList<T>(currentSize)
        for (i in 0 until storage.size) {
            // Thread.interrupted also clears the interrupt flag, so the caller learns of the
            // interruption only through this exception.
            if (Thread.interrupted()) {
                throw InterruptedException("thread was interrupted")
            }
            list.addAll(storage[i]!!.list)
        }
        return list
    }

    @Synchronized
    override fun clear() {
        storage.clear()
        currentSize = 0
    }

    @Synchronized
    fun isPageSynced(pageId: Int): Boolean {
        if (pageId >= storage.size) {
            throw IndexOutOfBoundsException("pageId $pageId is bigger than maximum ${storage.size}")
        }

        // A page counts as synced only when it has content and was marked as loaded from network.
        return storage[pageId]!!.run { isNotEmpty() && isLoadedFromNetwork }
    }
}
