package com.meltarix.portal.android.onlinestorage.search.stabletimeline

/**
 * On a change of the signed-in account the timeline of the old account is dropped and the new
 * one loaded: the same steps as [TimelineReloadObserver].
 */
internal typealias AccountChangedObserver = TimelineReloadObserver<Unit>
