/*
 * LOADING, DONE_PREVIEW, DONE and EMPTY are singletons compared by identity, while Error is a data
 * class, so two errors holding equal exceptions compare equal.
 */
package com.meltarix.portal.android.onlinestorage.search

/**
 * The state of a paged list's load: loading, done (with a preview of cached items first), empty, or failed with the
 * error.
 */
sealed class LoadingState {
    object LOADING : LoadingState()
    object DONE_PREVIEW : LoadingState()
    object DONE : LoadingState()
    object EMPTY : LoadingState()
    data class Error(val exception: Throwable) : LoadingState()
}
