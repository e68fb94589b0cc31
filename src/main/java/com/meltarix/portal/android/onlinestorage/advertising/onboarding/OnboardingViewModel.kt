/*
 * Ends onboarding: it records that onboarding was shown, queues a background job, then hands
 * control to the host's login screen and closes the current activity.
 */
package com.meltarix.portal.android.onlinestorage.advertising.onboarding

import android.annotation.SuppressLint
import androidx.core.app.ComponentActivity
import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi
import com.meltarix.portal.android.onlinestorage.advertising.pcl.local.LocalPclEnqueuer
import com.meltarix.portal.android.onlinestorage.fragment.navigation.NavigationStore
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers

class OnboardingViewModel(val hostApi: HostApi, private val navigationStore: NavigationStore) {

    /**
     * The enqueue runs on the IO scheduler and its completion and any error are both ignored, so
     * login starts without waiting for it; the launch carries the IS_ONBOARDING_FLOW extra, and
     * finish takes this activity off the back stack.
     */
    @SuppressLint("CheckResult")
    fun endOnboarding(activity: ComponentActivity) {
        navigationStore.hasShowedOnboarding = true
        Completable.fromAction {
            LocalPclEnqueuer(activity).enqueueAutoBackupAfterOnboardingPcl()
        }
            .subscribeOn(Schedulers.io())
            .subscribe({ }, { })
        val loginActivityIntent = hostApi.getLoginActivityIntent()
        loginActivityIntent.putExtra("IS_ONBOARDING_FLOW", true)
        activity.startActivity(loginActivityIntent)
        activity.finish()
    }
}
