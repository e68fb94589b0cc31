package com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist

/**
 * The timeline on the server no longer matches the stored one (items added, removed or moved between days).
 */
class TimelineHasChangedException(message: String) : Exception(message)
