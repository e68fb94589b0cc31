package com.meltarix.portal.ui.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.widget.RelativeLayout

/**
 * A layout that notices the soft keyboard: when the visible part of the window shrinks by more than a quarter of
 * the screen the keyboard counts as shown.
 */
class KeyboardRelativeLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {

    /** Told when the soft keyboard appears or goes away. */
    interface KeyboardChangeListener {
        fun onKeyboardShown()
        fun onKeyboardHidden()
    }

    private var listener: KeyboardChangeListener? = null
    private var keyboardShown = false

    fun setKeyboardStateChangedListener(listener: KeyboardChangeListener?) {
        this.listener = listener
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val visible = Rect()
        getWindowVisibleDisplayFrame(visible)
        val screenHeight = rootView.height
        val shown = screenHeight > 0 && screenHeight - visible.height() > screenHeight / 4
        if (shown != keyboardShown) {
            keyboardShown = shown
            if (shown) listener?.onKeyboardShown() else listener?.onKeyboardHidden()
        }
    }
}
