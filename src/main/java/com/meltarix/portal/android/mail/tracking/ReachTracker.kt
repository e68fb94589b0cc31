/*
 * Each onActivityStart is meant to be matched by one onActivityStop; InfOnlineReachTracker counts
 * them to know when the last screen is gone.
 */
package com.meltarix.portal.android.mail.tracking

/** Reach measurement that needs to know when the app's screens are visible. */
interface ReachTracker {

    fun onActivityStart()

    fun onActivityStop()
}
