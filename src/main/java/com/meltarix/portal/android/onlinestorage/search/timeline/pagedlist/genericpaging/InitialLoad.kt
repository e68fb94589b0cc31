package com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.genericpaging

/**
 * Result of the initial load of a [PagedDataSource]: the first pages and the total count of items the list will hold.
 */
sealed class InitialLoad<T>(val pages: List<List<T>>, val totalCount: Int) {

    /**
     * Fresh from the network. [placeholderPages] is indexed by page id and stands in for the pages not loaded yet.
     */
    class NetworkResult<T>(pages: List<List<T>>, totalCount: Int, val placeholderPages: List<List<T>>) :
        InitialLoad<T>(pages, totalCount)

    /**
     * Read from the local store; it is a first guess that the network pages then confirm or replace.
     */
    class LocalResult<T>(pages: List<List<T>>, totalCount: Int) : InitialLoad<T>(pages, totalCount)

    /**
     * Nothing was ever stored locally, so only the network can tell.
     */
    class LocalResultUnavailable<T> : InitialLoad<T>(emptyList(), 0)
}
