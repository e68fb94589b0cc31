/*
 * Shows a swipeable series of onboarding pages with a row of indicator dots and one action button
 * that either moves to the next page or, on the last page, ends onboarding through the view model.
 * The view model is built in onCreate and the views are bound in onCreateView, where initViews
 * then wires the pager listener and both buttons. Each page change drives two updates: the dot
 * highlight and the swap between the Next and Login buttons. The state for page 0 is set by hand
 * once the dots exist.
 */
package com.meltarix.portal.android.onlinestorage.advertising.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.meltarix.portal.android.onlinestorage.fragment.navigation.NavigationStore
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider
import com.meltarix.portal.android.onlinestorage.module.R

class OnboardingFragment : Fragment() {

    private lateinit var pageIndicatorViewGroup: ViewGroup

    private lateinit var btnNext: Button

    private lateinit var btnLogin: Button

    private lateinit var viewPager: ViewPager

    private lateinit var viewModel: OnboardingViewModel

    lateinit var adapter: OnboardingAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ComponentProvider.getApplicationComponent().run {
            OnboardingViewModel(hostApi, NavigationStore(requireContext()))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.cloud_fragment_onboarding, container, false)
        viewPager = view.findViewById(R.id.cloud_viewpager)
        pageIndicatorViewGroup = view.findViewById(R.id.viewgroup_indicator)
        btnNext = view.findViewById(R.id.btn_next)
        btnLogin = view.findViewById(R.id.btn_login)
        initViews()
        return view
    }

    private fun initViews() {
        adapter = OnboardingAdapter(childFragmentManager)
        viewPager.adapter = adapter
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // do nothing
            }

            override fun onPageSelected(position: Int) {
                updatePageIndicator(position)
                updateButtons(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                // do nothing
            }
        })
        // Next moves one page ahead with a smooth scroll; it is hidden on the last page, so the
        // user is never offered a step past the end.
        btnNext.setOnClickListener { viewPager.setCurrentItem(viewPager.currentItem + 1, true) }
        btnLogin.setOnClickListener { viewModel.endOnboarding(requireActivity()) }
        // The dots must be created before updatePageIndicator(0), since that method only changes
        // the alpha of children that already exist; the pager does not report the first page
        // through onPageSelected, so page 0 is applied here directly.
        initPageIndicator(adapter.count)
        updatePageIndicator(0)
        updateButtons(0)
    }

    private fun updateButtons(selectedIndex: Int) {
        // With 3 pages, index 2 is the last page, so Login shows and Next hides; with 0 pages,
        // count - 1 is -1, no index matches, and Next stays visible.
        val isLastPage = selectedIndex == adapter.count - 1
        btnLogin.visibility = if (isLastPage) View.VISIBLE else View.GONE
        btnNext.visibility = if (isLastPage) View.GONE else View.VISIBLE
    }

    private fun updatePageIndicator(selectedIndex: Int) {
        for (i in 0 until pageIndicatorViewGroup.childCount) {
            val dot = pageIndicatorViewGroup.getChildAt(i)
            // The selected dot is fully opaque and every other dot is dimmed to 0.2, so exactly
            // one dot stands out when selectedIndex is in range.
            dot.alpha = if (selectedIndex == i) 1f else 0.2f
        }
    }

    private fun initPageIndicator(pageCount: Int) {
        // Clearing first drops any children the layout already holds, so the number of dots equals
        // pageCount.
        pageIndicatorViewGroup.removeAllViews()
        for (i in 0 until pageCount) {
            val dot = ImageView(pageIndicatorViewGroup.context)
            dot.setImageResource(R.drawable.cloud_onboarding_selection_indicator)
            pageIndicatorViewGroup.addView(dot)
        }
    }

    companion object {
        fun getInstance(): OnboardingFragment {
            return OnboardingFragment()
        }
    }
}
