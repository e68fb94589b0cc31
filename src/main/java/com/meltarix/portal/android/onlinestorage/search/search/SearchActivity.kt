/*
 * Hosts a SearchFragment for the folder id passed as an intent extra, which startActivity below
 * puts in. onCreate injects the fields, sets the toolbar with an up arrow and, only on first
 * creation, tracks the screen and adds the fragment; after recreation the fragment manager
 * restores the existing fragment, so the screen is tracked once.
 */
package com.meltarix.portal.android.onlinestorage.search.search

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager
import com.meltarix.portal.android.onlinestorage.activity.BaseActivity
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider
import com.meltarix.portal.android.onlinestorage.module.R
import com.meltarix.portal.android.onlinestorage.tracking.Tracker
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection
import javax.inject.Inject

/**
 * The file search screen, searching the given folder and below; it closes when no cloud account is left.
 */
class SearchActivity : BaseActivity() {

    @Inject
    lateinit var onlineStorageAccountManager: OnlineStorageAccountManager

    @Inject
    lateinit var tracker: Tracker

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before the tracker is read below; reading a lateinit field earlier
        // throws.
        ComponentProvider.getApplicationComponent().inject(this)
        setContentView(R.layout.cloud_activity_preferences)
        setupToolbar()
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        if (savedInstanceState == null) {
            tracker.callTracker(TrackerSection.PI_SEARCH)
            // requireNotNull throws IllegalArgumentException when the activity was started without
            // the folder extra.
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, SearchFragment.newInstance(requireNotNull(intent.getStringExtra(EXTRA_FOLDER_ID))), SearchFragment.TAG)
                .commit()
        }
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, so removing the last account while the screen is in the
        // background closes it on return.
        if (onlineStorageAccountManager.accountsCount == 0) {
            finish()
        }
    }

    companion object {
        private const val EXTRA_FOLDER_ID = "folder_id"

        /**
         * A null activity starts nothing and throws nothing.
         */
        fun startActivity(activity: Activity?, folderResourceId: String) {
            activity?.startActivity(Intent(activity, SearchActivity::class.java).putExtra(EXTRA_FOLDER_ID, folderResourceId))
        }
    }
}
