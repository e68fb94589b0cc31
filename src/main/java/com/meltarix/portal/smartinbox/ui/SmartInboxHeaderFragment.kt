/*
 * Builds the common frame of smart inbox views above a mail: a vertical layout with a
 * SmartInboxHeaderView on top and an optional body from onCreateBody beneath it. Subclasses set
 * folderType, labelText and viewType and may supply a body. Injection runs in onAttach through the
 * overridable inject(), so injected fields are ready before onCreateView. Account and mail ids
 * travel in the bundle built by arguments(), and visibility callbacks from the mail page drive
 * counting and tracking.
 */
package com.meltarix.portal.smartinbox.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.meltarix.portal.android.mail.tracking.Tracker
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.smartinbox.SmartInboxViewCounter
import com.meltarix.portal.tracking.MailTrackerSections
import com.meltarix.portal.ui.maildetails.SmartInboxViewTrackingCallback
import javax.inject.Inject

/**
 * Base of the smart inbox views above a mail: a header whose label leads to the smart category,
 * and the body of the concrete view below it. Each time the mail page becomes visible the view is
 * counted and tracked.
 */
open class SmartInboxHeaderFragment : Fragment(), SmartInboxViewTrackingCallback {

    @Inject
    lateinit var tracker: Tracker

    @Inject
    lateinit var counter: SmartInboxViewCounter

    protected lateinit var headerView: SmartInboxHeaderView

    /** The virtual folder the label opens. */
    protected open val folderType: Int = 0

    /** Title of the category in the header. */
    @StringRes
    protected open val labelText: Int = 0

    /** Key under which the views are counted and the label sent to tracking. */
    protected open val viewType: String = "smartinbox"

    /**
     * Falls back to -1 when there are no arguments or no such key, so a fragment built without
     * arguments() sees -1.
     */
    protected val accountId: Long
        get() = arguments?.getLong(ARG_ACCOUNT_ID, -1L) ?: -1L

    protected val mailId: Long
        get() = arguments?.getLong(ARG_MAIL_ID, -1L) ?: -1L

    override fun onAttach(context: Context) {
        super.onAttach(context)
        inject()
    }

    /**
     * Subclasses override this so that the component injects their own type. It runs in onAttach,
     * the first point with a context, before any view is built.
     */
    protected open fun inject() {
        ComponentProvider.getApplicationComponent().inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = LinearLayout(requireContext())
        root.orientation = LinearLayout.VERTICAL
        headerView = SmartInboxHeaderView(requireContext())
        // 0 means no label resource, so the label keeps no text.
        if (labelText != 0) {
            headerView.setLabel(labelText)
        }
        // The parent is read at tap time; if it isn't a SmartInboxHeaderCallback, the tap is
        // ignored.
        headerView.setOnLabelClickListener { (parentFragment as? SmartInboxHeaderCallback)?.onLabelClicked(folderType) }
        root.addView(headerView)
        // A null body leaves the header alone in the layout.
        onCreateBody(inflater, root)?.let { root.addView(it) }
        return root
    }

    /** The view below the header, none by default. */
    protected open fun onCreateBody(inflater: LayoutInflater, parent: ViewGroup): View? = null

    /**
     * Runs on every visible event, so showing the same page twice counts and tracks twice. For
     * viewType newsletter the tracking label is smartcategory=newsletter.
     */
    override fun onPageVisible() {
        counter.increment(viewType)
        tracker.callTracker(MailTrackerSections.SMART_INBOX_CATEGORY_SHOWN, "smartcategory=$viewType")
    }

    override fun onPageInvisible() {
        // nothing to track when the page is left
    }

    companion object {
        const val ARG_ACCOUNT_ID = "account_id"
        const val ARG_MAIL_ID = "mail_id"

        @JvmStatic
        fun arguments(accountId: Long, mailId: Long) = Bundle().apply {
            putLong(ARG_ACCOUNT_ID, accountId)
            putLong(ARG_MAIL_ID, mailId)
        }
    }
}
