/*
 * Hosts the two share lists in a ViewPager with tabs: page 0 holds the user's own shares and page
 * 1 the shares of others. On first creation the launch parameters pick the start page, and a
 * notification that asks for a share's files starts the resource browser over the list. Other code
 * registers PageChangeListeners to hear about tab switches. onResume reports the visible page to
 * the tracker and sets the toolbar title.
 */
package com.meltarix.portal.android.onlinestorage.shares.list

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.meltarix.portal.android.lib.moduleintegrator.host.HostActivityApi
import com.meltarix.portal.android.onlinestorage.activity.ResourceBrowserActivity
import com.meltarix.portal.android.onlinestorage.fragment.navigation.Tagable
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider
import com.meltarix.portal.android.onlinestorage.module.R
import com.meltarix.portal.android.onlinestorage.shares.list.external.ExternalSharesFragment
import com.meltarix.portal.android.onlinestorage.shares.list.internal.InternalSharesFragment
import com.meltarix.portal.android.onlinestorage.tracking.Tracker
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection
import com.meltarix.portal.android.onlinestorage.utils.HostHelper
import javax.inject.Inject

/**
 * The shares screen of the cloud tab: two tabs, the user's own shares and the shares others gave the user. The launch
 * parameters pick the tab.
 */
class SharesFragment : Fragment(), Tagable {

    /** Told when the user switches tabs. */
    fun interface PageChangeListener {
        fun onPageChanged()
    }

    @Inject
    lateinit var tracker: Tracker

    /**
     * Listeners stay here until they are removed. The list is filled through addPageChangeListener
     * and read on every page selection.
     */
    private val pageChangeListeners = mutableListOf<PageChangeListener>()

    override fun onAttach(context: Context) {
        // Injects before super.onAttach, so tracker is set before later lifecycle calls such as
        // onResume read it.
        ComponentProvider.getApplicationComponent().inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.cloud_fragment_shares, container, false)
        val viewPager = view.findViewById<ViewPager>(R.id.shares_view_pager)
        // With this behavior only the page on screen reaches the resumed state; the other page's
        // fragment stops at started.
        viewPager.adapter = object : FragmentPagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount() = 2
            override fun getItem(position: Int): Fragment =
                if (position == 0) InternalSharesFragment.newInstance() else ExternalSharesFragment()
            override fun getPageTitle(position: Int): CharSequence =
                getString(if (position == 0) R.string.cloud_shares_tab_own else R.string.cloud_shares_tab_external)
        }
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // Iterates over a copy, so a listener can remove itself inside onPageChanged
                // without breaking the loop.
                pageChangeListeners.toList().forEach { it.onPageChanged() }
            }
        })
        // The tab labels come from getPageTitle, and tapping a tab moves the pager.
        view.findViewById<TabLayout>(R.id.shares_tabs).setupWithViewPager(viewPager)
        // This runs only on first creation. After a recreate the pager keeps the page the user was
        // on, and forcing page 1 again would override it.
        if (savedInstanceState == null && launchParams?.showExternalShares == true) {
            viewPager.currentItem = 1
        }
        // a share notification asks for the files of its share: they open over the list of shares
        launchParams?.takeIf { savedInstanceState == null && it.listOfFiles && it.shareId != null }?.let {
            // shareId is non-null here because takeIf checked it. A missing share name is passed
            // as an empty string.
            ResourceBrowserActivity.startActivity(activity, it.shareId!!, it.shareName ?: "")
        }
        return view
    }

    override fun onResume() {
        super.onResume()
        // Without a view the page counts as 0, so the own-shares section is reported.
        val page = view?.findViewById<ViewPager>(R.id.shares_view_pager)?.currentItem ?: 0
        tracker.callTracker(if (page == 0) TrackerSection.PI_SHARE_SHARED_BY_ME else TrackerSection.PI_SHARE_SHARED_WITH_ME)
        // the toolbar names this screen (it still named the screen shown before), as the list screens do
        if (HostHelper.isCloudTabSelected(activity)) {
            (activity as HostActivityApi).updateToolbarTitle(getString(R.string.cloud_drawer_menu_shares))
        }
    }

    /**
     * Read from the arguments on each access. It is null when the fragment was built without
     * newInstance.
     */
    private val launchParams: SharesFragmentLaunchParams?
        get() = arguments?.getParcelable(KEY_LAUNCH_PARAMS)

    fun addPageChangeListener(listener: PageChangeListener) {
        pageChangeListeners.add(listener)
    }

    fun removePageChangeListener(listener: PageChangeListener) {
        pageChangeListeners.remove(listener)
    }

    override fun getNavigationTag(): String = TAG

    companion object {
        const val TAG = "SharesFragment"
        private const val KEY_LAUNCH_PARAMS = "SHARES_FRAGMENT_LAUNCH_PARAMS"

        @JvmStatic
        fun newInstance(launchParams: SharesFragmentLaunchParams) = SharesFragment().apply {
            arguments = Bundle().apply { putParcelable(KEY_LAUNCH_PARAMS, launchParams) }
        }
    }
}
