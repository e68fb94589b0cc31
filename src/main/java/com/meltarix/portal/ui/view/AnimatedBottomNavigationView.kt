package com.meltarix.portal.ui.view

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.bottomnavigation.BottomNavigationView

/**
 * The module tabs at the bottom of the main screen. It slides out of sight and back in ([hide], [show]), tells its
 * listeners when it did, and marks tabs with a badge (a module's attention message).
 */
class AnimatedBottomNavigationView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = com.google.android.material.R.attr.bottomNavigationStyle
) : BottomNavigationView(context, attrs, defStyleAttr) {

    /** Told when the tabs were slid out of sight or back in. */
    interface BottomNavigationStateListener {
        fun bottomNavigationHidden()
        fun bottomNavigationShown()
    }

    private val stateListeners = mutableListOf<BottomNavigationStateListener>()
    private var hidden = false

    fun addBottomNavigationStateListener(listener: BottomNavigationStateListener) {
        if (!stateListeners.contains(listener)) stateListeners.add(listener)
    }

    fun removeBottomNavigationStateListener(listener: BottomNavigationStateListener) {
        stateListeners.remove(listener)
    }

    fun show() {
        if (!hidden) return
        hidden = false
        animate().translationY(0f).setDuration(ANIMATION_DURATION_MS)
                .withEndAction { stateListeners.toList().forEach { it.bottomNavigationShown() } }
                .start()
    }

    fun hide() {
        if (hidden) return
        hidden = true
        animate().translationY(height.toFloat()).setDuration(ANIMATION_DURATION_MS)
                .withEndAction { stateListeners.toList().forEach { it.bottomNavigationHidden() } }
                .start()
    }

    /** Shows a badge on the tab at [position]. */
    fun addBadgeAt(position: Int) {
        getOrCreateBadge(menu.getItem(position).itemId).isVisible = true
    }

    /** Removes the badge of the tab at [position]. */
    fun removeBadgeAt(position: Int) {
        removeBadge(menu.getItem(position).itemId)
    }

    companion object {
        private const val ANIMATION_DURATION_MS = 200L
    }
}
