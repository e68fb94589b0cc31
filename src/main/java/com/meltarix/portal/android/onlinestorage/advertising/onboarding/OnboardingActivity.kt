/*
 * Opens onboarding as a full activity: show starts it, and onCreate injects the Tracker, sets the
 * container layout, and on first creation only tracks the shown event and adds the
 * OnboardingFragment.
 */
package com.meltarix.portal.android.onlinestorage.advertising.onboarding

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider
import com.meltarix.portal.android.onlinestorage.module.R
import com.meltarix.portal.android.onlinestorage.tracking.Tracker
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection
import javax.inject.Inject

/**
 * Hosts the OnboardingFragment, shown before the first login to the cloud.
 */
class OnboardingActivity : AppCompatActivity() {

    @Inject
    lateinit var tracker: Tracker

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so the Tracker is set before anything
        // super.onCreate triggers, such as restoring fragments.
        ComponentProvider.getApplicationComponent().inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cloud_fragment_container)
        // On recreation this is skipped: the fragment manager restores the fragment, and the shown
        // event is not tracked twice.
        if (savedInstanceState == null) {
            tracker.callTracker(TrackerSection.ONBOARDING_SHOWN)
            supportFragmentManager.beginTransaction()
                .replace(R.id.root, OnboardingFragment.getInstance())
                .commit()
        }
    }

    companion object {
        @JvmStatic
        fun show(activity: Activity) {
            activity.startActivity(Intent(activity, OnboardingActivity::class.java))
        }
    }
}
