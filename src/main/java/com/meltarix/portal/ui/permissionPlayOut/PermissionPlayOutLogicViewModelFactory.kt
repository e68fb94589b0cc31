/*
 * Builds PermissionPlayOutLogicViewModel from six constructor-injected dependencies and passes
 * them on; the logic fragment gives this factory to ViewModelProvider. A request for any class
 * that PermissionPlayOutLogicViewModel cannot be assigned to throws IllegalArgumentException.
 */
package com.meltarix.portal.ui.permissionPlayOut

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.android.mail.tracking.Tracker
import com.meltarix.portal.appmon.MailAppMonProxy
import com.meltarix.portal.helper.ConnectivityManagerWrapper
import com.meltarix.portal.util.TimeTracker

/**
 * View model factory for view models responsible for permission play out data handling.
 */
class PermissionPlayOutLogicViewModelFactory(
    private val preferences: Preferences,
    private val permissionPlayOutHelper: PermissionPlayOutHelper,
    private val tracker: Tracker,
    private val connectivityManagerWrapper: ConnectivityManagerWrapper,
    private val timeTracker: TimeTracker,
    private val appMonProxy: MailAppMonProxy
) : ViewModelProvider.Factory {

    /**
     * T is erased at runtime, so the cast cannot be checked. The isAssignableFrom test before it
     * is what makes the returned object fit the requested class.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(PermissionPlayOutLogicViewModel::class.java)) {
            // Argument order differs from this factory's constructor: here tracker comes before
            // permissionPlayOutHelper.
            return PermissionPlayOutLogicViewModel(
                preferences,
                tracker,
                permissionPlayOutHelper,
                connectivityManagerWrapper,
                timeTracker,
                appMonProxy
            ) as T
        }
        throw IllegalArgumentException("Only PermissionPlayOutViewModelFactory can be created by this factory")
    }
}
