/*
 * Hosts a ResourceBrowserFragment for one folder named by intent extras. startActivity packs the
 * folder id, its name and an optional item id to scroll to. onCreate requires the id, uses the
 * name as the title and as the breadcrumb label, and adds the fragment only on a fresh start.
 * After recreation the fragment manager restores the existing fragment.
 */
package com.meltarix.portal.android.onlinestorage.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.ResourceBrowserFragment
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider
import com.meltarix.portal.android.onlinestorage.module.R
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.BreadcrumbSegment
import com.meltarix.portal.android.onlinestorage.tracking.Tracker
import javax.inject.Inject

/**
 * Opens one folder in a screen of its own (from search and the timeline), optionally scrolled to one of its items.
 */
class ResourceBrowserActivity : BaseActivity() {

    @Inject
    lateinit var tracker: Tracker

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ComponentProvider.getApplicationComponent().inject(this)
        setContentView(R.layout.cloud_activity_resource_browser)
        setupToolbar()
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // A missing folder id throws IllegalArgumentException, so the screen can only be opened
        // with startActivity's extras.
        val folderId = requireNotNull(intent.getStringExtra(EXTRA_FOLDER_ID))
        title = intent.getStringExtra(EXTRA_FOLDER_NAME)
        // Skipped on recreation, where the restored fragment keeps its state; replacing it again
        // would reset that state.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(
                    R.id.fragment_container,
                    ResourceBrowserFragment.newInstance(
                        BreadcrumbSegment.create(folderId, intent.getStringExtra(EXTRA_FOLDER_NAME)),
                        intent.getStringExtra(EXTRA_SCROLL_TO_RESOURCE_ID)
                    )
                )
                .commit()
        }
    }

    companion object {
        private const val EXTRA_FOLDER_ID = "folder_id"
        private const val EXTRA_FOLDER_NAME = "folder_name"
        private const val EXTRA_SCROLL_TO_RESOURCE_ID = "scroll_to_resource_id"

        /**
         * Java callers also get a three-argument version without a scroll target.
         */
        @JvmStatic
        @JvmOverloads
        fun startActivity(context: Context?, folderId: String, folderName: String, scrollToResourceId: String? = null) {
            // A null context makes the call a silent no-op.
            context ?: return
            val intent = Intent(context, ResourceBrowserActivity::class.java)
                .putExtra(EXTRA_FOLDER_ID, folderId)
                .putExtra(EXTRA_FOLDER_NAME, folderName)
                .putExtra(EXTRA_SCROLL_TO_RESOURCE_ID, scrollToResourceId)
            if (context !is Activity) {
                // Starting from a context that is not an Activity, such as the application
                // context, requires FLAG_ACTIVITY_NEW_TASK, or Android throws.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
