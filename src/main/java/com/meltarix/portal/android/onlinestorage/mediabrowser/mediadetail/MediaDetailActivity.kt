/*
 * Shows a detail screen for one Resource. startForResult puts the resource in the intent extras.
 * On first creation only, onCreate reads it back and puts a MediaDetailFragment built from it into
 * the window's content view, under the fragment's tag.
 */
package com.meltarix.portal.android.onlinestorage.mediabrowser.mediadetail

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.meltarix.portal.android.onlinestorage.activity.BaseActivity
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource

/**
 * Screen of the details (EXIF, place, folder, share state, description) of one photo or video; it
 * hosts [MediaDetailFragment], which hands a changed resource back as the result
 * ("resultingResource").
 */
class MediaDetailActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            // The !! throws when the activity was started without this extra, so it must be
            // launched through startForResult or with the same key.
            val resource = intent.getParcelableExtra<Resource>(KEY_RESOURCE)!!
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, MediaDetailFragment.newInstance(resource), MediaDetailFragment.TAG)
                .commit()
        }
    }

    companion object {
        private const val KEY_RESOURCE = "resource"

        @JvmStatic
        fun startForResult(activity: Activity, resource: Resource, requestCode: Int) {
            activity.startActivityForResult(
                Intent(activity, MediaDetailActivity::class.java).putExtra(KEY_RESOURCE, resource), requestCode)
        }
    }
}
