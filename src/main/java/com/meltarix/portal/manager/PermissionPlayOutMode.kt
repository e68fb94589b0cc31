/*
 * Two play-out modes, parsed leniently from configuration text.
 */
package com.meltarix.portal.manager

/**
 * Which users see the permission play-out layer: only those a campaign picks, or all.
 */
enum class PermissionPlayOutMode {
    CAMPAIGN,
    ALL;

    /**
     * parseValue ignores case, so "all" gives ALL; null matches no name and falls back to
     * CAMPAIGN.
     */
    companion object {
        /** The mode with that name (any case); unknown or empty text means CAMPAIGN. */
        @JvmStatic
        fun parseValue(value: String?): PermissionPlayOutMode =
            values().firstOrNull { it.name.equals(value, ignoreCase = true) } ?: CAMPAIGN
    }
}
