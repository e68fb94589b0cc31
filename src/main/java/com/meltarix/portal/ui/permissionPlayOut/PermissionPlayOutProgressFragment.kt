/*
 * Shows an opaque, clickable white page with a centred spinner and answers back-press questions
 * from the injected helper; injection happens in onAttach, before any view or question.
 */
package com.meltarix.portal.ui.permissionPlayOut

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import com.meltarix.portal.injection.ComponentProvider
import javax.inject.Inject

/**
 * Blocks the main screen while a forced consent layer is being prepared; back leaves the app only
 * when the configuration allows it.
 */
class PermissionPlayOutProgressFragment : Fragment() {

    @Inject
    lateinit var permissionPlayOutHelper: PermissionPlayOutHelper

    override fun onAttach(context: Context) {
        super.onAttach(context)
        ComponentProvider.getApplicationComponent().inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(requireContext()).apply {
            // Clickable and fully opaque, so the screen below neither shows through nor receives
            // touches.
            isClickable = true
            setBackgroundColor(0xFFFFFFFF.toInt())
            addView(ProgressBar(context), FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        }

    /**
     * Only reports the helper's setting; closing or leaving is up to the caller.
     */
    fun isLeavingByBackAllowed(): Boolean = permissionPlayOutHelper.isBackButtonAllowed

    companion object {
        const val TAG = "PermissionPlayOutProgressFragment"

        /**
         * Takes no arguments, so recreation has nothing to restore.
         */
        @JvmStatic
        fun newInstance() = PermissionPlayOutProgressFragment()
    }
}
