/*
 * Hosts timeline search results for the parameters, dialog flag and title that startActivity packs
 * into the intent. On first creation it adds a TimelineFragment for the results and a
 * TimelineSearchDialogFragment for the parameters, both given the same params. The filter menu
 * item finds the dialog fragment by tag and toggles its visibility.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.MenuItem

import com.meltarix.portal.android.onlinestorage.activity.BaseActivity
import com.meltarix.portal.android.onlinestorage.module.R
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.phototimeline.TimelineSearchParams

/**
 * Displays photos and videos results.
 */
class TimelineSearchResultsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cloud_activity_timeline_search_results)
        setupToolbar()
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowTitleEnabled(true)
            setHomeActionContentDescription(R.string.close)
        }
        // A missing extra leaves searchParams null, and null is what both fragments receive.
        val searchParams = if (intent.hasExtra(SEARCH_PARAMS_EXTRA)) {
            intent.getParcelableExtra<Parcelable>(SEARCH_PARAMS_EXTRA) as TimelineSearchParams
        } else {
            null
        }
        // After recreation the fragment manager restores both fragments by itself, so adding them
        // again would stack duplicates in the containers.
        if (savedInstanceState == null) {
            // Defaults to false without the extra, although startActivity always writes it.
            val showSearchParamsDialog = intent.getBooleanExtra(SHOW_SEARCH_PARAMS_DIALOG, false)

            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container,
                    TimelineFragment.newInstance(TimelineType.TIMELINE_SEARCH, searchParams),
                    SEARCH_FRAGMENT_TAG)
                .commit()

            supportFragmentManager.beginTransaction()
                .add(R.id.dialog_container,
                    TimelineSearchDialogFragment.newInstance(searchParams, showSearchParamsDialog), DIALOG_FRAGMENT_TAG)
                .commit()
        }
        // Runs on every creation, not only the first. The title is null if the intent carried
        // none.
        supportActionBar?.title = intent.getStringExtra(TITLE_EXTRA)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val filterFragment = supportFragmentManager.findFragmentByTag(DIALOG_FRAGMENT_TAG)
        // The event is consumed only when it is the filter item and the tagged dialog fragment
        // exists; anything else goes to the base class.
        if (item.itemId == R.id.filter && filterFragment != null && filterFragment is TimelineSearchDialogFragment) {
            filterFragment.toggleVisibility()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {

        private const val SEARCH_FRAGMENT_TAG = "SearchFragment"
        private const val DIALOG_FRAGMENT_TAG = "TimelineSearchDialogFragment"

        private const val TITLE_EXTRA = "title"
        private const val SEARCH_PARAMS_EXTRA = "search_params"
        private const val SHOW_SEARCH_PARAMS_DIALOG = "show_search_params_dialog"

        @JvmStatic
        fun startActivity(context: Context, searchParams: TimelineSearchParams? = null, showSearchParamsDialog: Boolean = true, title: String) {
            val intent = Intent(context, TimelineSearchResultsActivity::class.java)
            if (searchParams != null) {
                intent.putExtra(SEARCH_PARAMS_EXTRA, searchParams)
            }
            intent.putExtra(SHOW_SEARCH_PARAMS_DIALOG, showSearchParamsDialog)
            context.startActivity(intent.putExtra(TITLE_EXTRA, title))
        }
    }
}
