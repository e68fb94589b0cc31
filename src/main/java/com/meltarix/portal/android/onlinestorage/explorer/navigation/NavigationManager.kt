/*
 * Keeps the folder path as a stack that never drops below its start folder: goDown pushes a
 * segment and goUp pops one until only one is left. Scroll positions live on the segments
 * themselves, so they move with a folder when the path is stored or read.
 */
package com.meltarix.portal.android.onlinestorage.explorer.navigation

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.NavigationSegment
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.fragment.ScrollPosition

/**
 * The folder path of an explorer screen, from its start folder to the folder shown, with each folder's scroll
 * position.
 */
class NavigationManager internal constructor(segments: List<NavigationSegment>) {

    /**
     * A private copy, so later changes to the list passed in do not change the path.
     */
    private val segments = segments.toMutableList()

    init {
        require(segments.isNotEmpty()) { "A navigation needs its start folder" }
    }

    /**
     * Returns a copy, so callers can change the path only through goDown and goUp.
     */
    val navigationSegments: List<NavigationSegment>
        get() = segments.toList()

    val currentNavigationSegment: NavigationSegment
        get() = segments.last()

    val isRoot: Boolean
        get() = segments.size == 1

    var currentScrollPosition: ScrollPosition?
        get() = currentNavigationSegment.scrollPosition
        set(value) {
            currentNavigationSegment.scrollPosition = value
        }

    fun goDown(segment: NavigationSegment) {
        segments.add(segment)
    }

    /** @return false at the start folder, where there is nowhere to go up to. */
    fun goUp(): Boolean {
        if (isRoot) {
            return false
        }
        segments.removeAt(segments.size - 1)
        return true
    }

    fun backToRoot() {
        // Ends with only the start folder left. On the start folder it does nothing.
        while (goUp()) {
            // drops one level a turn
        }
    }
}
