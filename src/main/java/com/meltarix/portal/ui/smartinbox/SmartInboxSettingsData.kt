/*
 * Holds one PermissionStatus per smart inbox permission, each UNKNOWN until known, and builds
 * itself from a server permission list. As a data class it compares by value, so equal statuses
 * give equal objects.
 */
package com.meltarix.portal.ui.smartinbox

/**
 * The four smart inbox permissions of an account as shown by the settings screens.
 */
data class SmartInboxSettingsData(
    val smartInbox: PermissionStatus = PermissionStatus.UNKNOWN,
    val optimizeQuality: PermissionStatus = PermissionStatus.UNKNOWN,
    val packageTracking: PermissionStatus = PermissionStatus.UNKNOWN,
    val smartAds: PermissionStatus = PermissionStatus.UNKNOWN
) {
    /**
     * Only VALID counts as on; UNKNOWN and every other status mean off.
     */
    fun isSmartInboxFeatureEnabled(): Boolean = smartInbox == PermissionStatus.VALID

    companion object {
        @JvmStatic
        fun fromPermissionsList(permissions: List<PermissionData>?): SmartInboxSettingsData {
            // The first entry of a type wins and later duplicates are ignored; a missing type or a
            // null list gives UNKNOWN.
            fun status(type: PermissionType) =
                permissions?.firstOrNull { it.type == type }?.state ?: PermissionStatus.UNKNOWN
            return SmartInboxSettingsData(
                status(PermissionType.SI_SMART_INBOX),
                status(PermissionType.SI_MANUAL),
                status(PermissionType.SI_TRACK_AND_TRACE),
                status(PermissionType.SI_INTEREST_BASED_ADS)
            )
        }

        /** The server's version of the smart inbox permission, empty when it sent none. */
        @JvmStatic
        fun getSmartInboxPermissionVersion(permissions: List<PermissionData>?): String =
            permissions?.firstOrNull { it.type == PermissionType.SI_SMART_INBOX }?.version ?: ""
    }
}
