/*
 * Keeps a list split into fixed pages, stored in a map keyed by page index, and presents them as
 * one flat read-only list. Each page starts as a list of nulls, so the reported size is correct
 * before any data arrives. Lookups walk the pages in order and add up their sizes to find which
 * page holds a flat index. setPage swaps in a loaded page and shifts the size by the difference in
 * length. isPageSet checks the first one or two entries against the placeholder predicate, and
 * get, setPage, clone and the page queries lock the instance.
 */
package com.meltarix.portal.android.onlinestorage.search.stabletimeline.pagedlist.genericpaging

import com.meltarix.portal.android.onlinestorage.utils.Predicate

import java.util.ArrayList
import java.util.Collections
import kotlin.math.ceil

/**
 * Generic list for paging. Holds data in chunks(pages)
 * works either size or page set even when page is filled with placeholders
 * */
class PagedList<T>(
        initialSize: Int,
        pageSize: Int,
        private val isPlaceholderPredicate: Predicate<T>
    ) : java.util.AbstractList<T>() {

    /**
     * Keys run from 0 to numberOfPages - 1, and every loop goes over 0 until storage.size, so the
     * keys must stay contiguous.
     */
    private val storage: MutableMap<Int, List<T?>>
    /**
     * Starts at initialSize and changes only in setPage and clear.
     */
    private var currentSize: Int
    val numberOfPages: Int

    init {
        this.currentSize = initialSize
        // For example, initialSize 25 and pageSize 10 give ceil(2.5) = 3 pages, and the last page
        // gets 25 - 2 * 10 = 5 slots.
        this.numberOfPages = ceil(initialSize / pageSize.toDouble()).toInt()
        this.storage = HashMap(this.numberOfPages)
        for (i in 0 until this.numberOfPages) {
            val pageSize = if (i < this.numberOfPages - 1) {
                pageSize
            } else {
                initialSize - (this.numberOfPages - 1) * pageSize
            }
            this.storage[i] = ArrayList(Collections.nCopies(pageSize, null))
        }
    }

    @Synchronized
    override fun get(index: Int): T {
        var counter = 0
        for (pageId in 0 until this.storage.size) {
            // With page sizes 10, 10 and 5, index 23 passes the first two pages (counter reaches
            // 20), then 5 + 20 > 23 picks offset 3 of page 2.
            if (this.storage[pageId]!!.size + counter > index) {
                // A slot whose page was never set holds null, and that null is returned.
                return this.storage[pageId]!![index - counter] as T
            }
            counter += this.storage[pageId]!!.size
        }
        throw IndexOutOfBoundsException("List does not contain element of index: $index. List size is: $currentSize")
    }

    @Synchronized
    fun getPageId(index: Int): Int {
        var counter = 0
        for (pageId in 0 until this.storage.size) {
            if (this.storage[pageId]!!.size + counter > index) {
                return pageId
            }
            counter += this.storage[pageId]!!.size
        }
        throw java.lang.IndexOutOfBoundsException("List does not contain page of index: $index. List has this many pages: ${this.storage.size}")
    }

    /**
     * Copies the pages in order into a new list and checks for interruption between pages;
     * Thread.interrupted clears the flag before the exception is thrown.
     */
    @Synchronized
    @Throws(InterruptedException::class)
    fun clone(): List<T> {
        val list = ArrayList<T?>(this.currentSize)
        for (index in 0 until this.storage.size) {
            if (Thread.interrupted()) {
                throw InterruptedException("thread was interrupted")
            }
            list.addAll(this.storage[index]!!)
        }
        @Suppress("UNCHECKED_CAST")
        return list as List<T>
    }

    override val size: Int
        get() = this.currentSize

    @Synchronized
    fun setPage(pageId: Int, page: List<T>) {
        if (pageId >= this.storage.size) {
            throw IndexOutOfBoundsException("pageId $pageId is bigger than maximum ${this.storage.size}")
        }
        // If a 10-slot page is replaced by 7 items, the difference is 3 and the size drops by 3; a
        // longer page makes the difference negative and the size grows.
        val pageDifference = this.storage[pageId]!!.size - page.size
        this.storage[pageId] = page
        this.currentSize -= pageDifference
    }

    @Synchronized
    fun isPageSet(pageId: Int): Boolean {
        if (pageId >= this.storage.size) {
            throw IndexOutOfBoundsException("pageId $pageId is bigger than maximum ${this.storage.size}")
        }
        // An empty page counts as set even though there is nothing to test.
        return this.storage[pageId]!!.isEmpty() || hasNotContainPlaceholder(pageId)
    }

    @Synchronized
    override fun clear() {
        // After clear there are no pages, so get and getPageId throw for every index and setPage
        // throws for every pageId, while numberOfPages keeps its old value.
        this.storage.clear()
        this.currentSize = 0
    }

    override fun removeAt(index: Int): T {
        // not supported, AbstractList throws UnsupportedOperationException
        return super.removeAt(index)
    }

    /**
     * Only the first two entries are tested (only the first on a single-entry page); any
     * placeholder among them marks the page as not set.
     */
    private fun hasNotContainPlaceholder(pageId: Int): Boolean {
        if (this.storage[pageId]!!.size > 1) {
            if (isPlaceholderPredicate.test(this.storage[pageId]!![0] as T)) {
                return false
            }
            if (isPlaceholderPredicate.test(this.storage[pageId]!![1] as T)) {
                return false
            }
        } else {
            if (isPlaceholderPredicate.test(this.storage[pageId]!![0] as T)) {
                return false
            }
        }
        return true
    }
}
