/*
 * Reports for a page either new, untyped items or NoDataChange, which is a single shared object.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.genericpaging

/**
 * Result of loading one page: the new content of the page, or that the page already shown is still right.
 */
sealed class PageLoad {
    class Result(val list: List<Any?>) : PageLoad()
    object NoDataChange : PageLoad()
}
