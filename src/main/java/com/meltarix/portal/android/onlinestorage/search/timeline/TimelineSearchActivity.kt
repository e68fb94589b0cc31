/*
 * Starts the timeline search screen: the companion method launches the activity, and onCreate sets
 * up the toolbar with an up button and hosts the search fragment in the layout's container.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.commit

import com.meltarix.portal.android.onlinestorage.activity.BaseActivity
import com.meltarix.portal.android.onlinestorage.module.R

class TimelineSearchActivity : BaseActivity() {

    companion object {
        /**
         * JvmStatic makes this a static method on the activity class for Java callers.
         */
        @JvmStatic
        fun startActivity(context: Context) {
            val startIntent = Intent(context, TimelineSearchActivity::class.java)
            context.startActivity(startIntent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cloud_activity_timeline_search)

        setupToolbar()

        // The action bar is read after setupToolbar, and the null-safe call skips these settings
        // when no action bar exists.
        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.setDisplayShowTitleEnabled(true)
            it.setHomeActionContentDescription(R.string.close)
        }

        // When the activity is recreated, the fragment manager restores the existing fragment, so
        // adding it again would create a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.commit {
                add(
                    R.id.fragment_container,
                    TimelineSearchFragment.newInstance(),
                    "TimelineSearchFragment"
                )
            }
        }
    }
}
