/*
 * Hosts SharingPickerFragment for one resource. Callers pass the resource as an intent extra
 * through start, which also sets the request code for the result. On a first creation the activity
 * reads the selected account id and the resource and puts a new fragment in its container. When
 * the window's enter animation ends, it tells that fragment, if the fragment implements
 * OnEnterAnimationCompleteListener.
 */
package com.meltarix.portal.android.onlinestorage.shares.picker

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.meltarix.portal.android.onlinestorage.activity.BaseActivity
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider
import com.meltarix.portal.android.onlinestorage.module.R
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource

/**
 * Shares one resource: as a file or as a link, to an app the user picks (SharingPickerFragment), for the selected
 * account.
 */
class SharingPickerActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cloud_activity_sharing_picker)
        // Runs only on first creation. After recreation the fragment manager restores the
        // fragment, and adding another would duplicate it.
        if (savedInstanceState == null) {
            val accountId = ComponentProvider.getApplicationComponent().onlineStorageAccountManager.selectedAccountId
            // Throws IllegalArgumentException if the activity was started without the resource
            // extra.
            val resource = requireNotNull(intent.getParcelableExtra<Resource>(EXTRA_RESOURCE))
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, SharingPickerFragment.newInstance(accountId, resource))
                .commit()
        }
    }

    override fun onEnterAnimationComplete() {
        super.onEnterAnimationComplete()
        (supportFragmentManager.findFragmentById(R.id.fragment_container) as? OnEnterAnimationCompleteListener)
            ?.onEnterAnimationCompleted()
    }

    companion object {
        private const val EXTRA_RESOURCE = "resource"

        private fun intent(context: Context, resource: Resource) =
            Intent(context, SharingPickerActivity::class.java).putExtra(EXTRA_RESOURCE, resource)

        @JvmStatic
        fun start(fragment: Fragment, resource: Resource?, requestCode: Int) {
            // A null resource starts nothing and gives no result, without any error.
            resource ?: return
            fragment.startActivityForResult(intent(fragment.requireContext(), resource), requestCode)
        }

        @JvmStatic
        fun start(activity: Activity, resource: Resource, requestCode: Int) {
            activity.startActivityForResult(intent(activity, resource), requestCode)
        }
    }
}
