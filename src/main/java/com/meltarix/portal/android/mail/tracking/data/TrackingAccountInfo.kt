/*
 * Account data that CommonTracker hands to every endpoint, or null in its place when no account is
 * known.
 */
package com.meltarix.portal.android.mail.tracking.data

data class TrackingAccountInfo(
    val accountName: String?,
    val accountUuid: String?,
    val usesPushFolderMode: Boolean,
    val mobsiProfile: MobsiProfile,
    val brand: TrackingBrand,
    val testgroupsString: String?,
    val tcStringAvailable: Boolean
)
