/*
 * Builds the pages of a ViewPager from the fixed PAGES table. The adapter's page count is the
 * number of rows, and it creates a PageFragment for each position whose arguments carry only that
 * index. The fragment looks up its image, title and text again each time its view is made. Because
 * it stores the index rather than views or resources, the fragment manager can rebuild a page from
 * its no-argument constructor and saved arguments.
 */
package com.meltarix.portal.android.onlinestorage.advertising.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.meltarix.portal.android.onlinestorage.module.R

/**
 * The pages of the login onboarding: each an image, a title and a text about one thing the cloud does.
 */
class OnboardingAdapter(fragmentManager: FragmentManager) :
    FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int = PAGES.size

    /**
     * FragmentPagerAdapter calls this only when it holds no fragment for the position yet. With
     * the resume-only-current behavior passed above, only the visible page is moved to resumed.
     */
    override fun getItem(position: Int): Fragment = PageFragment.newInstance(position)

    /** One onboarding page. */
    class PageFragment : Fragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            val view = inflater.inflate(R.layout.cloud_onboarding_page, container, false)
            // requireArguments throws if the fragment was built without newInstance. A position
            // outside 0 to 2 throws IndexOutOfBoundsException from the list.
            val page = PAGES[requireArguments().getInt(ARG_POSITION)]
            // Each row is ordered image, title, text, so index 0 is a drawable and 1 and 2 are
            // string resources. For example, position 1 yields the photos image, title and text.
            view.findViewById<ImageView>(R.id.onboarding_page_image).setImageResource(page[0])
            view.findViewById<TextView>(R.id.onboarding_page_title).setText(page[1])
            view.findViewById<TextView>(R.id.onboarding_page_text).setText(page[2])
            return view
        }

        companion object {
            private const val ARG_POSITION = "position"

            fun newInstance(position: Int) = PageFragment().apply {
                arguments = Bundle().apply { putInt(ARG_POSITION, position) }
            }
        }
    }

    private companion object {
        /** Image, title and text of each page. */
        val PAGES = listOf(
            intArrayOf(R.drawable.cloud_onboarding_files, R.string.cloud_onboarding_files_title, R.string.cloud_onboarding_files_text),
            intArrayOf(R.drawable.cloud_onboarding_photos, R.string.cloud_onboarding_photos_title, R.string.cloud_onboarding_photos_text),
            intArrayOf(R.drawable.cloud_onboarding_share, R.string.cloud_onboarding_share_title, R.string.cloud_onboarding_share_text)
        )
    }
}
