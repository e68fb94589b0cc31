/*
 * Measures how long each activity stays in the foreground and reports it as screen-time analytics
 * while the SCREEN_TIME_ANALYTICS feature is enabled. Registered as lifecycle callbacks, it starts
 * a timer keyed by the lowercased activity class name on resume. It ends that timer on pause or
 * destroy through sendTrackedScreenTime, which sends the duration both as a tracker pixel and as
 * an app-monitoring duration event. Resume and pause skip configuration changes, so a rotation
 * does not split one visit into two measurements.
 */
package com.meltarix.portal.tracking

import android.app.Activity
import android.app.Application
import android.os.Bundle

import com.meltarix.portal.android.lib.appmon.events.SingleDurationEvent
import com.meltarix.portal.android.mail.tracking.Tracker
import com.meltarix.portal.appmon.MailAppMonProxy
import com.meltarix.portal.featuretoggle.FeatureEnum
import com.meltarix.portal.featuretoggle.FeatureManager
import com.meltarix.portal.util.TimeTracker

import dagger.Lazy

import java.util.Locale

internal class ActivityScreenTimeTracker(
    private val featureManager: FeatureManager,
    private val timeTracker: TimeTracker,
    private val tracker: Lazy<Tracker>,
    private val appMon: MailAppMonProxy,
) : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // No-op.
    }

    override fun onActivityStarted(activity: Activity) {
        // No-op.
    }

    override fun onActivityResumed(activity: Activity) {
        // Activities without a class simple name are never timed.
        activity.getActivityName()?.let { activityName ->
            if (!activity.isChangingConfigurations) {
                if (featureManager.isFeatureEnabled(FeatureEnum.SCREEN_TIME_ANALYTICS)) {
                    timeTracker.trackStart(activityName)
                }
            }
        }
    }

    override fun onActivityPaused(activity: Activity) {
        if (!activity.isChangingConfigurations) {
            activity.getActivityName()?.let { activityName ->
                sendTrackedScreenTime(activityName)
            }
        }
    }

    override fun onActivityStopped(activity: Activity) {
        // No-op.
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        // No-op.
    }

    /**
     * Unlike pause, this does not check isChangingConfigurations. Any duration that is not
     * positive is dropped inside sendTrackedScreenTime.
     */
    override fun onActivityDestroyed(activity: Activity) {
        activity.getActivityName()?.let { activityName ->
            sendTrackedScreenTime(activityName)
        }
    }

    private fun sendTrackedScreenTime(activityName: String) {
        // The feature is checked again here, so a timer started while the feature was on is not
        // ended or reported if the feature is off by now.
        if (featureManager.isFeatureEnabled(FeatureEnum.SCREEN_TIME_ANALYTICS)) {
            val screenTime = timeTracker.trackEnd(activityName)
            // Only positive durations produce a tracker call and an app-monitoring event. The
            // tracker is a Lazy, so it is obtained only when something is actually sent.
            if (screenTime > 0) {
                tracker.get().callTracker(
                    MailTrackerSections.ACTIVITY_SCREEN_TIME,
                    "duration=$screenTime&activity=$activityName"
                )

                // For an activity class named MainActivity, the event name becomes
                // activity_screentime_mainactivity.
                appMon.sendEvent(
                    SingleDurationEvent(
                        String.format("activity_screentime_%s", activityName),
                        screenTime
                    )
                )
            }
        }
    }

    /**
     * Returns null for anonymous classes. Lowercasing uses the default locale, so the resulting
     * key can vary with the device language.
     */
    private fun Activity.getActivityName(): String? = this::class.simpleName?.lowercase(Locale.getDefault())
}
