package com.meltarix.portal.android.onlinestorage.search.stabletimeline.pagedlist.genericpaging

/**
 * Result of the initial load: the first page, the total count of items and the placeholder pages (indexed by page
 * id) that stand in for the pages not loaded yet.
 */
class InitialLoadResult<T>(val list: List<T>, val totalCount: Int, val placeholderPages: List<List<T>> = emptyList())
